/*
 * Carries call-center KPI figures as strings and groups them into three fixed-order arrays: period
 * and goal values, appointment lead counts, and a single future-appointment count. Values are set
 * once in the constructor and there are no setters, so new figures need a new object.
 */
package com.lorvevex.bizwiz_owners.report_models;

public class CallCenterKpiModel {
    private String mType;
    private String mToday;
    private String mMonthToDate;
    private String mYearToDate;
    private String mLast12Months;
    private String mGoalMTD;
    private String mGoalYTD;

    private String mFreshAppts;
    private String mRecycledAppts;
    private String mTotalApptsBooked;
    private String mCancelledAppts;
    private String mNetTotalAppts;

    private String mCount;

    /**
     * Thirteen string arguments in positional order; the last, Count, surfaces only through
     * getFutureApptsVal.
     */
    public CallCenterKpiModel(String type, String today, String monthToDate, String yearToDate, String last12Months,String goalMtd,String goalYtd,String FreshAppts,String RecycledAppts,String TotalApptsBooked,String CancelledAppts,String NetTotalAppts,String Count) {
        mType = type;
        mToday = today;
        mMonthToDate = monthToDate;
        mYearToDate = yearToDate;
        mLast12Months = last12Months;
        mGoalMTD=goalMtd;
        mGoalYTD=goalYtd;
        mFreshAppts=FreshAppts;
        mRecycledAppts=RecycledAppts;
        mTotalApptsBooked=TotalApptsBooked;
        mCancelledAppts=CancelledAppts;
        mNetTotalAppts=NetTotalAppts;
        mCount=Count;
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

    public String getYearToDate() {
        return mYearToDate;
    }

    public String getLast12Months() {
        return mLast12Months;
    }
    /**
     * Wraps the single count in a one-element array so it can be handled like the other value
     * arrays.
     */
    public String[]getFutureApptsVal(){
        String[] val={mCount};
        return val;
    }
    /**
     * Order is fresh, recycled, total booked, cancelled, net total; nothing here derives total or
     * net from the others.
     */
    public String[]getCallcenterLeadValues(){
        String[] val={mFreshAppts,mRecycledAppts,mTotalApptsBooked,mCancelledAppts,mNetTotalAppts};
        return val;
    }
    public String[]getCallcenterValues(){
        String[] val={mToday,mMonthToDate,mYearToDate,mLast12Months,mGoalMTD,mGoalYTD};
        return val;
    }
}
