/*
 * Collects an old password, a new one and its confirmation, and submits them in a background
 * request once they pass local checks. initViews registers this fragment as TextWatcher on all
 * three fields and as the button's click listener. onTextChanged strips Chinese characters from
 * the two new-password fields and makes the button clickable only while all three fields are
 * non-empty. onClick validates the input, shows loadingDialog and hands a ChangePasswordTask to
 * BackgroundExecutor, which reports back through the fragment's handler. The activity given to the
 * constructor supplies the context, the minimum length and the goBack used after success.
 */
package com.fenmetor.context;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fenmetor.config.InputValidator;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.StringUtils;

class ChangePasswordFragment extends BaseFragment implements TextWatcher, View.OnClickListener {
    /**
     * Read by ChangePasswordTask and ChangePasswordResultTask through the fragment for the
     * context, passwordMinLength and goBack.
     */
    final SettingActivity activity;
    private ViewGroup rootView;
    private EditText oldPasswordEt, newPasswordEt, confirmPasswordEt;
    private Button submitButton;

    ChangePasswordFragment(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root gets no layout parameters from a
        // container.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_change_password, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        oldPasswordEt = (EditText) rootView.findViewById(R.id.oldPasswordET);
        newPasswordEt = (EditText) rootView.findViewById(R.id.newPasswordET);
        confirmPasswordEt = (EditText) rootView.findViewById(R.id.confirmPasswordET);
        oldPasswordEt.addTextChangedListener(this);
        newPasswordEt.addTextChangedListener(this);
        confirmPasswordEt.addTextChangedListener(this);
        submitButton = (Button) rootView.findViewById(R.id.submitPasswordBtn);
        submitButton.setOnClickListener(this);
        // Has to come after setOnClickListener, which makes a view clickable. The button stays
        // disabled until onTextChanged sees all three fields filled.
        submitButton.setClickable(false);
    }

	@Override
	public void onClick(View v) {
		// Drops a click that StringUtils.isFastClick reports as coming too soon after the previous
		// one, so one tap pattern cannot queue two requests.
		if (StringUtils.isFastClick())
			return;
        if (v == submitButton) {
            String oldPassword = oldPasswordEt.getText().toString();
            String newPassword = newPasswordEt.getText().toString();
            String confirmPassword = confirmPasswordEt.getText().toString();
            // Checks stop at the first failure, in order: empty field, new equal to old,
            // confirmation mismatch, length below activity.passwordMinLength, then InputValidator.
            if (StringUtils.isEmpty(oldPassword) || StringUtils.isEmpty(newPassword)
                    || StringUtils.isEmpty(confirmPassword)) {
                StringUtils.showToast(activity.getContext(), getString(R.string.fill_complete));
                return;
            }
            // String.equals is case-sensitive, so Abc123 and abc123 count as different passwords
            // here.
            if (oldPassword.equals(newPassword)) {
                StringUtils.showToast(activity.getContext(),
                        "新密码不能和旧密码一样");
                return;
            }
            if (!newPassword.equals(confirmPassword)) {
                StringUtils.showToast(activity.getContext(),
                        "新密码与确认密码不一致，请重新输入");
                return;
            }
            if (newPassword.length() < activity.passwordMinLength) {
                StringUtils.showToast(activity.getContext(),
                        getString(R.string.input_password_minimum));
                return;
            }
            if (!InputValidator
                    .isValidPassword(activity.getContext(), newPassword))
                return;
            loadingDialog.show();
            // confirmPassword is sent as the new password; the mismatch check above has already
            // made it equal to newPassword.
            BackgroundExecutor.execute(new ChangePasswordTask(this, oldPassword, confirmPassword));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String newPassword = newPasswordEt.getText().toString();
        String confirmPassword = confirmPasswordEt.getText().toString();
        // setText fires onTextChanged again. That nested call finds no Chinese left and reaches
        // the else branch that updates the button. Only one field is cleaned per call and the
        // other on the nested call; the old password field is never stripped.
        if (!StringUtils.isEmpty(newPassword) && InputValidator.containsChinese(newPassword)) {
            String input = InputValidator
                    .removeChinese(newPassword);
            newPasswordEt.setText(input);
            // Puts the cursor at the end of the cleaned text, so typing continues after the last
            // character.
            newPasswordEt.setSelection(input.length());
        } else if (!StringUtils.isEmpty(confirmPassword)
                && InputValidator.containsChinese(confirmPassword)) {
            String input = InputValidator
                    .removeChinese(confirmPassword);
            confirmPasswordEt.setText(input);
            confirmPasswordEt.setSelection(input.length());
        } else {
            // The top padding is captured first and reused for the bottom as well; left and right
            // padding become 0.
            int padding = submitButton.getPaddingTop();
            if (StringUtils.isEmpty(oldPasswordEt.getText().toString())
                    || StringUtils.isEmpty(newPasswordEt.getText().toString())
                    || StringUtils.isEmpty(confirmPasswordEt.getText().toString())) {
                submitButton
                        .setBackgroundResource(R.drawable.login_button_unpressed);
                submitButton.setClickable(false);
            } else {
                submitButton
                        .setBackgroundResource(R.drawable.login_button_selector);
                submitButton.setClickable(true);
            }
            // Changing the background resets padding, so restore it
            submitButton.setPadding(0, padding, 0, padding);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
