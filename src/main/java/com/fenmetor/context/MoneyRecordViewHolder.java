/*
 * Keeps the four TextViews of one row, so a recycled row can be refilled without looking its views
 * up again.
 */
package com.fenmetor.context;

import android.widget.TextView;

/**
 * Per-row view cache for the money record list, stored as the row's tag.
 */
class MoneyRecordViewHolder
{
    public TextView amountView;
    public TextView dateView;
    public TextView timeView;
    public TextView titleView;
    final MoneyRecordFragment fragment;
    
    MoneyRecordViewHolder(final MoneyRecordFragment fragment) {
        this.fragment = fragment;
    }
}
