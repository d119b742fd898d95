package com.fenmetor.util;

import android.content.Context;

final class LoginExpiredDialog implements Runnable {
	final Context context;

	LoginExpiredDialog(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		StringUtils.showDialog(context, context.getString(2131099783), context.getString(2131099846), new LoginExpiredClickListener(this), "").setCancelable(false);
	}
}
