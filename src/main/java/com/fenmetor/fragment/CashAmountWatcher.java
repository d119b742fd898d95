/*
 * Keeps the cash amount field to at most two decimal places and greys out or enables the cash
 * button depending on whether the field is empty.
 */
package com.fenmetor.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

class CashAmountWatcher implements TextWatcher {

    final CashFragment fragment;

    CashAmountWatcher(CashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String cash = s.toString();
        if (cash.contains(".")) {
            int index = cash.indexOf(".");
            // Cuts any digits beyond the second decimal: "12.345" has its dot at index 2, and 5 <
            // 6, so it becomes "12.34". The setText call re-enters this method, but the shortened
            // text passes the check, so the loop stops there.
            if (index + 3 < cash.length()) {
                String temp = cash.substring(0, index + 3);
                fragment.cashEt.setText(temp);
                fragment.cashEt.setSelection(temp.length());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String cash = s.toString();
        // Padding is read first and written back afterwards because setting a background drawable
        // can replace the view's padding.
        int padding = fragment.cashBtn.getPaddingTop();
        if (StringUtils.isEmpty(cash)) {
            fragment.cashBtn.setBackgroundResource(R.drawable.shape_corner_gray);
            fragment.cashBtn.setClickable(false);
        } else {
            fragment.cashBtn.setBackgroundResource(R.drawable.shape_corner_red);
            fragment.cashBtn.setClickable(true);
        }
        fragment.cashBtn.setPadding(0, padding, 0, padding);
    }
}
