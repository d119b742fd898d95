package com.fenmetor.ui;

import android.content.DialogInterface;
import android.view.View;

class TwoButtonDialogClickListener implements View.OnClickListener {

final TwoButtonDialog dialog;
	
	final DialogInterface.OnClickListener listener;
	
	TwoButtonDialogClickListener(TwoButtonDialog dialog, DialogInterface.OnClickListener listener){
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		listener.onClick(dialog, 0);
	}

}
