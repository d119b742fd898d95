/*
 * Registered on the interest image's view tree. It moves the fragment's three interest labels by
 * setting their left and top margins from the image's measured width.
 */
package com.fenmetor.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Once the interest image has a size, places the three interest figures over it (centred on the
 * first, middle and last sixth of its width), then removes itself.
 */
class InterestLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final VoteFragment fragment;
	final ImageView iv;

	InterestLayoutListener(VoteFragment fragment, ImageView iv) {
		this.fragment = fragment;
		this.iv = iv;
	}

	@Override
	public void onGlobalLayout() {
		// Layouts that happen before the image is measured are ignored, and the listener stays
		// registered until a later one.
		if (iv.getWidth() == 0) {
			return;
		}
		iv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		place(fragment.tvInterestFirst, 1);
		place(fragment.tvInterestSecond, 3);
		place(fragment.tvInterestTotal, 5);
	}

	private void place(TextView tv, int sixth) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
		// Centres the label on sixth/6 of the image width. For a 600 px image and a 100 px label,
		// sixth 3 gives 600*3/6 - 50 = 250. Integer division drops any fraction.
		lp.leftMargin = iv.getWidth() * sixth / 6 - tv.getWidth() / 2;
		lp.topMargin = fragment.halfPadding;
		tv.setLayoutParams(lp);
	}
}
