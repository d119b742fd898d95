/*
 * Handles a ConfirmDialog button click: with no listener the dialog just dismisses, otherwise the
 * listener gets which set to 0 and the dialog stays open unless that listener closes it.
 */
package com.fenmetor.ui;

import android.content.DialogInterface;
import android.view.View;

class DismissableClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;
	final DialogInterface.OnClickListener listener;
	
	DismissableClickListener(ConfirmDialog dialog, DialogInterface.OnClickListener listener){
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		if(null == listener){
			this.dialog.dismiss();	
		}else{
			this.listener.onClick(dialog, 0);			
		}
	}
}
