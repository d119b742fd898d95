package com.fenmetor.fragment;

/**
 * Receives seek progress as a percent and a reset signal.
 */
public interface ProgressCallback {
	
	void onSeek(float percent);
	
	void onReset();
}
