/*
 * Callbacks for a selected record and for a changed page, tab or load mode.
 */
package com.fenmetor.fragment;

import com.fenmetor.ui.LoadMode;

public interface RecordListener {
	public void onRecordSelected(TenderRecordHolder selectedItem);
	public void onRecordRangeChanged(LoadMode mode, int page, int tab);
}
