/*
 * Shows AutoVoteFragment in the shared content frame under a titled header. The header's back
 * button and the back key both lead to goBack. goBack first removes an attached web page and
 * re-shows the vote page. Failing that, it opens MainActivity with pageIndex 2 and finishes.
 * onDestroy unregisters callbackReceiver only when it has been assigned.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmetor.config.InputValidator;
import com.fenmetor.receiver.DepositCallbackBroadCast;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AutoVoteActivity extends BaseActivity implements View.OnClickListener {

	@ViewId(R.id.page_title_textview)
	private TextView titleView;

	DepositCallbackBroadCast callbackReceiver;
	RelativeLayout.LayoutParams layoutParams;
	ArrayList<String> voteNames;

	WebViewFragment webFragment;
	AutoVoteFragment voteFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_framgent_bb);
		initTitle();

		// The vote page gets this activity so it can reach the activity's fields, such as
		// webFragment.
		voteFragment = new AutoVoteFragment(this);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.activity_framgent_bb_fl_content, voteFragment)
				.commitAllowingStateLoss();
	}

	private void initTitle() {
		titleView.setText(getStringById(R.string.auto_vote));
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
	@ClickIds(R.id.page_title_back_layout)
	@Override
	public void onClick(View v) {
		// isFastClick drops taps that come too quickly after the previous one.
		if (StringUtils.isFastClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.page_title_back_layout:
			goBack();
			break;
		}
	}

	/**
	 * 点击返回按钮或系统返回键时调用
	 */
	final void goBack() {
		// The field is cleared after removal so the next back press leaves the activity rather
		// than targeting a removed page.
		if (InputValidator.isFragmentAttached(webFragment)) {
			getSupportFragmentManager().beginTransaction()
					.remove(webFragment)
					.show(voteFragment)
					.commitAllowingStateLoss();
			webFragment = null;
			return;
		}

		// pageIndex 2 tells MainActivity which page to open on return.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("pageIndex", 2);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (callbackReceiver != null) {
			unregisterReceiver(callbackReceiver);
		}
	}
}
