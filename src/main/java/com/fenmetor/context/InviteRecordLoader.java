/*
 * Background task that requests one page of invite records from inviteRecord.html for an
 * InviteDetailFragment, sending the fragment's current page number. It posts the parsed reply and
 * its inviteList array to InviteRecordApplier together with its LoadMode.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import com.fenmetor.config.AppState;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.HttpUtil;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class InviteRecordLoader implements Runnable {
	final InviteDetailFragment fragment;
	final LoadMode mode;
	
	InviteRecordLoader(InviteDetailFragment fragment,LoadMode mode){
		this.fragment = fragment;
		this.mode = mode;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			 params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
	         params.add(new BasicNameValuePair("signa", "YOUR_SIGNA"));
	         params.add(new BasicNameValuePair("ts", "1442199407"));
			params.add(new BasicNameValuePair("oauth_token", AppState.userName));
			params.add(new BasicNameValuePair("uid", AppState.cookie));
			// page advances as soon as the request is built, for both NORMAL and NEXTPAGE, and
			// steps back below if the request fails.
			params.add(new BasicNameValuePair("page", fragment.page++
					+ ""));
			String resultStr = HttpUtil.postForm(
					fragment.activity.getContext(), AppState.baseUrl
							+ "app3/user/inviteRecord.html", params);
			JSONObject resultObj = new JSONObject(resultStr);
			// optJSONArray returns null when inviteList is absent or is not an array; the applier
			// treats that like an empty page.
			JSONArray inviteList = resultObj.optJSONArray("inviteList");
			fragment.handler.post(new InviteRecordApplier(this, resultObj, inviteList));
		} catch (Exception e) {
			// With page at 3, the request sends "3" and page becomes 4; a failure sets it back to
			// 3 so that a retry asks for the same page.
			fragment.page--;
			e.printStackTrace();
		}
		// Sent whether or not the request succeeded.
		fragment.handler.sendEmptyMessage(0);
	}
}
