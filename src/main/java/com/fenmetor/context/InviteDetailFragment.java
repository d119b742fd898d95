/*
 * Builds the invite detail screen: a fixed header row above a CkListView whose rows come from
 * InviteDetailAdapter. onCreateView shows the loading dialog and starts a NORMAL load. onOpen
 * starts a NEXTPAGE load. Each load runs an InviteRecordLoader on BackgroundExecutor, and the
 * loader reads and advances page and sets records. halfPadding and getContentPadding from
 * BaseFragment size both the header and the rows, which keeps the columns aligned.
 */
package com.fenmetor.context;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetor.listener.RefreshListener;
import com.fenmetor.ui.CkListView;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.BackgroundExecutor;

import java.text.SimpleDateFormat;

import org.json.JSONArray;

/**
 * Paged list of invited users. Only the NEXTPAGE load through onOpen adds rows, because pull
 * refresh is off and onRefresh does nothing.
 */
class InviteDetailFragment extends BaseFragment implements RefreshListener {
	/**
	 * The activity supplies the Context for every view and logoSize for the divider height.
	 */
	final InviteActivity activity;
	
	InviteDetailFragment(InviteActivity activity){
		this.activity = activity;
	}
	
	/**
	 * The adapter reads records, so it is attached only after the first successful NORMAL load has
	 * set records.
	 */
	BaseAdapter adapter = new InviteDetailAdapter(this);
	/**
	 * A new list is created on each onCreateView, and this fragment is registered as its drag
	 * callback.
	 */
	CkListView recordList;
	/**
	 * Stays null until a load stores the first page; the adapter reads its length and entries
	 * directly.
	 */
	JSONArray records;
	/**
	 * Next page to request. InviteRecordLoader post-increments it, so the first request sends 1.
	 */
	int page = 1;
	/**
	 * Only used in getView on the UI thread.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout rootView = new LinearLayout(activity.getContext());
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(Color.WHITE);
		addHeader(rootView);
		
		LinearLayout listWrapper = new LinearLayout(activity.getContext());
		// Horizontal padding is 1.5 times halfPadding. For example, 10 gives 15.
		listWrapper.setPadding((int)(halfPadding * 3 / 2f), 0, (int)(halfPadding * 3 / 2f), 0);
		listWrapper.setOrientation(LinearLayout.VERTICAL);
		recordList = new CkListView(activity.getContext());
		// An empty BitmapDrawable as the selector removes the highlight a pressed row would
		// otherwise show.
		recordList.setSelector(new BitmapDrawable());
		recordList.setDivider(new ColorDrawable(
				getThemedResources().getColor(
						R.color.gray)));
		// The divider thickness is taken from activity.logoSize rather than from a dimension of
		// its own.
		recordList.setDividerHeight(activity.logoSize);
		recordList.setVerticalScrollBarEnabled(false);
		recordList.setRefreshable(false);
		// Routes the list's drag callbacks to this fragment's onRefresh and onOpen.
		recordList.setOnDragListener(this);
		listWrapper.addView(recordList, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Height 0 with weight 1 gives the list all space left under the header.
		rootView.addView(listWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		
		// The loader always sends message 0 when it finishes, so the dialog is shown once here for
		// the first load.
		loadingDialog.show();
		// NORMAL marks the first load, in contrast to the NEXTPAGE loads that onOpen starts.
		loadRecords(LoadMode.NORMAL);

		return rootView;
	}

	/**
	 * The three header columns use equal weights with left, centre and right gravity, the same as
	 * the row columns built in InviteDetailAdapter.
	 */
	private void addHeader(LinearLayout rootView) {
		LinearLayout titlesLayout = new LinearLayout(activity.getContext());
		titlesLayout.setBackgroundResource(R.drawable.ck_btn6);
		// The header uses the same padding as each row, halfPadding / 2 across and halfPadding up
		// and down, so the text lines up with the row columns.
		titlesLayout.setPadding(halfPadding / 2, halfPadding, halfPadding / 2, halfPadding);
		
		TextView nameView = new TextView(activity.getContext());
		nameView.setText("姓名");
		nameView.setTextColor(Color.WHITE);
		// Header text is two units larger than the row text, which uses getContentPadding minus 1.
		nameView.setTextSize(getContentPadding() + 1);
		titlesLayout.addView(nameView, new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));
		
		TextView phoneView = new TextView(activity.getContext());
		phoneView.setGravity(Gravity.CENTER_HORIZONTAL);
		phoneView.setTextSize(getContentPadding() + 1);
		phoneView.setText("手机号");
		phoneView.setTextColor(Color.WHITE);
		titlesLayout.addView(phoneView, new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));
		
		TextView dateView = new TextView(activity.getContext());
		dateView.setTextSize(getContentPadding() + 1);
		dateView.setGravity(Gravity.RIGHT);
		dateView.setText("注册时间");
		dateView.setTextColor(Color.WHITE);
		titlesLayout.addView(dateView, new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// The header is inset by 2 × halfPadding, while the list wrapper uses 1.5 × halfPadding.
		// With halfPadding 10 that is 20 against 15.
		lp.leftMargin = halfPadding * 2;
		lp.rightMargin = halfPadding * 2;
		lp.topMargin = halfPadding;
		rootView.addView(titlesLayout, lp);
	}

	private void loadRecords(LoadMode mode) {
		// The loader receives this fragment so it can read the mode's page and store the records
		// it receives.
		BackgroundExecutor.execute(new InviteRecordLoader(this,mode));
	}

	/**
	 * Required by RefreshListener; no reload starts from here.
	 */
	@Override
	public void onRefresh() {}

	@Override
	public void onOpen() {
		// Each call asks for the page after the last one requested, because the loader advances
		// page.
		loadRecords(LoadMode.NEXTPAGE);
	}
}
