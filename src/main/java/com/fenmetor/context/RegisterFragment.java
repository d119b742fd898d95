/*
 * Drives one registration step screen. It shows the title with the step number in front and asks
 * for an SMS code as soon as its view is created. The submit button is enabled only when the
 * phone, the code length and the agreement check all pass. The countdown label and progress bar
 * are stored on ActiveActivity, whose timer is cancelled when the fragment is destroyed, and both
 * sending the code and registering run as background tasks behind the loading dialog.
 */
package com.fenmetor.context;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmetor.config.InputValidator;
import com.fenmetor.config.WebUrls;
import com.fenmetor.ui.CheckedView;
import com.fenmetor.ui.CircularProgressBar;
import com.fenmetor.ui.CheckedViewListener;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.StringUtils;

import java.util.TimerTask;

class RegisterFragment extends BaseFragment implements TextWatcher,
		OnClickListener, CheckedViewListener {

	private ViewGroup rootView;
	private TextView titleText;

	private View contentView;

	private CheckedView checkedView;
	private TextView hintText;
	private EditText phoneInput;
	private EditText codeInput;
	private Button submitButton;
	private ViewGroup sendCodeLayout;

	private TextView agreementText;
	/**
	 * Owning activity; it holds the countdown count, timer and handler, plus the views this
	 * fragment hands over in bindViews.
	 */
	final ActiveActivity activity;
	private int stepNumber;

	/**
	 * stepNumber is put in front of the layout title, so step 2 with title "X" shows "2X".
	 */
	public RegisterFragment(ActiveActivity activeActivity, int stepNumber) {
		activity = activeActivity;
		this.stepNumber = stepNumber;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_active, null);
		bindViews();
		// Runs on every view creation, so recreating the view sends another code.
		requestVerifyCode();
		return rootView;
	}

	private void bindViews() {
		contentView = rootView.findViewById(R.id.fragment_active_to_root_layout);
		titleText = (TextView) rootView.findViewById(R.id.active_to_title_tv);
		checkedView = (CheckedView) rootView.findViewById(R.id.active_view_selected);
		sendCodeLayout = (ViewGroup) rootView.findViewById(R.id.active_layout_send_msg);
		agreementText = (TextView) rootView.findViewById(R.id.active_tv_agreement);
		hintText = (TextView) rootView.findViewById(R.id.active_hint);
		// Kept on the activity rather than here, and compared against in onClick.
		activity.countdownView = (TextView) rootView.findViewById(R.id.active_tv_countdown);
		phoneInput = (EditText) rootView.findViewById(R.id.active_phone);
		codeInput = (EditText) rootView.findViewById(R.id.active_verify_code);
		submitButton = (Button) rootView.findViewById(R.id.active_btn_rev_code);
		checkedView.setDrawableResources(R.drawable.checked_1, R.drawable.checked_0);
		checkedView.setOnCheckedViewListener(this);
		phoneInput.addTextChangedListener(this);
		codeInput.addTextChangedListener(this);
		agreementText.setOnClickListener(this);
		sendCodeLayout.setOnClickListener(this);
		activity.countdownView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		activity.progressBar = (CircularProgressBar) rootView.findViewById(R.id.active_cpb);
		activity.progressBar.setProgressBarWidth(8f);
		titleText.setText(stepNumber + titleText.getText().toString());
		// 适配状态栏沉浸式显示
		if (InputValidator.isSdkAtLeastLollipop()){
			ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
			layoutParams.height = activity.statusBarHeight;
			contentView.setLayoutParams(layoutParams);
		}
	}

	final void showCodeSentHint() {
		hintText.setText("已发送短信验证码至 " + activity.name);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer may never have been started; setting it to null lets later checks see that it
		// has stopped.
		if (activity.timer != null) {
			activity.timer.cancel();
			activity.timer = null;
		}
	}

	private void requestVerifyCode() {
		loadingDialog.show();
		BackgroundExecutor.execute(new SendSmsCodeTask(this));
	}

	@Override
	public void onClick(View v) {
		if (v == activity.countdownView) {
			// Only a count of exactly 60 sends a new code; at any other value the click does
			// nothing.
			if (activity.countdownSeconds == 60) {
				requestVerifyCode();
			}
		} else if (v == sendCodeLayout) {
				activity.handleBackPress();
		} else if (v == agreementText) {
			StringUtils.openWebPage(activity.context, WebUrls.registerProtocolUrl,
					getString(R.string.binding_card10));
		} else if (v == submitButton) {
			com.umeng.analytics.b.a(activity.context, "xsyd_registerBtn");
			String phone = phoneInput.getText().toString();
			String code = codeInput.getText().toString();
			loadingDialog.show();
			// The text is sent as typed; length and agreement checks happen only in
			// updateSubmitState.
			BackgroundExecutor.execute(new RegisterTask(this, phone, code));
		}
	}

	final TimerTask createCountdownTask() {
		// A TimerTask instance can be scheduled only once, so each call builds a fresh task bound
		// to the activity's handler.
		return new DelayedMessageTask(activity.handler);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateSubmitState();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void updateSubmitState() {
		String phone = phoneInput.getText().toString();
		String code = codeInput.getText().toString();
		// An empty code, or one with no Chinese characters, goes through the enable check; a code
		// with Chinese characters is cleaned instead.
		if (StringUtils.isEmpty(code) || !InputValidator.containsChinese(code)) {
			// Saved because setBackgroundResource can reset padding to the new drawable's padding.
			// It is restored below as top and bottom padding, with zero on the sides.
			int padding = submitButton.getPaddingTop();
			if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(code)
					|| code.length() < getResources().getInteger(R.integer.active_view_code_length) || !checkedView.isChecked()) {
				submitButton.setBackgroundResource(R.drawable.btn_logout);
				// Removing the listener makes taps do nothing while the button is disabled.
				submitButton.setOnClickListener(null);
			} else {
				submitButton.setBackgroundResource(R.drawable.btn_login);
				submitButton.setOnClickListener(this);
			}
			submitButton.setPadding(0, padding, 0, padding);
		} else {
			String cleaned = InputValidator.removeChinese(code);
			// setText fires onTextChanged again, so this method reruns on the cleaned text; the
			// cursor is then moved to the end.
			codeInput.setText(cleaned);
			codeInput.setSelection(cleaned.length());
		}
	}

	@Override
	public void onCheckedChanged(boolean v) {
		updateSubmitState();
	}

	@Override
	public boolean canToggle(View paramView, boolean isUpRefresh) {
		// Lets the check view toggle in every case.
		return true;
	}

}
