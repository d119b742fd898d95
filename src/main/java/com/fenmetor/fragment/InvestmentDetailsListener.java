package com.fenmetor.fragment;

/**
 * Callback for scroll position updates and for the end of scrolling.
 */
public interface InvestmentDetailsListener {

	void showContract(int id, int borrowId);

	void onFinished();

}
