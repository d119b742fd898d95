/*
 * Drives the invite screen: onCreateView inflates the layout, hooks up a ShareUtil that reports
 * back through onSuccess and onFailure, and binds the tabs and buttons to this fragment's onClick.
 * It then runs InviteInfoLoader on a background thread to fill in the award total. One onClick
 * handles every tap, on the main layout and inside the popups, by switching on the view id. The
 * record and list tabs swap in sibling fragments kept on the InviteActivity and rewrite its title.
 * The invite and share buttons open full-screen popups that are built on first use and then
 * reused. The activity's titleView, ruleView, qrBitmap and child-fragment fields are shared state
 * that this code reads and writes.
 */
package com.fenmetor.context;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmetor.config.AppLinks;
import com.fenmetor.config.AppState;
import com.fenmetor.context.wxapi.WXEntryActivity;
import com.fenmetor.listener.ResultListener;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.ShareUtil;
import com.fenmetor.util.StringUtils;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

/**
 * Serves as the View.OnClickListener for its own views and the popup buttons, and as the
 * ResultListener that ShareUtil reports share outcomes to, as does WXEntryActivity for Moments.
 */
class InviteFragment extends BaseFragment implements OnClickListener, ResultListener {
	private ViewGroup rootView;
	final InviteActivity activity;

	InviteFragment(InviteActivity inviteActivity) {
		activity = inviteActivity;
	}

	// 成员
	TextView totalAwardText;
	private ViewGroup recordTab;
	private ViewGroup listTab;
	private ViewGroup inviteButton;
	private ViewGroup shareButton;
	// popup
	private PopupWindow invitePopup;
	PopupWindow sharePopup;
	/**
	 * The six popup views below are assigned only by createInviteMenu, so they stay null until the
	 * invite button is first tapped.
	 */
	private TextView cancelButton;
	private ImageView qqButton;
	private ImageView qzoneButton;
	private ImageView wechatButton;
	private ImageView wechatMomentsButton;
	private ImageView otherShareButton;

	private ShareUtil shareUtil;
	/**
	 * Created on the first QQ or Qzone tap and shared by both.
	 */
	private Tencent tencentApi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the inflater does not apply the root's layout_*
		// attributes; the container argument is not used.
		rootView = (ViewGroup) inflater.inflate(R.layout.invite_fragment, null);
		shareUtil = new ShareUtil(activity.getContext());
		// Registered before any share can start, so results from the share calls reach onSuccess
		// and onFailure.
		shareUtil.setResultListener(this);
		bindViews();
		// Runs after bindViews because InviteInfoApplier later writes into totalAwardText.
		loadInviteInfo();

