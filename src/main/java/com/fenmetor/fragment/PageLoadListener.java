/*
 * Callback that a page implements to be told that its data has loaded.
 */
package com.fenmetor.fragment;

public interface PageLoadListener {
	void onLoaded();
}
