package com.fenmetor.fragment;

/**
 * Callback for scroll position updates and for the end of scrolling.
 */
public interface ScrollListener {

	void onScrolled(int x, int y);

	void onFinished();

}
