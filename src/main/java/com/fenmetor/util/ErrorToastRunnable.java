/*
 * Runnable that shows the R.string.databaseError toast; reloginAndRetry posts it to the main
 * handler when the re-login attempt throws.
 */
package com.fenmetor.util;

import android.content.Context;

import com.fenmetor.R;

/*
*  当请求网络接口异常的时候，提示用户。
* */
final class ErrorToastRunnable implements Runnable {
	final Context context;

	ErrorToastRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		StringUtils.showToast(context, context.getString(R.string.databaseError));
	}
}
