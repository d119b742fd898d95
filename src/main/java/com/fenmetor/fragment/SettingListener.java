/*
 * Two argument-free callbacks, one for each password kind.
 */
package com.fenmetor.fragment;

/**
 * Host of SettingFragment: open the change of the login password or of the trade password.
 */
public interface SettingListener {
	void onEditLoginPassword();
	
	void onEditTradePassword();
}
