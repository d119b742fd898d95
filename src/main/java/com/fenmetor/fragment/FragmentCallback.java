package com.fenmetor.fragment;

/**
 * Implemented by a fragment's host: the toggle, the experience money picker and the buy records.
 */
public interface FragmentCallback {
	
	public void onToggle(boolean expand);
	
	public void onChooseExperience();
	
	public void onShowBuyRecords();
}
