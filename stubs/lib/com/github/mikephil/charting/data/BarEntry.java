// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served here): one
// bar, its height and the x index it stands at.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}
}
