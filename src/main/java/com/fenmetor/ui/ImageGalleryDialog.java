/*
 * Shows a full-screen swipeable gallery of image URLs with a row of dot buttons beneath it that
 * marks the current image. The constructor builds the whole view tree once. The gallery's adapter
 * reads the urls field, and item selection moves the highlighted dot by tracking selectedIndex.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenmetor.R;

class ImageGalleryDialog extends FullScreenDialog implements DialogInterface.OnDismissListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Package-visible so ImageGalleryAdapter can read the count and each URL; it must hold at
	 * least one entry, because the first dot is highlighted unconditionally.
	 */
	String[] urls;

	final CkWebView webView;

	private CkGallery gallery;

	/**
	 * Index of the dot currently drawn as selected; it starts at 0, matching the dot highlighted
	 * in createContentView.
	 */
	private int selectedIndex;

	private Button[] buttons;

	public ImageGalleryDialog(CkWebView webView, Context context, String[] urls) {
		super(context);
		this.webView = webView;
		this.urls = urls;
		this.setOnDismissListener(this);

		// 创建视图
		setContentView(createContentView(urls));
	}

	private View createContentView(String[] urls) {
		// 最大容器
		RelativeLayout maxLayout = new RelativeLayout(webView.context);

		// 图片浏览
		this.gallery = new CkGallery(webView.context);
		this.gallery.setBackgroundColor(Color.parseColor("#f2f2f2"));
		this.gallery.setAdapter(new ImageGalleryAdapter(this));
		this.gallery.setOnItemSelectedListener(this);
		this.gallery.setGravity(Gravity.CENTER_VERTICAL);
		maxLayout.addView(this.gallery, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// 下面按钮
		LinearLayout buttonLayout = new LinearLayout(webView.context);
		buttonLayout.setBackgroundResource(R.drawable.gallery_dot_bar_bg);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// All dot geometry derives from webView.minWidth: the bar sits 3*minWidth above the bottom
		// and each dot is minWidth square.
		lp.bottomMargin = webView.minWidth * 3;
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		maxLayout.addView(buttonLayout, lp);

		this.buttons = new Button[urls.length];
		for (int i = 0; i < urls.length; i++) {
			this.buttons[i] = new Button(webView.context);
			this.buttons[i].setBackgroundResource(R.drawable.gallery_dot_normal);
			this.buttons[i].setTag(i);

			LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
					webView.minWidth, webView.minWidth);
			// Example: minWidth 12 gives each dot 4 px side margins and 3 px top and bottom
			// margins.
			btnLp.leftMargin = btnLp.rightMargin = (int) ((float) webView.minWidth / 3);
			btnLp.topMargin = btnLp.bottomMargin = (int) ((float) webView.minWidth / 4);
			buttonLayout.addView(this.buttons[i], btnLp);
		}

		this.buttons[0].setBackgroundResource(R.drawable.gallery_dot_selected);

		return maxLayout;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Repaints only when the position changes: the old dot reverts to normal and the new one
		// turns selected, indexed directly because there is one dot per URL.
		if (this.selectedIndex != position) {
			this.buttons[this.selectedIndex].setBackgroundResource(R.drawable.gallery_dot_normal);
			this.buttons[position].setBackgroundResource(R.drawable.gallery_dot_selected);
			this.selectedIndex = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

}
