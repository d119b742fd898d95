/*
 * Runs after the PasswordDialog's layout has been measured. It adds a square GestureTipView, two
 * thirds of the layout's height per side, centred horizontally at the bottom.
 */
package com.fenmetor.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class TipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final PasswordDialog dialog;
	
	TipLayoutListener(PasswordDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onGlobalLayout() {
		// Removing the listener first keeps the view from being added again on the layout pass
		// that the new view triggers.
		dialog.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int height = dialog.layout.getHeight();
		dialog.tipView = new GestureTipView(this.dialog.context);
		RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(height*2/3, height*2/3);
		tipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dialog.layout.addView(dialog.tipView, tipParams);
	}
}
