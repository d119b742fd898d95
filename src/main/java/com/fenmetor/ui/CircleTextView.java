/*
 * Draws a circular progress ring around two centered lines of text that show a purchase count.
 * Progress is kept in the range 0 to 100 and rendered in onDraw. A gray full circle is drawn
 * first, then a green arc sweeps clockwise from the top. The stroke width is twice the margin
 * dimension.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.fenmetor.context.R;

/**
 * 可显示进度的圆形文本控件
 * 利用canvas绘制圆弧形成进度条效果
 */
public class CircleTextView extends TextView {

	public CircleTextView(Context context) {
		this(context, null);
	}

	public CircleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		margin = (int) context.getResources().getDimension(R.dimen.margin);
		// Both paints read strokeWidth, so it must be set before initPaints runs.
		strokeWidth = 2 * margin;
		initPaints();
		this.setLines(2);
		this.setEms(4);
		this.setTextColor(getResources().getColor(R.color.brand_green));
		this.setGravity(Gravity.CENTER);
		this.setBackgroundColor(Color.TRANSPARENT);
	}

	private float progress;
	private Context context;
	private Paint strokePaint, progressPaint;
	private int viewWidth, viewHeight;
	private int margin, strokeWidth;

	public void setProgress(float progress, int buyCount) {
		// Clamps progress to the range 0 to 100, so 150 becomes 100 and -5 becomes 0. invalidate
		// then triggers a redraw with the new arc and text.
		this.progress = (progress > 100.0f) ? 100.0f : progress;
		this.progress = (this.progress < 0.0f) ? 0.0f : this.progress;
		this.setText(buyCount + "\n" + "已购买");
		this.invalidate();
	}

	private void initPaints() {
		strokePaint = new Paint();
		strokePaint
				.setColor(context.getResources().getColor(R.color.brand_gray));
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);

		progressPaint = new Paint();
		progressPaint
				.setColor(context.getResources().getColor(R.color.brand_green));
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The size is cached only when the layout changed. onDraw skips the ring while either
		// cached value is still 0.
		if(changed) {
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(viewWidth != 0 && viewHeight != 0) {
			// The radius comes from the width alone. (width - stroke) / 2 makes the stroke's outer
			// edge touch the left and right sides.
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth - strokeWidth) / 2,
					strokePaint);

			// The bounds are inset by half the stroke so the arc's stroke stays inside the view.
			// In a non-square view the arc becomes an oval.
			RectF bounds = new RectF(strokeWidth / 2, strokeWidth / 2, viewWidth
					- strokeWidth / 2, viewHeight - strokeWidth / 2);

			// -90 degrees is twelve o'clock. A progress of 25 gives a sweep of 90 degrees, a
			// quarter ring clockwise.
			canvas.drawArc(bounds, -90, 360 * (progress / 100.0f), false,
					progressPaint);
		}
	}
}
