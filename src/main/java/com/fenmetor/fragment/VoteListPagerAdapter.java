/*
 * Both the page count and every page come from fragment.listViews. That list must therefore hold
 * all pages before the pager asks for them, and the adapter must be notified whenever its size
 * changes.
 */
package com.fenmetor.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages are the fragment's prebuilt listViews. The view itself is the page key, so
 * isViewFromObject compares by identity.
 */
class VoteListPagerAdapter extends PagerAdapter {

	final VoteListFragment fragment;

	VoteListPagerAdapter(VoteListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
		return fragment.listViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same prebuilt view is added each time, so it must no longer have a parent;
		// destroyItem removes it when the page is dropped.
		container.addView(fragment.listViews.get(position));
		return fragment.listViews.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in listViews for later reuse.
		container.removeView(fragment.listViews.get(position));
	}

}
