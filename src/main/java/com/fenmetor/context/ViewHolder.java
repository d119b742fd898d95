/*
 * Caches one invite row's three text views; dateView holds the right-aligned realname column and
 * timeView holds the date.
 */
package com.fenmetor.context;

import android.widget.TextView;

class ViewHolder
{
    final InviteRecordFragment fragment;
    public TextView amountView;
    public TextView timeView;
    public TextView dateView;

    ViewHolder(InviteRecordFragment fragment)
    {
        this.fragment = fragment;
    }
}
