/*
 * SMS code entry screen with a resend countdown that outlives the view. The countdown and the time
 * the view was last destroyed are static fields. A new view uses them to work out the seconds gone
 * by, then either resumes the timer or resets the countdown to 60. Clicks go to the listener as a
 * resend request or as the typed code.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmetor.config.AppState;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.context.R;
import com.fenmetor.ui.CircularProgressBar;
import com.fenmetor.util.StringUtils;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class CheckSMSCodeFragment extends BaseFragment {
	@Bind(R.id.code_tip)
	TextView codeTipTv;
	@Bind(R.id.phone_tv)
	TextView phoneTv;
	@Bind(R.id.cs_code_et)
	EditText codeEt;
	@Bind(R.id.cs_getcode)
	TextView getCodeTv;
	@Bind(R.id.cs_countdown)
	CircularProgressBar circularProgressBar;
	@Bind(R.id.cs_btn_sure)
	Button sureBtn;

	private SmsCodeCallback listener;
	private TextWatcher codeWatcher = new CheckSmsCodeWatcher(this);

	public void setListener(SmsCodeCallback listener) {
		this.listener = listener;
	}

	/**
	 * Set in onDestroyView, not when a code is sent, and it starts at 0.
	 */
	public static long lastSendTime;
	public static int countdown = 60;
	Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_check_sms_code, null);
		ButterKnife.bind(this, root);
		restoreCountdown();

		return root;
	}

	private void restoreCountdown() {
		// Seconds since the view was last destroyed: a countdown left at 50 with 20 seconds elapsed
		// leaves 30, and the timer resumes. A countdown at 60 never started, so none resumes.
		int seconds = (int) ((Calendar.getInstance().getTimeInMillis() - lastSendTime) / 1000);
		// A countdown at 5 with 4 seconds gone would leave 1, which is not above 1, so it resets
		// to 60 instead.
		if (countdown < 60 && countdown - seconds > 1) {
			countdown -= seconds;
			startCountdown();
		} else {
			countdown = 60;
		}
		// The number shown is AppState.token, masked.
		phoneTv.setText(StringUtils.maskPhone(AppState.token));
		codeEt.addTextChangedListener(codeWatcher);
	}

	private TimerTask newCountdownTask() {
		return new SmsCountdownTask(this);
	}

	public void startCountdown() {
		getCodeTv.setVisibility(View.INVISIBLE);
		codeTipTv.setVisibility(View.VISIBLE);

		// Cancels any earlier Timer so that only one countdown task ticks. The new task runs at
		// once and then every 1000 ms.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(newCountdownTask(), 0, 1000);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		// Recorded here so the next view can subtract the time spent away.
		lastSendTime = Calendar.getInstance().getTimeInMillis();
		if (timer != null)
			timer.cancel();
	}

	@OnClick({ R.id.cs_getcode, R.id.cs_btn_sure })
	public void onClick(View view) {
		if (StringUtils.isFastClick())
			return;

		switch (view.getId()) {
		// Sending is left to the listener; startCountdown is not called here.
		case R.id.cs_getcode:
			if (listener != null)
				listener.onSmsSent();
			break;
		case R.id.cs_btn_sure:
			if (listener != null)
				listener.onSmsCodeEntered(codeEt.getText().toString());
			break;
		}
	}
}
