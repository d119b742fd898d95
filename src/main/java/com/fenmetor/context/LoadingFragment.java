/*
 * Shows a status text while the result of a turn-in order is polled. onCreateView queues this
 * Runnable; run posts orderNo with the session fields on a background thread, then hands the
 * parsed reply to showStatus on the main thread through handler. A pending reply schedules the
 * same Runnable again after 2 s, so polling goes on until the order is paid or failed, or the
 * fragment is detached. A paid reply swaps this fragment for a TransferResultFragment; any other
 * reply sets failed and shows the back button.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.HttpUtil;

/**
 * Waits for a turn-in payment: polls its status until it is paid (result page) or failed (back is
 * allowed again).
 */
@SuppressLint("ValidFragment")
class LoadingFragment extends BaseFragment implements Runnable {
	final CKBActivity activity;
	final String orderNo;
	/**
	 * Set once a reply is neither pending nor paid; isFailed exposes it, and it never resets.
	 */
	private boolean failed;
	private TextView statusView;

	LoadingFragment(CKBActivity activity, String orderNo) {
		this.activity = activity;
		this.orderNo = orderNo;
	}

	boolean isFailed() {
		return failed;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		statusView = new TextView(context);
		statusView.setGravity(Gravity.CENTER);
		statusView.setText("支付结果查询中…");
		BackgroundExecutor.execute(this);
		return statusView;
	}

	@Override
	public void run() {
		JSONObject json;
		try {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			params.add(new BasicNameValuePair("ts", "1442199407"));
			params.add(new BasicNameValuePair("oauth_token", AppState.userName));
			params.add(new BasicNameValuePair("uid", AppState.cookie));
			params.add(new BasicNameValuePair("orderNo", orderNo));
			json = new JSONObject(HttpUtil.postForm(activity.getContext(),
					AppState.baseUrl + "app3/treasure/treasureStatus.html", params));
		} catch (Exception e) {
			e.printStackTrace();
			// Any network or parse error becomes an empty object. showStatus reads that as a
			// failure, because status defaults to 2 and res_code to 0.
			json = new JSONObject();
		}
		final JSONObject result = json;
		// showStatus touches views and the fragment manager, so it is posted to the main thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				showStatus(result);
			}
		});
	}

	/** status 1 paid, 0 pending (asked again after 2 s), 2 or an error reply failed. */
	void showStatus(JSONObject result) {
		// A reply that arrives after the fragment was removed is dropped, which also ends the
		// polling loop.
		if (!isAdded())
			return;
		// Defaulting to 2 makes a reply without status count as a failure rather than as pending.
		int status = result.optInt("status", 2);
		if (result.optInt("res_code") == 1 && status == 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs run() again on a background thread; isAdded is checked only when that
					// reply comes back.
					BackgroundExecutor.execute(LoadingFragment.this);
				}
			}, 2000);
		} else if (result.optInt("res_code") == 1 && status == 1) {
			// The result screen shows an incoming transfer of activity.amount, stamped with the
			// current time.
			activity.resultFragment = new TransferResultFragment(activity, Direction.IN, activity.amount, false,
					Calendar.getInstance());
			// commitAllowingStateLoss lets the swap go through even if the activity saved its
			// state while the poll was running.
			activity.getSupportFragmentManager().beginTransaction().remove(this)
					.add(R.id.activity_framgent_bb_fl_content, activity.resultFragment).commitAllowingStateLoss();
			activity.orderFragment = null;
			activity.backButton.setVisibility(View.VISIBLE);
		} else {
			failed = true;
			// The server's res_msg is shown when present, otherwise a fixed failure text.
			statusView.setText(result.optString("res_msg", "支付失败"));
			activity.backButton.setVisibility(View.VISIBLE);
		}
	}
}
