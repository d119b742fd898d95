/*
 * Shows a recharge form for one bank card and checks the entered amount before handing it on.
 * onCreateView inflates and binds the views, adds the amount watcher and calls the listener's
 * onReset. showBankList later fills in the bank, the card's last digits, the limits and the
 * min/max amounts. onClick checks the input against those bounds before calling onRecharge.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextWatcher;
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

import com.fenmetor.R;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.util.ImageCache;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class RechargeFragment extends BaseFragment implements View.OnClickListener {
	@Bind(R.id.ivRechargeBank)
	ImageView bankIv;
	@Bind(R.id.tvRechargeBankName)
	TextView banknameTv;
	@Bind(R.id.tvRechargeCardNum)
	TextView cardTv;
	@Bind(R.id.etRecharge)
	EditText rechargeEt;
	@Bind(R.id.btnRechargeSubmit)
	Button rechargeBtn;

	/**
	 * Default lower bound for the hint and the check until showBankList replaces it.
	 */
	private int minRecharge = 100;
	/**
	 * Zero means no upper bound; it stays 0 until showBankList reads max_recharge, and optInt also
	 * gives 0 when the key is missing.
	 */
	private int maxRecharge;
	private RechargeListener rechargeListener;
	/**
	 * One watcher instance lives with the fragment and is added to each newly inflated amount
	 * field in initInput.
	 */
	private TextWatcher textWatcher = new RechargeAmountWatcher(this);

	/**
	 * 设置充值回调
	 */
	public void setRechargeListener(RechargeListener l) {
		rechargeListener = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup mRechargeView = (ViewGroup) inflater.inflate(
				R.layout.recharge_fragment, null);
		// Must run before initInput, which reads rechargeEt.
		ButterKnife.bind(this, mRechargeView);
		initInput();
		// onReset fires only if a listener was set before the view is created.
		if (rechargeListener != null) {
			rechargeListener.onReset();
		}
		return mRechargeView;
	}

	private void initInput() {
		rechargeEt.setHint(minRecharge + "元起充");
		rechargeEt.addTextChangedListener(textWatcher);
	}

	public void showBankList(JSONObject result) {
		if (result != null) {
			JSONObject bankinfo = result.optJSONObject("bank");
			// Missing keys give 0, so a reply without min_recharge removes the lower bound.
			minRecharge = result.optInt("min_recharge");
			maxRecharge = result.optInt("max_recharge");
			rechargeEt.setHint(minRecharge + "元起充");
			ImageCache.getInstance().displayImage(
					bankinfo.optString("appBankLogo"), bankIv);
			String bankCard = bankinfo.optString("cardNo");
			// Keeps only the last four digits: "123456789" becomes "6789"; numbers of four or
			// fewer digits show in full.
			if (bankCard.length() > 4) {
				bankCard = bankCard.substring(bankCard.length() - 4);
			}
			banknameTv.setText(bankinfo.optString("bankName") + "（尾号"
					+ bankCard + "）");
			// Builds per-transaction, per-day and per-month limit text; a limit above 0 is
			// formatted with StringUtils.formatLimit, and 0 or a missing value reads as unlimited.
			String rechargeBankLimit = "";

			if (bankinfo.optInt("rechargeOneLimit") > 0) {
				rechargeBankLimit = "单笔最高"
						+ StringUtils.formatLimit(bankinfo.optInt("rechargeOneLimit"));
			} else {
				rechargeBankLimit = "单笔不限";
			}
			if (bankinfo.optInt("rechargeDayLimit") > 0) {
				rechargeBankLimit += "、单日最高"
						+ StringUtils.formatLimit(bankinfo.optInt("rechargeDayLimit"));
			} else {
				rechargeBankLimit += "、单日不限";
			}
			if (bankinfo.optInt("rechargeMonthLimit") > 0) {
				rechargeBankLimit += "、单月最高"
						+ StringUtils.formatLimit(bankinfo.optInt("rechargeMonthLimit"));
			} else {
				rechargeBankLimit += "、单月不限";
			}
			cardTv.setText(rechargeBankLimit);
		}
	}

	@Override
	@OnClick({ R.id.btnRechargeSubmit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rcg_rechargeBtn:
			// Checks run in order: empty, then minimum, then maximum. Only an amount passing all
			// three reaches onRecharge.
			String rechargeAmount = rechargeEt.getText().toString();
			if (StringUtils.isEmpty(rechargeAmount)) {
				StringUtils.showToast(context, getStringById(R.string.recharge_amount));
				break;
			}
			float amount = Float.valueOf(rechargeAmount);
			if (amount < minRecharge) {
				StringUtils.showToast(context, "最低充值金额" + minRecharge + "元");
				break;
			}
			// With maxRecharge 200, an amount of 250 is refused; with maxRecharge 0 any amount at
			// or above the minimum passes.
			if (!(maxRecharge == 0) && amount > maxRecharge) {
				StringUtils.showToast(context, "最高充值金额" + maxRecharge + "元");
				break;
			}
			if (rechargeListener != null) {
				rechargeListener.onRecharge(amount);
			}
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
}
