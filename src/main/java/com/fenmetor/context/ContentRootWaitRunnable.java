/*
 * Holds one activity and one DbRecord. run posts at once if contentRoot is already set, or first
 * waits on the class-wide monitor. Because the lock is BaseActivity.class, every instance of this
 * runnable shares it.
 */
package com.fenmetor.context;

import com.fenmetor.model.DbRecord;

class ContentRootWaitRunnable implements Runnable {
	final BaseActivity activity;
	final DbRecord info;

	ContentRootWaitRunnable(BaseActivity activity, DbRecord dbrecord) {
		this.activity = activity;
		info = dbrecord;
	}

	@Override
	public void run() {
		// waits until the content root has been set
		synchronized (BaseActivity.class) {
			// Blocks this thread until something notifies on BaseActivity.class; an interrupt is
			// only logged and the event is posted anyway.
			if (activity.contentRoot == null)
				try {
					BaseActivity.class.wait();
				} catch (InterruptedException interruptedexception) {
					interruptedexception.printStackTrace();
				}
		}
		// Called after leaving the synchronized block, so postEvent never runs while the class
		// monitor is held.
		activity.postEvent(info);
	}
}
