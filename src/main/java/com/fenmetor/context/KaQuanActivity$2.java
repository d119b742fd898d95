package com.fenmetor.context;

import com.fenmetor.config.WebUrls;
import com.fenmetor.listener.WebFragmentListener;

/**
 * Loads the mall intro page once the rule fragment reports ready.
 */
class KaQuanActivity$2 extends WebFragmentListener {
    final KaQuanActivity activity;
    
    KaQuanActivity$2(KaQuanActivity pKaQuanActivity) {
        super();
        activity = pKaQuanActivity;
    }
    
    @Override
    public void loadCurrentUrl() {
        // ruleFragment must still be set when loadCurrentUrl fires. handleBack nulls it.
        activity.ruleFragment
                .loadUrl(WebUrls.mallIntroUrl);
    }

}
