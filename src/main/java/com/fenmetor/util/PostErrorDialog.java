package com.fenmetor.util;

import android.content.Context;

/*
*  Post请求网络 提示用户网络异常的提示框。
* */
final class PostErrorDialog implements Runnable {
	final Context context;

	PostErrorDialog(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		StringUtils.showDialog(this.context, this.context.getString(2131099674), this.context.getString(2131099846), new PostErrorClickListener(this), "").setCancelable(false);
	}
}
