/*
 * Holds the name, time and amount text views of one vote record row, stored in that row's tag.
 */
package com.fenmetor.fragment;

import android.widget.TextView;

class VoteRecordViewHolder {

    public TextView nameView;
    TextView timeView;
    TextView amountView;
    final VoteRecordFragment fragment;

    VoteRecordViewHolder(VoteRecordFragment fragment) {
        this.fragment = fragment;
    }
}
