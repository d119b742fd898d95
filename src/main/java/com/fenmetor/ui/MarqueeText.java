/*
 * A single-line TextView, 11 ems wide, that always reports itself as focused. Focus-dependent
 * behaviour such as the marquee therefore acts as if the view had focus.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

public class MarqueeText extends TextView {

    public MarqueeText(Context context) {  
        this(context, null);  
    }  
      
    public MarqueeText(Context context, AttributeSet attrs) {  
		super(context, attrs);
		this.setEms(11);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setSingleLine();
		this.setClickable(true);
		// A limit of -1 repeats the marquee forever.
		this.setMarqueeRepeatLimit(-1);
	}
  
  
    @Override
	@ViewDebug.ExportedProperty(category = "focus")
	public boolean isFocused() {
		return true;
	}
	

    // 忽略焦点变化，保持跑马灯滚动
    @Override  
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {  
    }  
	
}
