/*
 * Wallet screen. It starts with CkbFragment in the content frame and lays other pages over it:
 * history, transfer result, order status and transfer-in list, each hiding the page beneath.
 * onActivityResult picks the page from the result code, and onTurnedOut shows the outward-transfer
 * result. goBack unwinds in a fixed order: result, transfer-in list, order, history. Failing all
 * of those, it returns to MainActivity at the page given by "from". Each swap also updates the
 * title text and the visibility of the info text.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.fragment.TurnOutListener;
import com.fenmetor.fragment.TrunInListFragment;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;

import java.text.DecimalFormat;
import java.util.Calendar;

@SuppressLint("ValidFragment")
public class CKBActivity extends BaseActivity implements View.OnClickListener,
		TurnOutListener {

	@ViewId(R.id.page_title_textview)
	TextView titleView;
	@ViewId(R.id.page_title_txt_info)
	TextView introView;
    @ViewId(R.id.page_title_back_layout)
    ViewGroup backButton;

	/**
	 * Formats with up to four decimals and no trailing zeros, e.g. 12.345678 gives 12.3457 and 3.5
	 * gives 3.5.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("##.####");
	int halfPadding, highlightColor, defaultColor;
	private int padding;

	private int from;

	DetailListFragment historyFragment;
	CkbFragment listFragment;

	TransferResultFragment resultFragment;
	LoadingFragment orderFragment;

	TrunInListFragment trunInListFragment;

	float height, width;

	float percent = 100;

	float scale, ratio;

	double balance, amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_framgent_bb);

		// With no "from" extra this is 1, and it is later passed on as MainActivity's pageIndex.
		from = getIntent().getIntExtra("from", 1);

		// Half of container_padding, truncated, e.g. 15px gives 7.
		halfPadding = (int) (getThemedResources().getDimension(
				R.dimen.container_padding) / 2f);
		padding = (int) getThemedResources().getDimension(
				R.dimen.element_padding);
		highlightColor = getThemedResources().getColor(R.color.line_highlight);
		defaultColor = getThemedResources().getColor(R.color.hint_text);

		initViews();

		listFragment = new CkbFragment(this);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.activity_framgent_bb_fl_content, listFragment)
				.commit();
	}

	private void initViews() {
		titleView.setText(getStringById(R.string.wallet));
		introView.setText(getStringById(R.string.ckb_details));
		introView.setTextColor(getThemedResources().getColor(
				R.color.light_btn_bg));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 转入转出结果界面
		if (resultCode == 2) {
			resultFragment = new TransferResultFragment(this, Direction.IN,
					amount, false, Calendar.getInstance());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_framgent_bb_fl_content, resultFragment)
					.hide(listFragment)
					.commitAllowingStateLoss();
			introView.setVisibility(View.INVISIBLE);
			titleView.setText(getStringById(R.string.detail_result));

		} else if (resultCode == 3) {
			// Code 3 needs the order number from data; with null data nothing changes. The back
			// button is hidden here, and goBack only leaves the order page once it reports
			// failure.
			if (data != null) {
				orderFragment = new LoadingFragment(this,
						data.getStringExtra("no_order"));
				getSupportFragmentManager().beginTransaction()
						.add(R.id.activity_framgent_bb_fl_content, orderFragment)
						.hide(listFragment)
						.commitAllowingStateLoss();
				introView.setVisibility(View.INVISIBLE);
				titleView.setText(getStringById(R.string.detail_result));
				backButton.setVisibility(View.INVISIBLE);
			}
		} else if (resultCode == 5) {

			// Code 5 reloads the list only when it is attached.
			if (InputValidator.isFragmentAttached(listFragment)) {
				listFragment.loadData();
			}
		}
	}

	@Override
	public void onTurnedOut(double money) {
		// The outward result is laid over the transfer-in list and shown with the wallet title
		// logic in goBack.
		resultFragment = new TransferResultFragment(this, Direction.OUT, money, false, Calendar.getInstance());
		getSupportFragmentManager().beginTransaction().add(R.id.activity_framgent_bb_fl_content, resultFragment)
				.hide(trunInListFragment).commitAllowingStateLoss();
		titleView.setText(getStringById(R.string.detail_result));
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		goBack();
		return true;
	}

	/**
	 * 有@ClickIds注释则标注此方法会被调用，需遵守java注释规定，不可加多余参数
	 * 
	 * 在代码中添加相关ID则表明添加了点击事件，无需setOnClickListener；
	 * 
	 * @param v
	 */
	@ClickIds({ R.id.page_title_back_layout, R.id.page_title_txt_info })
	@Override
	public void onClick(View v) {
		if (StringUtils.isFastClick()) {
			return;
		}

		switch (v.getId()) {

		case R.id.page_title_back_layout:
			goBack();
			break;

		case R.id.page_title_txt_info:
			// Without a login, the user gets a toast and LoginActivity with from=4 and request
			// code 0, and the history page is not opened.
			if (!AppState.isLoggedIn) {
				StringUtils.showToast(this.getApplicationContext(),
						getStringById(R.string.pls_login));
				startActivityForResult(
						new Intent(getContext(), LoginActivity.class).putExtra(
								"from", 4), 0);
				return;
			}

			com.umeng.analytics.b.a(getContext(), "ckb_history");
			historyFragment = new DetailListFragment(this);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.activity_framgent_bb_fl_content, historyFragment)
					.hide(listFragment)
					.commitAllowingStateLoss();
			introView.setVisibility(View.INVISIBLE);
			titleView.setText(getStringById(R.string.ckb_details));
			break;

		}
	}

	/**
	 * 点击返回按钮或系统返回键时调用
	 */
	final void goBack() {
		// The result page goes first. Where it hid its button, back returns to history. Otherwise
		// back returns to the transfer-in list if it is editing, refreshing it when its items are
		// null or empty, or else to the main list.
		if (InputValidator.isFragmentAttached(resultFragment)) {
			android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(resultFragment);
			if (resultFragment.isHideButton()) {
				transaction.show(historyFragment);
				titleView.setText(getStringById(R.string.ckb_details));
			} else {
				if (trunInListFragment != null && trunInListFragment.isEditing()) {
					transaction.show(trunInListFragment);
					if (trunInListFragment.getItems() == null || trunInListFragment.getItems().length() == 0) {
						trunInListFragment.refresh();
					}
				} else {
					transaction.show(listFragment);
					introView.setVisibility(View.VISIBLE);
				}
				titleView.setText(getStringById(R.string.wallet));
			}
			transaction.commitAllowingStateLoss();
            resultFragment = null;
		} else if (InputValidator.isFragmentAttached(trunInListFragment)) {
			// 转入详情页的返回
			getSupportFragmentManager().beginTransaction()
					.remove(trunInListFragment)
					.show(listFragment)
					.commitAllowingStateLoss();
            trunInListFragment = null;
            introView.setVisibility(View.VISIBLE);
		} else if (InputValidator.isFragmentAttached(orderFragment)) {
			// 页面为转入支付查询
			if (orderFragment.isFailed()) {
				getSupportFragmentManager().beginTransaction()
						.remove(orderFragment)
						.show(listFragment)
						.commitAllowingStateLoss();
				orderFragment = null;
				introView.setVisibility(View.VISIBLE);
				titleView.setText(getStringById(R.string.wallet));
			}

		} else if (InputValidator.isFragmentAttached(historyFragment)) {
			getSupportFragmentManager().beginTransaction()
					.remove(historyFragment)
					.show(listFragment)
					.commitAllowingStateLoss();
			historyFragment = null;
			introView.setVisibility(View.VISIBLE);
			titleView.setText(getStringById(R.string.wallet));
		} else {
			// Last resort: reopen MainActivity at the page from "from" and finish this screen.
			startActivity(new Intent(getBaseContext(), MainActivity.class).putExtra(
							"pageIndex", from));
			finish();
		}
	}
}
