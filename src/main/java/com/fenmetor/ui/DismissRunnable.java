/*
 * Runnable that dismisses the PasswordDialog and then calls its dismissCallback, if one is set.
 */
package com.fenmetor.ui;

class DismissRunnable implements Runnable{
	final PasswordDialog dialog;
	DismissRunnable(PasswordDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void run(){
		dialog.dismiss();
		
		if (dialog.dismissCallback != null){
			dialog.dismissCallback.onDismiss();
		}
	}
}
