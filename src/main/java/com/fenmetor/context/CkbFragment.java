/*
 * Drives a screen of account interest figures, a rate chart and an invest popup that checks an
 * amount before submitting a transfer. loadData shows the loading dialog and hands a
 * TreasureInfoLoader to a background thread. The loader fills the activity's balance, scale,
 * percent and ratio fields and this fragment's two rate objects, then posts a TreasureInfoUpdater
 * that fills the views. onClick handles every click on the screen and in the popup by view id. The
 * popup is built on first use and then reused; InvestAmountWatcher and InvestPopupDismissListener
 * read and write its package-visible fields.
 */
package com.fenmetor.context;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.config.WebUrls;
import com.fenmetor.fragment.TrunInListFragment;
import com.fenmetor.ui.CheckedView;
import com.fenmetor.ui.LineView;
import com.fenmetor.ui.CheckedViewListener;
import com.fenmetor.util.ApiClient;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class CkbFragment extends BaseFragment implements View.OnClickListener,
		CheckedViewListener {
	/**
	 * Holds the numbers that popup validation reads (percent, ratio, scale, balance,
	 * decimalFormat); TreasureInfoLoader writes them, and a confirmed invest writes amount.
	 */
	final CKBActivity activity;
	TextView lastInterestView;
	TextView totalMoneyView;
	TextView interestRateView;
	TextView per10000View;
	LineView chartView;
	/**
	 * Set by TreasureInfoLoader from the reply; stays null until a load succeeds and can be null
	 * afterwards if the reply has no such object.
	 */
	JSONObject rate7DaysJson;
	/**
	 * Derived from rate7DaysJson key by key; the same object is reused across loads, so a reload
	 * overwrites matching keys.
	 */
	JSONObject percentRates = new JSONObject();
	/**
	 * Which data set the chart shows; it starts as _7DAY, matching the seven-day data
	 * TreasureInfoUpdater puts on the chart.
	 */
	private RateType rateType = RateType._7DAY;

	private ViewGroup rootView;
	private ViewGroup sevenDayLayout;
	private ViewGroup percentLayout;

	private ViewGroup introduceLayout;
	private Button turnOffButton;
	private Button turnInButton;

	private PopupWindow investPopup;
	private ImageView closeImage;
	private TextView balanceView;
	private TextView minAmountView;
	/**
	 * This field, incomeLabel, expectedIncomeView and agreeCheck are package-visible for the
	 * watcher and the dismiss listener, and stay null until showInvestPopup first runs.
	 */
	EditText amountInput;
	TextView incomeLabel;
	TextView expectedIncomeView;
	private TextView helpText;
	CheckedView agreeCheck;
	private Button confirmButton;

	private TextWatcher amountWatcher = new InvestAmountWatcher(this);

	CkbFragment(CKBActivity ckbactivity) {
		activity = ckbactivity;
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		rootView = (ViewGroup) layoutinflater.inflate(R.layout.treasure, null);
		initViews();
		// Runs after initViews because the updater the loader posts writes into the views found
		// there.
		loadData();
		return rootView;
	}

	private void initViews() {
		chartView = (LineView) rootView.findViewById(R.id.fav_line_chart);
		lastInterestView = (TextView) rootView
				.findViewById(R.id.treasure_last_interest);
		totalMoneyView = (TextView) rootView
				.findViewById(R.id.treasure_total_money);
		interestRateView = (TextView) rootView
				.findViewById(R.id.treasure_interest_rate);
		sevenDayLayout = (ViewGroup) rootView
				.findViewById(R.id.treasure_7days_rate_layout);
		percentLayout = (ViewGroup) rootView
				.findViewById(R.id.treasure_rate_layout);
		per10000View = (TextView) rootView
				.findViewById(R.id.treasure_per10000_interest);
		introduceLayout = (ViewGroup) rootView
				.findViewById(R.id.treasure_introduce_layout);
		turnOffButton = (Button) rootView
				.findViewById(R.id.treasure_turnoff_button);
		turnInButton = (Button) rootView
				.findViewById(R.id.treasure_turnin_button);
		sevenDayLayout.setOnClickListener(this);
		percentLayout.setOnClickListener(this);
		introduceLayout.setOnClickListener(this);
		turnOffButton.setOnClickListener(this);
		turnInButton.setOnClickListener(this);
		if (InputValidator.isSdkAtLeastLollipop()) {
			sevenDayLayout.setBackgroundResource(R.drawable.common_button_bg);
			percentLayout.setBackgroundResource(R.drawable.common_button_bg);
		} else {
			sevenDayLayout.setBackgroundResource(R.drawable.common_button_selector_bg);
			percentLayout.setBackgroundResource(R.drawable.common_button_selector_bg);
		}
		ViewGroup.LayoutParams layoutparams = chartView.getLayoutParams();
		// Chart height is a quarter of AppState.screenHeight; e.g. 800 gives 200.
		layoutparams.height = AppState.screenHeight / 4;
		chartView.setLayoutParams(layoutparams);
	}

	public void loadData() {
		// The loader sends message 0 when it ends, whether or not the request succeeded, and that
		// message dismisses this dialog.
		loadingDialog.show();
		BackgroundExecutor.execute(new TreasureInfoLoader(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.treasure_7days_rate_layout:
			// Tapping the tab already selected does nothing, so the chart is not reset.
			if (rateType != RateType._7DAY) {
				rateType = RateType._7DAY;
				chartView.setData(rate7DaysJson);
			}
			break;
		case R.id.treasure_rate_layout:
			if (rateType != RateType._7PERCENT) {
				rateType = RateType._7PERCENT;
				chartView.setData(percentRates);
			}
			break;
		case R.id.treasure_introduce_layout:
			com.umeng.analytics.b.a(activity.getContext(), "ckb_introduce");
			StringUtils.openWebPage(activity.getContext(),
					WebUrls.treasureUrl, getStringById(R.string.treasure_introduce));
			break;
		case R.id.treasure_turnoff_button:
			// Without a login, a toast is shown and LoginActivity starts with request code 0 and
			// extra from=4; the break skips the analytics call and the action.
			if (!AppState.isLoggedIn) {
				StringUtils.showToast(activity.getApplicationContext(),
						getStringById(R.string.mustlogin));
				startActivityForResult(new Intent(activity.getContext(),
						LoginActivity.class).putExtra("from", 4), 0);
				break;
			}
			com.umeng.analytics.b.a(activity.getContext(), "ckb_turnoff");
			// Each tap creates and adds a new fragment over the list fragment, and the intro view
			// is hidden while it shows.
			activity.trunInListFragment = new TrunInListFragment();
			activity.trunInListFragment.setListener(activity);
			activity.getSupportFragmentManager().beginTransaction().add(R.id.activity_framgent_bb_fl_content, activity.trunInListFragment)
					.hide(activity.listFragment).commitAllowingStateLoss();
			activity.introView.setVisibility(View.INVISIBLE);
			break;
		case R.id.treasure_turnin_button:
			if (!AppState.isLoggedIn) {
				StringUtils.showToast(activity.getApplicationContext(),
						getStringById(R.string.mustlogin));
				startActivityForResult(new Intent(activity.getContext(),
						LoginActivity.class).putExtra("from", 4), 0);
				break;
			}
			com.umeng.analytics.b.a(activity.getContext(), "ckb_turnin");
			// Only logged-in users reach the popup.
			showInvestPopup();
			break;
		case R.id.borrow_popup_close:
			if (investPopup != null && investPopup.isShowing())
				investPopup.dismiss();
			break;
		case R.id.invest_popup_helptext:
			StringUtils.openWebPage(activity.getContext(),
					WebUrls.treasureProtocolUrl, getStringById(R.string.treasureProtocol));
			break;
		case R.id.invest_popup_confirm:
			// Checks run in order: empty text, parse, minimum, step, agreement. The first that
			// fails shows a toast and ends handling with the popup still open.
			String amountString = amountInput.getText().toString();
			if (StringUtils.isEmpty(amountString)) {
				StringUtils.showToast(activity.getContext(),
						getStringById(R.string.input_invest_amount));
				break;
			}
			double inputAmount;
			try {
				inputAmount = Double.parseDouble(amountString);
			} catch (NumberFormatException e) {
				// Text that is no number, such as a lone ".", gets the same toast as an empty field.
				StringUtils.showToast(activity.getContext(),
						getStringById(R.string.input_invest_amount));
				break;
			}
			// Example: with percent 100, an input of 99.5 is rejected here.
			if (inputAmount < activity.percent) {
				StringUtils.showToast(activity.getContext(),
						(new StringBuilder("投资金额必须大于")).append(
								activity.decimalFormat.format(activity.percent))
								.append("元").toString());
				break;
			}
			// Example: percent 100 and ratio 50 accept 250 (150 % 50 = 0) and reject 260 (160 % 50
			// = 10). When ratio is 0 the remainder is NaN, which differs from 0, so every amount
			// stops here.
			if ((inputAmount - activity.percent) % activity.ratio != 0.0D) {
				StringUtils.showToast(
						activity.getContext(),
						(new StringBuilder("投资金额超出"))
								.append(activity.decimalFormat
										.format(activity.percent))
								.append("部分需为")
								.append(activity.decimalFormat
										.format(activity.ratio)).append("的倍数")
								.toString());
				break;
			}
			if (!agreeCheck.isChecked()) {
				StringUtils.showToast(activity.getContext(),
						(new StringBuilder("请勾选")).append(
								getStringById(R.string.treasureProtocol)).toString());
				break;
			}
			// The parsed amount is kept on the activity, while the request carries the text
			// exactly as typed.
			activity.amount = inputAmount;
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("strMoney", amountString);
			ApiClient.getInstance().submitTransfer(context, contentvalues);
			// Dismissing runs InvestPopupDismissListener, which clears the field and undims the
			// window.
			investPopup.dismiss();
			break;
		}
	}

	@Override
	public void onCheckedChanged(boolean flag) {
	}

	@Override
	public boolean canToggle(View view, boolean flag) {
		// The agreement box may always toggle, and onCheckedChanged does nothing; its state is
		// read only on confirm.
		return true;
	}

	/**
	 * Daily income on a 360-day year with scale as a percent: amount 10000 at scale 3.6 gives 3.6
	 * × 10000 / 360 / 100 = 1.0 before formatting.
	 */
	String calcIncome(double amount, float scale) {
		return StringUtils.formatAmount((scale * amount) / 360D / 100D);
	}

	private void showInvestPopup() {
		// The popup and its views are built once; later calls only refresh the balance and show it
		// again.
		if (investPopup == null) {
			ViewGroup viewgroup = (ViewGroup) LayoutInflater.from(
					activity.getContext()).inflate(R.layout.invest_popup, null);
			investPopup = new PopupWindow(viewgroup, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			investPopup.setAnimationStyle(R.style.PopupAnimation);
			investPopup.setFocusable(true);
			// A PopupWindow reacts to outside touches only when it has a background, so an empty
			// drawable is set here.
			investPopup.setBackgroundDrawable(new BitmapDrawable());
			investPopup.setOutsideTouchable(true);
			investPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			// This call replaces the previous mode, so only adjust resize takes effect.
			investPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			investPopup.setOnDismissListener(new InvestPopupDismissListener(
					this));
			closeImage = (ImageView) viewgroup
					.findViewById(R.id.borrow_popup_close);
			balanceView = (TextView) viewgroup
					.findViewById(R.id.invest_popup_balance);
			minAmountView = (TextView) viewgroup
					.findViewById(R.id.invest_popup_min_amount);
			amountInput = (EditText) viewgroup
					.findViewById(R.id.invest_popup_amount);
			incomeLabel = (TextView) viewgroup
					.findViewById(R.id.invest_popup_label);
			expectedIncomeView = (TextView) viewgroup
					.findViewById(R.id.invest_popup_income);
			// The first estimate is for 10000 at the activity's scale as loaded at that moment;
			// afterwards the watcher recomputes it.
			expectedIncomeView.setText((new StringBuilder()).append(
					calcIncome(10000D, activity.scale)).append("元").toString());
			helpText = (TextView) viewgroup
					.findViewById(R.id.invest_popup_helptext);
			agreeCheck = (CheckedView) viewgroup
					.findViewById(R.id.invest_popup_checkview);
			confirmButton = (Button) viewgroup
					.findViewById(R.id.invest_popup_confirm);
			amountInput.addTextChangedListener(amountWatcher);
			agreeCheck.setDrawableResources(R.drawable.check_valid,
					R.drawable.check_invalid);
			// Starts checked; the dismiss listener checks it again, so each opening begins agreed.
			agreeCheck.setChecked(true);
			closeImage.setOnClickListener(this);
			helpText.setOnClickListener(this);
			confirmButton.setOnClickListener(this);
			agreeCheck.setOnCheckedViewListener(this);
		}
		// Refreshed on every showing, since balance changes with each reload.
		balanceView.setText((new StringBuilder())
				.append(StringUtils.formatMoney(Double.valueOf(activity.balance)))
				.append("元").toString());
		// Places the popup at the bottom of the button's parent.
		investPopup.showAtLocation((View) turnInButton.getParent(), Gravity.BOTTOM, 0, 0);
		// Dims the activity behind the popup; the dismiss listener sets alpha back to 1.0.
		setWindowAlpha(0.6F);
	}

	/**
	 * Changes the whole activity window's alpha, from 0 (transparent) to 1 (opaque), by writing
	 * back its attributes.
	 */
	void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams layoutparams = activity.getWindow()
				.getAttributes();
		layoutparams.alpha = alpha;
		activity.getWindow().setAttributes(layoutparams);
	}

}
