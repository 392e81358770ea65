/*
 * Holds marketing KPI period and goal values as strings, plus a map from a name to an array of
 * values filled after construction through setMarketingHash.
 */
package com.lorvevex.bizwiz_owners.report_models;

import java.util.HashMap;

public class MarketingKpiModel {
    private String mType;
    private String mMonthToDate;
    private String mYearToDate;
    private String mLastMonth;
    private String mLast12Months;
    private String mGoalMTD;
    private String mGoalYTD;
    /**
     * Package-visible and created empty with each object; it is the only state that changes after
     * construction.
     */
    HashMap<String,String[]> marketingHash = new HashMap<>();

    public MarketingKpiModel(String type, String monthToDate, String yearToDate, String lastMonth,String last12Months,String goalMtd,String goalYtd) {
        mType = type;
        mMonthToDate = monthToDate;
        mYearToDate=yearToDate;
        mLastMonth=lastMonth;
        mLast12Months=last12Months;
        mGoalMTD=goalMtd;
        mGoalYTD=goalYtd;
    }

    public String getType() {
        return mType;
    }

    public String getMonthToDate() {
        return mMonthToDate;
    }

    public String getYearToDate() {
        return mYearToDate;
    }

    public String getLastMonth() {
        return mLastMonth;
    }

    public String getLast12Months() {
        return mLast12Months;
    }

    /**
     * A second put under the same name replaces the earlier array; the array is stored by
     * reference, so later changes to it show through the map.
     */
    public void setMarketingHash(String vnam,String[]valarr){
        marketingHash.put(vnam,valarr);
    }

    /**
     * Returns the map itself, so changes a caller makes alter this model.
     */
    public HashMap<String, String[]> getMarketingHash() {
        return marketingHash;
    }

    public String[]getMarketingValues(){
        String[] val={mMonthToDate,mYearToDate,mLastMonth,mLast12Months,mGoalMTD,mGoalYTD};
        return val;
    }
}
