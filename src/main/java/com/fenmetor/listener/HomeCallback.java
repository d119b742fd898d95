/*
 * Callbacks through which the home screen service hands out what its background requests fetched:
 * eight center images, an active image with its link, a message count label, and reward and
 * service text.
 */
package com.fenmetor.listener;

import android.graphics.Bitmap;

public interface HomeCallback {
	void showCenterImages(Bitmap k1, Bitmap k2, Bitmap k3, Bitmap k4,
			Bitmap k5, Bitmap k6, Bitmap k7, Bitmap k8);

	void showActiveImage(Bitmap bitmap, String link);

	void showMessageCount(String text);

	void showRewardInfo(String reward, String invite, String mine);

	void showServiceInfo(String area, String gift, String tel, String workTime);
}
