/*
 * Withdrawal form. onJsonReceived fills in the bank card, the usable balance, the rule text and
 * the min and max amounts from a JSON reply. A button click checks the typed amount against those
 * bounds before handing it to the listener. A CashAmountWatcher is attached to the amount field on
 * each view creation.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmetor.context.BaseFragment;
import com.fenmetor.context.R;
import com.fenmetor.util.ImageCache;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

/**
 * 提现申请
 *
 */
@SuppressLint("ValidFragment")
public class CashFragment extends BaseFragment
		implements View.OnClickListener {
	@Bind(R.id.fc_bank_logo)
	ImageView bankIv;
	@Bind(R.id.fc_bank_name)
	TextView bankNameTv;
	@Bind(R.id.fc_bank_card)
	TextView cardTv;
	@Bind(R.id.fc_bank_money)
	TextView usableTv;
	@Bind(R.id.fc_cash_num_input)
	EditText cashEt;
	@Bind(R.id.fc_cash_tip)
	TextView tipTv;
	@Bind(R.id.fc_cash_btn)
	Button cashBtn;
	private double usableMoney;
	/**
	 * These limits come from the last reply. They are 0 until a reply arrives, and also when the
	 * keys are missing.
	 */
	private int maxCash;
	private int minCash;
	private CashAmountCallback listener;

	public void setListener(CashAmountCallback listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_cash,
				null);
		ButterKnife.bind(this, root);
		addInputWatcher();

		// Reset on each view creation, before any reply fills the form.
		if (listener != null)
			listener.onReset();

		return root;
	}

	private void addInputWatcher() {
		cashEt.addTextChangedListener(new CashAmountWatcher(this));
	}

	@Override
	public void onJsonReceived(JSONObject json) {
		// Expects a non-null json and a view that is still bound.
		tipTv.setText(json.optString("cash_rule"));
		minCash = json.optInt("min_cash", 0);
		maxCash = json.optInt("max_cash", 0);
		usableMoney = json.optDouble("usemoney", 0);
		usableTv.setText(StringUtils.formatBalance(usableMoney));
		// A maximum of 10000 or more goes through formatAmount. With minCash 100, a maximum of
		// 5000 gives 100元起提，最高5000元.
		if (maxCash >= 10000)
			cashEt.setHint(minCash + "元起提，最高" + StringUtils.formatAmount(maxCash) + "元");
		else
			cashEt.setHint(minCash + "元起提，最高" + maxCash + "元");

		JSONObject bank = json.optJSONObject("bank");
		if (bank != null) {
			bankNameTv.setText(bank.optString("bankName"));
			cardTv.setText("卡号 " + StringUtils.maskNumber(bank.optString("cardNo"), true));
			ImageCache.getInstance().displayImage(bank.optString("appBankLogo"),
					bankIv);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@OnClick(R.id.fc_cash_btn)
	@Override
	public void onClick(View view) {
		// Taps that isFastClick rejects are ignored.
		if (StringUtils.isFastClick())
			return;

		switch (view.getId()) {
		case R.id.cash_cashBtn:
			String amountStr = cashEt.getText().toString();
			if (StringUtils.isEmpty(amountStr)) {
				StringUtils.showToast(context, getStringById(R.string.tip_input_money));
				return;
			} else {
				double amount;
				try {
					amount = Double.valueOf(amountStr);
				} catch (NumberFormatException e) {
					// A lone "." is no amount: the same toast as an empty field.
					StringUtils.showToast(context, getStringById(R.string.tip_input_money));
					return;
				}
				// With minCash 100 and maxCash 50000, an input of 50 toasts 100元起提 and 60000
				// toasts the formatted maximum, while 500 passes. When both limits are 0, only 0
				// passes.
				if (amount < minCash) {
					StringUtils.showToast(context, minCash + "元起提");
					return;
				} else if (amount > maxCash) {
					StringUtils.showToast(context,
							"单笔提现最高" + StringUtils.formatMoney(maxCash) + "元");
					return;
				}
				// The amount reaches the listener as a double, for example 500.0.
				if (listener != null)
					listener.setAmount(amount);
			}
			break;
		}
	}

}
