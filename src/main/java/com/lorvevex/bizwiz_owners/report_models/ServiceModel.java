/*
 * Holds service KPI figures for one type as strings, with an extra count read only through
 * getEscalatedCustomerCount.
 */
package com.lorvevex.bizwiz_owners.report_models;

public class ServiceModel {
    private String mType;
    private String mMonthToDate;
    private String mYearToDate;
    private String mLastMonth;
    private String mLast12Months;
    private String mGoalMTD;
    private String mGoalYTD;
    private String mcount;

    public ServiceModel(String type, String monthToDate, String yearToDate, String lastMonth,String last12Months,String goalMtd,String goalYtd,String count) {
        mType = type;
        mMonthToDate = monthToDate;
        mYearToDate=yearToDate;
        mLastMonth=lastMonth;
        mLast12Months=last12Months;
        mGoalMTD=goalMtd;
        mGoalYTD=goalYtd;
        mcount=count;
    }

    public String getType() {
        return mType;
    }
    /**
     * Wraps the count in a one-element array to match the other value arrays.
     */
    public String[]getEscalatedCustomerCount(){
        String[]val={mcount};
        return val;
    }
    /**
     * Order is month-to-date, last month, year-to-date, last 12 months, goal MTD, goal YTD, unlike
     * the constructor, which takes year-to-date before last month.
     */
    public String[]getServiceValues(){
        String[] val={mMonthToDate,mLastMonth,mYearToDate,mLast12Months,mGoalMTD,mGoalYTD};
        return val;
    }
}
