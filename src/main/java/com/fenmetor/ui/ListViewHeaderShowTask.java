/*
 * Counts remainingFrames down every 16 ms, offsetting the header by minus that many tenths of its
 * height; at zero it is fully shown, onRefresh fires if a listener is set, and pulling clears.
 */
package com.fenmetor.ui;

class ListViewHeaderShowTask implements Runnable {
	final CkListView listView;

	ListViewHeaderShowTask(CkListView listView){
		this.listView = listView;
	}
	
	@Override
	public void run() {
		this.listView.setPadding(
				0,
				(int) (-1.0f * this.listView.headerHeight
						* (--this.listView.remainingFrames) / 10),
				0, 0);
		if (0 == this.listView.remainingFrames) {
			if (null != this.listView.dragListener) {
				this.listView.dragListener.onRefresh();
			}

			this.listView.pulling = false;
		} else {
			this.listView.postDelayed(this, 16);
		}
	}
}
