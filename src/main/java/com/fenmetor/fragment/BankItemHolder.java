/*
 * Holds the icon, name and description views plus the bank code and name for one bank row, tied to
 * its BankListFragment.
 */
package com.fenmetor.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class BankItemHolder {
	final BankListFragment fragment;
	
	BankItemHolder(BankListFragment f) {
		fragment = f;
	}
	
	public ImageView iconView;
	public TextView nameView;
	public TextView descView;
	public String bankCode;
	public String bankName;
}
