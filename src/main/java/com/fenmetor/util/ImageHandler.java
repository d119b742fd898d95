/*
 * For message 0 carrying a DisplayResult, this sets the bitmap as the view's background only if
 * the view is untagged or its tag string equals result.key. A result for a view since tagged with
 * another key is dropped.
 */
package com.fenmetor.util;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
	ImageHandler(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			DisplayResult result = (DisplayResult) msg.obj;
			Object tag = result.view.getTag();
			String url = tag == null ? "" : tag.toString();
			boolean untagged = StringUtils.isEmpty(url);
			if ((untagged) || (!untagged && result.key.equals(url))) {
				result.view.setBackgroundDrawable(new BitmapDrawable(result.bitmap));
			}
		}
	}

	final ImageCache imageCache;
}
