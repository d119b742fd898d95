/*
 * Shows a dialog with the captured title and text when the view is clicked; the text is trimmed
 * first, so it must not be null.
 */
package com.fenmetor.fragment;

import android.view.View;

import com.fenmetor.util.StringUtils;

class TextClickListener implements View.OnClickListener {

    final HomepageFragment fragment;
    final String text, title;

    TextClickListener(HomepageFragment fragment, String text, String title) {
        this.fragment = fragment;
        this.text = text;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        StringUtils.showDialog(fragment.context, text.trim(), title);
    }
}
