/*
 * Adapts a view click into a dialog button callback, passing the owning ConfirmDialog and a fixed
 * which value of 0 to the wrapped listener.
 */
package com.fenmetor.ui;

import android.content.DialogInterface;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;
	final DialogInterface.OnClickListener listener;
	
	ButtonClickListener(ConfirmDialog dialog, DialogInterface.OnClickListener listener){
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		this.listener.onClick(dialog, 0);
	}
}
