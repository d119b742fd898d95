/*
 * Carries a BaseActivity and a DbRecord. When run, it registers a LayoutWaitListener that applies
 * the record after the content root's next layout.
 */
package com.fenmetor.context;

import com.fenmetor.model.DbRecord;

class LayoutWaitRunnable implements Runnable {
	final BaseActivity baseActivity;
	final DbRecord info;

	LayoutWaitRunnable(BaseActivity baseactivity, DbRecord dbrecord) {
		baseActivity = baseactivity;
		info = dbrecord;
	}

	@Override
	public void run() {
		baseActivity.contentRoot.getViewTreeObserver()
				.addOnGlobalLayoutListener(new LayoutWaitListener(this));
	}
}
