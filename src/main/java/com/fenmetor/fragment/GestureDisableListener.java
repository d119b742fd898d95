/*
 * Lifecycle callback for the password dialog that turns the gesture password off.
 */
package com.fenmetor.fragment;

import com.fenmetor.listener.LifecycleListener;
import com.fenmetor.ui.PasswordDialog;
import com.fenmetor.util.StringUtils;

class GestureDisableListener implements LifecycleListener {
	final SettingFragment fragment;
	final PasswordDialog dialog;

	GestureDisableListener(SettingFragment f, PasswordDialog pd) {
		fragment = f;
		dialog = pd;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {
		// onStop unticks the switch, closes the dialog and shows 'Gesture password turned off';
		// onStart and onDestroy do nothing.
		fragment.gestureSwitch.setChecked(false);
		dialog.dismiss();
		StringUtils.showToast(fragment.context, "已关闭手势密码");
	}

	@Override
	public void onDestroy() {

	}
}
