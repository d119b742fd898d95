/*
 * Runnable that postForm posts when a request throws and the context is an Activity; it shows a
 * non-cancelable R.string.NetError dialog whose button finishes that Activity.
 */
package com.fenmetor.util;

import android.content.Context;

import com.fenmetor.R;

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
		StringUtils.showDialog(this.context, this.context.getString(R.string.NetError), this.context.getString(R.string.sure), new PostErrorClickListener(this), "").setCancelable(false);
	}
}
