/*
 * Timer tick that sends message 0 to the view's handler, so the swap runs on the handler's thread.
 */
package com.fenmetor.ui;

import java.util.TimerTask;

class VerticalScrollTask extends TimerTask{

	final VerticalScrollTextView view;
	
	VerticalScrollTask(VerticalScrollTextView view){
		this.view = view;
	}
	
	@Override
	public void run() {
		view.handler.sendEmptyMessage(0);
	}

}
