/*
 * Advances the homepage banner one step every 3.5 seconds by reposting itself on the fragment's
 * handler. It scrolls only when more than one banner image is loaded, and it stops rescheduling
 * once bannerGallery is null.
 */
package com.fenmetor.fragment;

import android.view.KeyEvent;

class AutoScrollTask implements Runnable {

    final HomepageFragment fragment;

    AutoScrollTask(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.bannerGallery == null) {
            // NOOP
        } else {
            if (fragment.bannerImages != null && fragment.bannerImages.length() > 1) {
                fragment.bannerGallery.onScroll(null, null, 1, 0);
                fragment.bannerGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            fragment.handler.postDelayed(this, 3500);
        }
    }
}
