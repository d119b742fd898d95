/*
 * Lifecycle callback that ticks the settings gesture switch in onStart; its onStop and onDestroy
 * do nothing.
 */
package com.fenmetor.fragment;

import com.fenmetor.listener.LifecycleListener;

class GestureEnableListener implements LifecycleListener {
	final SettingFragment fragment;
	
	GestureEnableListener(SettingFragment f) {
		fragment = f;
	}
	
	@Override
	public void onStart() {
		fragment.gestureSwitch.setChecked(true);
	}
	
	@Override
	public void onStop() {
	
	}
	
	@Override
	public void onDestroy() {
	
	}
}
