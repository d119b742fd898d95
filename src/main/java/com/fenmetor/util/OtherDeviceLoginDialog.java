/*
 * Runnable that handleResponseCode posts on res_code 4; it shows a fixed-text, non-cancelable
 * dialog handled by OtherDeviceLoginClickListener.
 */
package com.fenmetor.util;

import android.content.Context;

final class OtherDeviceLoginDialog implements Runnable {
	final Context context;

	OtherDeviceLoginDialog(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		StringUtils.showDialog(context, "此帐号已在其他设备登录", "重新登录", new OtherDeviceLoginClickListener(this), "").setCancelable(false);
	}
}
