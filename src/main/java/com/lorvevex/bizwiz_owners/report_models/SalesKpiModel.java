/*
 * Holds sales KPI figures for one type as strings, starting from yesterday rather than today, and
 * returns them singly or as a six-value array.
 */
package com.lorvevex.bizwiz_owners.report_models;

public class SalesKpiModel {
    private String mType;
    private String mYesterday;
    private String mMonthToDate;
    private String mYearToDate;
    private String mLast12Months;
    private String mgoalMtd;
    private String mgoalYtd;

    public SalesKpiModel(String type, String yesterday, String monthToDate, String yearToDate, String last12Months,String goalMtd,String goalYtd) {
        mType = type;
        mYesterday = yesterday;
        mMonthToDate = monthToDate;
        mYearToDate = yearToDate;
        mLast12Months = last12Months;
        mgoalMtd=goalMtd;
        mgoalYtd=goalYtd;
    }

    public String getType() {
        return mType;
    }

    public String getYesterday() {
        return mYesterday;
    }

    public String getMonthToDate() {
        return mMonthToDate;
    }

    public String getYearToDate() {
        return mYearToDate;
    }

    public String getLast12Months() {
        return mLast12Months;
    }

    /**
     * Order is yesterday, month-to-date, year-to-date, last 12 months, goal MTD, goal YTD; type is
     * left out, so index 0 is the yesterday figure.
     */
    public String[]getSalesValues(){
        String[] val={mYesterday,mMonthToDate,mYearToDate,mLast12Months,mgoalMtd,mgoalYtd};
        return val;
    }
}
