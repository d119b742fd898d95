/*
 * Shows products on a two-page ViewPager. Page 0 loads through loadList and BorrowListRefreshTask,
 * and page 1 through loadListWithMode and TenderAssignTask; all tasks run on BackgroundExecutor.
 * Each page's first load happens once, when it is the initial or newly selected page, guarded by
 * firstPageLoaded and secondPageLoaded. The refresh and open callbacks reload through
 * loadListWithMode, onUpdate reloads through loadList(true), and the sold button fetches sold
 * items. A tap on a list row goes to the ProlistCallback; a tap on a product row opens CKBActivity
 * or VoteActivity.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.context.CKBActivity;
import com.fenmetor.context.VoteActivity;
import com.fenmetor.listener.RefreshListener;
import com.fenmetor.listener.UpdateListener;
import com.fenmetor.ui.CkListView;
import com.fenmetor.ui.CkScrollView;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewInjector;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品列表
 */

@SuppressLint("ValidFragment")
public class ProlistFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshListener, UpdateListener {

	/**
	 * setupViews reads this, so setInitialPage must be called before onCreateView.
	 */
	private int initialPage = 0;
	private ViewPager pager;

	public void setInitialPage(int initialPage) {
		this.initialPage = initialPage;
	}

	int colorPrimary;
	int colorSecondary;
	private int colorAccent;
	private int colorHighlight;
	private int colorMuted;
	private int itemSpacing;
	private int itemWidth;

	/**
	 * Set when page 0 or page 1 first starts loading, so setupViews and onPageSelected never both
	 * trigger the same initial load.
	 */
	private boolean firstPageLoaded;
	private boolean secondPageLoaded;
	ProlistCallback pageListener;

