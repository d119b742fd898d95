/*
 * Receives a message count as a number and a single message as text.
 */
package com.fenmetor.listener;

public interface MessageListener {
	void onMessageCount(int count);
	
	void onMessage(String msg);
}
