/*
 * First step of the login screen, where the phone number is entered. It prefills the most recent
 * account from preferences, shows a spaced copy of the number as it is typed, and wires the next
 * button only at the configured phone length. A tap then validates the number, shows the loading
 * dialog and runs CheckRegisterTask in the background; the result of that task picks the next
 * fragment.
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
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.PrefsUtil;
import com.fenmetor.util.StringUtils;

class PhoneInputFragment extends BaseFragment implements
		View.OnClickListener {
	final LoginActivity activity;
	private ViewGroup rootView;
	private EditText phoneInput;
	private TextView phoneDisplay;
	private Button nextButton;

	PhoneInputFragment(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstance) {
		rootView = (ViewGroup) layoutInflater.inflate(
				R.layout.fragment_phone_input, null);
		initViews();
		return rootView;
	}

	private void initViews() {
		phoneInput = (EditText) rootView.findViewById(R.id.phone_input);
		phoneDisplay = (TextView) rootView.findViewById(R.id.phone_display);
		nextButton = (Button) rootView.findViewById(R.id.button_next);
		// A number already set on the activity wins; only an empty one falls back to the stored
		// recentlAccount.
		if (StringUtils.isEmpty(activity.phoneNumber)) {
			activity.phoneNumber =  PrefsUtil.getString("recentlAccount","");
		}
		if (!StringUtils.isEmpty(activity.phoneNumber)) {
			phoneInput.setText(activity.phoneNumber);
			// Puts the cursor after the prefilled text.
			phoneInput.setSelection(activity.phoneNumber.length());
			// Called directly because this setText runs before the text watcher is attached.
			updatePhoneDisplay(activity.phoneNumber);
		}
		if (InputValidator.isSdkAtLeastLollipop()) {
			nextButton.setStateListAnimator(AnimatorInflater
					.loadStateListAnimator(activity.getContext(),
							R.drawable.anim_button_elevation));
		}
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
	}

	void updatePhoneDisplay(String text) {
		int p = nextButton.getPaddingTop();
		// The button is turned on and off by attaching or removing its click listener, not by
		// setClickable; only an exact phone_length match turns it on.
		if (StringUtils.isEmpty(text) || text.length() != getThemedResources().getInteger(R.integer.phone_length)) {
			nextButton.setOnClickListener(null);
			nextButton.setBackgroundResource(R.drawable.gray_bg);
		} else {
			nextButton.setOnClickListener(this);
			nextButton.setBackgroundResource(R.drawable.orange_bg);
			
		}
		nextButton.setPadding(p, p, p, p);
		
		if (!StringUtils.isEmpty(text)) {
			phoneDisplay.setVisibility(View.VISIBLE);
			// Inserting at 7 first keeps the later insert at 3 from shifting it, so 13812345678
			// becomes 138 1234 5678.
			StringBuffer buffer = new StringBuffer(text);
			if (text.replaceAll(" ", "").length() > 7)
				buffer.insert(7, " ");
			if (text.replaceAll(" ", "").length() > 3)
				buffer.insert(3, " ");
			text = buffer.toString();
		} else {
			phoneDisplay.setVisibility(View.GONE);
		}
		phoneDisplay.setText(text);
	}

	@Override
	public void onClick(View view) {
		if (StringUtils.isFastClick()) {
			return;
		}
		if (view == nextButton) {
			// Saved on the activity before validation, and later steps read the number from there.
			activity.phoneNumber = phoneInput.getText().toString();
			if (InputValidator.isValidPhone(activity, activity.phoneNumber)) {
				loadingDialog.show();
				BackgroundExecutor.execute(new CheckRegisterTask(this));
			}
		}
	}
}
