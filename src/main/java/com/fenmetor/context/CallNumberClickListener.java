package com.fenmetor.context;

import android.view.View;

import com.fenmetor.util.StringUtils;

/**
 * Dials the number the tel label shows at click time. That is the layout default or
 * AppLinks.serviceTel.
 */
class CallNumberClickListener implements View.OnClickListener
{
    final FeedbackFragment fragment;

    CallNumberClickListener(FeedbackFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        StringUtils.dialNumber(fragment.activity.getContext(), fragment.telView.getText().toString());
    }
}
