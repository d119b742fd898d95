package com.fenmetor.fragment;

/**
 * Host of BankListFragment: the chosen bank, or the list closed without a choice.
 */
public interface VoteCallback {

	void onResult(String bankName, String bankCode);

	void onClose();
}
