/*
 * Handler that resets a GestureTipView on message 0: it unchecks every TipPoint, clears the
 * selected list and posts a redraw. Other message codes are ignored.
 */
package com.fenmetor.ui;

import android.os.Handler;
import android.os.Message;

class GestureTipHandler extends Handler{
	final GestureTipView view;
	GestureTipHandler(GestureTipView view){
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 0:
			for (TipPoint gestureItem : view.dots){
				gestureItem.setChecked(false);
			}
			view.selectedDots.clear();
			view.postInvalidate();
			break;
		default:
			break;
		}
	}
}
