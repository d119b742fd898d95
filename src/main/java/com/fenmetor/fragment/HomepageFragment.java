/*
 * Builds the home screen: it inflates a scroll layout, injects its views, sizes and wires a banner
 * gallery, then hands loading to a HomepageDataLoader on a background thread. The package-visible
 * helpers createProductView and createFeatureItem turn JSON records or icon/text pairs into row
 * views. They share the static colors read in onCreate and the halfPadding margin. Panel clicks
 * open login, invite, baby or learning screens, and some of them require AppState.isLoggedIn.
 * Gallery selection moves a highlighted indicator, and banner clicks open the link at the selected
 * position.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.context.CkBabyActivity;
import com.fenmetor.context.InviteActivity;
import com.fenmetor.context.LearnCkActivity;
import com.fenmetor.context.LoginActivity;
import com.fenmetor.listener.UpdateListener;
import com.fenmetor.ui.CkGallery;
import com.fenmetor.ui.CkScrollView;
import com.fenmetor.ui.VerticalScrollTextView;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;
import com.fenmetor.util.ViewInjector;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, gallery-item, gallery-selection and update listener, so each callback
 * below identifies its source by comparing views or positions.
 */
@SuppressLint("ValidFragment")
public class HomepageFragment extends BaseFragment implements OnClickListener, OnItemClickListener, OnItemSelectedListener,
		UpdateListener {
	@ViewId(R.id.titleCk)
	TextView topTitle;
	@ViewId(R.id.subCK)
	TextView subTitle;
	@ViewId(R.id.ck_panel_homepage)
	private ViewGroup loginPanel;
	@ViewId(R.id.announcement)
	VerticalScrollTextView announcement;
	@ViewId(R.id.btn_login)
	private Button loginButton;
	@ViewId(R.id.indicatorLayout)
	LinearLayout indicatorLayout;

	/**
	 * One indicator per banner; onItemSelected does nothing with them while this is null.
	 */
	Button[] indicators;
	/**
	 * Raw gallery position last selected; it can exceed the indicator count, which is why it is
	 * reduced modulo the length before use.
	 */
	int currentPosition;

	@ViewId(R.id.invest_ck_layout)
	private ViewGroup babyPanel;

	@ViewId(R.id.ck_invite_layout)
	private ViewGroup invitePanel;

	@ViewId(R.id.learn_ck_layout)
	private ViewGroup learnPanel;

	JSONArray bannerImages;
	/**
	 * Read by onItemClick, where the gallery position modulo this array's length picks the URL.
	 */
	JSONArray bannerLinks;
	CkScrollView scrollView;
	@ViewId(R.id.banner_ck)
	CkGallery bannerGallery;
	@ViewId(R.id.productContainer)
	LinearLayout productContainer;
	/**
	 * Shared by every product row and quick-invest button, which are told apart by the record id
	 * set as their tag.
	 */
	private OnClickListener itemClickListener = new ProjectClickListener(this);
	BaseAdapter galleryAdapter = new HomepageBannerAdapter(this);

	/**
	 * Static, so every instance shares the values from the latest onCreate; createFeatureItem
	 * reads them for title and description text.
	 */
	private static int amountColor, nameColor;

	public VerticalScrollTextView getAnnouncementView() {
		return announcement;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate, before any view exists, so the colors are ready when rows are built
		// later.
		amountColor = getThemedResources().getColor(R.color.Grey2);
		nameColor = getThemedResources().getColor(R.color.Grey);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		scrollView = (CkScrollView) inflater.inflate(R.layout.horizental_scroll_layout, null);
		// Registers this fragment as the scroll view's UpdateListener; onUpdate reloads with
		// dragToRefresh set to true.
		scrollView.setScrollListener(this);
		// Injection must come first, because setupGallery and loadData dereference the injected
		// fields.
		ViewInjector.inject(this, scrollView);
		setupGallery();
		loadData(false);
		return scrollView;
	}

	private void setupGallery() {
		RelativeLayout.LayoutParams galleryParams = (RelativeLayout.LayoutParams) bannerGallery.getLayoutParams();
		// Keeps the banner at a 2:1 aspect ratio; for example, a 1080-pixel-wide screen gives a
		// 540-pixel-high gallery.
		galleryParams.height = AppState.screenWidth / 2;
		bannerGallery.setLayoutParams(galleryParams);
		bannerGallery.setOnItemSelectedListener(this);
		bannerGallery.setOnItemClickListener(this);
		// start the banner auto-scroll
		handler.postDelayed(new AutoScrollTask(this), 3500);
	}

	/**
	 * A first load (false) shows the blocking loadingDialog, while a pull refresh (true) skips it;
	 * the flag is passed on to the loader either way.
	 */
	public void loadData(boolean dragToRefresh) {
		// The login panel is re-evaluated on every load, so a refresh after logging in hides it.
		if (AppState.isLoggedIn) {
			loginPanel.setVisibility(View.GONE);
		} else {
			loginPanel.setVisibility(View.VISIBLE);
		}
		if (!dragToRefresh) {
			loadingDialog.show();
		}
		BackgroundExecutor.execute(new HomepageDataLoader(this, dragToRefresh));
	}
	
	/**
	 * Returns null for a null record, so callers must check before adding the result; missing JSON
	 * fields fall back to the opt* defaults (0 or the empty string).
	 */
	View createProductView(JSONObject jsonObject) {
		ViewGroup pView = null;
		if(jsonObject == null) {
			return pView;
		}
		pView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_loan, null);
		TextView pTitle = (TextView) pView.findViewById(R.id.txtProjectTitle);
		TextView pRate = (TextView) pView.findViewById(R.id.txtProjectRate);
		TextView pPlus = (TextView) pView.findViewById(R.id.txtProjectRatePlus);
		TextView pTimeNumber = (TextView) pView.findViewById(R.id.txtProjectTimeNumber);
		TextView pTimeUnit = (TextView) pView.findViewById(R.id.txtProjectTimeUnit);
		Button pQuickInvest = (Button) pView.findViewById(R.id.quickInvest);
		TextView txtActivityDec = (TextView) pView.findViewById(R.id.txtActivityDec);
		ViewGroup pActLink = (ViewGroup) pView.findViewById(R.id.actLink);
		TextView pAdd = (TextView) pView.findViewById(R.id.txtProjectRateAdd);
		// The row and its quick-invest button carry the same id tag, so itemClickListener gets the
		// record id whichever one is tapped.
		pView.setTag(jsonObject.optInt("id"));
		pQuickInvest.setTag(jsonObject.optInt("id"));
		pTitle.setText(jsonObject.optString("name"));
		pView.setOnClickListener(itemClickListener);
		pQuickInvest.setOnClickListener(itemClickListener);

		if (InputValidator.isSdkAtLeastLollipop()) {
			pView.setBackgroundResource(R.drawable.loan_item_bg_selector_lollipop);
		}

		// set activity link
		String activityUrl = jsonObject.optString("activityUrl");
		String activityDec = jsonObject.optString("activityFlag");
		// Records of type 100 never show the activity link, even when a URL is present; other
		// types show it only when both the URL and the flag text are non-empty.
		if (jsonObject.optInt("type") != 100) {
			if(!StringUtils.isEmpty(activityUrl) && !StringUtils.isEmpty(activityDec)) {
				pActLink.setVisibility(View.VISIBLE);
				txtActivityDec.setText(activityDec);
				pActLink.setOnClickListener(new TextClickListener(this,
						activityUrl,activityDec));
			}
		}

		pRate.setText(StringUtils.formatNumber(jsonObject.optDouble("apr", 0)));
		// The bonus-rate label is shown only for a strictly positive addapr, so a missing value
		// (default 0) keeps it hidden.
		if(jsonObject.optDouble("addapr", 0) > 0) {
			pPlus.setText("+送" + StringUtils.formatDouble(jsonObject.optDouble("addapr")) + "%收益");
			pPlus.setVisibility(View.VISIBLE);
		}
		// isday equal to 1 selects the day count and day unit; any other value uses time_limit
		// with the month unit, for example isday 0 and time_limit 6 display "6" with the month
		// label.
		if (jsonObject.optInt("isday") == 1) {
			pTimeNumber.setText("" + jsonObject.optInt("timeLimitDay"));
			pTimeUnit.setText("天");
		} else {
			pTimeNumber.setText("" + jsonObject.optInt("time_limit"));
			pTimeUnit.setText("个月");
		}

		// Type 100 is the same case that suppressed the activity link above; here it reveals the
		// extra rate view instead.
		if(jsonObject.optInt("type") == 100) {
			pAdd.setVisibility(View.VISIBLE);
		}
		
		// Uses LinearLayout params with a halfPadding top margin, so consecutive rows added to a
		// LinearLayout are spaced apart.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin=halfPadding;
		pView.setLayoutParams(params);
		
		return pView;
	}

	/**
	 * Builds a horizontal item with the icon on the left and a vertical title/description column
	 * offset by halfPadding. Text sizes derive from getContentPadding, and the title is 2 smaller;
	 * for example, padding 14 gives a 12 title and a 14 description.
	 */
	View createFeatureItem(int icon, String title, String description) {
		LinearLayout itemLayout = new LinearLayout(context);
		itemLayout.setGravity(Gravity.CENTER_VERTICAL);
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(icon);
		itemLayout.addView(imageView);

		LinearLayout labelLayout = new LinearLayout(context);
		labelLayout.setOrientation(LinearLayout.VERTICAL);
		TextView itemTitle = new TextView(context);
		itemTitle.setTextSize(getContentPadding() - 2);
		itemTitle.setText(title);
		itemTitle.setTextColor(nameColor);
		// The title is kept to one line and ellipsized at the end, while the description may wrap.
		itemTitle.setSingleLine();
		itemTitle.setEllipsize(TextUtils.TruncateAt.END);
		labelLayout.addView(itemTitle);

		TextView itemDescription = new TextView(context);
		itemDescription.setTextSize(getContentPadding());
		itemDescription.setText(description);
		itemDescription.setTextColor(amountColor);
		labelLayout.addView(itemDescription);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = halfPadding;

		itemLayout.addView(labelLayout, params);

		return itemLayout;
	}

	/**
	 * ClickIds lists the four views routed here, and each branch matches by identity against the
	 * injected fields. Every branch that opens LoginActivity also finishes the host activity,
	 * which requires context to be an Activity.
	 */
	@Override
	@ClickIds({ R.id.btn_login, R.id.ck_invite_layout, R.id.invest_ck_layout,
			R.id.learn_ck_layout })
	public void onClick(View view) {
		if (view == loginButton) {
			MobclickAgent.onEvent(context, "home_login");
			startActivity(new Intent(context, LoginActivity.class));
			((Activity) context).finish();
		} else if (view == invitePanel) {
			MobclickAgent.onEvent(context, "home_invite");
			if (!AppState.isLoggedIn) {
				StringUtils.showMessage(context, getStringById(R.string.not_logged_in));
				startActivity(new Intent(context, LoginActivity.class));
				((Activity) context).finish();
			} else {
				startActivity(new Intent(context, InviteActivity.class));
			}
		} else if (view == babyPanel) {
			if (!AppState.isLoggedIn) {
				StringUtils.showMessage(context, getStringById(R.string.not_logged_in));
				startActivity(new Intent(context, LoginActivity.class));
				((Activity) context).finish();
			} else {
				MobclickAgent.onEvent(context, "home_ckab");
				startActivity(new Intent(context, CkBabyActivity.class));
			}
		} else if (view == learnPanel) {
			MobclickAgent.onEvent(context, "home_pinxuan");
			startActivity(new Intent(context, LearnCkActivity.class));
		}
	}

	@Override
	public void onUpdate() {
		loadData(true);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Positions wrap around the indicators; for example, with 3 indicators, moving from
		// position 5 to 7 clears index 2 and highlights index 1.
		if (indicators != null) {
			indicators[currentPosition % indicators.length]
					.setBackgroundResource(R.drawable.star_n);
			indicators[position % indicators.length]
					.setBackgroundResource(R.drawable.star_p);
		}
		// Updated even when indicators is null, so the next highlight clears the correct dot.
		currentPosition = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (bannerLinks != null) {
			// Uses the gallery's selected position rather than the clicked position argument; for
			// example, with 4 links and selection 10 it opens link 2. Empty URLs are ignored.
			String url = bannerLinks.optString(bannerGallery.getSelectedItemPosition() % bannerLinks.length());
			if (!StringUtils
					.isEmpty(url)) {
				MobclickAgent.onEvent(context, "home_banner");
				StringUtils.openWebPage(context, url, "活动详情");
			}
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the adapter before dropping the reference, so the gallery no longer holds the
		// adapter and its data.
		bannerGallery.setAdapter(null);
		bannerGallery = null;
	}
}
