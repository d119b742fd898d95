/*
 * Only two values exist, so any page that is not TRANSFER is FAILED.
 */
package com.fenmetor.fragment;

/**
 * Page shown by TransferSuccessfulFragment: the transfer result, or the failed-request page.
 */
public enum TransferAction {
	TRANSFER,
	FAILED;
}
