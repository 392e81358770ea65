// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served here): how
// the chart draws its x labels.
package com.github.mikephil.charting.utils;

public class XLabels {

	public enum XLabelPosition {
		TOP, BOTTOM
	}

	private XLabelPosition mPosition = XLabelPosition.BOTTOM;
	private boolean mCenterXLabelText;

	public void setPosition(XLabelPosition position) {
		mPosition = position;
	}

	public XLabelPosition getPosition() {
		return mPosition;
	}

	/** true: a label is centred under its group of bars; false: it starts at the group's left. */
	public void setCenterXLabelText(boolean center) {
		mCenterXLabelText = center;
	}

	public boolean isCenterXLabelTextEnabled() {
		return mCenterXLabelText;
	}
}
