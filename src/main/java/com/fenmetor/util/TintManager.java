/*
 * Tints the status bar by laying a coloured view, as tall as the status bar, across the top of the
 * activity's decor view. The constructor reads the height once through SystemBarConfig, which has
 * to come first because the view's layout params need it, and adds the view hidden.
 * setStatusBarTintEnabled shows or hides the view and setStatusBarTintColor paints it, in either
 * order.
 */
package com.fenmetor.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Status-bar tint in the manner of the open-source SystemBarTintManager: a coloured view of
 * status-bar height laid over the top of the window's decor view.
 */
public class TintManager {
	private final SystemBarConfig config;
	private final View statusBarTintView;

	public TintManager(Activity activity) {
		config = new SystemBarConfig(activity);
		statusBarTintView = new View(activity);
		// FrameLayout params with TOP gravity pin the view to the top, since the decor view is a
		// FrameLayout.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				config.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		statusBarTintView.setLayoutParams(params);
		statusBarTintView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintColor(int color) {
		statusBarTintView.setBackgroundColor(color);
	}

	public SystemBarConfig getConfig() {
		return config;
	}

	public static class SystemBarConfig {
		private final int statusBarHeight;

		SystemBarConfig(Context context) {
			statusBarHeight = ScreenUtil.getStatusBarHeight(context);
		}

		public int getStatusBarHeight() {
			return statusBarHeight;
		}
	}
}
