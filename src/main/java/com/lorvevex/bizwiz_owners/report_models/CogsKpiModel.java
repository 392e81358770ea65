/*
 * Holds four cost-of-goods percentages for one date range, as strings, and returns them singly or
 * as one ordered array.
 */
package com.lorvevex.bizwiz_owners.report_models;

public class CogsKpiModel {
    private String mDateRange;
    private String mLaborPct;
    private String mJobMaterialPct;
    private String mCommissionPct;
    private String mMiscPct;

    public CogsKpiModel(String dateRange, String laborPct, String jobMaterialPct, String commissionPct, String miscPct) {
        mDateRange = dateRange;
        mLaborPct = laborPct;
        mJobMaterialPct = jobMaterialPct;
        mCommissionPct = commissionPct;
        mMiscPct = miscPct;
    }

    public String getDateRange() {
        return mDateRange;
    }

    public String getLaborPct() {
        return mLaborPct;
    }

    public String getJobMaterialPct() {
        return mJobMaterialPct;
    }

    public String getCommissionPct() {
        return mCommissionPct;
    }

    public String getMiscPct() {
        return mMiscPct;
    }

    /**
     * Returns a new array of labor, job material, commission and miscellaneous percentages in that
     * order; the date range is left out, so callers read it with getDateRange.
     */
    public String[] getProductionCogsValues(){
        String[] val={mLaborPct,mJobMaterialPct,mCommissionPct,mMiscPct};
        return val;
    }
}
