/*
 * Handles Weibo share results for ShareUtil: an error is reported through notifyError with the
 * failure message, and a returned bundle is turned into a token and saved with WeiboTokenStore so
 * later shares can pass it on.
 */
package com.fenmetor.util;

import android.os.Bundle;

import com.fenmetor.R;

class WeiboShareListener implements com.sina.weibo.sdk.a.c {
	final ShareUtil shareUtil;

	WeiboShareListener(ShareUtil shareUtil) {
		this.shareUtil = shareUtil;
	}

	@Override
	public void a(com.sina.weibo.sdk.b.b error) {
		shareUtil.notifyError(shareUtil.context.getString(R.string.message_fail));
	}

	@Override
	public void a(Bundle bundle) {
		com.sina.weibo.sdk.a.b newToken = com.sina.weibo.sdk.a.b.a(bundle);

		// The application context is used, so saving does not depend on the sharing Activity.
		WeiboTokenStore.save(shareUtil.context.getApplicationContext(), newToken);
	}

	@Override
	public void a() {
		System.out.println();
	}

}
