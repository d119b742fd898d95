/*
 * Looks up activity.mainFragment only when loadCurrentUrl fires and loads WebUrls.mallUrl into it,
 * so the listener can exist before that fragment does.
 */
package com.fenmetor.context;

import com.fenmetor.config.WebUrls;
import com.fenmetor.listener.WebFragmentListener;

/**
 * Loads the mall page once the main fragment reports ready.
 */
class MallPageLoader extends WebFragmentListener {
	final KaQuanActivity activity;
	MallPageLoader(KaQuanActivity activity) {
		super();
		this.activity = activity;
	}
	
    @Override
    public void loadCurrentUrl() {
        // mainFragment must already be assigned when loadCurrentUrl fires.
        activity.mainFragment
                .loadUrl(WebUrls.mallUrl);
    }
}
