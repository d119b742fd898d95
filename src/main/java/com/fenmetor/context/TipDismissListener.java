/*
 * Forwards the tip popup's dismissal to the activity behind WalletFragment.
 */
package com.fenmetor.context;

import android.widget.PopupWindow;

/**
 * Passes any dismissal of the tip popup on to the hosting activity.
 */
class TipDismissListener implements PopupWindow.OnDismissListener
{
    final PopupShowListener showListener;
    
    TipDismissListener(final PopupShowListener showListener) {
        this.showListener = showListener;
    }
    
    @Override
    public void onDismiss() {
        // Every way the popup closes, by touch, by button or otherwise, ends in onTipDismissed.
        this.showListener.fragment.activity.onTipDismissed();
    }
}
