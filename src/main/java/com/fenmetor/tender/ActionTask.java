/*
 * Built with an action code and endpoint path, it merges the shared authentication fields and the
 * caller's values into one form list. The listener, dialog and callback fields are set by
 * AssignActionHandler after construction and read later by ActionResultTask, so they must be set
 * before the task is executed.
 */
package com.fenmetor.tender;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.fenmetor.config.AppState;
import com.fenmetor.context.ResultCallback;
import com.fenmetor.ui.LoadingDialog;
import com.fenmetor.util.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One request of AssignActionHandler: posts the form off the UI thread, hands the reply to
 * ActionResultTask on the handler (on the activity's UI thread when there is none), then what 0.
 */
class ActionTask implements Runnable {
	final int action;
	final Context context;
	final String path;
	final Handler handler;
	final List<NameValuePair> params = new ArrayList<NameValuePair>();
	Object listener;
	LoadingDialog dialog;
	ResultCallback callback;

	ActionTask(int action, Context context, String path, ContentValues values, Handler handler) {
		this.action = action;
		this.context = context;
		this.path = path;
		this.handler = handler;
		params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
		params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
		params.add(new BasicNameValuePair("ts", "1442199407"));
		// Session fields are read from AppState when the task is built, not when it runs.
		params.add(new BasicNameValuePair("oauth_token", AppState.userName));
		params.add(new BasicNameValuePair("uid", AppState.cookie));
		if (values != null)
			for (Map.Entry<String, Object> entry : values.valueSet())
				params.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
	}

	@Override
	public void run() {
		try {
			String result = HttpUtil.postForm(context, AppState.baseUrl + path, params);
			// A reply that is not valid JSON throws here, so no result task runs and the caller
			// only receives the end message.
			ActionResultTask resultTask = new ActionResultTask(this, result, new JSONObject(result));
			if (handler != null)
				handler.post(resultTask);
			else
				((Activity) context).runOnUiThread(resultTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (handler != null)
			handler.sendEmptyMessage(0);
	}
}
