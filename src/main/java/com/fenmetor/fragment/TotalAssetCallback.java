package com.fenmetor.fragment;

/**
 * Success and failure hooks for loading the total assets.
 */
public interface TotalAssetCallback {
	void onSuccess();
	
	void onFailure();
}
