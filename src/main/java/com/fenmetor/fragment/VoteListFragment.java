/*
 * Shows the records from tenderList in three tabs, keeping a TabHost and a ViewPager in step, with
 * one pull-to-refresh list per tab and two money totals above them. Page requests go out through a
 * RecordListener, which answers by calling showData for a tab in NORMAL, REFRESH or NEXTPAGE mode.
 * Each tab keeps its own page counter, which is reset on refresh and increased before every
 * request. A tab loads its first page when it is shown and its list has no adapter yet.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmetor.R;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.listener.RefreshListener;
import com.fenmetor.ui.CkListView;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class VoteListFragment extends BaseFragment
		implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, TabHost.OnTabChangeListener, RefreshListener {

	TextView leftMoneyTv, rightMoneyTv;
	Button votingBtn, doneBtn, waitBtn;
	TabHost tabHost;
	ViewPager viewPager;

	private int selectedColor;
	private ViewGroup rootView;
	private int pageVoting, pageDone, pageWait;	// 记录的分页页码
	private RecordListener listener;	// 分页请求和点击某个单项后的回调监听器
	
	private JSONArray tenders = new JSONArray();
	List<CkListView> listViews = new ArrayList<>();
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Must be set before the view is created. Otherwise the first tab's load request is skipped,
	 * and it is only retried when that tab is selected again while its list still has no adapter.
	 */
	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedColor = getThemedResources().getColor(R.color.btn_normal);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.votelistfragment, null);
		ButterKnife.bind(this, rootView);

		initTabs();
		
		return rootView;
	}

	/**
	 * Acts on whichever tab is current, not on the list that triggered the call. REFRESH resets
	 * that tab's counter to 0, so the pre-increment asks for page 1. NORMAL and NEXTPAGE ask for
	 * the following page: after pages 1 and 2, NEXTPAGE requests 3. The counter advances at call
	 * time, whatever the request's later outcome.
	 */
	public synchronized void requestPage(LoadMode mode) {
		if(listener != null) {
			int currentTab = tabHost.getCurrentTab();

			if(mode == LoadMode.REFRESH) {
				if(currentTab == 0) {
					pageVoting = 0;
				} else if(currentTab == 1) {
					pageDone = 0;
				} else if(currentTab == 2) {
					pageWait = 0;
				}
			}

			if(currentTab == 0) {
				listener.onRecordRangeChanged(mode, ++pageVoting, currentTab);
			} else if(currentTab == 1) {
				listener.onRecordRangeChanged(mode, ++pageDone, currentTab);
			} else if(currentTab == 2) {
				listener.onRecordRangeChanged(mode, ++pageWait, currentTab);
			}

		}

	}


	/**
	 * 第一次调用，初始化tab相关的UI元素
	 */
	private void initTabs() {
		// The list views must exist before the adapter is set, because instantiateItem reads them
		// by position. A recreated view gets new lists, still without a parent, which load again
		// from page 1.
		listViews.clear();
		pageVoting = pageDone = pageWait = 0;
		createListViews(3);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		tabHost.setOnTabChangedListener(this);
		// setup must run before any addTab. The three tab buttons come from the bound layout, so
		// each is detached from its parent before becoming an indicator, because a view can have
		// only one parent.
		tabHost.setup();
		
		((ViewGroup) votingBtn.getParent()).removeView(votingBtn);
		((ViewGroup) doneBtn.getParent()).removeView(doneBtn);
		((ViewGroup) waitBtn.getParent()).removeView(waitBtn);
		
		// The tab tags are the strings "0", "1" and "2". onTabChanged parses them back into
		// indexes for the pager and for listViews, so they must stay numeric and match the page
		// order.
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator(votingBtn).setContent(new TextTabContentFactory(this, context)));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(doneBtn).setContent(new TextTabContentFactory(this, context)));
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator(waitBtn).setContent(new TextTabContentFactory(this, context)));
		
		// The start tab comes from the "page" argument, capped at 2. If the arguments are missing,
		// the exception is swallowed and tab 0 is used. Selecting it moves the pager and loads the
		// tab through onTabChanged.
		int page=0;
		try {
			page= getArguments().getInt("page");
			if(page>2){
				page=2;
			}
		}catch(Exception ex){
			
		}
		tabHost.setCurrentTab(page);
	}

	/**
	 * Builds count lists. Each reports drags and item clicks to this fragment, whose onRefresh and
	 * onOpen turn drags into page requests. The divider is half of quarter_padding; for example, 8
	 * gives 4 pixels.
	 */
	private void createListViews(int count){
		int dividerHeight = (int) (getThemedResources().getDimension(R.dimen.quarter_padding) / 2);
		for(int x=0;x<count;x++){

			CkListView tmp=new CkListView(context);
			tmp.setSelector(new BitmapDrawable());
			tmp.setDivider(new ColorDrawable(Color.parseColor("#eeeeee")));
			tmp.setDividerHeight(dividerHeight);
			tmp.setOnDragListener(this);
			tmp.setOnItemClickListener(this);
			tmp.setVerticalScrollBarEnabled(false);

			listViews.add(tmp);
		}
	}

	/**
	 * 设置数据到UI中
	 */
	public synchronized void showData(LoadMode mode, JSONObject data, int tab) {
		// Both totals are refreshed on every response, and a missing value shows as 0.
		setMoneyText(StringUtils.formatMoney(Double.valueOf(data.optDouble("borrowMoney", 0))),
				StringUtils.formatMoney(Double.valueOf(data.optDouble("waitInterest", 0))));

		JSONArray tenders = data.optJSONArray("tenderList");

		if(mode == LoadMode.NORMAL) {	// 菜单项初始化时，显示网络加载数据
			if(tenders == null || tenders.length() == 0){
				// An empty first load leaves the list without an adapter, so selecting this tab
				// again issues another load request.
				listViews.get(tab).applyBackground();
			}else{
				listViews.get(tab).clearBackground();
				BaseRecordAdapter adapter = null;

				switch (tab) {
					case 0:
						adapter = new InvestRecordAdapter(this, context);
						break;
					case 1:
						adapter = new TransferRecordAdapter(this, context);
						break;
					case 2:
						adapter = new VoteListAdapter(this, context);
						break;
				}

				adapter.setRecords(tenders);
				listViews.get(tab).setAdapter(adapter);

			}
		} else if(mode == LoadMode.REFRESH) {	// 下拉刷新使用，用新数据替换当前tab的数据
			BaseRecordAdapter adapter = null;

			// REFRESH and NEXTPAGE use the adapter installed by NORMAL; a REFRESH of a tab whose
			// first load was empty loads it as NORMAL does. The list may hand back a
			// HeaderViewListAdapter when header or footer views exist, so the real adapter is
			// unwrapped.
			ListAdapter listAdapter = listViews.get(tab).getAdapter();
			if(listAdapter == null) {
				showData(LoadMode.NORMAL, data, tab);
				listViews.get(tab).scheduleReset();
				return;
			}
			if(listAdapter instanceof HeaderViewListAdapter) {
				adapter = (BaseRecordAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
			} else {
				adapter = (BaseRecordAdapter) listAdapter;
			}
			if(tenders == null || tenders.length() == 0) {	// 新的请求数据为null或者空，应用无数据背景，否则设置为刷新后的数据
				// The adapter is kept and emptied rather than removed, so later tab selections do
				// not treat this tab as unloaded.
				adapter.setRecords(new JSONArray());
				listViews.get(tab).applyBackground();
			}else{
				adapter.setRecords(tenders);
				listViews.get(tab).clearBackground();
			}
			
			adapter.notifyDataSetChanged();
			listViews.get(tab).scheduleReset();
		} else if(mode == LoadMode.NEXTPAGE) {	// 翻页后在当前tab已有数据的基础上追加新网络获取的数据
			// NEXTPAGE relies on the adapter installed by an earlier load. New records are put
			// into the array that getRecords returns, then the list is notified.
			ListAdapter listAdapter = listViews.get(tab).getAdapter();
			BaseRecordAdapter adapter = null;
			if(listAdapter instanceof HeaderViewListAdapter) {
				adapter = (BaseRecordAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
			} else {
				adapter = (BaseRecordAdapter) listAdapter;
			}

			// An empty next page changes nothing here, and the footer check below then hides
			// load-more.
			if(tenders != null && tenders.length() > 0) {
				for(int x = 0; x < tenders.length(); x++) {
					adapter.getRecords().put(tenders.optJSONObject(x));
				}
				adapter.notifyDataSetChanged();
				listViews.get(tab).resetFooter();
			}
		}

		// 根据返回条数是否达到每页条数，设定是否显示加载更多
		if(tenders != null && tenders.length() >= data.optInt("pernum", 10)) {
			listViews.get(tab).setFooterVisable(true);
		} else {
			listViews.get(tab).setFooterVisable(false);
		}
	}

	/**
	 * 填充左右两个金额数额到界面上
	 */
	private void setMoneyText(String leftValue, String rightValue) {
		leftMoneyTv.setText(leftValue);
		rightMoneyTv.setText(rightValue);
	}

	/**
	 * Index of the tab currently styled as selected, or -1 before the first tab change.
	 */
	private int lastTab = -1;
	/**
	 * Styles the previous tab button as unselected and the current one as selected; with previous
	 * -1 on the first call, only the current one is styled. The top padding is read before and
	 * reapplied afterwards because setting a background can replace a view's padding with the
	 * drawable's; horizontal padding is forced to 0.
	 */
	private void updateTabStyle(int previous, int current) {
		int paddingTop = votingBtn.getPaddingTop();
		// 清除上一个tab的样式，设置被选中tab的样式
		if(previous == 0) {
			votingBtn.setBackgroundResource(R.drawable.btn_dark_red_left_border);
			votingBtn.setTextColor(selectedColor);
		} else if(previous == 1) {
			doneBtn.setBackgroundResource(R.drawable.btn_dark_red_mid_border);
			doneBtn.setTextColor(selectedColor);
		} else if(previous == 2) {
			waitBtn.setBackgroundResource(R.drawable.btn_dark_red_right_border);
			waitBtn.setTextColor(selectedColor);
		}

		if(current == 0) {
			votingBtn.setBackgroundResource(R.drawable.btn_dark_red_left_selected_border);
			votingBtn.setTextColor(Color.WHITE);
		} else if(current == 1) {
			doneBtn.setBackgroundColor(selectedColor);
			doneBtn.setTextColor(Color.WHITE);
		} else if(current == 2) {
			waitBtn.setBackgroundResource(R.drawable.btn_dark_red_right_selected_border);
			waitBtn.setTextColor(Color.WHITE);
		}
		votingBtn.setPadding(0, paddingTop, 0, paddingTop);
		doneBtn.setPadding(0, paddingTop, 0, paddingTop);
		waitBtn.setPadding(0, paddingTop, 0, paddingTop);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the bound views are null, so showData, getCurrentTab and similar calls must
		// not run until the view is created again.
		ButterKnife.unbind(this);
	}
	
	public int getCurrentTab(){
		return this.tabHost.getCurrentTab();
	}
	
	/**
	 * Caps tab at the last index, so 5 becomes 2 with three tabs; negative values pass through
	 * unchanged.
	 */
	public void setCurrentTab(int tab){
		int count=this.tabHost.getTabWidget().getTabCount();
		
		if(tab>(count-1)){
			tab=count-1;
		}
		this.tabHost.setCurrentTab(tab);
	}

	@Override
	public synchronized void onTabChanged(String tabtag) {
		Log.e("VoteListFragment", tabtag);

		try{
			int curTab = Integer.parseInt(tabtag);

			viewPager.setCurrentItem(curTab);
			updateTabStyle(lastTab, curTab);
			lastTab = curTab;

			// 第一次切换到该tab时加载数据
			if(listViews.get(curTab).getAdapter() == null) {
				requestPage(LoadMode.NORMAL);
			}

		}catch (Exception ex){
			StringUtils.showToast(context,"onTabChanged error: "+tabtag+"\n"+ex.toString());
		}
	}
	
	public void stopRefreshing(){
		listViews.get(tabHost.getCurrentTab()).startRefresh();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(listener != null) {
			// Each row view must carry a TenderRecordHolder as its tag.
			listener.onRecordSelected((TenderRecordHolder) view.getTag());
		}
	}




	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		// NOOP
	}


	/**
	 * Swiping the pager selects the matching tab, which then runs onTabChanged.
	 */
	@Override
	public void onPageSelected(int position) {
		tabHost.setCurrentTab(position);
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	/**
	 * The pages are the list views themselves, so isViewFromObject is an identity check.
	 * destroyItem only detaches a list, keeping its adapter and data for when the page is
	 * instantiated again.
	 */
	private PagerAdapter pagerAdapter = new PagerAdapter(){

		@Override
		public int getCount() {
			// Fixed at three, matching the tabs added in initTabs and the lists made by
			// createListViews.
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return  view==object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((CkListView)object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(listViews.get(position));
			return listViews.get(position);
		}
	};

	@Override
	public void onRefresh() {
		// A pull-down on the current list restarts that tab's paging at page 1.
		requestPage(LoadMode.REFRESH);
	}


	@Override
	public void onOpen() {
		// Asks for the current tab's next page.
		requestPage(LoadMode.NEXTPAGE);
	}
}
