/*
 * Handler that resets a GestureLock on message 0. It unchecks every dot, empties the password and
 * the selected list, then posts a redraw. Other codes are ignored.
 */
package com.fenmetor.ui;

import android.os.Handler;
import android.os.Message;

class GestureLockHandler extends Handler{
	final GestureLock lock;
	
	GestureLockHandler(GestureLock lock){
		this.lock = lock;
	}
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 0:
			for (GesturePoint gestureItem : lock.dots){
				gestureItem.setChecked(false);
			}
			
			lock.password = "";
			lock.selectedDots.clear();
			lock.postInvalidate();
			break;
		default:
			break;
		}
	}

}
