package com.fenmetor.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.ui.UnRecyledErrorView;
import com.fenmetor.util.ImageCache;

/**
 * Adapter for the home page banner gallery; every position maps back onto the fragment's
 * bannerImages array.
 */
class HomepageBannerAdapter extends BaseAdapter {
	final HomepageFragment fragment;
	
	HomepageBannerAdapter(HomepageFragment f) {
		fragment = f;
	}

	// effectively endless so the gallery keeps looping over the banners
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Positions wrap modulo the banner count, e.g. position 7 with 3 banners gives banner
		// 1, so bannerImages needs at least one entry before the gallery asks for items.
		return fragment.bannerImages.optString(position % fragment.bannerImages.length());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String url = getItem(position).toString();
		View view = convertView;
		if(view == null) {
			view = new UnRecyledErrorView(fragment.context);
			((UnRecyledErrorView) view).setDefaultResId(R.drawable.banner_default);
			view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		}
		// Recycled views get the new url as tag before any image load starts.
		view.setTag(url);
		
		Bitmap bitmap = ImageCache.getInstance().getBitmap(url);
        if(bitmap == null) {
            // The placeholder shows until the image arrives, which is loaded at full screen width
            // by a quarter of screen height.
            view.setBackgroundResource(R.drawable.banner_default);
            ImageCache.getInstance().loadImage(url, view, AppState.screenWidth, AppState.screenHeight / 4);
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        return view;
	}
}
