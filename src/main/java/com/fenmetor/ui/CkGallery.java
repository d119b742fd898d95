/*
 * Gallery that moves exactly one item per fling by simulating a D-pad key instead of a
 * velocity-based scroll. Click sound effects are turned off.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 继承自Gallery，主要复写了{@link Gallery#onFling(MotionEvent e1, MotionEvent e2,
 * float velocityX, float velocityY)}方法，达到不按照指定加速度滑动的目的。
 */
public class CkGallery extends Gallery {

	public CkGallery(Context context) {
		this(context, null);
	}

	public CkGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CkGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setSoundEffectsEnabled(false);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A rightward swipe (e2 to the right of e1) sends DPAD_LEFT, the previous item. Returning
		// true consumes the fling, so the default momentum scroll never runs.
		this.onKeyDown(
				e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT
						: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
