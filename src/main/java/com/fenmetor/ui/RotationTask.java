/*
 * Each timer tick turns the spinner 45 degrees, eight ticks per full turn, then signals the
 * handler to apply the angle.
 */
package com.fenmetor.ui;

import java.util.TimerTask;

class RotationTask extends TimerTask {

	final LoadingDialog dialog;
	
	RotationTask(LoadingDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		dialog.frame = (dialog.frame + 45) % 360;
		dialog.handler.sendEmptyMessage(0);
	}

}
