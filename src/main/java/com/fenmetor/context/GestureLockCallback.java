/*
 * Lifecycle callbacks for the gesture lock. onStop resets the stored error count and drops the
 * session dialog. onDestroy shows a dialog whose logout action is a GestureLogoutListener.
 */
package com.fenmetor.context;

import com.fenmetor.R;
import com.fenmetor.listener.LifecycleListener;
import com.fenmetor.util.PrefsUtil;
import com.fenmetor.util.StringUtils;

class GestureLockCallback implements LifecycleListener {
	final BaseActivity baseActivity;

	GestureLockCallback(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
		// Puts the stored gesture error count back to 5.
		PrefsUtil.putInt("gesErrorCount", 5);
		baseActivity.sessionDialog.dismiss();
		baseActivity.sessionDialog = null;
	}

	@Override
	public void onDestroy() {
		// The dialog is built once and kept on the activity; later calls reuse it and show it only
		// if it is not already showing.
		if (baseActivity.dialog == null)
			baseActivity.dialog = StringUtils.showDialog(
					baseActivity.getContext(),
					baseActivity.getStringById(R.string.hint),
					"忘记手势密码，请重新登录",
					baseActivity.getStringById(R.string.cancel),
					baseActivity.getStringById(R.string.logout),
					null, new GestureLogoutListener(this));
		if (baseActivity.dialog.isShowing())
			return;
		baseActivity.dialog.show();
	}
}
