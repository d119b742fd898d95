/*
 * Three hooks, for start, stop and destroy, meant for objects that follow a host's lifecycle.
 */
package com.fenmetor.listener;

public interface LifecycleListener {
	void onStart();
	
	void onStop();
	
	void onDestroy();
}
