/*
 * Runs the cash-out flow, starting with a CashFragment that collects an amount. setAmount starts
 * CashRequestTask in the background, and showWebFragment then hides the form and adds a
 * WebViewFragment that posts the response fields under RequestKeys.cashKey. A receiver registered
 * in onCreate and removed in onDestroy calls onDeposit. onDeposit closes the page and starts
 * QueryStatusTask. webViewFragment is null whenever no page is open, and both back handling and
 * onDeposit rely on that.
 */
package com.fenmetor.context;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmetor.config.InputValidator;
import com.fenmetor.config.RequestKeys;
import com.fenmetor.fragment.CashAmountCallback;
import com.fenmetor.fragment.CashFragment;
import com.fenmetor.listener.WebFragmentListener;
import com.fenmetor.receiver.DepositCallback;
import com.fenmetor.receiver.DepositCallbackBroadCast;
import com.fenmetor.util.BackgroundExecutor;

import org.json.JSONObject;

import java.util.Map;

public class CashActivity extends BaseActivity implements CashAmountCallback,
		DepositCallback {

	CashFragment cashFragment;
	WebViewFragment webViewFragment;

	@Bind(R.id.title_tv)
	TextView titleTv;
	@Bind(R.id.register_tv)
	TextView registerTv;
	
	private DepositCallbackBroadCast callbackReceiver;
	private int textColor;

	double amount;
	String seqNo, txDate, txTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_close);
		ButterKnife.bind(this);

		// Read before setupTitle because setupTitle applies this colour to registerTv.
		textColor = getThemedResources().getColor(R.color.register_txt_color);
		setupTitle();

		callbackReceiver = new DepositCallbackBroadCast();
		callbackReceiver.setCallback(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenmetor.broadcast.DepositCallbackBroadCast.callback");
		// This registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(callbackReceiver, filter);

		cashFragment = new CashFragment();
		cashFragment.setListener(this);

		// commitAllowingStateLoss lets the fragment be added even if state was already saved; the
		// transaction is then not kept for restore.
		getSupportFragmentManager().beginTransaction().add(R.id.frame_content, cashFragment)
				.commitAllowingStateLoss();
	}

	private void setupTitle() {
		titleTv.setText(getStringById(R.string.activity_cash_title));
		registerTv.setText(getStringById(R.string.cash_activity_record));
		registerTv.setTextColor(textColor);
	}

	@OnClick({ R.id.back_layout, R.id.register_tv })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			closeWebFragment();
			break;
		case R.id.register_tv:
			startActivity(new Intent(getContext(), MoneyRecordActivity.class)
					.putExtra("type", "cash"));
			break;

		default:
			break;
		}
	}

	private void closeWebFragment() {
		// With a web page attached, back removes it, shows the cash form again and restores the
		// record link. Nulling the field means the next back, or a later onDeposit, sees no page
		// open. Without a page, back finishes the screen.
		if (InputValidator.isFragmentAttached(webViewFragment)) {
			getSupportFragmentManager().beginTransaction().remove(webViewFragment)
					.show(cashFragment).commitAllowingStateLoss();
			registerTv.setVisibility(View.VISIBLE);
			webViewFragment = null;
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (callbackReceiver != null) {
			unregisterReceiver(callbackReceiver);
		}
	}

	@Override
	public void onReset() {
		loadingDialog.show();
		// Shows the loading dialog, then reloads the cash info off the main thread with
		// CashInfoTask.
		BackgroundExecutor.execute(new CashInfoTask(this));
	}

	@Override
	public void setAmount(double amount) {
		loadingDialog.show();
		BackgroundExecutor.execute(new CashRequestTask(this, amount));
	}

	@SuppressWarnings("unchecked")
	void showWebFragment(final JSONObject object) {
		// A null response is ignored, leaving the cash form on screen.
		if (object != null) {
			// optString yields an empty string for absent keys, so these fields are never null
			// after a response.
			seqNo = object.optString("seqNo");
			txDate = object.optString("txDate");
			txTime = object.optString("txTime");

			webViewFragment = WebViewFragment.newInstance(new WebFragmentListener() {

						@Override
						public void loadCurrentUrl() {
							// Runs when the fragment asks for its page. It turns the whole
							// response object into a map through Gson, so every response field
							// becomes a request parameter.
							Map<String, String> data = (Map<String, String>) new com.google.gson.Gson()
									.fromJson(object.toString(), Map.class);
							webViewFragment
									.loadRequest(RequestKeys.cashKey, data);
						}
					});

			getSupportFragmentManager().beginTransaction().add(R.id.frame_content, webViewFragment)
					.hide(cashFragment).commitAllowingStateLoss();
			// INVISIBLE keeps the link's space in the title bar while the page is open.
			registerTv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDeposit() {
		// Acts only while a page is open, so a broadcast with no payment page showing does
		// nothing. The page is closed before the status query starts.
		if (webViewFragment != null) {
			closeWebFragment();

			loadingDialog.show();
			BackgroundExecutor.execute(new QueryStatusTask(this));
		}
	}
}
