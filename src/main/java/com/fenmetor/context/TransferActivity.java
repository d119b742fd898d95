/*
 * Screen that shows a transfer's details and runs its purchase flow. The details come from a
 * DetailsFragment built from the "transferData" extra. That fragment calls back into onBuy,
 * onShowAgreement and onPosition. A buy goes through ApiClient.buyAssign. A result of 110 from a
 * later screen submits the order on a background InvestTask, and a result of 12 refetches data.
 * The back key and the bottom bar both go through popFragment, which removes a web fragment first
 * if one is attached and otherwise closes the screen.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenmetor.config.InputValidator;
import com.fenmetor.config.WebUrls;
import com.fenmetor.fragment.AmountListener;
import com.fenmetor.fragment.DetailsFragment;
import com.fenmetor.util.ApiClient;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.ResponseListener;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;

@SuppressLint("ValidFragment")
public class TransferActivity extends BaseActivity implements View.OnClickListener,
		AmountListener, ResponseListener {
	private DetailsFragment detailsFragment;
	private WebViewFragment webViewFragment;
	private int accentColor;

	@ViewId(id = R.id.title)
	private TextView titleView;
	@ViewId(id = R.id.buy)
	private TextView submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stage_contract_layout);
		// Read before initViews, which applies it to the submit button.
		accentColor = getResources().getColor(R.color.themed_color);
		initViews();
		String parcelId = getIntent().getStringExtra("transferData");
		detailsFragment = DetailsFragment.newInstance(parcelId);
		detailsFragment.setListener(this);
		// Uses commit, not commitAllowingStateLoss, which is fine here because onCreate runs
		// before any state is saved.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, detailsFragment).commit();
	}

	private void initViews() {
		titleView.setText(getStringById(R.string.transfer_details));
		submitButton.setText(getString(R.string.detail_ruler));
		submitButton.setTextColor(accentColor);
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key code, so no key event reaches the base handling.
		popFragment();
		return true;
	}

	@Override
	@ClickIds(viewIds = { R.id.bottom, R.id.buy })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bottom:
			popFragment();
			break;
		case R.id.buy:
			StringUtils.openWebView(getContext(), WebUrls.ruleUrl,
					getString(R.string.detail_ruler));
			break;
		default:
			break;
		}
	}

	private void popFragment() {
		if (InputValidator.isFragmentAttached(webViewFragment)) {
			getSupportFragmentManager().beginTransaction()
					.remove(webViewFragment).show(detailsFragment).commitAllowingStateLoss();
			webViewFragment = null;
		} else
			finish();
	}

	@Override
	public void onBuy(double amount, int index, int creId) {
		// A creId of 0 shows the no-support message and closes the screen without sending any
		// request.
		if (creId == 0) {
			StringUtils.showMessage(getContext(),
					getStringById(R.string.no_support_information));
			finish();
			return;
		}
		loadingDialog.show();
		ContentValues params = new ContentValues();
		params.put("creId", creId);
		// The request receives both the shared handler and this activity as its ResponseListener.
		ApiClient.getInstance().buyAssign(getContext(), params, handler, this);
	}

	@Override
	public void onShowAgreement(String message) {
		StringUtils.openWebView(getContext(), message,
				getStringById(R.string.detail_summary));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both handled result codes need an Intent; a null one ends here even for 12.
		if (data == null)
			return;
		// Result 110 carries orderId, seqNo, txDate and txTime, which are passed unchanged to
		// InvestTask.
		if (resultCode == 110) {
			String orderId = data.getStringExtra("orderId");
			String seqNo = data.getStringExtra("seqNo");
			String txDate = data.getStringExtra("txDate");
			String txTime = data.getStringExtra("txTime");
			submitOrder(orderId, seqNo, txDate, txTime);
		} else if (resultCode == 12) {
			loadingDialog.show();
			ApiClient.getInstance().fetchData(getContext(), null, handler);
		}
	}

	private void submitOrder(String orderId, String seq, String date,
			String time) {
		loadingDialog.show();
		// The loading dialog is shown first, and the network work runs off the main thread.
		BackgroundExecutor.execute(new InvestTask(this, orderId, seq, date,
				time));
	}

	@Override
	public void onPosition(int resCode) {
		// Only code 300, insufficient balance, is handled; it offers a recharge through
		// TransferRechargeDialogListener, and all other codes are ignored.
		if (resCode == 300) {
			String message = "账户余额不足，请充值";
			StringUtils.showConfirmDialog(getContext(), null, message,
					getStringById(R.string.action_settings),
					getStringById(R.string.cancel),
					new TransferRechargeDialogListener(this), null);
		}
	}
}
