package com.fenmetor.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

class CheckSmsCodeWatcher implements TextWatcher {

    final CheckSMSCodeFragment fragment;

    CheckSmsCodeWatcher(CheckSMSCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The confirm button is clickable only for a non-empty code, judged on the text after the
        // edit. Padding is saved first because setBackgroundResource replaces it.
        int padding = fragment.sureBtn.getPaddingTop();
        String code = fragment.codeEt.getText().toString();
        if (StringUtils.isEmpty(code)) {
            fragment.sureBtn.setBackgroundResource(R.drawable.shape_corner_gray);
            fragment.sureBtn.setClickable(false);
        } else {
            fragment.sureBtn.setBackgroundResource(R.drawable.shape_corner_red);
            fragment.sureBtn.setClickable(true);
        }
        fragment.sureBtn.setPadding(0, padding, 0, padding);
    }
}
