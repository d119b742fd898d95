/*
 * Formats a bank card number as the user types, grouping the digits in blocks of four separated by
 * spaces. beforeTextChanged records the old length and its space count. onTextChanged copies the
 * new text into the fragment's shared buffer and decides whether to reformat. afterTextChanged
 * then rewrites the field and moves the cursor. All of this state lives in fields of the fragment
 * rather than in the watcher.
 */
package com.fenmetor.fragment;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class BankCardTextWatcher implements TextWatcher {

    final DepositBankFragment fragment;

    BankCardTextWatcher(DepositBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.afterLength = s.length();
        fragment.buffer.append(s.toString());
        // Reformat only when the length changed and is over 3 characters. The !locked test is
        // needed because setText in afterTextChanged re-enters this watcher while locked is true,
        // so that nested pass clears locked and its afterTextChanged does nothing.
        if (fragment.afterLength != fragment.beforeLength && fragment.afterLength > 3 && !fragment.locked) {
            fragment.locked = true;
        } else {
            fragment.locked = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        fragment.beforeLength = s.length();
        if (fragment.buffer.length() > 0) {
            fragment.buffer.delete(0, fragment.buffer.length());
        }
        fragment.spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                fragment.spaceCount++;
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.locked) {
            fragment.cursor = fragment.bankCardEt.getSelectionEnd();
            // strip existing spaces, then regroup the digits in blocks of four
            for (int i = 0; i < fragment.buffer.length(); ) {
                if (fragment.buffer.charAt(i) == ' ') {
                    fragment.buffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }

            int divided = 0;
            // The buffer grows as spaces go in, so the bound is re-read on each pass: "123456789"
            // gets a space at index 4 and another at index 9, giving "1234 5678 9" with divided 2.
            for (int i = 0; i < fragment.buffer.length(); i++) {
                if (i % 5 == 4) {
                    fragment.buffer.insert(i, ' ');
                    divided++;
                }
            }

            // Moves the cursor past the spaces the regrouping added: typing a fifth digit after
            // "1234" takes the cursor from 5 to 6, behind the new space, and fewer spaces than
            // before leave it unchanged.
            if (divided > fragment.spaceCount) {
                fragment.cursor += divided - fragment.spaceCount;
            }
            fragment.chars = new char[fragment.buffer.length()];
            fragment.buffer.getChars(0, fragment.buffer.length(), fragment.chars, 0);
            String str = fragment.buffer.toString();
            if (fragment.cursor > str.length()) {
                fragment.cursor = str.length();
            } else if (fragment.cursor < 0) {
                fragment.cursor = 0;
            }
            fragment.bankCardEt.setText(str);
            Editable editable = fragment.bankCardEt.getText();
            if (str.length() <= fragment.maxLength) {
                Selection.setSelection(editable, fragment.cursor);
            }
            fragment.locked = false;
        }
    }
}
