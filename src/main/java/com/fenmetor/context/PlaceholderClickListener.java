/*
 * Holds MainActivity and the overlay dialog; the project id is read at click time from the
 * ProductItemHolder tagged on activity.trialView.
 */
package com.fenmetor.context;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fenmetor.fragment.ProductItemHolder;

/**
 * Click on the trial item's snapshot: closes the overlay, then opens the trial project with its
 * buy guide (VoteActivity "isGuide", the only starter that sets it).
 */
class PlaceholderClickListener implements View.OnClickListener {
	final MainActivity activity;
	final Dialog dialog;

	PlaceholderClickListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The overlay is closed first, so it does not stay over the new screen.
		dialog.dismiss();
		// trialView must carry a ProductItemHolder tag when the click happens, or the cast and the
		// proId read fail.
		ProductItemHolder holder = (ProductItemHolder) activity.trialView.getTag();
		activity.startActivity(new Intent(activity, VoteActivity.class).putExtra("proId", holder.proId)
				.putExtra("from", 1).putExtra("isGuide", true));
	}
}
