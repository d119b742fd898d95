/*
 * Callbacks the result page makes to its host. Neither takes arguments or returns a value.
 */
package com.fenmetor.fragment;

/**
 * Host of TransferSuccessfulFragment: the two buttons of the result page.
 */
public interface ActionCallback {

	void onCancel();

	void onFinished();
}
