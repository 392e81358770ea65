// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served here): the
// x labels and the bar series of a chart. Series are drawn side by side per x index.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {

	private final List<String> mXVals;
	private final List<BarDataSet> mDataSets;
	private float mGroupSpace = 10f;

	public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
		mXVals = xVals;
		mDataSets = dataSets;
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public List<BarDataSet> getDataSets() {
		return mDataSets;
	}

	/**
	 * Share of each x index's room left empty between neighbouring groups of bars, in percent;
	 * a negative value counts as 0.
	 */
	public void setGroupSpace(float percent) {
		mGroupSpace = percent;
	}

	public float getGroupSpace() {
		return mGroupSpace;
	}
}
