/*
 * Makes an ImageView's height follow its background drawable's aspect ratio: onMeasure keeps the
 * measured width and sets the height to width times intrinsic height over width, clamped between
 * minRate and maxRate.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *高宽等比例的view，根据图片比例设置高宽	比如很多店铺的封面就是固定比例
 *
 */
public class EqualView extends ImageView {
	private float minRate = 0;
	private float maxRate = 100;

	public EqualView(Context context) {
		this(context, null);
	}

	public EqualView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EqualView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setMinRate(float minRate) {
		this.minRate = minRate;
	}
	
	public void setMaxRate(float maxRate) {
		this.maxRate = maxRate;
	}
	
	/**
	 * Pins both bounds, which forces exactly this ratio.
	 */
	public void setRate(float rate) {
		this.maxRate = rate;
		this.minRate = rate;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Drawable d = getBackground();
		if (null != d) {
			int width = getMeasuredWidth();
			float rate = (1.0f * d.getIntrinsicHeight()) / d.getIntrinsicWidth();
			// The negated test also turns a NaN ratio, as when both intrinsic sizes are zero, into
			// minRate. Example: a 300x200 background at width 600 gives rate 0.667 and height 400.
			if (!(rate > minRate))
				rate = minRate;
			if (rate > maxRate)
				rate = maxRate;
			int height = (int)(width * rate);
			setMeasuredDimension(width, height);
		}
	}
}
