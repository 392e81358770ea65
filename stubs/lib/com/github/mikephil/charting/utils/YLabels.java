// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served here): how
// the chart draws its value axis labels.
package com.github.mikephil.charting.utils;

public class YLabels {

	public enum YLabelPosition {
		LEFT, RIGHT
	}

	private YLabelPosition mPosition = YLabelPosition.LEFT;
	private int mLabelCount = 6;

	public void setPosition(YLabelPosition position) {
		mPosition = position;
	}

	public YLabelPosition getPosition() {
		return mPosition;
	}

	/** Number of labels from the lowest to the highest value, at least 2. */
	public void setLabelCount(int count) {
		mLabelCount = Math.max(2, count);
	}

	public int getLabelCount() {
		return mLabelCount;
	}
}
