/*
 * Empties only the feedback form's contact field when the clear icon is tapped; the content field
 * keeps its text.
 */
package com.fenmetor.context;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener
{
    final FeedbackFragment fragment;

    ClearInputClickListener(FeedbackFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.contactEdit.setText("");
    }
}
