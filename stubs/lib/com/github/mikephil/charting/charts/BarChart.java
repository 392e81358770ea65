// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served here): a view
// drawing the bar series of a BarData, series side by side per x index, scaled to the data's
// range (which always includes 0). A tap on a bar's column reports that bar's entry to the
// OnChartValueSelectedListener; a tap elsewhere reports that nothing was selected.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.text.NumberFormat;
import java.util.List;

public class BarChart extends View {

	private BarData mData;
	private OnChartValueSelectedListener mListener;
	private final XLabels mXLabels = new XLabels();
	private final YLabels mYLabels = new YLabels();

	private boolean mDrawYValues = true;
	private boolean mDrawValueAboveBar = true;
	private int mMaxVisibleValueCount = 100;
	private String mDescription = "";
	private String mUnit = "";
	private boolean mDrawGridBackground = true;
	private boolean mDrawHorizontalGrid = true;
	private boolean mDrawVerticalGrid = true;
	private boolean mDrawBorder = true;

	private final float mDensity;
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final NumberFormat mFormat = NumberFormat.getNumberInstance();

	public BarChart(Context context) {
		this(context, null);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setColor(Color.LTGRAY);
		mLabelPaint.setColor(Color.DKGRAY);
		mLabelPaint.setTextSize(10 * mDensity);
		mValuePaint.setColor(Color.DKGRAY);
		mValuePaint.setTextSize(9 * mDensity);
		mValuePaint.setTextAlign(Paint.Align.CENTER);
		mFormat.setMaximumFractionDigits(2);
	}

	/** Accepted for the callers; this chart draws every type the same way. */
	public void setChartType(int type) {
	}

	/** Accepted for the callers; this chart draws flat bars only. */
	public void set3DEnabled(boolean enabled) {
	}

	/** Accepted for the callers; this chart does not zoom. */
	public void setPinchZoom(boolean enabled) {
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		mListener = listener;
	}

	/** Draw each bar's value as text. */
	public void setDrawYValues(boolean draw) {
		mDrawYValues = draw;
	}

	/** Value text above the bar (true) or inside its top (false). */
	public void setDrawValueAboveBar(boolean above) {
		mDrawValueAboveBar = above;
	}

	/** With more bars than this, no value text is drawn. */
	public void setMaxVisibleValueCount(int count) {
		mMaxVisibleValueCount = count;
	}

	/** Text drawn in the bottom right corner; empty for none. */
	public void setDescription(String description) {
		mDescription = description == null ? "" : description;
	}

	/** Text appended to each drawn value. */
	public void setUnit(String unit) {
		mUnit = unit == null ? "" : unit;
	}

	public void setDrawGridBackground(boolean draw) {
		mDrawGridBackground = draw;
	}

	public void setDrawHorizontalGrid(boolean draw) {
		mDrawHorizontalGrid = draw;
	}

	public void setDrawVerticalGrid(boolean draw) {
		mDrawVerticalGrid = draw;
	}

	/** Size of the value text, in dp. */
	public void setValueTextSize(float size) {
		mValuePaint.setTextSize(size * mDensity);
	}

	public void setDrawBorder(boolean draw) {
		mDrawBorder = draw;
	}

	public XLabels getXLabels() {
		return mXLabels;
	}

	public YLabels getYLabels() {
		return mYLabels;
	}

	public void setData(BarData data) {
		mData = data;
		invalidate();
	}

	public BarData getData() {
		return mData;
	}

	/** Drops the data; the chart draws empty until setData. */
	public void clear() {
		mData = null;
		invalidate();
	}

