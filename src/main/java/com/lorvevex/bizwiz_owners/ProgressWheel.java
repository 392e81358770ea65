/*
 * Draws a circular gauge from three paints: a full ring in the rim colour, a light-grey arc of
 * mProgress degrees laid over it, and mText centred inside. Each setter only stores its value and
 * calls invalidate, so every size is worked out again in onDraw from the view's current bounds.
 */
package com.lorvevex.bizwiz_owners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring in the rim colour with the text in its middle. The progress is an arc in degrees drawn
 * over the ring from the top, clockwise; MainActivity passes the degrees the goal has not reached,
 * so the part of the ring still in the rim colour is the share reached.
 */
public class ProgressWheel extends View
{
	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mProgress;
	private String mText = "";

	public ProgressWheel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mRimPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setColor(Color.LTGRAY);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setRimColor(int color)
	{
		mRimPaint.setColor(color);
		invalidate();
	}

	public void setTextColor(int color)
	{
		mTextPaint.setColor(color);
		invalidate();
	}

	public void setProgress(int degrees)
	{
		mProgress = degrees;
		invalidate();
	}

	public void setText(String text)
	{
		mText = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Sizes follow the shorter side so the ring stays round; a 200 px square gives a 20 px
		// stroke, 40 px text and a ring from 20 to 180.
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10;
		mRimPaint.setStrokeWidth(stroke);
		mBarPaint.setStrokeWidth(stroke);
		mTextPaint.setTextSize(size / 5);
		RectF ring = new RectF(stroke, stroke, size - stroke, size - stroke);
		canvas.drawArc(ring, 0, 360, false, mRimPaint);
		canvas.drawArc(ring, -90, mProgress, false, mBarPaint);
		// ascent is negative and descent positive, so subtracting half their sum moves the
		// baseline down until the glyphs' middle sits on the ring's centre.
		canvas.drawText(mText, ring.centerX(), ring.centerY() - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
	}
}
