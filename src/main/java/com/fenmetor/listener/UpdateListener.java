/*
 * Single no-argument hook that signals an update.
 */
package com.fenmetor.listener;

public interface UpdateListener {
	void onUpdate();
}
