package com.fenmetor.fragment;

/**
 * Host of TransferFragment: continue with the chosen tender, or open a page by its URL.
 */
public interface MessageCallback {

	void onCodeSelected(int relatedTenderId);

	void showMessage(String url);
}
