/*
 * Receives the money value of the entry just removed from the list.
 */
package com.fenmetor.fragment;

/**
 * The host of TrunInListFragment (CKBActivity): shows the result page of a turned-out entry.
 */
public interface TurnOutListener {
	void onTurnedOut(double money);
}
