/*
 * ImageView whose draw catches exceptions instead of letting them escape. On a RuntimeException it
 * sets defaultDrawable as the background, if one is set. Every caught exception is logged and
 * printed. The default comes from the XML styleable's first attribute or from setDefaultResId.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.fenmetor.context.R;

public class UnRecyledErrorView extends ImageView{

	private Drawable defaultDrawable;
	private Context context;
	
	public UnRecyledErrorView(Context context) {
		this(context,null);
	}
	
	public UnRecyledErrorView(Context context,AttributeSet attrs) {
		this(context, attrs,0);
		
	}
	
	public UnRecyledErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		if (attrs != null){
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.unRecyledErrorView);
			// Index 0 is the first attribute of the unRecyledErrorView styleable. When the
			// attribute is absent this gives null, and the array is recycled once it has been
			// read.
			this.defaultDrawable = typedArray.getDrawable(0);
			typedArray.recycle();
		}
		
	}
	
	public void setDefaultResId(int resId){
		// The resource is decoded into a new bitmap on each call, and it replaces any default set
		// from XML.
		defaultDrawable = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), resId));
	}
	
	@Override
	public void draw(Canvas canvas) {
		try {
			super.draw(canvas);
		} catch (RuntimeException e) {
			// The fallback is applied as the background and not as the image content.
			if (defaultDrawable != null){
				setBackgroundDrawable(defaultDrawable);
			}
			Log.e("UnRecyledErrorView", e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("UnRecyledErrorView", e.toString());
			e.printStackTrace();
		}
	}

}
