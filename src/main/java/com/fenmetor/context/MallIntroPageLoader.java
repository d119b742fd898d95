/*
 * When the WebFragmentListener callback fires, loads WebUrls.mallIntroUrl into KaQuanActivity's
 * rule fragment, looking the fragment up at call time rather than at construction.
 */
package com.fenmetor.context;

import com.fenmetor.config.WebUrls;
import com.fenmetor.listener.WebFragmentListener;

/**
 * Loads the mall intro page once the rule fragment reports ready.
 */
class MallIntroPageLoader extends WebFragmentListener {
    final KaQuanActivity activity;
    
    MallIntroPageLoader(KaQuanActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void loadCurrentUrl() {
        // ruleFragment must still be set when loadCurrentUrl fires. handleBack nulls it.
        activity.ruleFragment
                .loadUrl(WebUrls.mallIntroUrl);
    }

}
