package com.fenmetor.util;

import android.app.Activity;
import android.os.Bundle;

class QqShareTask implements Runnable {
	final ShareUtil shareUtil;
	final int type;
	final Bundle bundle;

	QqShareTask(ShareUtil shareUtil, int type, Bundle bundle) {
		this.shareUtil = shareUtil;
		this.type = type;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		// 0 comes from shareToQQ and any other value from shareToQzone. context must be an
		// Activity or the cast throws.
		if (type == 0) {
			shareUtil.tencent.a((Activity) shareUtil.context, bundle, shareUtil.qqListener);
		} else {
			shareUtil.tencent.b((Activity) shareUtil.context, bundle, shareUtil.qqListener);
		}
	}
}
