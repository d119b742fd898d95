/*
 * On each message 0, it hides every child of the VerticalScrollTextView, then animates the current
 * child out and the next one in, cycling by position modulo the view count.
 */
package com.fenmetor.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VerticalScrollHandler extends Handler {

	final VerticalScrollTextView view;
	
	VerticalScrollHandler(VerticalScrollTextView view){
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A tick queued before removeAllViews can arrive with no views left.
			if (view.views.isEmpty()) {
				break;
			}
			for (View child : view.views) {
				child.clearAnimation();
				child.setVisibility(View.GONE);
			}
			
			view.views.get(view.position % view.views.size()).setVisibility(View.VISIBLE);
			view.views.get(view.position % view.views.size()).startAnimation(view.outAnimation);
			
			// position grows without bound and only its remainder is used; with 3 views, position
			// 2 shows view 2 leaving and view 0 entering.
			view.position ++;
			view.views.get(view.position % view.views.size()).setVisibility(View.VISIBLE);
			view.views.get(view.position % view.views.size()).startAnimation(view.inAnimation);
			
			break;

		default:
			break;
		}
	}

}
