/*
 * Background task that posts the entered code as kNumber to awardReceive.html, along with the
 * user's credentials, and hands the parsed JSON reply to KmaResultApplier on the fragment's
 * handler.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class KmaSubmitTask implements Runnable {
	final KmaFragment fragment;
	final String kmaNumber;
	
	KmaSubmitTask(KmaFragment fragment,String kmaNumber){
		this.fragment = fragment;
		this.kmaNumber = kmaNumber;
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
			params.add(new BasicNameValuePair("kNumber", kmaNumber));

			String resultStr = HttpUtil.postForm(fragment.activity.getContext(),
							AppState.baseUrl + "app3/user/awardReceive.html",
							params);

			JSONObject resultObj = new JSONObject(resultStr);
			
			fragment.handler.post(new KmaResultApplier(this, resultObj));
		} catch (Exception e) {
			e.printStackTrace();
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					StringUtils.showToast(fragment.activity.getContext(), fragment.getStringById(R.string.jsonError));
				}
			});
		}
		// Sent after either path, so the handler gets it once per submit.
		fragment.handler.sendEmptyMessage(0);
	}
}
