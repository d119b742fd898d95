/*
 * Background job that posts the borrow list form with type 1 and hands the parsed reply to the UI
 * thread. On success it posts a BorrowListResultHandler carrying the whole JSON and its borrowList
 * array. Any exception, from the network call or from JSON parsing, posts a BorrowListErrorHandler
 * instead and is logged.
 */
package com.fenmetor.fragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

class BorrowListFetchTask implements Runnable {
	final ProlistFragment fragment;
	
	BorrowListFetchTask(ProlistFragment f) {
		fragment = f;
	}
	
	@Override
	public void run() {
		try {
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			data.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			data.add(new BasicNameValuePair("ts", "1442199407"));
			// The stored cookie goes as uid; type 1 asks for the list that BorrowListResultHandler
			// shows as sold-out products in the header.
			data.add(new BasicNameValuePair("uid", AppState.cookie));
			data.add(new BasicNameValuePair("type", "1"));

			String ret = HttpUtil.postForm(fragment.context, AppState.baseUrl + "app3/borrow/borrowList.html",
					data);
			JSONObject json = new JSONObject(ret);
			// borrowList is null when the key is absent, and the result handler checks for that
			// before looping.
			final JSONArray borrowList = json.optJSONArray("borrowList");

			fragment.handler.post(new BorrowListResultHandler(this, json, borrowList));

		} catch (Exception e) {
			fragment.handler.post(new BorrowListErrorHandler(this));
			e.printStackTrace();
		}
	}
}
