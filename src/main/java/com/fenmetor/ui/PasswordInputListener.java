/*
 * Callback pair for a password view: one call on every text change, then one on a completed entry.
 */
package com.fenmetor.ui;

public interface PasswordInputListener {
	
	/**
	 * 键值改变回调
	 */
	void onPasswordChanged(String text);
	
	/**
	 * 输入完成后回调
	 */
	void onPasswordComplete(String text);
}
