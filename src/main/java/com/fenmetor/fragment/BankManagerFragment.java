/*
 * Shows the user's bound bank card and its recharge limits, and guards removal of the card.
 * onCreateView inflates and binds the layout, and onJsonReceived then fills it from a JSON reply.
 * On a delete click, the reply's totalMoney decides whether a notice with the btn_toinvest button
 * or an unbind confirmation appears. The bound fields exist only between onCreateView and
 * onDestroyView.
 */
package com.fenmetor.fragment;

import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmetor.config.InputValidator;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.context.R;
import com.fenmetor.util.ImageCache;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

/**
 * 银行卡管理
 *
 */
@SuppressLint("ValidFragment")
public class BankManagerFragment extends BaseFragment
		implements View.OnClickListener {
	private ViewGroup rootView;
	BankActionCallback listener;
	/**
	 * Balance from the last reply. It stays 0 until a reply arrives, which leads to the unbind
	 * dialog.
	 */
	private int totalMoney;

	@Bind(R.id.fi_bank_logo)
	ImageView bankLogoIv;
	@Bind(R.id.fi_bank_name)
	TextView bankNameTv;
	@Bind(R.id.fi_bank_card)
	TextView bankCardTv;
	@Bind(R.id.fi_bank_tip)
	TextView bankTipTv;
	@Bind(R.id.head)
	TextView carNo;
	@Bind(R.id.fi_btn_del)
	Button delBtn;

	@Bind(R.id.fi_layout_card)
	LinearLayout cardLayout;

	public void setListener(BankActionCallback listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bank_manager,
				null);
		ButterKnife.bind(this, rootView);
		updateDeleteButton();

		// Called on each view creation, before any JSON is shown.
		if (listener != null)
			listener.onCancel();

		return rootView;
	}

	private void updateDeleteButton() {
		// State-list animators exist only from Lollipop on, so older devices keep the button's
		// plain look.
		if (InputValidator.isSdkAtLeastLollipop()) {
			delBtn.setStateListAnimator(AnimatorInflater.loadStateListAnimator(
					context, R.drawable.shape_elevation));
		}
	}

	@Override
	public void onJsonReceived(JSONObject json) {
		if (json != null) {
			// optInt yields 0 for a missing key, so a reply without a balance counts as no money.
			totalMoney = json.optInt("totalMoney");
			JSONObject bank = json.optJSONObject("bank");
			if (bank != null) {
				ImageCache.getInstance().displayImage(
						bank.optString("appBankLogo"), bankLogoIv);
				bankNameTv.setText(bank.optString("bankName"));
				// An empty bankAccount hides the row instead of showing a bare label.
				if (StringUtils.isEmpty(bank.optString("bankAccount"))) {
					carNo.setVisibility(View.GONE);
				} else {
					carNo.setText("存管账户："
							+ StringUtils.maskNumber(bank.optString("bankAccount"),
							false));
				}
				// An empty cardNo leaves the text view as it was.
				if (!StringUtils.isEmpty(bank.optString("cardNo"))) {
					bankCardTv.setText(StringUtils.maskNumber(bank.optString("cardNo"),
							true));
				}

				int singleLimit = bank.optInt("rechargeOneLimit");
				int dayLimit = bank.optInt("rechargeDayLimit");
				int monthLimit = bank.optInt("rechargeMonthLimit");
				// Missing or non-positive limits read as unlimited. Limits of 50000, 0 and 0 give
				// 单笔最高 plus formatAmount(50000), followed by 、单日不限、单月不限.
				String tip = singleLimit > 0 ? "单笔最高"
						+ StringUtils.formatAmount(singleLimit) : "单笔不限";
				tip += dayLimit > 0 ? "、单日最高" + StringUtils.formatAmount(dayLimit)
						: "、单日不限";
				tip += monthLimit > 0 ? "、单月最高" + StringUtils.formatAmount(monthLimit)
						: "、单月不限";
				bankTipTv.setText(tip);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound fields, so onJsonReceived must not run after this.
		ButterKnife.unbind(this);
	}

	@OnClick(R.id.fi_btn_del)
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bm_delBtn:
			// 先判断用户有没有钱
			if (totalMoney > 0) {
				// Any positive balance shows tip_recharge_nomoney instead of the unbind prompt.
				StringUtils.showDialog(context, null,
						getStringById(R.string.tip_recharge_nomoney),
						getStringById(R.string.btn_toinvest), null,
						new BankManagerDismissListener(this), null);
			} else {
				// At zero balance the user confirms with 删除, and BankManagerConfirmListener
				// handles that choice.
				StringUtils.showDialog(context, null,
						getStringById(R.string.tip_check_unbind), "删除",
						getStringById(R.string.cancel),
						new BankManagerConfirmListener(this), null);
			}
			break;
		}
	}
}
