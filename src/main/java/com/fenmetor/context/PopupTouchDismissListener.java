package com.fenmetor.context;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchDismissListener implements View.OnTouchListener
{
    final WalletFragment fragment;
    
    PopupTouchDismissListener(final WalletFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Action 1 is ACTION_UP, so the tip closes when the finger lifts, not on the press.
        if (event.getAction() == 1) {
            this.fragment.tipWindow.dismiss();
            this.fragment.tipWindow = null;
        }
        // Returning true consumes every touch, including down and move events.
        return true;
    }
}
