/*
 * Draws a 3x3 grid of dots and records a touch pattern over it. onLayout places nine GesturePoint
 * objects once from the view width. onTouchEvent marks each dot the finger reaches and appends its
 * index to password and selectedDots. onDraw paints each dot by its checked state and joins the
 * selected dots in order, ending at the current finger position. On lift the collected digits go
 * to the MessageListener and message 0 is posted to the handler. The listener must be set before
 * any touch arrives, and onDraw relies on onLayout having filled dots.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenmetor.R;
import com.fenmetor.listener.MessageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码控件
 *
 */
public class GestureLock extends View {


	private Paint circlePaint;
	private Paint fillPaint;
	private Paint linePaint;
	private int dotSize;
	private int dotOffset;
	private int normalColor;
	private int selectedColor;
	private Context context;
	
	private int lockWidth;
	private int lineWidth;
	GesturePoint[] dots = new GesturePoint[9];
	List<Integer> selectedDots = new ArrayList<Integer>();
	
	private float touchX, touchY;
	private MessageListener gesListener;
	
	private boolean enabled = true;
	private Handler handler = new GestureLockHandler(this);
	
	public GestureLock(Context context) {
		this(context, null);
	}

	public GestureLock(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}

	public GestureLock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dotSize = (int) context.getResources().getDimension(R.dimen.dot_size);
		lineWidth = dotSize;
		normalColor = getResources().getColor(R.color.gesture_normal);
		selectedColor = getResources().getColor(R.color.gesture_selected);
		initPaints(context);
	}

	public void setGesListener(MessageListener listener) {
		this.gesListener = listener;
	}
	
	/**
	 * 控件是否响应
	 */
	@Override
	public void setEnabled(boolean enable) {
		// Only this flag changes, and onTouchEvent reads it; View's own enabled state is left as
		// it was because super is not called.
		enabled = enable;
	}
	
	private void initPaints(Context context) {
		this.context = context;
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Style.STROKE);
		circlePaint.setColor(normalColor);
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setColor(normalColor);
		
		linePaint = new Paint();
		linePaint.setColor(selectedColor);
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(lineWidth);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (lockWidth == 0) {
			lockWidth = getWidth();
			int padding = lockWidth / 6;
			// Example: width 600 and dotSize 10 give padding 100 and dotOffset 400/3/2 - 5 = 61 in
			// integer math, so centres fall at 66, 298 and 530 on each axis and each circle has
			// radius 61.
			dotOffset = ((lockWidth - (2 * padding)) / 3 / 2) - dotSize / 2;
			for (int j = 0; j < 3; j++) {
				for (int i = 0; i < 3; i++) {
					// Index j*3+i numbers the dots row by row from 0 to 8, and that index is the
					// digit each dot adds to password.
					dots[j*3+i] = new GesturePoint(this);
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
		
		//普通与选中状态
		for (GesturePoint dot : dots) {
			if (dot.isChecked()) {
				// The two paints are shared by all dots, so their colour is set again for every
				// dot.
				circlePaint.setColor(selectedColor);
				fillPaint.setColor(selectedColor);
			} else {
				circlePaint.setColor(normalColor);
				fillPaint.setColor(normalColor);
			}
			canvas.drawCircle(dot.getX(), dot.getY(), dot.getRadius() / 3.0f, fillPaint);
			canvas.drawCircle(dot.getX(), dot.getY(), dot.getRadius(), circlePaint);
		}
		drawLines(canvas);
	}

	String password = "";
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true while disabled still consumes the gesture, and no dot changes.
		if (!enabled)
			return true;
		super.onTouchEvent(event);
		switch (event.getAction()) {
		//手势落下
		case MotionEvent.ACTION_DOWN:
			//手势移动
		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			touchY = event.getY();
			for (int i = 0; i < dots.length; i++) {
				// The isChecked test keeps a dot from being added twice. Passing through top-left,
				// centre and bottom-right yields password "048".
				if (dots[i].isHit(touchX, touchY) && !dots[i].isChecked()) {
					gesListener.onMessageCount(i);
					dots[i].setChecked(true);
					password = password + String.valueOf(i);
					selectedDots.add(i);
				}
			}
			break;
		//手势抬起
		case MotionEvent.ACTION_UP:
			notifyResult();
			break;
		default:
			break;
		}
		// Redraws after every event so the trailing line follows the finger.
		postInvalidate();
		return true;
	}

	/**
	 * 画连接线
	 */
	private void drawLines(Canvas canvas) {
		int count = selectedDots.size();
		if (count > 0) {
			for (int i = 1; i < count; i++) {
				if (i > 0) {
					canvas.drawLine(dots[selectedDots.get(i - 1)].getX(), dots[selectedDots.get(i - 1)].getY(),
							dots[selectedDots.get(i)].getX(), dots[selectedDots.get(i)].getY(), linePaint);
				}
			}
			// The last segment runs from the newest selected dot to the latest touch point.
			canvas.drawLine(dots[selectedDots.get(count - 1)].getX(), dots[selectedDots.get(count - 1)].getY(),
					touchX, touchY, linePaint);
		}
	}
	
	private void notifyResult() {
		gesListener.onMessage(password);
		handler.sendEmptyMessage(0);
	}
	
}
