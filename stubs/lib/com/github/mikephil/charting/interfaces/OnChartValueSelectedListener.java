// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served here): told
// which bar a tap on the chart selected, or that it selected none.
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.Entry;

public interface OnChartValueSelectedListener {

	void onValueSelected(Entry e, int dataSetIndex);

	void onNothingSelected();
}
