/*
 * Receives QQ share results for ShareUtil: an error is reported through notifyError with the
 * failure message, while the other two callbacks do nothing beyond printing a blank line.
 */
package com.fenmetor.util;

import com.fenmetor.R;

class QqShareListener implements com.tencent.tauth.b {
	final ShareUtil shareUtil;

	QqShareListener(ShareUtil shareUtil) {
		this.shareUtil = shareUtil;
	}

	@Override
	public void a(Object response) {
	}

	@Override
	public void a(com.tencent.tauth.d error) {
		shareUtil.notifyError(shareUtil.context.getString(R.string.message_fail));
	}

	@Override
	public void a() {
		System.out.println();
	}
}
