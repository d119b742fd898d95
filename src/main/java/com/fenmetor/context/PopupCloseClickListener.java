package com.fenmetor.context;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup it was built with when clicked; dismissal also runs that popup's dismiss
 * listener.
 */
class PopupCloseClickListener implements View.OnClickListener
{
    final PopupWindow window;
    final WalletFragment fragment;
    
    PopupCloseClickListener(final WalletFragment fragment, final PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }
    
    @Override
    public void onClick(final View v) {
        this.window.dismiss();
    }
}
