package com.fenmetor.fragment;

/**
 * Implemented by a fragment's host to receive toggle, start and stop notifications.
 */
public interface FragmentCallback {
	
	public void onToggle(boolean expand);
	
	public void onStart2();
	
	public void onStop2();
}
