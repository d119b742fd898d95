/*
 * Both callbacks take record ids as ints, and showContract also receives the borrow's id.
 */
package com.fenmetor.fragment;

/**
 * Host of TransferSuOrFaFragment: view the record's detail, or cancel the transfer of a record.
 */
public interface TransferStatusListener {

	void showContract(int id, int borrowId);

	void cancelTransfer(int id);
}
