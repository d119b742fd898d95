/*
 * Shows BankManagerFragment under a title bar whose info text opens the bank-limits web page. The
 * activity registers itself as the fragment's BankActionCallback. Each callback shows the loading
 * dialog and then queues a background task that receives this activity: BankListTask for onCancel
 * and DeleteBankTask for onConfirm. The back button and the back key both only finish the
 * activity.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.config.WebUrls;
import com.fenmetor.fragment.BankActionCallback;
import com.fenmetor.fragment.BankManagerFragment;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;

/**
 * 银行卡管理
 * 
 */
@SuppressLint("ValidFragment")
public class BankManagerActivity extends BaseActivity implements
		View.OnClickListener, BankActionCallback {

	@ViewId(R.id.page_title_textview)
	private TextView titleView;

	@ViewId(R.id.page_title_txt_info)
	private TextView introView;

    @ViewId(R.id.page_title_back_layout)
    private ViewGroup backButton;

	BankManagerFragment managerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_framgent_bb);

		initViews();

		managerFragment = new BankManagerFragment();
		// The listener is set before the fragment is added, so callbacks from its first use
		// already reach this activity.
		managerFragment.setListener(this);

		getSupportFragmentManager().beginTransaction()
				.add(R.id.activity_framgent_bb_fl_content, managerFragment)
				.commit();
	}

	private void initViews() {
		titleView.setText(getStringById(R.string.feedback_deposit));
		introView.setText(getStringById(R.string.bank_limit_intro));
		introView.setTextColor(getThemedResources().getColor(
				R.color.light_btn_bg));
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		closeActivity();
		return true;
	}

	/**
	 * 有@ClickIds注释则标注此方法会被调用，需遵守java注释规定，不可加多余参数
	 * 
	 * 在代码中添加相关ID则表明添加了点击事件，无需setOnClickListener；
	 * 
	 * @param v
	 */
	@ClickIds({  R.id.page_title_back_layout, R.id.page_title_txt_info })
	@Override
	public void onClick(View v) {

		// 返回
		if (v == backButton) {
			closeActivity();

		} else if (v == introView) {
			StringUtils.openWebPage(getContext(), WebUrls.limitIntroUrl, getStringById(R.string.bank_limit_intro));
			com.umeng.analytics.b.a(getContext(), "bankmanager_introduce");
		}
	}

	final void closeActivity() {
		finish();
	}

	@Override
	public void onCancel() {
		// The loading dialog is shown before the task is queued, so it is already up while the
		// task runs.
		loadingDialog.show();
		BackgroundExecutor.execute(new BankListTask(this));
	}

	@Override
	public void onConfirm() {
		loadingDialog.show();
		BackgroundExecutor.execute(new DeleteBankTask(this));
	}
}
