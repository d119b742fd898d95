/*
 * Applies one fetched page to the list on the main thread. How dataArray and the footer change
 * depends on the load mode. A res_code other than 1 only shows the server's res_msg.
 */
package com.fenmetor.context;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fenmetor.R;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.StringUtils;

class DetailListUpdater implements Runnable {
	final DetailListLoader parent;
	final JSONArray array;
	final JSONObject json;

	DetailListUpdater(DetailListLoader parent,
			JSONObject json, JSONArray array) {
		this.parent = parent;
		this.json = json;
		this.array = array;
	}

	@Override
	public void run() {
		if (json.optInt("res_code") == 1) {
			// An empty or missing page hides the footer; on a first load the list's background
			// treatment applies, and on refresh or next page a "no more" toast shows.
			if (array == null || array.length() == 0) {
				parent.fragment.listView.setFooterVisable(false);
				if (parent.mode == LoadMode.NORMAL)
					parent.fragment.listView.applyBackground();
				else
					StringUtils.showToast(
							parent.fragment.activity.getContext(),
							parent.fragment.getStringById(R.string.nomore));
			} else {
				// NORMAL and REFRESH replace dataArray; NEXTPAGE appends to it, so it needs
				// dataArray from an earlier load.
				if (parent.mode == LoadMode.NORMAL) {
					parent.fragment.dataArray = array;
					parent.fragment.listView.setAdapter(parent.fragment.adapter);
				} else if (parent.mode == LoadMode.REFRESH) {
					parent.fragment.dataArray = array;
					parent.fragment.adapter.notifyDataSetChanged();
					parent.fragment.listView.scheduleReset();
					parent.fragment.listView.setFooterVisable(true);
				} else if (parent.mode == LoadMode.NEXTPAGE) {
					// Items are copied one by one because JSONArray has no bulk append.
					for (int i = 0; i < array.length(); i++)
						parent.fragment.dataArray.put(array.opt(i));

					parent.fragment.adapter.notifyDataSetChanged();
					parent.fragment.listView.resetFooter();
				}
				// A page shorter than pernum (10 when absent) is taken as the last one, so the
				// footer is hidden. Example: 7 items with no pernum hides it, even right after
				// REFRESH showed it.
				if (array.length() < json.optInt("pernum", 10)) {
					parent.fragment.listView.setFooterVisable(false);
					return;
				}
			}
		} else {
			StringUtils.showToast(parent.fragment.activity.getContext(),
					json.optString("res_msg"));
		}
	}
}
