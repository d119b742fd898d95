/*
 * Only page selection matters; the scroll callbacks are left empty. pageIndicators should hold one
 * view per page: selecting page 2 of 4 gives index 2 the focused drawable and the other three the
 * plain one.
 */
package com.fenmetor.context;

import android.support.v4.view.ViewPager;

/**
 * Moves the focused dot of the first-run guide to the selected page.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final LoadingActivity activity;

	GuidePageChangeListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < activity.pageIndicators.length; i++) {
			activity.pageIndicators[i].setBackgroundResource(i == position
					? R.drawable.page_indicator_focused : R.drawable.page_indicator);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
