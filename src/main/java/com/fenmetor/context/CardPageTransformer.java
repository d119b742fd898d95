/*
 * ViewPager passes each page's offset from the current page: 0 is centered, negative is to the
 * left and positive is to the right. Fully off-screen pages are reset, pages at or left of center
 * are drawn plainly, and only a page between 0 and 1 gets the stacked effect.
 */
package com.fenmetor.context;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Guide card animation: the page leaving to the left fades and shrinks behind the incoming one.
 */
class CardPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;
	final LoadingActivity activity;

	CardPageTransformer(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void transformPage(View page, float position) {
		if (position <= -1 || position >= 1) {
			// A page at -1 or beyond is hidden with alpha 0. A page at 1 or beyond stays opaque
			// but lies off-screen.
			page.setAlpha(position <= -1 ? 0 : 1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		} else if (position <= 0) {
			page.setAlpha(1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		} else {
			// Incoming page: held in place under the current one while it grows and fades in.
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			// Example at position 0.5: scale is 0.85 + 0.15 × 0.5 = 0.925 and alpha is 0.5. The
			// translation of −0.5 × width cancels the slide, so the page stays under the current
			// one.
			page.setAlpha(1 - position);
			page.setTranslationX(page.getWidth() * -position);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
