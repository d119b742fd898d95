/*
 * Lifecycle callback whose onDestroy asks the user to log in again after a forgotten gesture
 * password; onStart and onStop do nothing.
 */
package com.fenmetor.fragment;

import com.fenmetor.R;
import com.fenmetor.listener.LifecycleListener;
import com.fenmetor.util.StringUtils;

class GestureForgetListener implements LifecycleListener {
	final SettingFragment fragment;
	
	GestureForgetListener(SettingFragment f) {
		fragment = f;
	}
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onStop() {
	
	}
	
	@Override
	public void onDestroy() {
		// The dialog reads 'Forgot gesture password, please log in again'; the login button runs
		// GestureForgetConfirmListener and the other button has no listener.
		StringUtils.showConfirmDialog(fragment.context, fragment.getStringById(R.string.platform_confirm),
			"忘记手势密码，请重新登录", fragment.getStringById(R.string.login),
			fragment.getStringById(R.string.temp_unopen), new GestureForgetConfirmListener(this), null);

	}
}
