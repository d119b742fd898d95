/*
 * Slides the list header up over ten frames 16 ms apart using a growing negative top padding, then
 * clears refreshing and stops the animation; expects hideFrame to start at 0.
 */
package com.fenmetor.ui;

class ListViewHeaderHideTask implements Runnable {
	final CkListView listView;
	
	ListViewHeaderHideTask(CkListView listView){
		this.listView = listView;
	}
	
	@Override
	public void run() {
		this.listView.setPadding(
				0,
				(int) (-1.0f * this.listView.headerHeight
						* (++this.listView.hideFrame) / 10),
				0, 0);
		if (10 == this.listView.hideFrame) {
			this.listView.refreshing = false;
			this.listView.stopHeaderAnimation();
		} else {
			this.listView.postDelayed(this, 16);
		}
	}

}
