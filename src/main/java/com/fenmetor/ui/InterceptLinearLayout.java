/*
 * A LinearLayout that claims every touch event for itself while doIntercept is true, so its
 * children receive none; otherwise LinearLayout's normal interception decides.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout {
    
    public InterceptLinearLayout(Context context) {
		this(context, null);
	}
    
    public InterceptLinearLayout(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
    
    private boolean doIntercept = false;
    
    public void setDoIntercept(boolean doIntercept) {
    	this.doIntercept = doIntercept;
    }
    
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
        // Children already holding a gesture get ACTION_CANCEL once this returns true.
        if (doIntercept)
        	return true;
        else
        	return super.onInterceptTouchEvent(ev);
    } 
}
