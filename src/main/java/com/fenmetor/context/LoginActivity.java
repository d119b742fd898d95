/*
 * Shows the login flow as one fragment at a time in loginFragmentLayout. The default is a
 * PhoneInputFragment; for "from" 5 it is a VerifyCodeFragment in find-password mode, using
 * AppState.token as the phone number. The "from" extra also decides where navigateBack and
 * handleBack send the user. handleBack picks its action from whichever fragment is attached and
 * swaps fragments with slide animations. login hands the password to LoginTask on
 * BackgroundExecutor while a loading dialog is shown, and onDestroy cancels countdownTimer.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.ui.CircularProgressBar;
import com.fenmetor.ui.LoadingDialog;
import com.fenmetor.util.ApiClient;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.ViewId;

import java.util.Timer;

@SuppressLint("ValidFragment")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewId(value = R.id.tv_title)
	TextView titleView;//标题
	@ViewId(value = R.id.rebackButton)
	private ViewGroup backButton;//返回


	/**
	 * Read from the "from" extra and 0 when it is absent; values 0 to 8 are handled.
	 */
	private int fromType = 0;//跳转类型
	String phoneNumber = "";
	Context context;
	LoadingDialog loginDialog;
	int countdownSeconds = 60;
	Handler timerHandler = new LoginCountdownHandler(this);
	Timer countdownTimer;
	TextView countdownView;
	PhoneInputFragment loginFragment;
	PasswordInputFragment resetPasswordFragment;
	VerifyCodeFragment findPasswordFragment;
	CircularProgressBar progressBar;

	int minPasswordLength;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		context = this;
		loginDialog = new LoadingDialog(this);
		initViews();
		minPasswordLength = getThemedResources().getInteger(R.integer.request_prompt_delay);
		Intent intent = getIntent();
		fromType = intent.getIntExtra("from", 0);
		BaseFragment fragment;

		// Both the local reference and the field are kept so that handleBack can later check which
		// fragment is attached.
		if (fromType == 5) {
			phoneNumber = AppState.token;
			VerifyCodeFragment codeFragment = new VerifyCodeFragment(this,AuthMode.FINDPSWD );
			fragment = codeFragment;
			findPasswordFragment = codeFragment;
			titleView.setText(getStringById(R.string.passwordSet));
		} else {
			PhoneInputFragment loginFragmentLocal = new PhoneInputFragment(this);
			fragment = loginFragmentLocal;
			loginFragment = loginFragmentLocal;
		}

		getSupportFragmentManager().beginTransaction().add(R.id.loginFragmentLayout, fragment).commit();

	}

	private void initViews() {


	}



	public void login(String password, boolean openAccount) {
		// An empty password shows a toast and sends no request.
		if (StringUtils.isEmpty(password)) {
			StringUtils.showToast(context,
					getStringById(R.string.input_phone_number));
			return;
		}
		loginDialog.show();
		BackgroundExecutor.execute(new LoginTask(this, password, openAccount));

	}

	public void navigateBack() {
		// Branch summary: 0 opens MainActivity and 1 opens it at pageIndex 2; 4 sets result code
		// 5. Cases 6 and 7 open MyRedActivity or MainActivity, send the closeActivity broadcast,
		// and return without calling finish. All other values only finish.
		if (fromType == 2) {

		} else if (fromType == 1) {
			Intent intent = new Intent(this, MainActivity.class).putExtra("pageIndex", 2);
			LoginActivity.this.startActivity(intent);
		} else if (fromType == 0) {
			Intent intent = new Intent(this, MainActivity.class);
			LoginActivity.this.startActivity(intent);
		} else if (fromType == 3) {

		} else if (fromType == 4) {
			setResult(5);
		} else if (fromType == 5) {
		} else if (fromType == 6) {
			Intent intent = new Intent(this, MyRedActivity.class);
			LoginActivity.this.startActivity(intent);
			sendBroadcast(new Intent("com.fenmetor.context.closeActivity"));
			return;
		} else if (fromType == 7) {
			Intent intent = new Intent(context, MainActivity.class);
			LoginActivity.this.startActivity(intent);
			sendBroadcast(new Intent("com.fenmetor.context.closeActivity"));
			return;
		} else if (fromType == 8) {

		}
		finish();
	}

	@Override
	@ClickIds(value={R.id.rebackButton})
	public void onClick(final View v) {
		if (v == backButton) {
			handleBack();
		}

	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		handleBack();
		return true;
	}

	private void handleBack() {

		// When the phone-entry fragment is attached, this exits much like navigateBack, but with
		// differences: 6 only finishes, while 5 and 7 open MainActivity and broadcast without
		// finishing.
		if (InputValidator.isFragmentAttached(loginFragment)) {
			if (fromType == 0) {
				Intent intent = new Intent(this, MainActivity.class);
				LoginActivity.this.startActivity(intent);
			} else if (fromType == 1) {
				Intent intent = new Intent(this, MainActivity.class).putExtra("pageIndex", 2);
				LoginActivity.this.startActivity(intent);
			} else if (fromType == 2) {

			} else if (fromType == 3) {

			} else if (fromType == 4) {
				setResult(5);

			} else if (fromType == 6) {

			} else if (fromType == 7 || fromType == 5) {
				Intent intent = new Intent(this, MainActivity.class);
				LoginActivity.this.startActivity(intent);
				sendBroadcast(new Intent("com.fenmetor.context.closeActivity"));
				return;
			} else if (fromType == 8) {

			}
			finish();
		} else if (InputValidator.isFragmentAttached(resetPasswordFragment)) {
			if (loginFragment == null)
				loginFragment = new PhoneInputFragment(this);
			getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.right_in, R.anim.left_out)
					.add(R.id.loginFragmentLayout, loginFragment)
					.remove(resetPasswordFragment).commitAllowingStateLoss();
			titleView.setText(getStringById(R.string.app_name));
			resetPasswordFragment = null;
		} else if (InputValidator.isFragmentAttached(findPasswordFragment)) {
			// From the verify fragment, the activity finishes only when it was opened directly in
			// find-password mode (from 5).
			switchFragment((fromType == 5));
		}
		StringUtils.hideKeyboard(this);
	}

	void switchFragment(boolean isFinish) {
		if (isFinish) {
			finish();
		} else {
			BaseFragment fragment;
			// In find-password mode the next step is setting a new password; any other mode
			// returns to phone entry.
			if (findPasswordFragment.getMode() == AuthMode.FINDPSWD) {
				PasswordInputFragment newPasswordFragment = new PasswordInputFragment(this);
				fragment = newPasswordFragment;
				resetPasswordFragment = newPasswordFragment;
				titleView.setText(getStringById(R.string.resetPassword));
			} else {
				PhoneInputFragment the_loginFragment = new PhoneInputFragment(this);
				fragment = the_loginFragment;
				loginFragment = the_loginFragment;
				titleView.setText(getStringById(R.string.app_name));
			}
			// commitAllowingStateLoss lets the swap happen even after state has been saved,
			// without throwing. findPasswordFragment is then nulled so isFragmentAttached no
			// longer matches it.
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.right_in, R.anim.left_out)
					.add(R.id.loginFragmentLayout, fragment)
					.remove(findPasswordFragment).commitAllowingStateLoss();
			findPasswordFragment = null;
		}
		StringUtils.hideKeyboard(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 12 shows the inherited loadingDialog, requests user info through the inherited
		// handler and returns; results 99, 9 and 5 run navigateBack.
		if (resultCode == 12) {
			loadingDialog.show();
			ApiClient.getInstance().requestUserInfo(getContext(), null, handler);
			return;
		}
		if (resultCode == 99 || resultCode == 9 || resultCode == 5) {
			navigateBack();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer's scheduled work once the activity is gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();

		}
		countdownTimer = null;
	}
}
