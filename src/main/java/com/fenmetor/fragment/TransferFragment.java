/*
 * Presents one transferable holding and lets the user read fee notes, open the agreement or apply
 * to transfer it. The constructor stores the tenderAssign object and the fee texts from the given
 * JSON. onCreateView injects the views, wires the agreement box and, when tenderAssign exists,
 * fills the screen through onJsonReceived. onClick shows fee popups, opens the agreement URL or
 * calls applyTransfer, while the agreement box updates agreed through onCheckedChanged.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.config.WebUrls;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.ui.CheckedView;
import com.fenmetor.ui.CheckedViewListener;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;
import com.fenmetor.util.ViewInjector;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TransferFragment extends BaseFragment implements View.OnClickListener,
		CheckedViewListener {

	@ViewId(R.id.tvAssignName)
	private TextView nameTv;
	@ViewId(R.id.tvAssignDiscount)
	private TextView priceTv;
	@ViewId(R.id.tvAssignCapital)
	private TextView sellAccountTv;
	@ViewId(R.id.tvAssignInterest)
	private TextView sellInterestTv;
	@ViewId(R.id.tvAssignCharge)
	private TextView sellFeeTv;
	@ViewId(R.id.tvAssignReceive)
	private TextView receiveTv;
	@ViewId(R.id.tvAssignTransferPay)
	private TextView lastDaysTv;
	@ViewId(R.id.cbAssignAgree)
	private CheckedView agreeCheck;
	@ViewId(R.id.tvContinueDescribe)
	private TextView feeDescribeTv;
	@ViewId(R.id.rlSellInfoTip)
	private RelativeLayout tipLayout;
	@ViewId(R.id.llSellInfoDetail)
	private LinearLayout detailLayout;

	/**
	 * Replaced by a new window on each fee tap; only the latest one is kept.
	 */
	private PopupWindow popupWindow;
	private String feeDescribe = "";
	private String feeRule;
	private String applyFeeDescribe;
	private JSONObject tenderAssign;// 可转让标信息
	private TransferListener listener;
	/**
	 * Starts true, so continuing works until the agreement box reports unchecked through
	 * onCheckedChanged.
	 */
	private boolean agreed = true;
	private int selectedIndex = 0;
	private ViewGroup rootView;
	/**
	 * Stays 0 when no tenderAssign was supplied, and 0 is then passed to applyTransfer.
	 */
	private int relatedTenderId;

	/**
	 * optJSONObject gives null when tenderAssign is absent, and optString gives "" for missing
	 * texts. The key applyFeeDescrible is read as spelled.
	 */
	public TransferFragment(Context mContext, JSONObject json) {
		this.tenderAssign = json.optJSONObject("tenderAssign");
		this.feeRule = json.optString("feeRule");
		this.applyFeeDescribe = json.optString("applyFeeDescrible");
		this.feeDescribe = json.optString("feeDescribe");
	}

	/**
	 * 设置转让操作回调
	 */
	public void setListener(TransferListener l) {
		listener = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.transfer_fragment,
				null);
		// Fills the @ViewId fields, so it must come before agreeCheck and the text views are used.
		ViewInjector.inject(this, rootView);
		agreeCheck.setDrawableResources(R.drawable.aj_agree_on,
				R.drawable.aj_agree_off);
		agreeCheck.setOnCheckedViewListener(this);
		// 有可转让标信息时填充页面
		if (tenderAssign != null) {
			// Read before onJsonReceived so the continue button has the id to pass on.
			relatedTenderId = tenderAssign.optInt("relatedTenderId");
			onJsonReceived(tenderAssign);
		}
		return rootView;
	}

	@Override
	public void onJsonReceived(JSONObject json) {
		if (json != null) {
			sellAccountTv.setText(StringUtils.formatMoney(json.optDouble("sellAccount",
					0d)));
			sellInterestTv.setText(StringUtils.formatMoneyValue(Double.valueOf(json.optDouble("sellInterest",
					0d))));
			// lastDays 0 or missing shows the same-day text; 5 shows "5天".
			if (json.optInt("lastDays") != 0) {
				lastDaysTv.setText(json.optInt("lastDays") + "天");
			} else {
				lastDaysTv.setText("今天");
			}
			nameTv.setText(json.optString("name"));
			sellFeeTv.setText(StringUtils.formatFee(Double.valueOf(json
					.optDouble("sellFee", 0d))));
			receiveTv.setText(StringUtils.formatMoneyValue(Double.valueOf(json.optDouble("creditPrice", 0d))));
			// The discount line is creditPrice minus sellFee: 1000 and 5 give 995, while receiveTv
			// shows the full 1000. Missing values count as 0.
			priceTv.setText(StringUtils.formatMoneyValue(Double.valueOf(json.optDouble("creditPrice", 0d)
					- json.optDouble("sellFee", 0d))));
			feeDescribeTv.setText(feeDescribe);
			// Both the tip and detail sections are hidden each time data is shown.
			tipLayout.setVisibility(View.GONE);
			detailLayout.setVisibility(View.GONE);
		}
	}

	@Override
	@ClickIds({ R.id.btnAssignContinue2, R.id.tvAssignFee, R.id.trans_agreement,
			R.id.tvAssignExtrall })
	public void onClick(View v) {
		if (StringUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		// 收取费用提示说明
		case R.id.tvAssignFee:
			// The popup width is AppState.screenWidth times 5/6, truncated; e.g. 1080 gives 900. The
			// height wraps the text.
			popupWindow = new PopupWindow(createFeeView(feeRule),
					(int) (AppState.screenWidth * 5.0f / 6), LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			// A background drawable together with setOutsideTouchable lets touches outside the
			// popup dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new TransferPopupDismissListener(
					this));
			popupWindow.showAtLocation(((View) v.getParent()),
					Gravity.CENTER, 0, 0);
			// 设置背景半透明
			StringUtils.setBackgroundAlpha((Activity) context, 0.6f);
			break;
		// 额外费用提示
		case R.id.tvAssignExtrall:
			// Same popup as the fee tip, but with applyFeeDescribe as text.
			popupWindow = new PopupWindow(createFeeView(applyFeeDescribe),
					(int) (AppState.screenWidth * 5.0f / 6), LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new TransferPopupDismissListener(
					this));
			popupWindow.showAtLocation(((View) v.getParent()),
					Gravity.CENTER, 0, 0);
			// 设置背景半透明
			StringUtils.setBackgroundAlpha((Activity) context, 0.6f);
			break;
		// 转让页面继续
		case R.id.btnAssignContinue2:
			// With agreed false, a toast asks the user to tick the agreement and nothing is sent.
			if (agreed) {
				if (listener != null) {
					listener.applyTransfer(relatedTenderId);
				}
			} else {
				StringUtils.showToast(context, "请勾选"
						+ getStringById(R.string.ra_agreement_1));
			}
			break;
		// 查看协议
		case R.id.trans_agreement:
			// Fills the URL template: {1} with relatedTenderId, {2} with AppState.cookie, and {3}
			// with relatedBorrowId. Without transfer info or a listener the tap does nothing.
			if (listener != null && tenderAssign != null) {
				listener.openAgreement(WebUrls.transferAgreementUrl
						.replace("{1}", tenderAssign.optString("relatedTenderId"))
						.replace("{2}", AppState.cookie)
						.replace("{3}", tenderAssign.optString("relatedBorrowId")));
			}
			break;
		}
	}

	private View createFeeView(String feeString) {
		// Inflates without a parent; the PopupWindow constructor supplies the width and height.
		View feeView = LayoutInflater.from(context).inflate(
				R.layout.fee_description_layout, null);
		TextView content = (TextView) feeView.findViewById(R.id.fee_content);
		content.setText(feeString);
		return feeView;
	}

	@Override
	public void onCheckedChanged(boolean enabled) {
		agreed = enabled;
	}

	@Override
	public boolean canToggle(View c, boolean enabled) {
		// Returns true for every request, whatever enabled is.
		return true;
	}

}
