/*
 * Draws its image cropped to a circle or a rounded square, with an optional grey ring. onLayout
 * fixes the size and crop radius once. onDraw takes the image drawable, or the background when
 * there is none. When that drawable is a BitmapDrawable, toRoundBitmap centre-crops, scales and
 * masks a new bitmap, which onDraw then draws centred. ImageView's own drawing is bypassed because
 * onDraw does not call super.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *可以自己进行圆角裁剪的图片控件，可以加上边框
 * 
 */
public class HeadPhoto extends ImageView{
	private int viewWidth, viewHeight;
	// 0: 圆形, 1: 圆角矩形
	private int shapeType = 0;
	private int padding = 0;
	private int radius;
	private float strokeWidth = 4f;
	private boolean needLine = false;

	private Bitmap cachedBitmap;
	private Paint borderPaint;
	

	public HeadPhoto(Context context) {
		this(context, null);
	}

	
	public HeadPhoto(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public HeadPhoto(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderPaint = new Paint();
		borderPaint.setColor(Color.rgb(204, 204, 204));
		borderPaint.setStrokeWidth(strokeWidth);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Style.STROKE);
	}
	
	public void setNeedLine(boolean need) {
		needLine = need;
	}
	
	public void setType(int type) {
		shapeType = type;
	}
	
	public void setHeadphotoBackground(Drawable drawable) {
		super.setImageDrawable(drawable);
		this.invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			// Radius comes from the shorter side: a 200x160 view with padding 0 and stroke 4 gives
			// 80 - 0 - 4 = 76.
			radius = (int)(viewWidth > viewHeight ? (viewHeight / 2 - padding - strokeWidth) 
					: (viewWidth / 2 - padding - strokeWidth));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewWidth == 0)
			return;
		
		Drawable drawable = null;
		if (super.getDrawable() == null)
			drawable = getBackground();
		else
			drawable = super.getDrawable();
		
		if (drawable != null && drawable instanceof BitmapDrawable) {
			// A new masked bitmap is built on every draw. Other drawable types show nothing but
			// the optional ring.
			cachedBitmap = toRoundBitmap(((BitmapDrawable) drawable).getBitmap(), radius);
			canvas.drawBitmap(cachedBitmap,  viewWidth / 2 - radius, viewHeight / 2 - radius, null);
		}
		
		if (needLine) {
			// The ring is centred one pixel inside radius + padding, so with padding 0 its stroke
			// overlaps the image edge.
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius + padding - 1, borderPaint);
		}
	}


	/**
	 * 将一个bitmap裁剪成指定半径的圆角bitmap
	 * 
	 * @param bitmap	原图片
	 * @param roundPixels	半径
	 */
	private Bitmap toRoundBitmap(Bitmap bitmap, int roundPixels) {
		int realRoundPixels = roundPixels * 2;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap roundBitmap, squareBitmap = null;
		try {
			// Centre-crops to a square on the shorter side; a 300x200 bitmap keeps columns 50 to
			// 249.
			if (width > height) {
				squareBitmap = Bitmap.createBitmap(bitmap, (width - height)/2, 0, height, height);
			} else {
				squareBitmap = Bitmap.createBitmap(bitmap, 0, (height - width)/2, width, width);
			}
			
			// The square is then scaled to the diameter, for example 152 px for radius 76.
			if (realRoundPixels != squareBitmap.getWidth() || realRoundPixels != squareBitmap.getHeight()) {
				squareBitmap = Bitmap.createScaledBitmap(squareBitmap, realRoundPixels, realRoundPixels, true);
			}
			
			roundBitmap = Bitmap.createBitmap(realRoundPixels, realRoundPixels, Config.ARGB_4444);
		} catch (OutOfMemoryError e) {
			// On memory exhaustion the original bitmap is returned unmasked and unscaled, and
			// onDraw places it at the crop offset at full size.
			return bitmap;
		}
		Canvas canvas = new Canvas(roundBitmap);

		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setDither(true);
		Rect rect = new Rect(0, 0, realRoundPixels, realRoundPixels);
		// A shapeType other than 0 or 1 leaves the mask empty, and SRC_IN then yields a fully
		// transparent bitmap.
		if (shapeType == 0) {
			canvas.drawCircle(realRoundPixels / 2, realRoundPixels / 2, roundPixels, paint);
		} else if (shapeType == 1) {
			float roundPx = 15;
			RectF rectF = new RectF(rect);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		}
		// SRC_IN keeps the bitmap only where the shape was drawn, which produces the cropped
		// outline.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(squareBitmap, rect, rect, paint);
		return roundBitmap;
	}



}
