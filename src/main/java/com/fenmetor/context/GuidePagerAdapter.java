/*
 * Uses the prebuilt views themselves as page keys. instantiateItem adds a view and returns that
 * same view, so isViewFromObject can be a plain identity check.
 */
package com.fenmetor.context;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the first-run guide: LoadingActivity.pageLayouts.
 */
class GuidePagerAdapter extends PagerAdapter {
	final LoadingActivity activity;

	GuidePagerAdapter(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pageLayouts.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(activity.pageLayouts[position]);
		return activity.pageLayouts[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view from the container but keeps it in pageLayouts, so the same instance is
		// added again when the page comes back.
		container.removeView((View) object);
	}
}
