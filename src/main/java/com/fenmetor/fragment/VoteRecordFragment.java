/*
 * Shows one project's tender records in a single list that can page forward but not refresh. The
 * project id and a boolean flag come from the arguments built by newInstance. Each load shows the
 * loading dialog and hands a VoteRecordLoader, given this fragment and the load mode, to the
 * BackgroundExecutor.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.listener.RefreshListener;
import com.fenmetor.ui.CkListView;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.BackgroundExecutor;

import org.json.JSONArray;

/**
 * 投标记录
 */
@SuppressLint("ValidFragment")
public class VoteRecordFragment extends BaseFragment implements RefreshListener, View.OnClickListener {

	ViewGroup headerLayout;
	TextView hintTv, titleTv, subtitleTv;
	CkListView listView;
    private ViewGroup rootView;

	int page = 1, projectId;
	JSONArray records;
	boolean isTyb;
	BaseAdapter adapter = new VoteRecordAdapter(this);

	int primaryColor, accentColor;
		int dividerHeight;

	/**
	 * The values go into the argument Bundle so they survive the system recreating the fragment,
	 * and onCreate reads them back under the same keys.
	 */
	public static VoteRecordFragment newInstance(int proId, boolean istyb) {
		Bundle bundle = new Bundle();
		bundle.putInt("proId", proId);
		bundle.putBoolean("istyb", istyb);
		VoteRecordFragment fragment = new VoteRecordFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				dividerHeight = (int) (getThemedResources().getDimension(R.dimen.quarter_padding) / 2);
		primaryColor = getThemedResources().getColor(R.color.btn_normal);
		accentColor = getThemedResources().getColor(R.color.text_highlight);

		// Missing arguments are logged and leave projectId at 0 and isTyb at false.
		try {
			projectId = getArguments().getInt("proId");
			isTyb = getArguments().getBoolean("istyb");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_vote_record, null);

		initViews();
		// The first page loads every time the view is created.
		page = 1;
		loadRecords(LoadMode.NORMAL);

		return rootView;
	}

	private void initViews() {
		listView = (CkListView) rootView.findViewById(R.id.vote_record_list);
		listView.setSelector(new BitmapDrawable());
		// Pull-to-refresh is turned off, which matches the empty onRefresh, while onOpen still
		// requests the next page.
		listView.setRefreshable(false);
		listView.setOnDragListener(this);
		listView.setDivider(new ColorDrawable(Color.parseColor("#eeeeee")));
		listView.setDividerHeight(dividerHeight);

		headerLayout = (ViewGroup) rootView.findViewById(R.id.vote_record_top_layout);
		hintTv = (TextView) rootView.findViewById(R.id.vote_record_hint);
		titleTv = (TextView) rootView.findViewById(R.id.vote_record_top_title);
		subtitleTv = (TextView) rootView.findViewById(R.id.vote_record_top_subtitle);
	}

	/**
	 * 加载用户投标记录
	 */
	public void loadRecords(LoadMode mode) {
		loadingDialog.show();
		BackgroundExecutor.execute(new VoteRecordLoader(this, mode));
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onRefresh() {
		// 不能刷新
	}

	@Override
	public void onOpen() {
		loadRecords(LoadMode.NEXTPAGE);
	}

}
