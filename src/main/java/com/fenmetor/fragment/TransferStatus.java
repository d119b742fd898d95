/*
 * Declaration order gives ordinals 0 to 4, from TRANSFERED through NORMAL.
 */
package com.fenmetor.fragment;

/**
 * Row state set by the record adapters from tenderStatus: 2, 3 and 5 map to their states, anything
 * else to NORMAL.
 */
public enum TransferStatus {
	TRANSFERED,
	TRANSFERING,
	TRANSFER_PROJECT,
	WAITPAY,
	NORMAL;
}
