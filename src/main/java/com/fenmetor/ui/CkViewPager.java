/*
 * ViewPager whose paging can be switched off. When scrollable is false it neither intercepts
 * touches, so children still receive them, nor pages. It still returns true from onTouchEvent,
 * which consumes them.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CkViewPager extends ViewPager {

	public CkViewPager(Context context) {
		this(context, null);
	}

	public CkViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean scrollable = true;
	
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return scrollable ? super.onInterceptTouchEvent(event) : false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming the event while disabled keeps touches from reaching parent views.
		return scrollable ? super.onTouchEvent(event) : true;
	}
}
