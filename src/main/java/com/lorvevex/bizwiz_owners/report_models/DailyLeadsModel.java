/*
 * Records one date's appointment counts as ints beside a date string, read back through getters
 * only; fields are set once in the constructor.
 */
package com.lorvevex.bizwiz_owners.report_models;

public class DailyLeadsModel {
    private String mDate;
    private int mFreshAppts;
    private int mRecycledAppts;
    private int mTotalApptsBooked;
    private int mCancelledAppts;
    private int mNetTotalAppts;

    /**
     * Counts are stored as passed; total and net are not computed from fresh, recycled and
     * cancelled, so any relation between them comes from the caller.
     */
    public DailyLeadsModel(String date, int freshAppts, int recycledAppts, int totalApptsBooked, int cancelledAppts, int netTotalAppts) {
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
