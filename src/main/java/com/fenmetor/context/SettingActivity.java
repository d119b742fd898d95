/*
 * Runs the settings screen, with SettingFragment as the base page and a change-login-password page
 * that can be stacked over it. The header's register label is reused as a "forgot password" link:
 * it is shown only while that page is up and opens LoginActivity with from set to 5. Editing the
 * trade password sends a request through ApiClient with the shared handler, and which request
 * depends on the login state in AppState. A result code of 9 passes the edit-trade-password title
 * to SettingFragment.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.fragment.SettingFragment;
import com.fenmetor.fragment.SettingListener;
import com.fenmetor.util.ApiClient;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;

@SuppressLint("ValidFragment")
public class SettingActivity extends BaseActivity implements View.OnClickListener,
		SettingListener {

	@ViewId(R.id.text_title)
	private TextView titleTv;
	@ViewId(R.id.layout_back)
	private ViewGroup backView;
	@ViewId(R.id.text_register)
	private TextView forgetPwdTv;

	private SettingFragment settingFragment;
	private ChangePasswordFragment changePwdFragment;

	int passwordMinLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login);
		initViews();
		passwordMinLength = getResources().getInteger(R.dimen.password_min_length);

		settingFragment = new SettingFragment();
		settingFragment.setListener(this);
		getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_content, settingFragment).commit();
	}

	private void initViews() {
		titleTv.setText(getStringById(R.string.setting));
		// The label starts invisible and becomes visible only in onEditLoginPassword.
		forgetPwdTv.setTextColor(getThemedResources().getColor(R.color.accent));
		forgetPwdTv.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onEditLoginPassword() {
		// An existing page is reused, but goBack nulls the field after removal, so each visit
		// after a back builds a new one.
		if (changePwdFragment == null) {
			changePwdFragment = new ChangePasswordFragment(this);
		}
		getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.forward_enter, R.anim.forward_exit)
				.add(R.id.layout_fragment_content, changePwdFragment)
				.hide(settingFragment).commitAllowingStateLoss();
		titleTv.setText(getStringById(R.string.editLoginPassword));
		forgetPwdTv.setText("忘记密码");
		forgetPwdTv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onEditTradePassword() {
		// The dialog is shown before either request, so both paths start with the screen blocked.
		loadingDialog.show();
		if (AppState.isLoggedIn) {
			ContentValues values = new ContentValues();
			// The value sent under the key "phone" is AppState.token, as it stands.
			values.put("phone", AppState.token);
			ApiClient.getInstance().requestByPhone(getContext(), values, handler);
		} else {
			ApiClient.getInstance().requestAnonymous(getContext(), null, handler);
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		goBack();
		return true;
	}

	@Override
	@ClickIds({ R.id.layout_back, R.id.text_register })
	public void onClick(View v) {
		if (v == backView) {
			goBack();
		} else if (v == forgetPwdTv) {
			// The link acts only while the change-password page is attached.
			if (InputValidator.isFragmentAttached(changePwdFragment)) {
				Intent intent = new Intent(getContext(), LoginActivity.class);
				intent.putExtra("from", 5);
				startActivity(intent);
			}
		}
	}

	/**
	 * Removing the change-password page also hides the link and restores the settings title.
	 */
	final void goBack() {
		if (InputValidator.isFragmentAttached(changePwdFragment)) {
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.back_enter, R.anim.back_exit)
					.remove(changePwdFragment).show(settingFragment).commitAllowingStateLoss();
			changePwdFragment = null;
			titleTv.setText(getStringById(R.string.setting));
			forgetPwdTv.setVisibility(View.INVISIBLE);
		} else {
			finish();
		}
		// The keyboard is hidden on both branches, including when the activity finishes.
		StringUtils.hideKeyboard(SettingActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 9 is handled, and requestCode is not checked.
		if (resultCode == 9) {
			settingFragment.setTitle(getStringById(R.string.editTradePassword));
		}
	}
}
