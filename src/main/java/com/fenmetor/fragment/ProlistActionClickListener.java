/*
 * Click listener that shows a dialog in the fragment's context, using the title and message fixed
 * when the listener was built.
 */
package com.fenmetor.fragment;

import android.view.View;

import com.fenmetor.util.StringUtils;

class ProlistActionClickListener implements View.OnClickListener {
	final ProlistFragment fragment;
	final String title;
	final String message;
	
	ProlistActionClickListener(ProlistFragment f, String t, String m) {
		fragment = f;
		title = t;
		message = m;
	}

	@Override
	public void onClick(View v) {
		StringUtils.showDialog(fragment.context, title, message);
	}
}
