/*
 * Builds the "more" screen. newInstance packs two label strings into the fragment arguments and
 * onCreate reads them back. onCreateView inflates the layout, injects the annotated views, and
 * fills the labels with those strings and the service phone and hours from AppLinks. One onClick
 * handles both the panels listed in @ClickIds and the three buttons of a rating popup that
 * buildSharePopup creates on first use, and each action first records a MobclickAgent event. View
 * injection and fillViews coordinate through the MoreFragment class monitor.
 */
package com.fenmetor.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.AppLinks;
import com.fenmetor.config.AppState;
import com.fenmetor.config.BitmapBlur;
import com.fenmetor.config.InputValidator;
import com.fenmetor.config.WebUrls;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.context.HelpFeedBackActivity;
import com.fenmetor.context.KaQuanActivity;
import com.fenmetor.context.LearnCkActivity;
import com.fenmetor.context.LoginActivity;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;
import com.fenmetor.util.ViewInjector;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Created on the first share-panel click and reused after that. The popup buttons call dismiss
	 * on it, and those buttons only exist once it has been built.
	 */
	private PopupWindow sharePopup;
	private ViewGroup rootView;

	/**
	 * Built in code by buildSharePopup, so onClick tells them apart by reference, not by resource
	 * id.
	 */
	private Button praiseButton;
	private Button complaintButton;
	private Button cancelButton;

	/**
	 * Set by ViewInjector.inject from the matching layout id. fillViews treats a null value here
	 * as injection not yet done.
	 */
	@ViewId(R.id.more_active_txt)
	private TextView activeLabel;
	@ViewId(R.id.more_mall_txt)
	private TextView mallLabel;
	@ViewId(R.id.more_tel_txt)
	private TextView telLabel;
	@ViewId(R.id.more_tel_label)
	private TextView serviceLabel;

	/**
	 * Taken from the fragment arguments in onCreate. They stay null if the arguments are absent or
	 * cannot be read.
	 */
	private String activeStr;
	private String mallStr;

	/**
	 * onCreate looks for both strings under the keys "activeStr" and "mallStr", so create the
	 * fragment through this method.
	 */
	public static MoreFragment newInstance(String activeStr, String mallStr) {
		Bundle bundle = new Bundle();
		bundle.putString("activeStr", activeStr);
		bundle.putString("mallStr", mallStr);
		MoreFragment moreFragment = new MoreFragment();
		moreFragment.setArguments(bundle);
		return moreFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() returns null when newInstance was not used. The catch only logs the
		// resulting exception and leaves both strings null.
		try {
			activeStr = getArguments().getString("activeStr");
			mallStr = getArguments().getString("mallStr");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_more, null);
		// Injection runs while holding the MoreFragment class lock, then wakes any thread blocked
		// in fillViews on that same lock.
		synchronized (MoreFragment.class) {
			ViewInjector.inject(this, rootView);
			MoreFragment.class.notifyAll();
		}
		// fillViews dereferences the injected labels, so it has to run after injection.
		onViewReady();
		fillViews();
		return rootView;
	}

	public void fillViews() {
		// Blocks on the class monitor only while activeLabel is still null, until the notifyAll
		// that follows injection.
		synchronized (MoreFragment.class) {
			if (activeLabel == null) {
				try {
					MoreFragment.class.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		activeLabel.setText(activeStr);
		mallLabel.setText(mallStr);
		// Phone and hours come from AppLinks, not from the arguments. The tel text set here is the
		// number the tel click later dials.
		telLabel.setText(AppLinks.serviceTel);
		serviceLabel.setText(AppLinks.workTime);
	}

	private void onViewReady() {
	}

	@Override
	@ClickIds({ R.id.more_active_panel, R.id.more_mall_panel, R.id.more_chuangke_panel, R.id.more_contact_panel,
			R.id.more_share_panel, R.id.more_tel_txt })
	public void onClick(View v) {
		// Clicks that StringUtils.isFastClick flags are dropped before any branch runs, popup
		// buttons included.
		if (StringUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.more_active_panel:
			MobclickAgent.onEvent(context, "more_activity");
			StringUtils.openWebPage(context, WebUrls.activityListUrl, getStringById(R.string.title_activity));
			break;

		case R.id.more_mall_panel:
			MobclickAgent.onEvent(context, "more_shop");
			if (!AppState.isLoggedIn) {// 未登录时先跳转登录界面
				StringUtils.showToast(context.getApplicationContext(), getStringById(R.string.app_login_str));
				// LoginActivity receives from = 3. The return skips both the KaQuanActivity launch
				// and the popup-button checks below.
				startActivity(new Intent(context, LoginActivity.class).putExtra("from", 3));
				return;
			}
			Intent mallIntent = new Intent(context, KaQuanActivity.class);
			startActivity(mallIntent);
			break;

		case R.id.more_chuangke_panel:
			MobclickAgent.onEvent(context, "more_chuangke");
			Intent ckIntent = new Intent(context, LearnCkActivity.class);
			startActivity(ckIntent);
			break;

		case R.id.more_contact_panel:
			MobclickAgent.onEvent(context, "more_feedback");
			// From Lollipop on, feedback opens with a shared-element transition of telLabel named
			// "telNumber"; this casts context to Activity. Older versions start it plainly.
			if (InputValidator.isSdkAtLeastLollipop()) {
				ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, telLabel, "telNumber");
				context.startActivity(new Intent(context, HelpFeedBackActivity.class), options.toBundle());
			} else {
				startActivity(new Intent(context, HelpFeedBackActivity.class));
			}
			break;

		case R.id.more_share_panel:
			MobclickAgent.onEvent(context, "more_say");
			// The popup is full screen and focusable, so it takes touches and key events. Its
			// content is built once, with a blur radius of halfPadding / 5 (a halfPadding of 20
			// gives 4).
			if (sharePopup == null) {
				sharePopup = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				sharePopup.setFocusable(true);
				Bitmap bitmap = BitmapBlur.blur(null, (int) (halfPadding / 5f), true);
				sharePopup.setContentView(buildSharePopup(context, bitmap));
			}
			// Shown at the top-left of the clicked panel's parent, with no gravity.
			sharePopup.showAtLocation((View) v.getParent(), Gravity.NO_GRAVITY, 0, 0);
			break;

		case R.id.more_tel_txt:
			MobclickAgent.onEvent(context, "more_call");
			// Dials whatever text telLabel shows, normally AppLinks.serviceTel as set by
			// fillViews.
			StringUtils.callPhone(context, telLabel.getText().toString());
		}

		// Popup buttons have no resource id, so no case above matches them and control reaches
		// these reference checks. Each branch dismisses the popup.
		if (v == praiseButton) {
			MobclickAgent.onEvent(context, "say_good");
			// The details id is whatever com.tencent.open.d.e.b() returns.
			Uri uri = Uri.parse("market://details?id=" + com.tencent.open.d.e.b());
			Intent praiseIntent = new Intent(Intent.ACTION_VIEW, uri);
			// The intent starts only when at least one activity resolves it, which avoids
			// ActivityNotFoundException. Otherwise a toast reports that no market app is present.
			List<ResolveInfo> ls = context.getPackageManager().queryIntentActivities(praiseIntent, PackageManager.GET_INTENT_FILTERS);
			if (ls != null && ls.size() > 0) {
				startActivity(praiseIntent);
			} else {
				StringUtils.showToast(context, "手机无应用市场可评论");
			}

			sharePopup.dismiss();
		} else if (v == complaintButton) {
			MobclickAgent.onEvent(context, "say_fuck");
			// Opens HelpFeedBackActivity with the extra type = "problem".
			startActivity(new Intent(context, HelpFeedBackActivity.class).putExtra("type", "problem"));

			sharePopup.dismiss();
		} else if (v == cancelButton) {
			MobclickAgent.onEvent(context, "say_cancel");

			sharePopup.dismiss();
		}
	}

	/**
	 * Builds the popup content: a full-size RelativeLayout (this local shadows the sharePopup
	 * field) with a white vertical panel holding a title and three buttons, all wired to this
	 * fragment's onClick.
	 */
	private View buildSharePopup(Context context, Bitmap bitmap) {
		RelativeLayout sharePopup = new RelativeLayout(context);

		LinearLayout contentPanel = new LinearLayout(context);
		contentPanel.setOrientation(LinearLayout.VERTICAL);
		contentPanel.setBackgroundColor(Color.WHITE);
		contentPanel.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);

		TextView titleView = new TextView(context);
		titleView.setText("您的支持是我们不断进步的动力");
		titleView.setTextColor(Color.BLACK);
		titleView.setGravity(Gravity.CENTER);
		// The title text is 4 units larger than the buttons, which use 2 + getContentPadding().
		titleView.setTextSize(6 + getContentPadding());
		// Padding is two thirds of halfPadding above and twice halfPadding below: 20 and 60 when
		// halfPadding is 30.
		titleView.setPadding(0, (int) (halfPadding / 3f * 2), 0, (int) (halfPadding / 3f * 6));
		contentPanel.addView(titleView);

		praiseButton = new Button(context);
		praiseButton.setTextSize((2 + getContentPadding()));
		praiseButton.setText("点个赞，鼓励一下");
		praiseButton.setTextColor(Color.WHITE);
		praiseButton.setBackgroundResource(R.drawable.rounded_success);
		praiseButton.setPadding(0, (int) (halfPadding / 3f * 2), 0, (int) (halfPadding / 3f * 2));
		praiseButton.setOnClickListener(this);
		contentPanel.addView(praiseButton);

		complaintButton = new Button(context);
		complaintButton.setTextSize((2 + getContentPadding()));
		complaintButton.setText("不中意，我要吐槽");
		complaintButton.setTextColor(getThemedResources().getColor(R.color.highlightPrimary));
		complaintButton.setBackgroundResource(R.drawable.rounded_outline);
		complaintButton.setPadding(0, (int) (halfPadding / 3f * 2), 0, (int) (halfPadding / 3f * 2));
		complaintButton.setOnClickListener(this);
		LinearLayout.LayoutParams complaintLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Both margins are 1.5 × halfPadding (45 for 30) and space the middle button from its
		// neighbours.
		complaintLayout.topMargin = complaintLayout.bottomMargin = (int) (halfPadding * 1.5);
		contentPanel.addView(complaintButton, complaintLayout);

		cancelButton = new Button(context);
		cancelButton.setTextSize((2 + getContentPadding()));
		cancelButton.setText("算了吧，以后再说");
		cancelButton.setTextColor(getThemedResources().getColor(R.color.textPrimary));
		cancelButton.setBackgroundResource(R.drawable.rounded_normal);
		cancelButton.setPadding(0, (int) (halfPadding / 3f * 2), 0, (int) (halfPadding / 3f * 2));
		cancelButton.setOnClickListener(this);
		LinearLayout.LayoutParams cancelLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		cancelLayout.bottomMargin = halfPadding * 2;
		contentPanel.addView(cancelButton, cancelLayout);

		RelativeLayout.LayoutParams contentLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Pinning the panel to the parent bottom puts it at the foot of the screen, with the rest
		// of the root showing the background.
		contentLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		sharePopup.addView(contentPanel, contentLayout);

		// Without a bitmap, the root gets a translucent dark scrim instead of the blurred image.
		if (bitmap == null) {
			sharePopup.setBackgroundColor(Color.parseColor("#55000000"));
			contentPanel.setBackgroundColor(Color.WHITE);
		} else {
			sharePopup.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		return sharePopup;
	}

}
