// Stand-in for the WeChat SDK media message.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public IMediaObject mediaObject;
	public String title;
	public String description;
	public Bitmap thumbImage;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/**
	 * Keeps the bitmap as it is, whereas the WeChat SDK compresses it into thumbData.
	 */
	public void setThumbImage(Bitmap bitmap) {
		thumbImage = bitmap;
	}
}
