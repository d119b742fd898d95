/*
 * Holds a string list and a selected index, and draws five rows centred on the selection between
 * two divider lines, with the middle row larger and darker. Dragging adds a pixel offset that
 * shifts the rows, and each whole row height converts into one index step. The measured height is
 * always five rows.
 */
package com.fenmetor.ui.com.ckjr.ui.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择一项，中间一行为选中项
 */
public class LoopView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<String> items = new ArrayList<String>();
	private final float itemHeight;
	private int selectedItem;
	private float offset, lastY;

	public LoopView(Context context) {
		super(context);
		float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
		// Each row is twice the text size; for example, 18sp at scaledDensity 2 gives 36px text
		// and 72px rows.
		itemHeight = textSize * 2;
		centerPaint.setTextSize(textSize);
		centerPaint.setColor(Color.parseColor("#313131"));
		centerPaint.setTextAlign(Paint.Align.CENTER);
		outerPaint.setTextSize(textSize * 0.85f);
		outerPaint.setColor(Color.parseColor("#afafaf"));
		outerPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setItems(List<String> items) {
		this.items = items;
		invalidate();
	}

	/**
	 * No range check here; onDraw skips rows whose index falls outside the list.
	 */
	public void setInitPosition(int position) {
		selectedItem = position;
		invalidate();
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				(int) (itemHeight * VISIBLE_ITEMS));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Every item height dragged moves the selection by one, stopping at the ends.
			while (offset > itemHeight / 2 && selectedItem > 0) {
				selectedItem--;
				offset -= itemHeight;
			}
			while (offset < -itemHeight / 2 && selectedItem < items.size() - 1) {
				selectedItem++;
				offset += itemHeight;
			}
			// Clamps the offset to half a row either way, so at either end rows stop moving; with
			// 72px rows, a 100px downward drag from item 3 selects item 2 and leaves offset 28.
			offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
			break;
		default:
			// Up, cancel and any other action drop the partial drag, so the rows snap back onto
			// the selection.
			offset = 0;
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, outerPaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, outerPaint);
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = selectedItem + i;
			if (index >= 0 && index < items.size()) {
				Paint paint = i == 0 ? centerPaint : outerPaint;
				// Adding the offset moves every row with the finger, and subtracting half of
				// descent plus ascent centres the text on its row.
				float y = centerY + i * itemHeight + offset - (paint.descent() + paint.ascent()) / 2;
				canvas.drawText(items.get(index), getWidth() / 2f, y, paint);
			}
		}
	}
}
