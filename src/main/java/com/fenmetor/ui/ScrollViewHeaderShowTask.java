/*
 * Counts remainingFrames down every 16 ms, padding the first child to minus that many tenths of
 * refreshHeight; at zero the header is fully shown, onUpdate runs if a listener is set, and the
 * pull state resets.
 */
package com.fenmetor.ui;

class ScrollViewHeaderShowTask implements Runnable {

	final CkScrollView scrollView;
	
	ScrollViewHeaderShowTask(CkScrollView scrollView){
		this.scrollView = scrollView;
	}
	
	@Override
	public void run() {
		this.scrollView.getChildAt(0).setPadding(
				0,
				(int) (this.scrollView.refreshHeight * (-1.0f)
						* (--this.scrollView.remainingFrames) / 10),
				0, 0);
		if (0 == this.scrollView.remainingFrames) {
			if (null != this.scrollView.listener) {
				this.scrollView.listener.onUpdate();
			}
			this.scrollView.currentScrollY = -1;
			this.scrollView.pullDistance = 0;
			
		} else {
			this.scrollView.postDelayed(this, 16);
		}
	}

}
