/*
 * Draws a ring chart of four categories from a string map passed to setData. onDraw sizes the
 * outer radius to half the smaller side, draws pie wedges through drawSlices, and then covers the
 * centre with a white disc of 70% radius to leave a ring. With a positive total, each key's share
 * sets its wedge. Otherwise four equal quarters show.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

public class PieChartView extends View {
	private int width;
	private int height;

	private String colorNone = "#5cbcff";
	private String colorSy = "#ff5a62";
	private String colorBj = "#ff9338";
	private String colorFrz = "#d664f6";
	/**
	 * These indices set both the drawing order and each wedge's colour in drawSegment.
	 */
	private static int SEGMENT_NONE = 0;
	private static int SEGMENT_FRZ = 1;
	private static int SEGMENT_BJ = 2;
	private static int SEGMENT_SY = 3;
	private HashMap<String, String> values;
	private double total;
	private Paint paint;

	private float innerRadius = 440;
	private float outerRadius = 690;
	private float startAngle = -90;

	private int margin = 40;
	private double scale = 1;
	private int highlightIndex = -1;
	private double offset;

	public PieChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// With wrap_content on both sides the view asks for 1000×1000 px. When only the height
		// wraps, the view is made square from the width.
		if (widthMode == MeasureSpec.AT_MOST
				&& heightMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(1000, 1000);

		} else if (widthMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(1000, heightSize);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(widthSize, widthSize);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			width = getWidth();
			height = getHeight();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = getWidth();
		height = getHeight();
		// E.g. a 600×800 view gives an outer radius of 300 and an inner radius of 210.
		outerRadius = Math.min(width, height) / 2;
		innerRadius = (int) (outerRadius * 0.7);
		// scale is set on a draw where it still holds 1, to the smaller side over 1000; e.g. 600
		// gives 0.6.
		if (scale == 1) {
			scale = 1.0f * Math.min(width, height)
					/ 1000f;
		}
		drawSlices(canvas);

		paint.setColor(Color.WHITE);
		canvas.drawArc(new RectF(width / 2 - innerRadius, height / 2
				- innerRadius, width / 2 + innerRadius, height / 2 + innerRadius),
				0, 360, true, paint);
	}

	private void drawSlices(Canvas canvas) {
		// Starting at -180 makes the first step land on -90, the top. The empty-data quarters then
		// start at -90, 0, 90 and 180.
		int angle = -180;
		if (this.total > 0) {
			float swipeAngle = 0f;
			float itemValue;
			float itemTotal;
			// Each draw starts the ring at the top again.
			startAngle = -90;
			for (int i = 0; i < 4; i++) {
				itemValue = 0f;
				switch(i){
				case 0:
					// Each key must be present with a numeric string. A missing key fails on
					// trim() with a NullPointerException, and a non-number throws
					// NumberFormatException.
					itemValue = Float.parseFloat(values.get("none").trim());
					break;
				case 1:
					itemValue = Float.parseFloat(values.get("frz").trim());
					break;
				case 2:
					itemValue = Float.parseFloat(values.get("bj").trim());
					break;
				case 3:
					itemValue = Float.parseFloat(values.get("sy").trim());
					break;
				}
				// Zero or negative values draw nothing. The highlighted slice shrinks by offset,
				// and each sweep is its share of 360°. E.g. 25 of 100 gives 90°. Any share under
				// 1% is raised to 3.6° so it stays visible; e.g. 0.5 of 100 would be 1.8°.
				if (itemValue > 0) {
					itemTotal = (highlightIndex == i ? (float)(itemValue - offset): itemValue);
					swipeAngle = itemTotal / (float) this.total * 360f;
					if(itemTotal / this.total < 0.01){
						swipeAngle = 3.6f;
					}
					drawSegment(canvas, startAngle, swipeAngle, i);
					startAngle += swipeAngle;
				}
			}
		} else {
			for (int i = 0; i < 4; i++) {
				angle += 90;
				drawSegment(canvas, angle, 90, i);
			}
		}
	}

	/**
	 * A type outside 1 to 3 falls back to the "none" colour. Wedges are drawn through the centre,
	 * and onDraw then covers that centre with the white disc.
	 */
	private void drawSegment(Canvas canvas, float startAngle, float swipeAngle,
			int type) {
		if (type == SEGMENT_FRZ) {
			paint.setColor(Color.parseColor(colorFrz));
		} else if (type == SEGMENT_SY) {
			paint.setColor(Color.parseColor(colorSy));
		} else if (type == SEGMENT_BJ) {
			paint.setColor(Color.parseColor(colorBj));
		} else {
			paint.setColor(Color.parseColor(colorNone));
		}
		canvas.drawArc(new RectF(width / 2 - outerRadius, height / 2
				- outerRadius, width / 2 + outerRadius, height / 2 + outerRadius),
				startAngle, swipeAngle, true, paint);
	}

	/**
	 * index picks the slice whose value is reduced by offset. An index outside 0 to 3 reduces
	 * none. invalidate() then redraws from these values.
	 */
	public void setData(HashMap<String, String> values, double total, int index, double offset) {
		this.values = values;
		this.total = total;
		this.highlightIndex = index;
		this.offset = offset;
		invalidate();
	}
}
