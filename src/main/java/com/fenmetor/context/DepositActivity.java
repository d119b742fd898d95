/*
 * Runs bank-card setup for a deposit, starting with a DepositBankFragment card form. Callbacks
 * from the form start OpenAccountTask, AddBankRunnable, BankListRunnable or BankLimitListRunnable
 * in the background, each behind the loading dialog. onCancel hides the form and adds a
 * BankListFragment, and onResult pops that list and fills the chosen bank into the form. A result
 * of 110 from a started activity carries order identifiers that start QueryOrderStatusRunnable.
 * Back pops the bank list if one is shown; otherwise it finishes with result 99.
 */
package com.fenmetor.context;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmetor.config.InputValidator;
import com.fenmetor.config.WebUrls;
import com.fenmetor.fragment.BankListFragment;
import com.fenmetor.fragment.DepositBankFragment;
import com.fenmetor.fragment.DepositPayCallback;
import com.fenmetor.fragment.BankListListener;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.StringUtils;

public class DepositActivity extends BaseActivity implements BankListListener,
		DepositPayCallback {

	DepositBankFragment bankFragment;
	BankListFragment bankListFragment;

	@Bind(R.id.title_tv)
	TextView titleTv;
	@Bind(R.id.register_tv)
	TextView registerTv;

	private int fromSource;

	/**
	 * Only 0 and 1 choose a title; any other value leaves the title text as the layout sets it.
	 */
	int depositType = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_close);
		ButterKnife.bind(this);

		// Both extras default to 0 when the intent does not carry them.
		depositType = this.getIntent().getIntExtra("type", 0);
		fromSource = this.getIntent().getIntExtra("from", 0);

		updateTitle();

		// The form is built with depositType, so the same type drives both the title and the form.
		bankFragment = DepositBankFragment.newInstance(depositType);
		bankFragment.setListener(this);

		getSupportFragmentManager().beginTransaction().add(R.id.frame_content, bankFragment)
				.commitAllowingStateLoss();
	}

	private void updateTitle() {
		if (depositType == 0) {
			titleTv.setText(getStringById(R.string.restful_limit));
		} else if (depositType == 1) {
			titleTv.setText(getStringById(R.string.restful_balance));
		}
		registerTv.setText(getStringById(R.string.deposit_bank_limit));
	}

	@OnClick({ R.id.back_layout, R.id.register_tv })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			goBack();
			break;
		case R.id.register_tv:
			StringUtils.openUrl(getContext(), WebUrls.limitIntroUrl, 
					getStringById(R.string.deposit_bank_limit));
			com.umeng.analytics.b.a(getContext(), "bankmanager_introduce");
			break;
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent e) {
		goBack();
		return true;
	}

	final void goBack() {
		// When the bank list is open, back removes it, shows the form again and restores the title
		// by the same type rule as updateTitle.
		if (InputValidator.isFragmentAttached(bankListFragment)) {
			getSupportFragmentManager().beginTransaction().remove(bankListFragment)
					.show(bankFragment).commitAllowingStateLoss();
			bankListFragment = null;

			if (depositType == 0) {
				titleTv.setText(getStringById(R.string.restful_limit));
			} else if (depositType == 1) {
				titleTv.setText(getStringById(R.string.restful_balance));
			}
			registerTv.setVisibility(View.VISIBLE);
		} else {
			// Result 99 is what every back exit from this screen returns.
			setResult(99);
			finish();
		}
	}

	@Override
	public void onCancel() {
		// Each call builds a new list. The card form is hidden rather than removed, so its entries
		// survive the round trip.
		bankListFragment = new BankListFragment();
		bankListFragment.setListener(this);

		getSupportFragmentManager().beginTransaction().add(R.id.frame_content, bankListFragment)
				.hide(bankFragment).commitAllowingStateLoss();
		titleTv.setText(getStringById(R.string.choose_bank));
		// The limit link stays hidden while the list is open and returns in goBack.
		registerTv.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPayDetails(String name, String idCard, String cardNo,
			String bankCode, String phone) {
		startOpenAccount(name, idCard, cardNo, bankCode, phone);
	}

	@Override
	public void onPayWithCard(String bank, String cardNo, String phone) {
		startAddBank(bank, cardNo, phone);
	}

	@Override
	public void onShowAgreement(String url, String urlTitle) {
		StringUtils.openUrl(getContext(), url, urlTitle);
	}

	private void startOpenAccount(String name, String idCard, String cardNo,
			String bankCode, String phone) {

		loadingDialog.show();
		BackgroundExecutor.execute(new OpenAccountTask(this, cardNo,
				bankCode, idCard, name, phone));
	}

	private void startAddBank(String bank, String cardNo, String phone) {

		loadingDialog.show();
		BackgroundExecutor.execute(new AddBankRunnable(this, bank,
				cardNo, phone));
	}

	@Override
	public void onConfirm() {
		loadingDialog.show();
		BackgroundExecutor.execute(new BankListRunnable(this));
	}

	private void loadBankLimitList() {
		loadingDialog.show();
		BackgroundExecutor.execute(new BankLimitListRunnable(this));
	}

	@Override
	public void onResult(String bankName, String bankCode) {
		// goBack runs first to remove the list and show the form before the bank is filled in. If
		// no list were attached, goBack would instead finish the screen before showBank runs.
		goBack();
		bankFragment.showBank(bankName, bankCode);
	}

	@Override
	public void onClose() {
		loadBankLimitList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 110 with data starts a query; DepositPayActivity.onDeposit returns 110 with
		// these four extras for pay types other than 4 and 5.
		if (null != data && resultCode == 110) {
			String orderNo = data.getStringExtra("orderId");
			String seqNo = data.getStringExtra("seqNo");
			String txDate = data.getStringExtra("txDate");
			String txTime = data.getStringExtra("txTime");
			
			queryOrderStatus(orderNo, seqNo, txDate, txTime);
		}
	}

	private void queryOrderStatus(String orderId,String seqNo,String txDate,String txTime) {
		loadingDialog.show();
		BackgroundExecutor.execute(new QueryOrderStatusRunnable(this,
				orderId,seqNo,txDate,txTime));
	}
}
