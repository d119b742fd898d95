package com.fenmetor.fragment;

/**
 * Host of TransferSuOrFaFragment: view the record's detail, or cancel the transfer of a record.
 */
public interface ProgressListener {

	void onScrolled(int id, int borrowId);

	void onStepChanged(int id);
}
