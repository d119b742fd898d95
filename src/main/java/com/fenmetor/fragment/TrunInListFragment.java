/*
 * Builds a list of transfer items in code and starts loading its data in the background when the
 * view is created. onCreate reads the divider size, a margin and two colours from the themed
 * resources. onCreateView configures a list that cannot be refreshed and has no footer, and then
 * calls loadData. The adapter and the click listener are created at construction with a reference
 * to this fragment.
 */
package com.fenmetor.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenmetor.R;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.ui.CkListView;
import com.fenmetor.util.BackgroundExecutor;

import org.json.JSONArray;

public class TrunInListFragment extends BaseFragment {

	CkListView listView;
	JSONArray items;
	int dividerColor;
	int titleColor;
	private int dividerHeight;
	TurnOutListener listener;
	BaseAdapter adapter = new TransferListAdapter(this);
	View.OnClickListener clickListener = new TransferItemClickListener(this);

	public void setListener(TurnOutListener listener) {
		this.listener = listener;
	}

	public JSONArray getItems() {
		return items;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Half the line height, truncated to an int, so a 3 px dimension gives 1 px.
		dividerHeight = (int) (getThemedResources().getDimension(R.dimen.line_height) / 2);
		halfPadding = (int) getThemedResources().getDimension(R.dimen.margin);
		titleColor = getThemedResources().getColor(R.color.textview_black);
		dividerColor = getThemedResources().getColor(R.color.page_bg_color);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new CkListView(context);
		listView.setSelector(new BitmapDrawable());
		listView.setDivider(new ColorDrawable(getThemedResources().getColor(R.color.line_color)));
		listView.setDividerHeight(dividerHeight);
		listView.setVerticalScrollBarEnabled(false);
		listView.setRefreshable(false);
		listView.setFooterVisable(false);
		loadData();
		return listView;
	}

	/**
	 * True while the list is still added, e.g. open behind the result page.
	 */
	public boolean isEditing() {
		return isAdded();
	}

	/**
	 * listView is only set in onCreateView, so this must not be called before that.
	 */
	public void refresh() {
		listView.applyBackground();
	}
	
	/**
	 * 取得转入列表说明数据
	 */
	private void loadData() {
		// The dialog is shown before the loader is queued, so it is visible for the whole
		// background run.
		loadingDialog.show();
		BackgroundExecutor.execute(new ApplyLogLoader(this));
	}
}
