/*
 * Plain mutable holder for one packet card; in PacketListFragment only id and amount are filled,
 * and amount is cast to int on selection.
 */
package com.fenmetor.context;

import android.widget.TextView;

import com.fenmetor.ui.CheckedView;

public class PacketViewHolder {
	public boolean selected = true;
	public TextView titleView;
	public TextView subtitleView;
	public TextView valueView;
	public CheckedView checkedView;
	public boolean checked = false;
	public String text;
	public int type;
	public int id;
	public int lineCount;
	public double amount;
	public TextView memoView;
}
