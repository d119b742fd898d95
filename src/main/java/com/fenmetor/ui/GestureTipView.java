/*
 * Shows a read-only 3x3 pattern. Callers mark dots by index with selectDot, and the view fills
 * those dots and joins them in the order given. The grid geometry is computed once in onLayout, so
 * selectDot and onDraw need layout to have run first. No touch input is handled here.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.fenmetor.R;

/**
 * 手势密码验证号码显示
 *
 */
public class GestureTipView extends View {


	private Paint normalPaint;
	private Paint selectedPaint;
	private Paint linePaint;
	private int dotSize;
	private int dotOffset;
	private int normalColor;
	private int selectedColor;
	private Context context;
	
	private int lockWidth;
	TipPoint[] dots = new TipPoint[9];
	List<Integer> selectedDots = new ArrayList<Integer>();
	
	private Handler handler = new GestureTipHandler(this);
	
	public GestureTipView(Context context) {
		this(context, null);
	}

	public GestureTipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}

	public GestureTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dotSize = (int) context.getResources().getDimension(R.dimen.dot_size);
		normalColor = Color.parseColor("#fcd4a0");
		selectedColor = getResources().getColor(R.color.gesture_selected);
		initPaints(context);
	}
	
	
	private void initPaints(Context context) {
		this.context = context;
		
		normalPaint = new Paint();
		normalPaint.setAntiAlias(true);
		normalPaint.setStyle(Style.FILL);
		normalPaint.setColor(normalColor);
		
		selectedPaint = new Paint();
		selectedPaint.setAntiAlias(true);
		selectedPaint.setStyle(Style.FILL);
		selectedPaint.setColor(selectedColor);
		
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Style.STROKE);
		linePaint.setColor(selectedColor);
		linePaint.setStrokeWidth(dotSize * 2);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (lockWidth == 0) {
			lockWidth = getWidth();
			int padding = lockWidth / 6;
			// Width 300 with dotSize 10 gives padding 50 and dotOffset 200/3/2 - 5 = 28, so
			// centres fall at 33, 149 and 265.
			dotOffset = ((lockWidth - (2 * padding)) / 3 / 2) - dotSize / 2;
			for (int j = 0; j < 3; j++) {
				for (int i = 0; i < 3; i++) {
					dots[j*3+i] = new TipPoint(this);
					dots[j*3+i].setRadius(dotOffset);
					dots[j*3+i].setX((dotOffset + dotSize/2) * (2*i+1) + padding*i);
					dots[j*3+i].setY((dotOffset + dotSize/2) * (2*j+1) + padding*j);
				}
			}
		}
	}
	

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (TipPoint dot : dots) {
			if (dot.isChecked()) {
				// Checked dots are filled circles of the full radius in the selected colour, not
				// rings.
				canvas.drawCircle(dot.getX(), dot.getY(), dot.getRadius(), selectedPaint);
			} else {
				canvas.drawCircle(dot.getX(), dot.getY(), dot.getRadius(), normalPaint);
			}
		}
		drawLines(canvas);
	}

	private void drawLines(Canvas canvas) {
		if (selectedDots.size() >= 1) {
			// Lines join consecutive entries only. There is no trailing segment to a touch point,
			// and a single selected dot draws no line.
			for (int i = 1; i < selectedDots.size(); i++) {
				int pre = selectedDots.get(i - 1);
				int dot = selectedDots.get(i);
				canvas.drawLine(dots[pre].getX(), dots[pre].getY(),
						dots[dot].getX(), dots[dot].getY(), linePaint);
			}
		}
	}
	
	public void selectDot(int dot) {
		// Out-of-range indices are clamped rather than rejected: -3 becomes 0 and 12 becomes 8.
		// Repeats are not filtered, so selecting an index again adds another line back to it.
		if (dot < 0)
			dot = 0;
		if(dot > 8)
			dot = 8;
		selectedDots.add(dot);
		dots[dot].setChecked(true);
		// invalidate must run on the UI thread, so callers on other threads need to post this
		// call.
		invalidate();
	}
	
	/**
	 * Clears the shown pattern.
	 */
	void reset() {
		// The work is handed to the handler as message 0 rather than done here.
		handler.sendEmptyMessage(0);
	}
	
}
