/*
 * onResult carries the chosen bank's name and code. onClose carries nothing.
 */
package com.fenmetor.fragment;

/**
 * Host of BankListFragment: the chosen bank, or the list closed without a choice.
 */
public interface BankListListener {

	void onResult(String bankName, String bankCode);

	void onClose();
}
