/*
 * Measures the CkScrollView header once after its first layout and hides it by giving the first
 * child a negative top padding of that height. It then wakes any threads waiting on the
 * CkScrollView class lock.
 */
package com.fenmetor.ui;

import android.view.ViewTreeObserver;

class ScrollViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final CkScrollView scrollView;
	
	ScrollViewLayoutListener(CkScrollView scrollView){
		this.scrollView = scrollView;
	}
	
	@Override
	public void onGlobalLayout() {
		this.scrollView.headerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		this.scrollView.refreshHeight = this.scrollView.headerLayout.getHeight();
		if(null != this.scrollView.getChildAt(0)){
			this.scrollView.getChildAt(0).setPadding(0, -this.scrollView.refreshHeight, 0, 0);	
		}
		synchronized (CkScrollView.class) {
			CkScrollView.class.notifyAll();
		}
	}
}
