/*
 * A data holder with no behaviour: MainUiCallback replaces its two icons and puts one of them on
 * icon, depending on whether the tab is current.
 */
package com.fenmetor.context;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One bottom tab of MainActivity: its label, its icon view and the two icons it switches between.
 */
class MenuItemHolder {
	final MainActivity activity;
	TextView label;
	ImageView icon;
	Drawable normalIcon;
	Drawable selectedIcon;

	MenuItemHolder(MainActivity activity) {
		this.activity = activity;
	}
}
