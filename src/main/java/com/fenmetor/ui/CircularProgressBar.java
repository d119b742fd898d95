/*
 * Draws a grey full ring, an orange arc over it for the progress share, and the seconds count with
 * an "s" suffix centred inside. Setters only store values and call postInvalidate, so the redraw
 * is scheduled rather than immediate, and all geometry is recomputed from the current size in
 * onDraw.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形倒计时进度条：圆环显示进度(0-100)，中间显示剩余秒数
 */
public class CircularProgressBar extends View {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float progress;
	private int seconds;

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(Color.parseColor("#e5e5e5"));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(Color.parseColor("#ff8a00"));
		textPaint.setColor(Color.parseColor("#ff8a00"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Default text size is 12sp and the stroke is 4dp, both converted to pixels with the
		// display metrics.
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		setProgressBarWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void setProgressBarWidth(float width) {
		ringPaint.setStrokeWidth(width);
		arcPaint.setStrokeWidth(width);
		postInvalidate();
	}

	/**
	 * @param percent 0-100
	 * @param seconds 中间显示的秒数
	 */
	public void setProgress(float percent, int seconds) {
		this.progress = percent;
		this.seconds = seconds;
		postInvalidate();
	}

	public void setProgress(float percent, int seconds, int textSizePx) {
		textPaint.setTextSize(textSizePx);
		setProgress(percent, seconds);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The oval is inset by half the stroke so the ring's outer edge touches the square; for
		// example, a 4px stroke in a 100x100 view gives an oval from 2 to 98.
		float half = ringPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
		oval.set(left + half, top + half, left + size - half, top + size - half);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		// Starts at the top (-90 degrees) and sweeps clockwise; progress 25 gives a 90-degree arc,
		// and values outside 0-100 are drawn as given.
		canvas.drawArc(oval, -90, 360 * progress / 100, false, arcPaint);
		// Subtracting half of descent plus ascent centres the glyph box vertically instead of
		// placing the baseline at the centre.
		float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(seconds + "s", getWidth() / 2f, baseline, textPaint);
	}
}
