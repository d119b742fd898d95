/*
 * Dialog button listener that opens LoginActivity and finishes the current screen. The
 * PasswordDialog's context must be an Activity, or the casts throw ClassCastException. The clicked
 * button is ignored.
 */
package com.fenmetor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenmetor.context.LoginActivity;

class LoginClickListener implements DialogInterface.OnClickListener{
	final PasswordDialog dialog;
	LoginClickListener(PasswordDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((Activity)this.dialog.context).startActivity(new Intent(this.dialog.context, LoginActivity.class));
		((Activity)this.dialog.context).finish();	
	}
}
