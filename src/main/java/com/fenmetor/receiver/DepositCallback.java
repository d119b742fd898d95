/*
 * Single hook fired when a deposit broadcast arrives.
 */
package com.fenmetor.receiver;

public interface DepositCallback {
	void onDeposit();
}
