/*
 * Background job that posts the current page number to the tender assign list endpoint. It posts a
 * TenderAssignResultHandler with the parsed reply to the UI thread. Failures are only logged, and
 * handler message 0 is sent either way.
 */
package com.fenmetor.fragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.HttpUtil;

class TenderAssignTask implements Runnable {
	final ProlistFragment fragment;
	final LoadMode loadMode;
	
	TenderAssignTask(ProlistFragment f, LoadMode m) {
		fragment = f;
		loadMode = m;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			data.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			data.add(new BasicNameValuePair("ts", "1442199407"));
			// Sends the current pageIndex and then increments it, so the next call asks for the
			// following page; for example, 1 is sent and 2 is stored.
			data.add(new BasicNameValuePair("page", (fragment.pageIndex++) + ""));
			String ret = HttpUtil.postForm(fragment.context, AppState.baseUrl + "app3/tender/tenderAssignList.html",
					data);
			JSONObject json = new JSONObject(ret);
			
			fragment.handler.post(new TenderAssignResultHandler(this, json));

		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.handler.sendEmptyMessage(0);
	}
}
