/*
 * Inflates fragment_wallet and fills its @ViewId fields through ViewInjector, then shows link
 * texts and loads account data on every create. loadData hides or shows the content by login
 * state. When logged in, it masks AppState.token into the phone line and runs WalletInfoTask
 * through BackgroundExecutor. The first-time tip is shown through a PopupShowListener that is
 * given this fragment. The @ClickIds handler opens the money screens for result.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmetor.config.AppState;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.PrefsUtil;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;
import com.fenmetor.util.ViewInjector;

/**
 * Wallet tab of MainActivity: masked phone, balance and total from userAccountInfo.html, and the
 * links to the money screens. Logged out, the content stays hidden and MainActivity shows its
 * login panel (toRegist). The first time it shows logged in, a tip points at the assets row.
 */
@SuppressLint("ValidFragment")
class WalletFragment extends BaseFragment {
	final MainActivity activity;
	/**
	 * The assets row the tip sits under, and the popup that shows it. They are set in onCreateView
	 * and buildTipView.
	 */
	View tipAnchorView;
	PopupWindow tipWindow;
	private ViewGroup rootView;
	@ViewId(R.id.wallet_content)
	private View contentView;
	@ViewId(R.id.wallet_phone)
	private TextView phoneText;
	@ViewId(R.id.wallet_balance)
	private TextView balanceText;
	@ViewId(R.id.wallet_total)
	private TextView totalText;
	@ViewId(R.id.wallet_red_text)
	private TextView redText;
	@ViewId(R.id.wallet_invite_text)
	private TextView inviteText;
	@ViewId(R.id.wallet_kma_text)
	private TextView kmaText;

	WalletFragment(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_wallet, null);
		// Must run before showLinkTexts and loadData, which use the injected views.
		ViewInjector.inject(this, rootView);
		tipAnchorView = rootView.findViewById(R.id.wallet_total_assets);
		showLinkTexts();
		loadData(true);
		// The flag is cleared before the popup is shown, so the tip is tried at most once while
		// the stored preference stays false.
		if (AppState.isLoggedIn && PrefsUtil.getBoolean("walletTip", true)) {
			PrefsUtil.putBoolean("walletTip", false);
			// Deferred to a global layout callback because the anchor's position and height are
			// only known after layout.
			tipAnchorView.getViewTreeObserver().addOnGlobalLayoutListener(new PopupShowListener(this));
		}
		return rootView;
	}

	final void startRefresh() {
		// Same as the create-time load, but without the loading dialog.
		loadData(false);
	}

	final void loadData(boolean showDialog) {
		// Visibility is set before the login check, so after a logout the next load hides the
		// previous figures.
		contentView.setVisibility(AppState.isLoggedIn ? View.VISIBLE : View.GONE);
		if (!AppState.isLoggedIn)
			return;
		// RegisterResultTask stores the account name in AppState.token, so this line shows that
		// name masked.
		phoneText.setText(StringUtils.maskToken(AppState.token));
		if (showDialog)
			loadingDialog.show();
		BackgroundExecutor.execute(new WalletInfoTask(this));
	}

	// Link texts from the home configuration (MainUiCallback.showRewardInfo).
	final void showLinkTexts() {
		// redText is null until ViewInjector runs in onCreateView, so a call before then does
		// nothing.
		if (redText == null)
			return;
		// Each text is replaced only when MainActivity holds a value; otherwise the layout's own
		// text stays.
		if (activity.rewardLinkText != null)
			redText.setText(activity.rewardLinkText);
		if (activity.inviteLinkText != null)
			inviteText.setText(activity.inviteLinkText);
		if (activity.kmLinkText != null)
			kmaText.setText(activity.kmLinkText);
	}

	final void showAccount(String balance, String total) {
		balanceText.setText(balance);
		totalText.setText(total);
	}

	// Dimmed full-screen tip under the assets row; a tap anywhere or on the button closes it.
	View buildTipView(PopupWindow window) {
		tipWindow = window;
		int[] location = new int[2];
		// Window coordinates of the anchor. location[1] plus its height places the hint just below
		// it: a top of 400 and a height of 120 give a top margin of 520.
		tipAnchorView.getLocationInWindow(location);
		FrameLayout tipView = new FrameLayout(context);
		// ARGB black with alpha 0x90, that is 144 of 255, about 56% opaque.
		tipView.setBackgroundColor(Color.parseColor("#90000000"));
		tipView.setOnTouchListener(new PopupTouchDismissListener(this));
		LinearLayout hintLayout = new LinearLayout(context);
		hintLayout.setOrientation(LinearLayout.VERTICAL);
		hintLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView hintText = new TextView(context);
		hintText.setTextColor(Color.WHITE);
		hintText.setText("点击这里查看总资产、充值和提现");
		hintLayout.addView(hintText);
		Button closeButton = new Button(context);
		closeButton.setText("知道了");
		closeButton.setOnClickListener(new PopupCloseClickListener(activity, window));
		hintLayout.addView(closeButton);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = location[1] + tipAnchorView.getHeight();
		tipView.addView(hintLayout, params);
		return tipView;
	}

	@ClickIds({ R.id.wallet_total_assets, R.id.wallet_recharge, R.id.wallet_cash, R.id.wallet_my_vote,
			R.id.wallet_my_red, R.id.wallet_bank, R.id.wallet_auto_vote, R.id.wallet_kma, R.id.wallet_invite })
	public void onClick(View v) {
		if (StringUtils.isFastClick())
			return;
		// Stays null for an id the switch does not list, and then nothing is started.
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.wallet_total_assets:
			target = TotalAssetsActivity.class;
			break;
		case R.id.wallet_recharge:
			target = RechargeActivity.class;
			break;
		case R.id.wallet_cash:
			target = CashActivity.class;
			break;
		case R.id.wallet_my_vote:
			target = MyVoteActivity.class;
			break;
		case R.id.wallet_my_red:
			target = MyRedActivity.class;
			break;
		case R.id.wallet_bank:
			target = BankManagerActivity.class;
			break;
		case R.id.wallet_auto_vote:
			target = AutoVoteActivity.class;
			break;
		case R.id.wallet_kma:
			target = KMaActivity.class;
			break;
		case R.id.wallet_invite:
			target = InviteActivity.class;
			break;
		}
		// Result codes 5/7/8 from these screens make MainActivity call startRefresh.
		if (target != null)
			activity.startActivityForResult(new Intent(context, target), 0);
	}
}
