/*
 * Adapts a button click to a DialogInterface listener, passing the owning dialog and a fixed which
 * of 0, without dismissing anything.
 */
package com.fenmetor.ui;

import android.content.DialogInterface;
import android.view.View;

class NoCloseDialogClickListener implements View.OnClickListener {

final NoCloseDialog dialog;
	
	final DialogInterface.OnClickListener listener;
	
	NoCloseDialogClickListener(NoCloseDialog dialog, DialogInterface.OnClickListener listener){
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		listener.onClick(dialog, 0);
	}

}
