/*
 * Click listener that holds a PopupWindow and the MainActivity it was created for; a click
 * dismisses that window.
 */
package com.fenmetor.context;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseClickListener implements View.OnClickListener
{
    final PopupWindow window;
    final MainActivity activity;
    
    PopupCloseClickListener(final MainActivity activity, final PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }
    
    @Override
    public void onClick(final View v) {
        this.window.dismiss();
    }
}
