/*
 * Hides the refresh header in ten steps 16 ms apart by giving the first child a growing negative
 * top padding of refreshHeight, then sets refreshable and stops the animation.
 */
package com.fenmetor.ui;

class ScrollViewHeaderHideTask implements Runnable{

	final CkScrollView scrollView;
	
	ScrollViewHeaderHideTask(CkScrollView scrollView){
		this.scrollView = scrollView;
	}
	
	@Override
	public void run() {
		this.scrollView.getChildAt(0).setPadding(
				0,
				(int) (-1.0f * this.scrollView.refreshHeight
						* (++this.scrollView.hideFrame) / 10),
				0, 0);
		if (10 == this.scrollView.hideFrame) {
			this.scrollView.refreshable = true;
			this.scrollView.stopHeaderAnimation();
		} else {
			this.scrollView.postDelayed(this, 16);
		}
	}
}
