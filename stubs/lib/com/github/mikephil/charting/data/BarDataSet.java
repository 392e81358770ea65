// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served here): a
// series of bars drawn in one colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

	private final List<BarEntry> mEntries;
	private final String mLabel;
	private int mColor = Color.rgb(51, 153, 204);
	private float mBarSpacePercent = 15f;

	public BarDataSet(ArrayList<BarEntry> yVals, String label) {
		mEntries = yVals;
		mLabel = label;
	}

	public List<BarEntry> getEntries() {
		return mEntries;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	/** Share of each bar's room left empty, in percent (0 to 100). */
	public void setBarSpacePercent(float percent) {
		mBarSpacePercent = percent;
	}

	public float getBarSpacePercent() {
		return mBarSpacePercent;
	}
}
