/*
 * Enables the feedback submit button while the contact field has text and disables it when the
 * field is emptied, swapping its background to match.
 */
package com.fenmetor.context;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenmetor.util.StringUtils;

class SubmitButtonWatcher implements TextWatcher
{
    final FeedbackFragment fragment;

    SubmitButtonWatcher(FeedbackFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Changing the background resets padding to the drawable's, so the top padding is saved
        // and restored on top and bottom; left and right become 0.
        int padding = fragment.submitButton.getPaddingTop();
        if (StringUtils.isEmpty(s.toString()))
        {
            fragment.submitButton.setClickable(false);
            fragment.submitButton.setBackgroundResource(R.drawable.rounded_rectangle_normal);
        }
        else
        {
            fragment.submitButton.setBackgroundResource(R.drawable.rounded_rectangle);
            fragment.submitButton.setClickable(true);
        }
        fragment.submitButton.setPadding(0, padding, 0, padding);
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }
}