		return rootView;
	}

	private void bindViews() {
		totalAwardText = (TextView) rootView.findViewById(R.id.totalAwardText);
		recordTab = (ViewGroup) findView(R.id.recordTab, rootView);
		listTab = (ViewGroup) findView(R.id.listTab, rootView);
		inviteButton = (ViewGroup) findView(R.id.inviteButton, rootView);
		shareButton = (ViewGroup) findView(R.id.shareButton, rootView);

		recordTab.setOnClickListener(this);
		listTab.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
	}

	private void loadInviteInfo() {
		loadingDialog.show();
		BackgroundExecutor.execute(new InviteInfoLoader(this));
	}

	@Override
	public void onClick(View v) {
		// The fast-click guard covers every id in this switch, popup buttons included.
		if (StringUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.recordTab:
			MobclickAgent.onEvent(activity.getContext(), "invite_record");
			// Each child fragment is created on first use and kept on the activity, so later taps
			// reuse the same instance.
			if (activity.recordFragment == null) {
				activity.recordFragment = new InviteRecordFragment(activity);
			}
			// commitAllowingStateLoss lets the transaction run even after the activity has saved
			// its state.
			activity.getSupportFragmentManager().beginTransaction().add(R.id.order_fragment, activity.recordFragment)
					.hide(activity.inviteFragment).commitAllowingStateLoss();
			activity.titleView.setText(getStringById(R.string.invite_onsuccess));
			activity.ruleView.setVisibility(View.INVISIBLE);
			break;
		case R.id.listTab:
			if (activity.detailFragment == null) {
				activity.detailFragment = new InviteDetailFragment(activity);
			}
			activity.getSupportFragmentManager().beginTransaction().add(R.id.order_fragment, activity.detailFragment).hide(activity.inviteFragment).commitAllowingStateLoss();
			activity.titleView.setText(getStringById(R.string.invite_detail));
			activity.ruleView.setVisibility(View.INVISIBLE);
			break;
		case R.id.inviteButton://新邀请
			MobclickAgent.onEvent(activity.getContext(), "invite_doInvite");
			if (invitePopup == null) {
				// MATCH_PARENT in both directions lets the tinted wrapper from createInviteMenu
				// cover the whole window, and setFocusable makes the popup take input focus while
				// it is shown.
				invitePopup = new PopupWindow(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				invitePopup.setFocusable(true);
				invitePopup.setContentView(createInviteMenu(activity
						.getContext()));
			}
			invitePopup.showAtLocation((View) v.getParent(), Gravity.NO_GRAVITY, 0,
					0);
			break;
		case R.id.shareButton:
			if (sharePopup == null) {
				sharePopup = new PopupWindow(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				sharePopup.setFocusable(true);
				sharePopup.setContentView(createSharePopup(activity
						.getContext()));
			}
			sharePopup.showAtLocation((View) v.getParent(), Gravity.NO_GRAVITY, 0,
					0);
			break;
		// These ids come from the invite menu, so invitePopup already exists when they fire.
		case R.id.cancelButton:
			invitePopup.dismiss();
			break;
		case R.id.qqButton:
			if(tencentApi==null){
				tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
			}
			shareUtil.shareToQQ(tencentApi);
			invitePopup.dismiss();
			break;
		case R.id.qzoneButton:
			if(tencentApi==null){
				tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
			}
			shareUtil.shareToQzone(tencentApi);
			invitePopup.dismiss();
			break;
		case R.id.wechatButton:
			// The chat share clears WXEntryActivity.listener, so no result is routed back here;
			// the Moments case sets it to this fragment so that onSuccess or onFailure can be
			// called.
			WXEntryActivity.listener = null;
			shareUtil.shareToWeChat(0);
			invitePopup.dismiss();
			break;
		case R.id.wechatMomentsButton:
			WXEntryActivity.listener = this;
			shareUtil.shareToWeChat(1);
			invitePopup.dismiss();
			break;
		case R.id.otherShareButton:
			shareUtil.shareToOthers();
			invitePopup.dismiss();
			break;
		}
	}

	/**
	 * The inflated share_menu is pinned to the bottom of a full-size RelativeLayout whose tinted
	 * background fills the rest, and each of its buttons is routed to this fragment's onClick.
	 */
	private View createInviteMenu(Context context) {
		RelativeLayout wrapper = new RelativeLayout(context);
		ViewGroup popupRoot = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.share_menu, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		wrapper.addView(popupRoot, lp);
		cancelButton = (TextView) popupRoot.findViewById(R.id.cancelButton);
		qqButton = (ImageView) popupRoot.findViewById(R.id.qqButton);
		qzoneButton = (ImageView) popupRoot.findViewById(R.id.qzoneButton);
		otherShareButton = (ImageView) popupRoot
				.findViewById(R.id.otherShareButton);
		wechatButton = (ImageView) popupRoot.findViewById(R.id.wechatButton);
		wechatMomentsButton = (ImageView) popupRoot
				.findViewById(R.id.wechatMomentsButton);
		cancelButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		qzoneButton.setOnClickListener(this);
		otherShareButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		wechatMomentsButton.setOnClickListener(this);
		wrapper.setBackgroundColor(Color.parseColor("#58000000"));
		return wrapper;
	}

	private View createSharePopup(Context context) {
		// QR side length is two thirds of AppState.screenWidth. For example, 900 gives 600, and the
		// same value sizes qrView below.
		int size = (int) (AppState.screenWidth * 2 / 3f);
		try {
			// If createQrBitmap throws, the error is only printed and activity.qrBitmap keeps
			// whatever it held before; the URL is read once, because the popup is built only on
			// the first share tap.
			activity.qrBitmap = activity.createQrBitmap(size,AppLinks.appStoreUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#58000000"));
		// Height 0 with weight 1 makes this blank view take all the space above the white QR
		// panel; taps on it go to SharePopupCloseListener.
		View blankView = new View(activity.getContext());
		root.addView(blankView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1));
		
		RelativeLayout content = new RelativeLayout(context);
		content.setPadding(0, halfPadding * 3, 0, halfPadding * 3);
		content.setBackgroundColor(Color.WHITE);
		ImageView qrView = new ImageView(context);
		qrView.setBackgroundDrawable(new BitmapDrawable(activity.qrBitmap));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		content.addView(qrView, lp);
		root.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		blankView.setOnClickListener(new SharePopupCloseListener(this));
		return root;
	}

	@Override
	public void onSuccess() {
		// Shown for a success reported by ShareUtil or WXEntryActivity; its OK button only
		// dismisses the alert.
		StringUtils.showAlert(activity.getContext(), getStringById(R.string.sharedSuccess), getStringById(R.string.ok), new AlertDismissListener(this), "");
	}

	@Override
	public void onFailure(String str) {
		StringUtils.showAlert(activity.getContext(), str, getStringById(R.string.ok), new MessageDismissListener(this), "");
	}
}
