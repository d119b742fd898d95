/*
 * Runnable that handleResponseCode posts on code 3 when no userInfo is saved; it shows a
 * non-cancelable R.string.loginTimeOut dialog.
 */
package com.fenmetor.util;

import android.content.Context;

import com.fenmetor.R;

final class LoginExpiredDialog implements Runnable {
	final Context context;

	LoginExpiredDialog(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		StringUtils.showDialog(context, context.getString(R.string.loginTimeOut), context.getString(R.string.sure), new LoginExpiredClickListener(this), "").setCancelable(false);
	}
}
