/*
 * Set on every list row by TransferListAdapter. It reads the row's JSON item from the view tag,
 * shows the loading dialog and runs the request on BackgroundExecutor. The reply is handled on the
 * fragment's handler, which changes the shared items array and notifies the adapter; message 0
 * always follows.
 */
package com.fenmetor.fragment;

import android.view.View;

import com.fenmetor.config.AppState;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.StringUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns out the tapped entry (treasureBuyback.html): on success the entry leaves the list and the
 * host shows the turn-out result with the entry's amount.
 */
class TransferItemClickListener implements View.OnClickListener {
	final TrunInListFragment fragment;

	TransferItemClickListener(TrunInListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final JSONObject item = (JSONObject) v.getTag();
		// Rows without a tag, and taps that StringUtils.isFastClick rejects, are ignored before
		// any dialog is shown.
		if (item == null || StringUtils.isFastClick())
			return;
		fragment.loadingDialog.show();
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
					params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
					params.add(new BasicNameValuePair("ts", "1442199407"));
					params.add(new BasicNameValuePair("oauth_token", AppState.userName));
					params.add(new BasicNameValuePair("uid", AppState.cookie));
					// The server identifies the entry by its id field, sent as a string.
					params.add(new BasicNameValuePair("id", item.optString("id")));
					final JSONObject reply = new JSONObject(HttpUtil.postForm(fragment.context,
							AppState.baseUrl + "app3/treasure/treasureBuyback.html", params));
					// The list, the adapter and the listener are touched only inside this handler
					// runnable, on the thread that owns the list.
					fragment.handler.post(new Runnable() {
						@Override
						public void run() {
							if (reply.optInt("res_code") != 1) {
								StringUtils.showToast(fragment.context, reply.optString("res_msg"));
								return;
							}
							// Matches by object identity, not by id. The item is the same
							// JSONObject the adapter tagged, so exactly that entry is removed.
							for (int i = 0; i < fragment.items.length(); i++)
								if (fragment.items.optJSONObject(i) == item)
									fragment.items.remove(i);
							fragment.adapter.notifyDataSetChanged();
							// money is read from the tapped item, not from the reply; a missing
							// value gives NaN.
							fragment.listener.onTurnedOut(item.optDouble("money"));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after both success and failure; on success it is queued behind the posted
				// runnable.
				fragment.handler.sendEmptyMessage(0);
			}
		});
	}
}
