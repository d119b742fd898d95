/*
 * Applies one page of the tender assign list on the UI thread according to the task's LoadMode.
 * NORMAL sets the first page and attaches the adapter. NEXTPAGE appends to itemsArray, and REFRESH
 * replaces it and resets the list view. A non-1 res_code only toasts res_msg.
 */
package com.fenmetor.fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fenmetor.R;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.StringUtils;

class TenderAssignResultHandler implements Runnable {
	final TenderAssignTask task;
	final JSONObject result;
	
	TenderAssignResultHandler(TenderAssignTask t, JSONObject json) {
		task = t;
		result = json;
	}

	@Override
	public void run() {
		if (result.optInt("res_code") == 1) {
			JSONArray itemList = result.optJSONArray("tenderAssignList");
			if (itemList == null || itemList.length() == 0) {
				// With no items, NORMAL shows the empty background, REFRESH also clears the old
				// rows, and other modes toast bond_null; the footer hides in every case.
				if (task.loadMode == LoadMode.NORMAL) {
					task.fragment.listView.applyBackground();
				} else if (task.loadMode == LoadMode.REFRESH) {
					task.fragment.itemsArray = new JSONArray();
					task.fragment.listAdapter.notifyDataSetChanged();
					task.fragment.listView.applyBackground();
					task.fragment.listView.scheduleReset();
				} else {
					StringUtils.showToast(task.fragment.context, task.fragment.getStringById(R.string.bond_null));
				}
				task.fragment.listView.setFooterVisable(false);
				return;
			}
			if (task.loadMode == LoadMode.NORMAL) {
				task.fragment.itemsArray = itemList;
				task.fragment.listView.setAdapter(task.fragment.listAdapter);

			} else if (task.loadMode == LoadMode.NEXTPAGE) {
				for (int i = 0; i < itemList.length(); i++) {
					// Appending in place keeps the rows already shown, and the adapter reads the
					// grown array on notify.
					task.fragment.itemsArray.put(itemList.opt(i));
				}
				task.fragment.listAdapter.notifyDataSetChanged();

			} else if (task.loadMode == LoadMode.REFRESH) {
				task.fragment.itemsArray = itemList;
				task.fragment.listAdapter.notifyDataSetChanged();
				task.fragment.listView.scheduleReset();
				task.fragment.listView.setFooterVisable(true);

			}
			// A page shorter than pernum (10 if absent) is taken as the last one; for example, 7
			// items with pernum 10 hide the footer, while 10 items keep it.
			if (itemList.length() < result.optInt("pernum", 10)) {
				task.fragment.listView.setFooterVisable(false);
			}
		} else {
			StringUtils.showToast(task.fragment.context, result.optString("res_msg"));
		}
	}
}
