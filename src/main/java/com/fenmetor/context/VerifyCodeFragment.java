/*
 * Verify-code step shared by registration and password reset, with mode choosing between them. On
 * first show it requests a code, or if a countdown is already running it restores it on the
 * activity's progress bar. The code and password inputs decide whether the submit button is
 * active, and submitting needs the agreement box checked and a valid password before SubmitTask
 * runs. The countdown state (countdownSeconds, countdownTimer, countdownView, progressBar) lives
 * on the activity and is shared with SendCodeResultTask and the timer task.
 */
package com.fenmetor.context;

import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.InputValidator;
import com.fenmetor.config.WebUrls;
import com.fenmetor.ui.CheckedView;
import com.fenmetor.ui.CircularProgressBar;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.StringUtils;

import java.util.TimerTask;

class VerifyCodeFragment extends BaseFragment implements TextWatcher,
		View.OnClickListener {
	private ViewGroup rootView;
	private TextView agreementLink;
	private CheckedView agreementCheck;
	private EditText codeInput;
	private EditText passwordInput;
	private Button submitButton;
	private TextView phoneLabel;
	private TextView phoneValue;
	String password;
	/**
	 * Created lazily by SubmitResultTask and reused after that.
	 */
	Dialog successDialog;
	final LoginActivity activity;
	/**
	 * Decides the send-code opType, the submit endpoint, the password hint and how the result is
	 * handled.
	 */
	AuthMode mode;

	public VerifyCodeFragment(LoginActivity loginActivity,
			AuthMode authMode) {
		super();
		mode = AuthMode.REGISTER;
		activity = loginActivity;
		this.mode = authMode;
	}

	public AuthMode getMode() {
		return mode;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) layoutInflater.inflate(
				R.layout.fragment_verify_code, null);
		initViews();
		// 60 counts as idle, so a new code is requested; any other value means a countdown is
		// running, and the views are restored without sending.
		if (activity.countdownSeconds == 60) {
			sendCode();
		} else {
			activity.countdownView.setVisibility(View.GONE);
			// For example, 30 seconds left gives about 50, and 60 gives about 100.
			float progress = activity.countdownSeconds * 1.6666666F;
			activity.progressBar.setProgress(progress,
					activity.countdownSeconds);
			// Made unclickable after initViews attached the listener, since setOnClickListener
			// makes a view clickable again.
			activity.progressBar.setClickable(false);
			activity.countdownView.setClickable(false);
			updatePhoneDisplay();
		}
		return rootView;
	}

	private void initViews() {
		agreementCheck = (CheckedView) rootView.findViewById(R.id.agreement_check);
		agreementLink = (TextView) rootView.findViewById(R.id.agreement_link);
		phoneLabel = (TextView) rootView.findViewById(R.id.phone_number_label);
		phoneValue = (TextView) rootView.findViewById(R.id.phone_number_value);
		// Stored on the activity, replacing the views from any earlier view of this fragment.
		activity.countdownView = (TextView) rootView.findViewById(R.id.countdown_view);
		codeInput = (EditText) rootView.findViewById(R.id.code_input);
		passwordInput = (EditText) rootView.findViewById(R.id.password_input);
		submitButton = (Button) rootView.findViewById(R.id.button_submit);
		agreementCheck.setDrawableResources(R.drawable.check_positive,
				R.drawable.check_negative);
		codeInput.addTextChangedListener(this);
		passwordInput.addTextChangedListener(this);
		activity.countdownView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		agreementLink.setOnClickListener(this);
		activity.progressBar = (CircularProgressBar) rootView.findViewById(R.id.progress_bar);
		activity.progressBar.setProgressBarWidth(8.0F);
		if (mode == AuthMode.FINDPSWD) {
			passwordInput.setHint("\u8bf7" + getStringById(R.string.reset_password));
		}
		if (InputValidator.isSdkAtLeastLollipop())
			submitButton.setStateListAnimator(AnimatorInflater
					.loadStateListAnimator(activity.getContext(),
							R.drawable.anim_button_elevation));
	}

	final void updatePhoneDisplay() {
		phoneLabel.setVisibility(View.VISIBLE);
		// Only a number of exactly phone_length gets the spacing, so 13812345678 shows as 138 1234
		// 5678; other numbers are shown as they are.
		if (StringUtils.isEmpty(activity.phoneNumber)
				|| activity.phoneNumber.length() != getThemedResources().getInteger(
						R.integer.phone_length))
			phoneValue.setText(activity.phoneNumber);
		else {
			phoneValue
					.setText(new StringBuffer(activity.phoneNumber).insert(7, " ")
							.insert(3, " ").toString());
		}
	}

	private void sendCode() {
		loadingDialog.show();
		BackgroundExecutor.execute(new SendCodeTask(this));
	}

	@Override
	public void onClick(View view) {
		if (StringUtils.isFastClick()) {
			return;
		}
		if (view == activity.countdownView) {
			// During a countdown the tap does nothing; only the idle value 60 sends a new code.
			if (activity.countdownSeconds == 60) {
				sendCode();
			}

		} else if (view == agreementLink) {
			StringUtils.openPage(activity.context, WebUrls.registerProtocolUrl,
					getStringById(R.string.service_agreement));
		} else if (view == submitButton) {
			if (!agreementCheck.isChecked()) {
				StringUtils.showToast(activity.getContext(), "\u8bf7\u52fe\u9009"
						+ getStringById(R.string.service_agreement));
			} else {
				String code = codeInput.getText().toString();
				// Saved on the fragment before validation so SubmitTask can read it.
				password = passwordInput.getText().toString();
				if (InputValidator.isValidPassword(activity.getContext(),
						password)) {
					loadingDialog.show();
					BackgroundExecutor.execute(new SubmitTask(this, code));
				}
			}
		}
	}

	/**
	 * Returns a new TimerTask on each call, because a TimerTask can be scheduled only once; it is
	 * built on activity.timerHandler.
	 */
	final TimerTask createCountdownTask() {
		return new DelayedMessageTask(activity.timerHandler);
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start,
			int before, int count) {
		// Both inputs share this watcher, so it reads both views rather than the changed text.
		String code = codeInput.getText().toString();
		String pwd = passwordInput.getText().toString();
		if (!StringUtils.isEmpty(pwd)
				&& InputValidator.containsChinese(pwd)) {
			// Chinese characters are removed and the text is set again, which fires this watcher a
			// second time; that second pass, with the cleaned text, updates the button.
			pwd = InputValidator.removeChinese(pwd);
			passwordInput.setText(pwd);
			passwordInput.setSelection(pwd.length());
		} else {
			// Saved because setBackgroundResource can replace the padding; only top and bottom are
			// restored, and the sides are set to 0.
			int padding = submitButton.getPaddingTop();
			if (!StringUtils.isEmpty(code)
					&& !StringUtils.isEmpty(pwd) && pwd.length() >= activity.minPasswordLength) {
				submitButton.setBackgroundResource(R.drawable.orange_bg);
				submitButton.setClickable(true);
			} else {
				submitButton.setBackgroundResource(R.drawable.gray_bg);
				submitButton.setClickable(false);
			}
			submitButton.setPadding(0, padding, 0, padding);
		}
	}
}
