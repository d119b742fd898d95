/*
 * Receives HomeService results and writes them into MainActivity's fields and views. Link texts
 * and service info are stored on the activity first and pushed into walletFragment or moreFragment
 * only while that fragment is attached, so a fragment shown later can still read them. This object
 * also becomes the activity image's click listener, and activeLink holds the link that click
 * opens. The methods touch views directly, so they must run on the main thread.
 */
package com.fenmetor.context;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.fenmetor.config.AppLinks;
import com.fenmetor.config.InputValidator;
import com.fenmetor.listener.HomeCallback;
import com.fenmetor.util.StringUtils;

/**
 * HomeService's callback into MainActivity: message count, wallet link texts, "more" tab texts,
 * the bottom tab icons and the activity image (a click on it opens its link).
 */
class MainUiCallback implements HomeCallback, View.OnClickListener {
	final MainActivity activity;
	/**
	 * Replaced on each showActiveImage call that has a bitmap; null or empty makes a click do
	 * nothing.
	 */
	String activeLink;

	MainUiCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void showCenterImages(Bitmap k1, Bitmap k2, Bitmap k3, Bitmap k4,
			Bitmap k5, Bitmap k6, Bitmap k7, Bitmap k8) {
		// Arguments 1–4 are the selected icons and 5–8 the normal ones; tab i pairs with
		// selected[i] and normal[i], so four tabs are covered.
		Bitmap[] selected = { k1, k2, k3, k4 };
		Bitmap[] normal = { k5, k6, k7, k8 };
		for (int i = 0; i < activity.bottomTabs.length; i++) {
			MenuItemHolder tab = activity.bottomTabs[i];
			if (tab == null || tab.icon == null)
				continue;
			// A null bitmap keeps the tab's existing drawable for that state.
			if (selected[i] != null)
				tab.selectedIcon = new BitmapDrawable(activity.getResources(), selected[i]);
			if (normal[i] != null)
				tab.normalIcon = new BitmapDrawable(activity.getResources(), normal[i]);
			// Only the current tab shows its selected icon. With currentTab 2, tab 2 gets
			// selectedIcon and the others get normalIcon.
			tab.icon.setBackgroundDrawable(i == activity.currentTab ? tab.selectedIcon : tab.normalIcon);
		}
	}

	@Override
	public void showActiveImage(Bitmap bitmap, String link) {
		// Without a bitmap, logoImage stays as it was and the previous link is kept.
		if (bitmap == null)
			return;
		activeLink = link;
		activity.logoImage.setImageBitmap(bitmap);
		activity.logoImage.setVisibility(View.VISIBLE);
		activity.logoImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// An empty link leaves the click without effect.
		if (!StringUtils.isEmpty(activeLink))
			StringUtils.openWebPage(activity.getContext(), activeLink, "");
	}

	@Override
	public void showMessageCount(String text) {
		activity.messageBadge.setText(text);
		activity.messageBadge.setVisibility(View.VISIBLE);
		activity.messageDot.setVisibility(View.VISIBLE);
	}

	@Override
	public void showRewardInfo(String reward, String invite, String mine) {
		activity.rewardLinkText = reward;
		activity.inviteLinkText = invite;
		activity.kmLinkText = mine;
		if (InputValidator.isFragmentAttached(activity.walletFragment))
			activity.walletFragment.showLinkTexts();
	}

	@Override
	public void showServiceInfo(String area, String gift, String tel, String workTime) {
		activity.activeArea = area;
		activity.giftMall = gift;
		// Phone and work time go into static AppLinks fields rather than onto the activity.
		AppLinks.serviceTel = tel;
		AppLinks.workTime = workTime;
		if (InputValidator.isFragmentAttached(activity.moreFragment))
			activity.moreFragment.fillViews();
	}
}
