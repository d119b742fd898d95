/*
 * showContract takes the record id and its borrow id. onFinished takes nothing.
 */
package com.fenmetor.fragment;

/**
 * Host of InvestmentDetailsFragment: show the record's contract, or go on to the transfer market.
 */
public interface InvestmentDetailsListener {

	void showContract(int id, int borrowId);

	void onFinished();

}
