package com.fenmetor.context;

import com.fenmetor.config.WebUrls;
import com.fenmetor.listener.WebFragmentListener;

/**
 * Loads the mall page once the main fragment reports ready.
 */
class KaQuanActivity$1 extends WebFragmentListener {
	final KaQuanActivity activity;
	KaQuanActivity$1(KaQuanActivity pKaQuanActivity) {
		super();
		activity = pKaQuanActivity;
	}
	
    @Override
    public void loadCurrentUrl() {
        // mainFragment must already be assigned when loadCurrentUrl fires.
        activity.mainFragment
                .loadUrl(WebUrls.mallUrl);
    }
}
