/*
 * Two no-argument hooks, one for opening and one for refreshing.
 */
package com.fenmetor.listener;

public interface RefreshListener {
	void onOpen();

	void onRefresh();
}
