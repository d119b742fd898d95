package com.fenmetor.context;

import android.view.View;

/**
 * Bottom tab click: the tab's tag holds its index.
 */
class TabClickListener implements View.OnClickListener {
	final MainActivity activity;

	TabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer: a missing tag fails when unboxed, and any other type fails
		// the cast.
		activity.selectTab((Integer) v.getTag());
	}
}
