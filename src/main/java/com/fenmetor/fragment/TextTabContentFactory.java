/*
 * Supplies tab content for a TabHost: each tab tag gets a new, empty TextView built from the
 * stored context, so tabs carry no content of their own.
 */
package com.fenmetor.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

class TextTabContentFactory implements TabHost.TabContentFactory {

	final VoteListFragment fragment;
	private Context context;
	
	public TextTabContentFactory(VoteListFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}
	
	@Override
	public View createTabContent(String tag) {
        return new TextView(context);
	}

}
