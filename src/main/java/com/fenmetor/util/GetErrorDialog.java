/*
 * Runnable that httpGet posts to the main handler when a request throws; it shows a non-cancelable
 * R.string.NetError dialog whose button finishes the screen.
 */
package com.fenmetor.util;

import android.content.Context;

import com.fenmetor.R;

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
		StringUtils.showDialog(context, context.getString(R.string.NetError), context.getString(R.string.sure), new GetErrorClickListener(this), "").setCancelable(false);
	}
}
