package com.fenmetor.util;

import android.content.Context;

final class LoginFailedDialog implements Runnable {
	final Context context;

	LoginFailedDialog(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		StringUtils.showDialog(context, context.getString(2131099867), context.getString(2131099846), new LoginFailedClickListener(this), "").setCancelable(false);
	}
}
