/*
 * Holds one row of accounting KPI figures, all kept as strings exactly as passed in, read singly
 * or as ordered arrays. The two array methods give different column sets from the same object: six
 * period-and-goal values, or four receivables-style period values.
 */
package com.lorvevex.bizwiz_owners.report_models;

public class AccountingKpiModel {
    private String mType;
    private String mToday;
    private String mMonthToDate;
    private String mYearToDate;
    private String mLastMonth;
    private String mLast90Days;
    private String mLast12Months;
    private String mGoalMTD;
    private String mGoalYTD;

    /**
     * The arguments run type, today, month-to-date, last month, then year-to-date, which is not
     * the field order, so callers must pass last month fourth.
     */
    public AccountingKpiModel(String type, String today, String monthToDate, String lastMonth,String yearToDate,String goalMTD,String goalYTD,String Last90Days,String Last12Months) {
        mType = type;
        mToday = today;
        mMonthToDate = monthToDate;
        mLastMonth = lastMonth;
        mGoalMTD=goalMTD;
        mGoalYTD=goalYTD;
        mYearToDate=yearToDate;
        mLast90Days=Last90Days;
        mLast12Months=Last12Months;
    }

    public String getType() {
        return mType;
    }

    public String getToday() {
        return mToday;
    }

    public String getMonthToDate() {
        return mMonthToDate;
    }

    public String getLastMonth() {
        return mLastMonth;
    }

    public String getYearToDate() {
        return mYearToDate;
    }

    /**
     * Builds a new array on each call; index 3 is year-to-date, after last month.
     */
    public String[]getAccountingValues(){
        String[] val={mToday,mMonthToDate,mLastMonth,mYearToDate,mGoalMTD,mGoalYTD};
        return val;
    }

    /**
     * Uses last 90 days and last 12 months, which only this view returns.
     */
    public String[]getAccountingValuesAR(){
        String[] val={mMonthToDate,mLastMonth,mLast90Days,mLast12Months};
        return val;
    }
}
