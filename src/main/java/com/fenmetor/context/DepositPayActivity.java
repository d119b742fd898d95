/*
 * Opens a web payment page for one of six pay types, reading its parameters from a JSON string
 * extra. When the page loads, DepositPayFragmentListener picks the request and copies orderId,
 * seqNo, txDate and txTime into this activity. A receiver registered in onCreate reports
 * completion through onDeposit. For types 4 and 5, onDeposit queries the pay status here; for
 * every other type it returns result 110 with the four identifiers. Back, from the layout or any
 * key, returns result 99.
 */
package com.fenmetor.context;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmetor.listener.WebFragmentListener;
import com.fenmetor.receiver.DepositCallback;
import com.fenmetor.receiver.DepositCallbackBroadCast;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

public class DepositPayActivity extends BaseActivity implements
		DepositCallback {
	WebViewFragment webFragment;
	int payType;
	JSONObject paramJson;

	@Bind(R.id.title_tv)
	TextView titleTv;
	@Bind(R.id.back_layout)
	RelativeLayout backLayout;

	String orderId, seqNo, txDate, txTime;

	private DepositCallbackBroadCast callbackReceiver;
	/**
	 * Built during field initialisation, before onCreate, and handed to the web fragment there.
	 */
	private WebFragmentListener fragmentListener = new DepositPayFragmentListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_close);
		ButterKnife.bind(this);

		callbackReceiver = new DepositCallbackBroadCast();
		callbackReceiver.setCallback(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenmetor.broadcast.DepositCallbackBroadCast.callback");
		// Registered before the JSON is parsed, so even after the early return below onDestroy has
		// a receiver to unregister.
		registerReceiver(callbackReceiver, filter);

		payType = getIntent().getIntExtra("type", 0);
		// A missing "json" extra makes the constructor throw, just as malformed JSON does. Either
		// way it is an empty request parameter: a message, and the screen leaves with result 99.
		try {
			paramJson = new JSONObject(getIntent().getStringExtra("json"));
		} catch (Exception e) {
			StringUtils.showMessage(getApplicationContext(), "请求参数为空");
			cancel();
			return;
		}
		initTitle();

		webFragment = WebViewFragment.newInstance(fragmentListener);
		getSupportFragmentManager().beginTransaction().add(R.id.frame_content, webFragment)
				.commitAllowingStateLoss();
	}

	private void initTitle() {
		String title = getIntent().getStringExtra("title");
		// When StringUtils.isEmpty reports the title extra empty, a fixed default title is shown.
		if (StringUtils.isEmpty(title)) {
			titleTv.setText("存管支付");
		} else {
			titleTv.setText(title);
		}
	}

	@OnClick({ R.id.back_layout })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			cancel();
			break;
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent e) {
		cancel();
		return true;
	}

	final void cancel() {
		setResult(99);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (callbackReceiver != null) {
			unregisterReceiver(callbackReceiver);
		}
	}

	@Override
	public void onDeposit() {
		// For type 0, for example, the identifiers copied at page load go back under 110, and
		// DepositActivity.onActivityResult turns them into an order-status query. These fields
		// stay null if no page has loaded.
		if (payType != 4 && payType != 5) {
			Intent intent = new Intent();

			intent.putExtra("orderId", orderId);
			intent.putExtra("seqNo", seqNo);
			intent.putExtra("txDate", txDate);
			intent.putExtra("txTime", txTime);

			this.setResult(110, intent);
			this.finish();
		} else {
			requestPayResult();
		}
	}

	private void requestPayResult() {
		loadingDialog.show();
		// Types 4 and 5 stay on this screen behind the loading dialog while QueryPayStatusRunnable
		// runs.
		BackgroundExecutor.execute(new QueryPayStatusRunnable(this));
	}
}
