/*
 * Holds install-volume figures for one project type, named and given an int id, covering backlog
 * windows plus period-and-goal values, all as strings. getProductionValues picks one of three
 * fixed-order arrays by an int tag, so a caller can index the views by position.
 */
package com.lorvevex.bizwiz_owners.report_models;

public class InstallVolumeModel {
    public int getProjectTypeId;
    private String mType;
    private int mProjectTypeId;
    private String m2Weeks;
    private String m30Days;
    private String m60Days;
    private String m90Days;
    private String mAllBacklog;
    private String mMonthToDate;
    private String mYearToDate;
    private String mLastMonth;
    private String mLast12Months;
    private String mGoalMTD;
    private String mGoalYTD;

    /**
     * The five volume arguments fill the two-week, 30, 60 and 90 day and all-backlog windows; the
     * last six fill period and goal fields.
     */
    public InstallVolumeModel(String type, int projectTypeId, String volume2Weeks, String volume30Days, String volume60Days, String volume90Days, String volumeAllBacklog,String monthToDate,String yearToDate, String lastMonth,String last12Months, String goalMtd, String goalYtd) {
        mType = type;
        mProjectTypeId = projectTypeId;

        this.m2Weeks = volume2Weeks;
        this.m30Days = volume30Days;
        this.m60Days = volume60Days;
        m90Days = volume90Days;
        mAllBacklog = volumeAllBacklog;
        mMonthToDate=monthToDate;
        mYearToDate=yearToDate;
        mLastMonth=lastMonth;
        mLast12Months=last12Months;
        mGoalMTD=goalMtd;
        mGoalYTD=goalYtd;
    }

    public String getType() {
        return mType;
    }

    public int getProjectTypeId() {
        return mProjectTypeId;
    }

    public String get2Weeks() {
        return m2Weeks;
    }

    public String get30Days() {
        return m30Days;
    }


    public String get60Days() {
        return m60Days;
    }


    public String get90Days() {
        return m90Days;
    }

    public String getAllBacklog() {
        return mAllBacklog;
    }

    /**
     * Tag 0 gives month-to-date, last month, year-to-date, last 12 months, goal MTD, goal YTD;
     * tags 1 and 2 both give the five backlog values. Any other tag throws
     * ArrayIndexOutOfBoundsException, since val has three entries.
     */
    public String[]getProductionValues(int tag){
        String[]lblprod1={mMonthToDate,mLastMonth,mYearToDate,mLast12Months,mGoalMTD,mGoalYTD};
        String[]lblprod2={m2Weeks,m30Days,m60Days,m90Days,mAllBacklog};
        String[]lblprod3={m2Weeks,m30Days,m60Days,m90Days,mAllBacklog};
        String[][]val={lblprod1,lblprod2,lblprod3};
        return val[tag];
    }
}
