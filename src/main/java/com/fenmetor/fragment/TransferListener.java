/*
 * applyTransfer takes the related tender's id. openAgreement takes the URL of the page to show.
 */
package com.fenmetor.fragment;

/**
 * Host of TransferFragment: continue with the chosen tender, or open a page by its URL.
 */
public interface TransferListener {

	void applyTransfer(int relatedTenderId);

	void openAgreement(String url);
}
