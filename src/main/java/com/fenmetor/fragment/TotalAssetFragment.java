/*
 * Shows the user's assets and starts loading them as soon as its view exists. onCreateView
 * inflates and binds the views, then initData resets amounts. loadAssets shows the loading dialog
 * and runs a TotalAssetTask, given this fragment, on BackgroundExecutor. The views are unbound in
 * onDestroyView.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmetor.R;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.ui.PieChartView;
import com.fenmetor.util.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 总资产页面，以饼图和数字展示用户资产
 */
@SuppressLint("ValidFragment")
public class TotalAssetFragment extends BaseFragment implements View.OnClickListener {

	@Bind(R.id.atPieView)
	PieChartView pieView; // 饼图展示
	@Bind(R.id.home_tot_num_ye)
	TextView totNumYe;
	@Bind(R.id.home_tot_num_frz)
	TextView totNumFrz;
	@Bind(R.id.home_tot_num_bj)
	TextView totNumBj;
	@Bind(R.id.home_tot_num_sy)
	TextView totNumSy;
	@Bind(R.id.home_tot_get_money)
	TextView totGetMoney;

	private ViewGroup rootView;

	List<Double> amounts;
	double total;
	
	HashMap<String,String> details = new HashMap<String,String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.total_asset_fragment,
				null);
		ButterKnife.bind(this,rootView);
		initData();
		return rootView;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Created before loadAssets, so the list exists when the background task starts; each new
		// view starts from an empty list.
		amounts = new ArrayList<Double>();
		loadAssets();
	}

	/**
	 * 显示加载框并在后台获取用户资产信息
	 */
	private void loadAssets() {
		// The dialog is shown here; nothing in this class dismisses it.
		loadingDialog.show();
		BackgroundExecutor.execute(new TotalAssetTask(this));
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

}
