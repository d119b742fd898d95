/*
 * Hosts the VoteFragment for the product id given as "proId" and lays other fragments over it:
 * investment records and the experience-fund packet list. The title and recordButton follow
 * whichever overlay is showing. popFragment removes one overlay per call, and with none left it
 * finishes the activity, opening MainActivity first when "from" was 0. VoteFragment callbacks show
 * the loading dialog and start background tasks, BorrowDetailTask or VoteOrderStatusTask, or a
 * data refetch.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.config.InputValidator;
import com.fenmetor.config.WebUrls;
import com.fenmetor.fragment.FragmentCallback;
import com.fenmetor.fragment.VoteFragment;
import com.fenmetor.fragment.VoteRecordFragment;
import com.fenmetor.util.ApiClient;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.ResponseListener;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;

import org.json.JSONArray;

@SuppressLint("ValidFragment")
public class VoteActivity extends BaseActivity implements View.OnClickListener,
		FragmentCallback, ResponseListener {
	VoteFragment voteFragment;
	private VoteRecordFragment voteRecordFragment;
	private PacketListFragment packetListFragment;
	@ViewId(id = R.id.title)
	TextView titleView;
	@ViewId(id = R.id.bottom)
	private ViewGroup bottomBar;
	@ViewId(id = R.id.buy)
	TextView recordButton;
	private int from;
	/**
	 * Holds the "proId" extra, 0 when absent; it is passed to both VoteFragment and
	 * VoteRecordFragment.
	 */
	int orderId;
	private boolean isGuide;
	/**
	 * Restored to titleView whenever an overlay is popped.
	 */
	String defaultTitle;
	private int themeColor;
	JSONArray packets = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null makes the fragment manager skip restoring old fragments, so the
		// VoteFragment added below is never duplicated after recreation.
		super.onCreate(null);
		setContentView(R.layout.stage_contract_layout);
		orderId = getIntent().getIntExtra("proId", 0);
		from = getIntent().getIntExtra("from", 0);
		isGuide = getIntent().getBooleanExtra("isGuide", false);
		themeColor = getThemedResources().getColor(R.color.themed_color);
		initViews();
		findViewById(R.id.container).setBackgroundDrawable(null);
		voteFragment = VoteFragment.newInstance(orderId, isGuide);
		voteFragment.setListener(this);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, voteFragment).commitAllowingStateLoss();
	}

	private void initViews() {
		recordButton.setTextColor(themeColor);
		// INVISIBLE keeps the button's space in the bar; it becomes visible only while the record
		// list is shown.
		recordButton.setVisibility(View.INVISIBLE);
		recordButton.setText(getStringById(R.string.invest_rule));
	}

	@Override
	public void onPosition(int resCode) {
		if (resCode == 300) {
			String message = "您当前账户余额不足，是否现在去充值？";
			StringUtils.showConfirmDialog(getContext(), null, message,"去充值", "再看看",
					new VoteRechargeDialogListener(this), null);
		}
	}

	@Override
	public void onChooseExperience() {
		// Created lazily; popFragment clears the reference, so each later opening builds a new
		// list.
		if (packetListFragment == null)
			packetListFragment = new PacketListFragment(this);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, packetListFragment)
				.hide(voteFragment).commitAllowingStateLoss();
		titleView.setText("选择体验金");
	}

	@Override
	public void onShowBuyRecords() {
		if (voteRecordFragment == null) {
			// isExperience is read when the fragment is built, and since popFragment clears it,
			// each opening reads the current value.
			voteRecordFragment = VoteRecordFragment.newInstance(orderId,
					voteFragment.isExperience());
		}
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, voteRecordFragment).hide(voteFragment)
				.commitAllowingStateLoss();
		recordButton.setVisibility(View.VISIBLE);
		titleView.setText("投资记录");
	}

	@Override
	public void onToggle(boolean isChecked) {
		loadingDialog.show();
		BackgroundExecutor.execute(new BorrowDetailTask(this, isChecked));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 8 scrolls the vote page to the top, 110 with data checks the order status, and 12
		// refetches data; other codes do nothing.
		if (resultCode == 8) {
			voteFragment.scrollToTop();
		} else if (resultCode == 110) {
			if (data != null) {
				// This local String shadows the int orderId field and only feeds requestOrder.
				String orderId = data.getStringExtra("orderId");
				requestOrder(orderId);
			}
		} else if (resultCode == 12) {
			loadingDialog.show();
			ApiClient.getInstance().fetchData(getContext(), null, handler);
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		popFragment();
		return true;
	}

	@Override
	@ClickIds(viewIds = { R.id.bottom, R.id.buy })
	public void onClick(View v) {
		// Matches by view identity against the injected fields, not by view id.
		if (v == bottomBar)
			popFragment();
		else if (v == recordButton) {
			String url = WebUrls.rrbUrl;
			String title = getStringById(R.string.invest_rule);
			StringUtils.openWebView(getContext(), url, title);
		}
	}

	final void popFragment() {
		// The record list is checked before the packet list, and only one overlay is removed per
		// call.
		if (InputValidator.isFragmentAttached(voteRecordFragment)) {
			getSupportFragmentManager().beginTransaction()
					.remove(voteRecordFragment).show(voteFragment).commitAllowingStateLoss();
			voteRecordFragment = null;
			recordButton.setVisibility(View.INVISIBLE);
			titleView.setText(defaultTitle);
			voteFragment.setGuideVisibility(View.VISIBLE);
		} else if (InputValidator.isFragmentAttached(packetListFragment)) {
			getSupportFragmentManager().beginTransaction()
					.remove(packetListFragment).show(voteFragment).commitAllowingStateLoss();
			packetListFragment = null;
			titleView.setText(defaultTitle);
		} else {
			// "from" defaults to 0 when the extra is missing, so that case also opens MainActivity
			// before finishing.
			if (from == 0) {
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
		}
	}

	private void requestOrder(String orderNo) {
		loadingDialog.show();
		BackgroundExecutor.execute(new VoteOrderStatusTask(this, orderNo));
	}

}
