/*
 * Supplies one view per image URL of the owning ImageGalleryDialog. Each view is tagged with its
 * URL and filled asynchronously through ImageCache with an ImageLoadCallback.
 */
package com.fenmetor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenmetor.util.ImageCache;
import com.fenmetor.util.ImageCallback;

class ImageGalleryAdapter extends BaseAdapter {

	final ImageGalleryDialog imageDialog;

	ImageGalleryAdapter(ImageGalleryDialog imageDialog) {
		this.imageDialog = imageDialog;
	}

	@Override
	public int getCount() {
		return imageDialog.urls.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = new UnRecyledErrorView(imageDialog.webView.context);
		}

		// A recycled view may still show the previous image, so its background is cleared and its
		// tag replaced before the new load starts; the callback compares tags to drop late
		// results.
		convertView.setBackgroundDrawable(null);

		String url = imageDialog.urls[position];
		convertView.setTag(url);

		// 加载图片
		loadImage(url, convertView);

		return convertView;
	}

	private void loadImage(String url, View view) {
		ImageCallback callback = new ImageLoadCallback(this, view, url);
		ImageCache.getInstance().load(url, callback);
	}
}
