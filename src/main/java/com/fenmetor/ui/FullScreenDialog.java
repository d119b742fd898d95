/*
 * Plain Dialog using the platform translucent, titleless full-screen theme; callers supply all
 * content.
 */
package com.fenmetor.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * 无标题、透明、全屏的对话框（引导页、蒙层、图片浏览）
 */
public class FullScreenDialog extends Dialog {

	public FullScreenDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}
}
