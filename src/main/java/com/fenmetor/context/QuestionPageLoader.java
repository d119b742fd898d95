/*
 * Callback for the help screen. When loadCurrentUrl is called, it points the activity's
 * webFragment at WebUrls.questionUrl.
 */
package com.fenmetor.context;

import com.fenmetor.config.WebUrls;
import com.fenmetor.listener.WebFragmentListener;

/**
 * Loads the question page once the web fragment reports ready.
 */
class QuestionPageLoader extends WebFragmentListener {
    /**
     * The web fragment is reached through fragment.activity, so that field must be set when the
     * callback fires.
     */
    final HelpMenuFragment fragment;
    
    QuestionPageLoader(HelpMenuFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void loadCurrentUrl() {
        // The activity's webFragment must be set before loadCurrentUrl fires.
        fragment.activity.webFragment.loadUrl(
                WebUrls.questionUrl);
    }

}
