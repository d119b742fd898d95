/*
 * Two callbacks on a checked state; only canToggle receives the view and returns a result.
 */
package com.fenmetor.ui;

import android.view.View;

public interface CheckedViewListener {
	
	public void onCheckedChanged(boolean checked);
	
	boolean canToggle(View view, boolean checked);
}
