/*
 * Runnable that reloginAndRetry posts when the login answers res_code "0"; it shows a
 * non-cancelable R.string.userNotExist dialog.
 */
package com.fenmetor.util;

import android.content.Context;

import com.fenmetor.R;

final class LoginFailedDialog implements Runnable {
	final Context context;

	LoginFailedDialog(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		StringUtils.showDialog(context, context.getString(R.string.userNotExist), context.getString(R.string.sure), new LoginFailedClickListener(this), "").setCancelable(false);
	}
}
