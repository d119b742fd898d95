/*
 * Password step of the login screen. The login button calls activity.login with the typed password
 * once PasswordTextWatcher enables it, and the keyboard's Done action does the same through
 * SubmitEditorListener. The switch link replaces this fragment with the stored or a new FINDPSWD
 * verify-code fragment.
 */
package com.fenmetor.context;

import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.InputValidator;
import com.fenmetor.util.StringUtils;

class PasswordInputFragment extends BaseFragment implements View.OnClickListener {
	private ViewGroup rootView;
	private TextView switchLink;
	/**
	 * Package-visible so PasswordTextWatcher and SubmitEditorListener can read and restyle these
	 * views.
	 */
	EditText codeInput;
	Button nextButton;
	final LoginActivity activity;

	PasswordInputFragment(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) layoutInflater.inflate(
				R.layout.fragment_password_input, null);
		initViews();
		return rootView;
	}

	private void initViews() {
		codeInput = (EditText) rootView.findViewById(R.id.login_password_input);
		switchLink = (TextView) rootView.findViewById(R.id.switch_link);
		nextButton = (Button) rootView.findViewById(R.id.button_login);
		switchLink.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Starts unclickable; PasswordTextWatcher enables it once the text reaches
		// minPasswordLength.
		nextButton.setClickable(false);
		codeInput.setOnEditorActionListener(new SubmitEditorListener(this));
		if (InputValidator.isSdkAtLeastLollipop()) {
			nextButton.setStateListAnimator(AnimatorInflater
					.loadStateListAnimator(activity.getContext(),
							R.drawable.anim_button_elevation));
		}
		codeInput.addTextChangedListener(new PasswordTextWatcher(this));
	}

	@Override
	public void onClick(View view) {
		// A tap that isFastClick flags is ignored, so a double tap can't start two logins or two
		// transactions.
		if (StringUtils.isFastClick()) {
			return;
		}
		if (view == nextButton) {
			activity.login(codeInput.getText().toString(), false);
		} else if (view == switchLink) {
			// A stored findPasswordFragment keeps the mode it was built with, which is REGISTER if
			// CheckRegisterResultTask created it.
			if (activity.findPasswordFragment == null)
				activity.findPasswordFragment = new VerifyCodeFragment(activity, AuthMode.FINDPSWD);
			activity.getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.slide_right_in,
							R.anim.slide_left_out)
					.add(R.id.loginFragmentLayout,
							activity.findPasswordFragment).remove(this).commitAllowingStateLoss();
			activity.titleView
					.setText(getStringById(R.string.web_title_register));
			// This fragment is being removed, so the activity's reference to it is dropped.
			activity.resetPasswordFragment = null;
			StringUtils.dismissLoading(activity);
		}
	}
}
