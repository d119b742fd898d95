/*
 * Callback that receives the bitmap once an asynchronous image load finishes.
 */
package com.fenmetor.util;

import android.graphics.Bitmap;

/**
 * 图片异步加载回调接口
 */
public interface ImageCallback {

	public abstract void onBitmapLoaded(Bitmap bitmap);

}
