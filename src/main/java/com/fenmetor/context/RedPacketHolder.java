/*
 * Public fields for the widgets of one red-packet row, plus the owning MyRedActivity; the class
 * only stores references and sets none of the views itself.
 */
package com.fenmetor.context;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RedPacketHolder
{
    public FrameLayout container;
    public TextView amountView;
    public ImageView arrowView;
    public TextView titleView;
    public ImageView iconView;
    public TextView timeView;
    public TextView actionView;
    public TextView noteView;
    public TextView statusView;
    public LinearLayout detailLayout;
    final MyRedActivity activity;
    
    RedPacketHolder(final MyRedActivity activity) {
        this.activity = activity;
    }
}
