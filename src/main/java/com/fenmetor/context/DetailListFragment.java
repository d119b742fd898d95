/*
 * Shows a paged list of records in a pull-to-refresh list view. Each load shows the loading dialog
 * and runs a DetailListLoader in the background. The loader sends the page counter and advances
 * it, and DetailListUpdater replaces or extends dataArray by load mode. Tapping a row opens a
 * TransferResultFragment over the history fragment.
 */
package com.fenmetor.context;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.fenmetor.R;
import com.fenmetor.listener.RefreshListener;
import com.fenmetor.ui.CkListView;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.BackgroundExecutor;

import org.json.JSONArray;

class DetailListFragment extends BaseFragment implements
		android.widget.AdapterView.OnItemClickListener, RefreshListener {
	final CKBActivity activity;
	CkListView listView;
	BaseAdapter adapter;
	JSONArray dataArray;
	int page;

	DetailListFragment(CKBActivity activity) {
		// The page counter starts at 1; DetailListLoader advances it with each request it builds.
		page = 1;
		adapter = new RecordAdapter(this);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(activity.getContext());
		frame.setPadding(0, halfPadding, 0, 0);
		listView = new CkListView(activity.getContext());
		listView.setSelector(new BitmapDrawable());
		listView.setDivider(new ColorDrawable(getThemedResources().getColor(
				R.color.divide_line_normal)));
		listView.setDividerHeight(activity.halfPadding);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnDragListener(this);
		listView.setOnItemClickListener(this);
		// Every creation of the view starts a normal load, which sets the adapter once data
		// arrives.
		loadList(LoadMode.NORMAL);
		frame.addView(listView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return frame;
	}

	private void loadList(LoadMode mode) {
		loadingDialog.show();
		BackgroundExecutor.execute(new DetailListLoader(this, mode));
	}

	@Override
	public void onRefresh() {
		// A refresh starts over from page 1, and the updater then replaces dataArray instead of
		// appending to it.
		page = 1;
		loadList(LoadMode.REFRESH);
	}

	@Override
	public void onOpen() {
		// Asks for the page the counter already points to, which is one past the last page
		// requested.
		loadList(LoadMode.NEXTPAGE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose view carries no RecordHolder tag are ignored.
		RecordHolder holder = (RecordHolder) view.getTag();
		if (holder == null)
			return;
		Direction direction;
		// Status 0 maps to IN; any other status, including unknown codes, maps to OUT.
		if (holder.status == 0)
			direction = Direction.IN;
		else
			direction = Direction.OUT;
		// The result fragment is added over the history fragment, which is hidden rather than
		// removed, and the title switches to the result string.
		activity.resultFragment = new TransferResultFragment(activity,
				direction, holder.money, true, holder.time);
		activity.getSupportFragmentManager().beginTransaction().add(R.id.activity_framgent_bb_fl_content, activity.resultFragment)
				.hide(activity.historyFragment).commitAllowingStateLoss();
		activity.titleView.setText(getStringById(R.string.result));
	}

}