	/**
	 * Where the bar of entry entryIndex of data set dataSetIndex is drawn, in view pixels, or null
	 * when there is no such bar. Taps are matched against the same rectangles.
	 */
	public RectF getBarBounds(int dataSetIndex, int entryIndex) {
		if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSets().size()
				|| entryIndex < 0
				|| entryIndex >= mData.getDataSets().get(dataSetIndex).getEntries().size()) {
			return null;
		}
		float[] range = valueRange();
		return barBounds(dataSetIndex, entryIndex, contentRect(range), range);
	}

	/** The one place the bar geometry is computed; used for drawing and for taps. */
	private RectF barBounds(int dataSetIndex, int entryIndex, RectF content, float[] range) {
		BarDataSet set = mData.getDataSets().get(dataSetIndex);
		BarEntry entry = set.getEntries().get(entryIndex);
		float groupWidth = content.width() / groupCount();
		float groupSpace = percent(mData.getGroupSpace()) * groupWidth;
		float barRoom = (groupWidth - groupSpace) / mData.getDataSets().size();
		float barSpace = percent(set.getBarSpacePercent()) * barRoom;
		float left = content.left + entry.getXIndex() * groupWidth + groupSpace / 2
				+ dataSetIndex * barRoom + barSpace / 2;
		return new RectF(left, yPixel(Math.max(entry.getVal(), 0f), content, range),
				left + barRoom - barSpace, yPixel(Math.min(entry.getVal(), 0f), content, range));
	}

	private static float percent(float value) {
		return Math.max(0f, Math.min(90f, value)) / 100f;
	}

	private static float yPixel(float value, RectF content, float[] range) {
		return content.bottom - (value - range[0]) / (range[1] - range[0]) * content.height();
	}

	/** Number of x positions: the x labels, or more if an entry stands further right. */
	private int groupCount() {
		int count = Math.max(1, mData.getXVals().size());
		for (BarDataSet set : mData.getDataSets()) {
			for (BarEntry e : set.getEntries()) {
				count = Math.max(count, e.getXIndex() + 1);
			}
		}
		return count;
	}

	/** Lowest and highest value on the axis: the data's range widened to include 0. */
	private float[] valueRange() {
		float min = 0f;
		float max = 0f;
		for (BarDataSet set : mData.getDataSets()) {
			for (BarEntry e : set.getEntries()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		if (max == min) {
			max = min + 1f;
		}
		return new float[] { min, max };
	}

	/** The view less its padding and the room the labels take. */
	private RectF contentRect(float[] range) {
		float line = mLabelPaint.getFontSpacing();
		float yLabelWidth = Math.max(mLabelPaint.measureText(mFormat.format(range[0])),
				mLabelPaint.measureText(mFormat.format(range[1]))) + line / 2;
		RectF r = new RectF(getPaddingLeft(), getPaddingTop() + mValuePaint.getFontSpacing(),
				getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		if (mYLabels.getPosition() == YLabels.YLabelPosition.LEFT) {
			r.left += yLabelWidth;
		} else {
			r.right -= yLabelWidth;
		}
		if (mXLabels.getPosition() == XLabels.XLabelPosition.TOP) {
			r.top += line;
		} else {
			r.bottom -= line;
		}
		if (mDescription.length() > 0) {
			r.bottom -= line;
		}
		return r;
	}

	private int entryCount() {
		int count = 0;
		for (BarDataSet set : mData.getDataSets()) {
			count += set.getEntries().size();
		}
		return count;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null || entryCount() == 0) {
			mLabelPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("No chart data", getWidth() / 2f, getHeight() / 2f, mLabelPaint);
			return;
		}
		float[] range = valueRange();
		RectF content = contentRect(range);
		if (content.width() <= 0 || content.height() <= 0) {
			return;
		}
		if (mDrawGridBackground) {
			mBarPaint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(content, mBarPaint);
		}
		drawAxes(canvas, content, range);
		boolean drawValues = mDrawYValues && entryCount() <= mMaxVisibleValueCount;
		for (int s = 0; s < mData.getDataSets().size(); s++) {
			BarDataSet set = mData.getDataSets().get(s);
			mBarPaint.setColor(set.getColor());
			for (int i = 0; i < set.getEntries().size(); i++) {
				RectF bar = barBounds(s, i, content, range);
				canvas.drawRect(bar, mBarPaint);
				if (drawValues) {
					drawValue(canvas, set.getEntries().get(i).getVal(), bar);
				}
			}
		}
		if (mDrawBorder) {
			canvas.drawRect(content, mLinePaint);
		}
		if (mDescription.length() > 0) {
			mLabelPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDescription, getWidth() - getPaddingRight(),
					getHeight() - getPaddingBottom() - mLabelPaint.descent(), mLabelPaint);
		}
	}

	private void drawAxes(Canvas canvas, RectF content, float[] range) {
		boolean left = mYLabels.getPosition() == YLabels.YLabelPosition.LEFT;
		mLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
		float gap = mLabelPaint.getFontSpacing() / 4;
		int count = mYLabels.getLabelCount();
		for (int k = 0; k < count; k++) {
			float value = range[0] + (range[1] - range[0]) * k / (count - 1);
			float y = yPixel(value, content, range);
			if (mDrawHorizontalGrid) {
				canvas.drawLine(content.left, y, content.right, y, mLinePaint);
			}
			canvas.drawText(mFormat.format(value), left ? content.left - gap : content.right + gap,
					y - (mLabelPaint.ascent() + mLabelPaint.descent()) / 2, mLabelPaint);
		}

		int groups = groupCount();
		float groupWidth = content.width() / groups;
		if (mDrawVerticalGrid) {
			for (int g = 0; g <= groups; g++) {
				float x = content.left + g * groupWidth;
				canvas.drawLine(x, content.top, x, content.bottom, mLinePaint);
			}
		}
		boolean center = mXLabels.isCenterXLabelTextEnabled();
		mLabelPaint.setTextAlign(center ? Paint.Align.CENTER : Paint.Align.LEFT);
		float y = mXLabels.getPosition() == XLabels.XLabelPosition.TOP
				? content.top - mLabelPaint.descent()
				: content.bottom - mLabelPaint.ascent();
		List<String> xVals = mData.getXVals();
		for (int i = 0; i < xVals.size(); i++) {
			float x = content.left + (center ? i + 0.5f : i) * groupWidth;
			canvas.drawText(xVals.get(i), x, y, mLabelPaint);
		}
	}

	private void drawValue(Canvas canvas, float value, RectF bar) {
		float y;
		if (value >= 0) {
			y = bar.top - (mDrawValueAboveBar ? mValuePaint.descent() : mValuePaint.ascent());
		} else {
			y = bar.bottom - (mDrawValueAboveBar ? mValuePaint.ascent() : mValuePaint.descent());
		}
		canvas.drawText(mFormat.format(value) + mUnit, bar.centerX(), y, mValuePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			performClick();
			select(event.getX(), event.getY());
		}
		return true;
	}

	/** A tap inside the bars' area and within a bar's left and right edges selects that bar. */
	private void select(float x, float y) {
		if (mListener == null) {
			return;
		}
		if (mData != null) {
			float[] range = valueRange();
			RectF content = contentRect(range);
			if (y >= content.top && y <= content.bottom) {
				for (int s = 0; s < mData.getDataSets().size(); s++) {
					List<BarEntry> entries = mData.getDataSets().get(s).getEntries();
					for (int i = 0; i < entries.size(); i++) {
						RectF bar = barBounds(s, i, content, range);
						if (x >= bar.left && x <= bar.right) {
							mListener.onValueSelected(entries.get(i), s);
							return;
						}
					}
				}
			}
		}
		mListener.onNothingSelected();
	}
}
