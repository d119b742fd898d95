/*
 * Window helpers: adjustDialog reshapes a dialog's window, hasTranslucentStatus gates on API
 * level, and getStatusBarHeight reads the platform dimension that TintManager sizes its tint view
 * by.
 */
package com.fenmetor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window and screen helpers.
 */
public final class ScreenUtil {
	private ScreenUtil() {
	}

	/** Centres the dialog window, sizes it to its content and makes its background transparent. */
	public static void adjustDialog(Dialog dialog) {
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Edits to the params take effect only once they are written back with setAttributes.
		window.setAttributes(params);
	}

	public static boolean hasTranslucentStatus() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static int getStatusBarHeight(Context context) {
		// The dimension is looked up by name in the android package; an id of 0 means it is
		// absent, so the height is 0 px.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/** Binds nothing; a no-op. */
	public static void bindAnnotations(Object target) {
	}
}
