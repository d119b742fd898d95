/*
 * Base for list adapters that keep their rows in a swappable JSONArray and hold the
 * VoteListFragment they serve.
 */
package com.fenmetor.fragment;

import android.widget.BaseAdapter;

import org.json.JSONArray;

abstract class BaseRecordAdapter extends BaseAdapter {
	
	final VoteListFragment listFragment;
	
	BaseRecordAdapter(VoteListFragment listFragment) {
		this.listFragment = listFragment;
	}
	
	public abstract JSONArray getRecords();
	public abstract void setRecords(JSONArray records);
	
}
