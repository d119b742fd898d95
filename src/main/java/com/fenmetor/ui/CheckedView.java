/*
 * Shows one of two drawables as this ImageView's background and swaps them on each click. A
 * checked value of true goes with index 0, the first drawable, and false goes with index 1. The
 * pair comes from the checkedView styleable attributes, from setDrawableResources or from
 * setDrawables. An optional listener can veto a click through canToggle and is told the new state
 * through onCheckedChanged.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.fenmetor.context.R;

/**
 * 图标自占、自动切换控件，可设置左右或前后两幅id不同的图片；初始布尔标志为true时默认显示前面的图片，为false时显示后面的图片；
 * 每点击一次，图片即切换一次；设置点击事件触发前的事务监听，返回值为true即允许操作继续执行，返回false即中断执行；
 * 如果不设置监听器，则默认切换图片。
 */
public class CheckedView extends ImageView implements OnClickListener {

	public CheckedView(Context context) {
		this(context, null);
	}

	public CheckedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept because setDrawableResources resolves resource ids through it. Field initializers
		// have already run here, so checked is true and a styled pair starts on the first
		// drawable.
		this.context = context;
		this.setOnClickListener(this);
		this.setBackgroundColor(Color.BLACK);
		if(attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(
					attrs, R.styleable.checkedView);
			// Reads indices 0 and 1 of the styleable array. setDrawables ignores the call if
			// either is missing, so the black background stays.
			setDrawables(ta.getDrawable(0), ta.getDrawable(1));
			ta.recycle();
		}
	}

	private Context context;
	private boolean checked = true;
	/**
	 * Only its parity matters. Clicks keep incrementing it, and an even value means the checked,
	 * first drawable.
	 */
	private int currentIndex;
	private Drawable[] drawables = new Drawable[2];
	private CheckedViewListener listener;

	public void setOnCheckedViewListener(CheckedViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike setDrawables this has no null check. It applies whichever drawable matches the
	 * current checked state.
	 */
	public void setDrawableResources(int resId1, int resId2) {
		drawables[0] = context.getResources().getDrawable(resId1);
		drawables[1] = context.getResources().getDrawable(resId2);
		if(checked) {
			this.setBackgroundDrawable(drawables[0]);
			currentIndex = 0;
		} else {
			this.setBackgroundDrawable(drawables[1]);
			currentIndex = 1;
		}
	}
	
	public void setDrawables(Drawable d1, Drawable d2) {
		if(d1 == null || d2 == null) {
			return;
		}
		drawables[0] = d1;
		drawables[1] = d2;
		if(checked) {
			this.setBackgroundDrawable(drawables[0]);
			currentIndex = 0;
		} else {
			this.setBackgroundDrawable(drawables[1]);
			currentIndex = 1;
		}
	}

	/**
	 * Sets the state directly without asking canToggle. It notifies the listener even when the
	 * value is unchanged.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		if(checked) {
			if(drawables[0] != null) {
				this.setBackgroundDrawable(drawables[0]);
			}
			currentIndex = 0;
		} else {
			if(drawables[1] != null) {
				this.setBackgroundDrawable(drawables[1]);
			}

			currentIndex = 1;
		}
		if(listener != null) {
			listener.onCheckedChanged(checked);
		}
	}

	public boolean isChecked() {
		return checked;
	}
	
	@Override
	public void onClick(View view) {
		// Clicks do nothing until both drawables are present.
		if(drawables.length != 2 || drawables[0] == null || drawables[1] == null) {
			return;
		}
		if(listener != null) {
			// canToggle receives whether the view is currently checked. For example, index 0
			// becomes 1, so drawables[1] is shown and checked becomes false. With no listener the
			// toggle happens silently.
			if(listener.canToggle(view, currentIndex % 2 == 0)) {
				this.setBackgroundDrawable(drawables[++currentIndex % 2]);
				checked = (currentIndex % 2 == 0) ? true : false;
				listener.onCheckedChanged(checked);
			}
		} else {
			this.setBackgroundDrawable(drawables[++currentIndex % 2]);
			checked = (currentIndex % 2 == 0) ? true : false;
		}
	}

}
