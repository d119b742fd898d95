package com.fenmetor.util;

import android.content.Context;

/*
*  Get请求网络 提示用户异常的提示框
* */
final class GetErrorDialog implements Runnable {
	final Context context;

	GetErrorDialog(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		StringUtils.showDialog(context, context.getString(2131099674), context.getString(2131099846), new GetErrorClickListener(this), "").setCancelable(false);
	}
}
