/*
 * Plain holder for the name, date and phone TextViews of one invite-record row.
 */
package com.fenmetor.context;

import android.widget.TextView;

class RecordViewHolder {
	final InviteDetailFragment fragment;
	
	RecordViewHolder(InviteDetailFragment fragment){
		this.fragment = fragment;
	}
	
	public TextView nameView;
	public TextView dateView;
	public TextView phoneView;
}