	public void setPageListener(ProlistCallback pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * pager is assigned only in onCreateView, so call this after the view exists.
	 */
	public int getCurrentPage() {
		return pager.getCurrentItem();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		colorPrimary = getThemedResources().getColor(R.color.highlightSecondary);
		colorSecondary = getThemedResources().getColor(R.color.highlightPrimary);
		colorAccent = getThemedResources().getColor(R.color.accentLight);
		colorHighlight = getThemedResources().getColor(R.color.textPrimary);
		colorMuted = getThemedResources().getColor(R.color.divider);
		// Divides the pixel dimension by AppState.scaledDensity: 140 px at a scaled density of 2
		// gives 70. itemSpacing stays in pixels.
		itemWidth = (int) (getThemedResources().getDimension(R.dimen.dimen_70) / AppState.scaledDensity);
		itemSpacing = (int) getThemedResources().getDimension(R.dimen.dimen_8);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is the ViewPager itself, and setupViews needs it assigned before it
		// runs.
		pager = (ViewPager) inflater.inflate(R.layout.fragment_prolist, null);
		ViewInjector.inject(this, pager);

		setupViews();

		return pager;
	}

	CkScrollView scrollView;
	LinearLayout contentLayout;
	LinearLayout headerLayout;
	RelativeLayout soldButton;
	ProgressBar loadingBar;
	TextView loadingText;
	CkListView listView;

	private void setupViews() {
		// The scroll view and its sold-items footer are built once and kept in fields. Its scroll
		// listener and the sold button both report to this fragment.
		scrollView = (CkScrollView) LayoutInflater.from(context).inflate(R.layout.parial_prolist_view, null);
		contentLayout = (LinearLayout) scrollView.findViewById(R.id.prolist_content);
		headerLayout = (LinearLayout) scrollView.findViewById(R.id.pro_header);
		soldButton = (RelativeLayout) scrollView.findViewById(R.id.sold_panel);
		loadingBar = (ProgressBar) scrollView.findViewById(R.id.sold_loading_bar);
		loadingText = (TextView) scrollView.findViewById(R.id.sold_loading_txt);

		scrollView.setScrollListener(this);
		soldButton.setOnClickListener(this);

		listView = new CkListView(context);
		listView.setVerticalScrollBarEnabled(false);
		// A default ColorDrawable draws nothing, so rows are separated by a transparent gap of
		// halfPadding. The empty BitmapDrawable selector likewise draws no pressed highlight.
		listView.setDivider(new ColorDrawable());
		listView.setDividerHeight(halfPadding);
		listView.setOnDragListener(this);
		listView.setOnItemClickListener(this);
		listView.setSelector(new BitmapDrawable());

		// The listener is attached before setCurrentItem, so any selection event goes through
		// onPageSelected.
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		pager.setCurrentItem(initialPage);
		// Loads the initial page here in case no selection event fired. The flags stop a load
		// already started by onPageSelected from repeating. Initial pages other than 0 and 1 load
		// nothing.
		if (initialPage == 0 && !firstPageLoaded) {
			firstPageLoaded = true;
			loadList(false);
		} else if (initialPage == 1 && !secondPageLoaded) {
			secondPageLoaded = true;
			loadListWithMode(LoadMode.NORMAL);
		}
	}

	public void setCurrentPage(int page) {
		pager.setCurrentItem(page);
	}

	private PagerAdapter pagerAdapter = new ProlistPagerAdapter(this);

	/**
	 * Page counter for paged loads. It starts at 1 and onRefresh resets it to 1.
	 */
	int pageIndex = 1;
	JSONArray itemsArray = new JSONArray();
	BaseAdapter listAdapter = new ProlistAdapter(this);

	public void loadList(boolean loadSoldPro) {
		// Only loads with loadSoldPro false show the blocking dialog; onUpdate passes true.
		if (!loadSoldPro) {
			loadingDialog.show();
		}
		BackgroundExecutor.execute(new BorrowListRefreshTask(this, loadSoldPro));
	}

	private void loadSoldList() {
		// Sold items show an inline progress bar and text in the footer instead of the dialog.
		loadingBar.setVisibility(View.VISIBLE);
		loadingText.setText(getStringById(R.string.prolist_loading_indicator));
		BackgroundExecutor.execute(new BorrowListFetchTask(this));
	}

	public void loadListWithMode(LoadMode loadMode) {
		// REFRESH skips the dialog; NORMAL and NEXTPAGE show it.
		if (loadMode != LoadMode.REFRESH) {
			loadingDialog.show();
		}
		BackgroundExecutor.execute(new TenderAssignTask(this, loadMode));
	}

	@Override
	public synchronized void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (StringUtils.isFastClick()) {
			return;
		}

		ProlistViewHolder holder = (ProlistViewHolder) view.getTag();
		if (holder != null && pageListener != null) {
			pageListener.showData(holder.data);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Same once-per-page guard as in setupViews. The tab index is reported on every selection
		// either way.
		if (position == 0 && !firstPageLoaded) {
			firstPageLoaded = true;
			loadList(false);
		} else if (position == 1 && !secondPageLoaded) {
			secondPageLoaded = true;
			loadListWithMode(LoadMode.NORMAL);
		}
		if (pageListener != null) {
			pageListener.setTabIndex(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onUpdate() {
		// Reloads through loadList(true), which skips the dialog.
		loadList(true);
	}

	/**
	 * Looks up the row's subviews once and stores them in the holder, so later binding needs no
	 * findViewById.
	 */
	View buildItemView(ProlistViewHolder holder) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_prolist, null);
		holder.titleView = (TextView) itemView.findViewById(R.id.ti_titleTv);
		holder.rateView = (TextView) itemView.findViewById(R.id.ti_rateTv);
		holder.periodView = (TextView) itemView.findViewById(R.id.ti_percentTv);
		holder.daysView = (TextView) itemView.findViewById(R.id.ti_dayTv);
		holder.unitView = (TextView) itemView.findViewById(R.id.ti_dayDwTv);
		holder.amountView = (TextView) itemView.findViewById(R.id.ti_moneyTv);
		return itemView;
	}

	@Override
	public void onClick(View view) {
		if (view == soldButton) {
			// Disabled before fetching, so repeated taps cannot start overlapping sold-list
			// fetches.
			soldButton.setClickable(false);
			MobclickAgent.onEvent(context, "prolist_soldBtn");
			loadSoldList();
		} else {
			// The item view's tag is the holder set in ProductItemHolder's constructor.
			ProductItemHolder holder = (ProductItemHolder) view.getTag();
			if (holder != null) {
				// CKB rows open CKBActivity and finish the hosting activity, which casts context
				// to Activity. Other rows open VoteActivity with the product id and from = 1.
				if (holder.isCkb) {
					MobclickAgent.onEvent(context, "prolist_ckb");
					startActivity(new Intent(context, CKBActivity.class));
					((Activity) context).finish();
				} else {
					MobclickAgent.onEvent(context, "prolist_alive");
					int proId = holder.proId;
					Intent intent = new Intent(context, VoteActivity.class);
					intent.putExtra("proId", proId);
					intent.putExtra("from", 1);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadListWithMode(LoadMode.REFRESH);
	}

	@Override
	public void onOpen() {
		loadListWithMode(LoadMode.NEXTPAGE);
	}

	/**
	 * Grey applied to every text of a fully scaled row.
	 */
	int defaultTextColor = Color.parseColor("#bbbbbb");

	View bindItemView(JSONObject data, ProductItemHolder holder) {
		// Number fields use opt defaults (0 or 0.0), so a missing key does not throw.
		holder.dayTv.setTextSize(getContentPadding() * 2);
		String activeUrl = data.optString("activityUrl").trim();
		String activeFlg = data.optString("activityFlag");
		holder.proId = data.optInt("id");
		holder.titleTv.setText(data.optString("name"));
		holder.aprTv.setText(StringUtils.formatRate(data.optDouble("apr", 0.0)));

		// The bonus-rate badge appears only when addapr is positive, showing the formatted value
		// inside "+送…%收益".
		if (data.optDouble("addapr", 0.0) > 0) {
			holder.addAprBtn.setText("+送" + StringUtils.formatNumber(data.optDouble("addapr", 0.0)) + "%收益");
			holder.addAprBtn.setVisibility(View.VISIBLE);
		}
		// When isday is 1 the term comes from timeLimitDay in days, otherwise from time_limit in
		// months. For example, isday 1 with timeLimitDay 30 shows 30 天, and isday 0 with
		// time_limit 3 shows 3 个月.
		if (data.optInt("isday") == 1) {
			holder.dayTv.setText(data.optInt("timeLimitDay") + "");
			holder.dayDwTv.setText("天");
		} else {
			holder.dayTv.setText(data.optInt("time_limit") + "");
			holder.dayDwTv.setText("个月");
		}
		if (data.optInt("type") == 100) {
			holder.greenHandTv.setVisibility(View.VISIBLE);
		}

		// Type 100 rows never get the activity badge. Other types show it only when both
		// activityUrl and activityFlag are non-empty, and tapping it runs
		// ProlistActionClickListener with both values.
		if (data.optInt("type") != 100) {
			if (!StringUtils.isEmpty(activeUrl) && !StringUtils.isEmpty(activeFlg)) {
				holder.activeLayout.setVisibility(View.VISIBLE);
				holder.activeTv.setText(activeFlg);
				holder.activeLayout.setOnClickListener(new ProlistActionClickListener(this, activeUrl, activeFlg));
			}
		}
		// Exact comparison: only scales of exactly 100.0 greys all text and swaps the badge to the
		// disabled background.
		if (data.optDouble("scales", 0.0) == 100.0) {
			holder.isFullyScaled = true;
			holder.titleTv.setTextColor(defaultTextColor);
			holder.activeTv.setTextColor(defaultTextColor);
			holder.aprTv.setTextColor(defaultTextColor);
			holder.aprDwTv.setTextColor(defaultTextColor);
			holder.dayTv.setTextColor(defaultTextColor);
			holder.dayDwTv.setTextColor(defaultTextColor);
			holder.addAprBtn.setTextColor(defaultTextColor);
			holder.addAprBtn.setBackgroundResource(R.drawable.rounded_disabled);
		}

		// Row taps come back to onClick, which reads the ProductItemHolder from the view tag. The
		// row also gets a top margin of halfPadding.
		holder.itemView.setOnClickListener(this);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.topMargin = halfPadding;
		holder.itemView.setLayoutParams(layout);
		return holder.itemView;
	}
}
