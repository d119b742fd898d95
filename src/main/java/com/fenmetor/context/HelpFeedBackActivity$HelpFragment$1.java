package com.fenmetor.context;

import com.fenmetor.config.WebUrls;
import com.fenmetor.listener.WebFragmentListener;

/**
 * Loads the question page once the web fragment reports ready.
 */
class HelpFeedBackActivity$HelpFragment$1 extends WebFragmentListener {
    final HelpFragment2 fragment;
    
    HelpFeedBackActivity$HelpFragment$1(HelpFragment2 pHelpFragment) {
        super();
        fragment = pHelpFragment;
    }
    
    @Override
    public void loadCurrentUrl() {
        // The activity's webFragment must be set before loadCurrentUrl fires.
        fragment.activity.webFragment.loadUrl(
                WebUrls.questionUrl);
    }

}
