/*
 * Holds one picker row's TextView and is attached to that row as its tag.
 */
package com.fenmetor.ui;

import android.widget.TextView;

class ScrollerPickerHolder{
	public TextView textView;
	final ScrollerPicker picker;
	
	ScrollerPickerHolder(ScrollerPicker picker){
		this.picker = picker;
	}
}
