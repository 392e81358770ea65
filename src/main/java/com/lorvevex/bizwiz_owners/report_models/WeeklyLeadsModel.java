/*
 * Records appointment counts as ints against a date string, with the same fields and getters as
 * DailyLeadsModel; values are fixed at construction.
 */
package com.lorvevex.bizwiz_owners.report_models;

public class WeeklyLeadsModel {
    private String mDate;
    private int mFreshAppts;
    private int mRecycledAppts;
    private int mTotalApptsBooked;
    private int mCancelledAppts;
    private int mNetTotalAppts;

    /**
     * Counts are stored as passed; total and net are not derived from fresh, recycled and
     * cancelled, so any relation between them comes from the caller.
     */
    public WeeklyLeadsModel(String date, int freshAppts, int recycledAppts, int totalApptsBooked, int cancelledAppts, int netTotalAppts) {
        mDate = date;
        this.mFreshAppts = freshAppts;
        this.mRecycledAppts = recycledAppts;
        this.mTotalApptsBooked = totalApptsBooked;
        this.mCancelledAppts = cancelledAppts;
        this.mNetTotalAppts = netTotalAppts;
    }

    public String getDate() {
        return mDate;
    }

    public int getFreshAppts() {
        return mFreshAppts;
    }

    public int getRecycledAppts() {
        return mRecycledAppts;
    }

    public int getTotalApptsBooked() {
        return mTotalApptsBooked;
    }

    public int getCancelledAppts() {
        return mCancelledAppts;
    }

    public int getNetTotalAppts() {
        return mNetTotalAppts;
    }
}
