/*
 * Touch listener for WalletFragment's tip popup that closes tipWindow on finger lift.
 */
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
        // The tip closes when the finger lifts, not on the press.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.fragment.tipWindow.dismiss();
            // Cleared so the fragment keeps no reference to the dismissed tip.
            this.fragment.tipWindow = null;
        }
        // Returns true for every event, so touches are consumed here.
        return true;
    }
}
