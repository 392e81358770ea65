/*
 * Stores conversion figures for one type over trailing windows of 90, 180 and 365 days, returned
 * as strings singly or as an array.
 */
package com.lorvevex.bizwiz_owners.report_models;

public class ConversionKpiModel {
    private String mType;
    private String mLast90Days;
    private String mLast180Days;
    private String mLast365Days;

    public ConversionKpiModel(String type, String last90Days, String last180Days, String last365Days) {
        mType = type;
        mLast90Days = last90Days;
        mLast180Days = last180Days;
        mLast365Days = last365Days;
    }

    public String getType() {
        return mType;
    }

    public String getLast90Days() {
        return mLast90Days;
    }

    public String getLast180Days() {
        return mLast180Days;
    }

    public String getLast365Days() {
        return mLast365Days;
    }

    /**
     * Order is shortest window first: index 0 is 90 days, index 2 is 365 days.
     */
    public String[]getConversionValues(){
        String[] val={mLast90Days,mLast180Days,mLast365Days};
        return val;
    }
}
