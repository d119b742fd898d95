/*
 * Pager adapter with two fixed pages: page 0 is the fragment's scroll view and page 1 is its list
 * view.
 */
package com.fenmetor.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class ProlistPagerAdapter extends PagerAdapter {
	final ProlistFragment fragment;
	
	ProlistPagerAdapter(ProlistFragment f) {
		fragment = f;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		ViewGroup view = null;

		if (position == 0) {
			view = fragment.scrollView;
		} else {
			view = fragment.listView;
		}

		((ViewPager) container).addView(view);

		// The view itself serves as the page key, and isViewFromObject matches it by identity;
		// destroyItem leaves it in the pager.
		return view;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
	}
}
