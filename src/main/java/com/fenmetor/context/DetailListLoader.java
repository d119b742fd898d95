/*
 * Fetches one page of records in the background and hands the parsed reply to a DetailListUpdater
 * on the fragment's handler. It always ends by sending message 0, which dismisses the loading
 * dialog. The fragment's page counter is advanced while the request is built and stepped back if
 * anything throws.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.HttpUtil;

class DetailListLoader implements Runnable {
	final DetailListFragment fragment;
	final LoadMode mode;

	DetailListLoader(DetailListFragment fragment,
			LoadMode mode) {
		this.fragment = fragment;
		this.mode = mode;
	}

	@Override
	public void run() {
		try {
			List list = new ArrayList();
			list.add(new BasicNameValuePair("appkey",
					"YOUR_APP_KEY"));
			list.add(new BasicNameValuePair("signa",
					"YOUR_SIGNATURE"));
			list.add(new BasicNameValuePair("ts", "1442199407"));
			list.add(new BasicNameValuePair("oauth_token", AppState.userName));
			list.add(new BasicNameValuePair("uid", AppState.cookie));
			// The counter advances as the request is built and steps back below if the request
			// fails.
			list.add(new BasicNameValuePair("page", (new StringBuilder())
					.append(fragment.page++).toString()));
			// Example: with page at 1, the form carries "1" and the counter is now 2, so the next
			// NEXTPAGE load asks for 2.
			String s = HttpUtil.postForm(fragment.activity.getContext(),
					AppState.baseUrl + "app3/treasure/persondetail.html", list);
			JSONObject json = new JSONObject(s);
			// A reply without detailList throws a NullPointerException here; the catch below
			// handles it like a failed request.
			final JSONArray array = json.optJSONObject("detailList")
					.optJSONArray("list");
			// Posted before message 0 on the same handler, so the list updates before the dialog
			// closes.
			fragment.handler.post(new DetailListUpdater(this, json, array));
		} catch (Exception exception) {
			// Undoes the advance above, so a retry asks for the same page; a reply that parses but
			// carries an error code keeps the advanced page.
			fragment.page--;
			exception.printStackTrace();
		}
		fragment.handler.sendEmptyMessage(0);
	}
}
