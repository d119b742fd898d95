/*
 * Watches a SixPasswordView's text. It reports every change, strips non-digits, and when exactly
 * six digits are present it hides the keyboard and reports completion.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenmetor.util.StringUtils;

import java.util.regex.Pattern;

class PasswordTextWatcher implements TextWatcher {

	final SixPasswordView view;
	final Context context;
	
	PasswordTextWatcher(SixPasswordView view, Context context){
		this.view = view;
		this.context = context;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		String string = text.toString();
		if(null != view.textListener){
			view.textListener.onPasswordChanged(string);
		}
		
		if(!StringUtils.isEmpty(string)){
			if(!Pattern.matches("[0-9]+", string)){
				// For example, "12a" is replaced by "12"; the return skips the completion check
				// and the redraw for the unfiltered text.
				view.setText(string.replaceAll("[^0-9]+", ""));
				return;
			}
			// Completion fires on every change that leaves exactly six digits, so deleting a digit
			// and typing it again reports completion again.
			if(null != view.textListener && text.length() == 6){
				StringUtils.hideKeyboard(context);	
				view.textListener.onPasswordComplete(text.toString());
			}
		}
		
		view.invalidate();
	}
}
