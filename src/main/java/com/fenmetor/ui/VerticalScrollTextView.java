package com.fenmetor.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.fenmetor.context.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Ticker that cycles its children, swapping the visible one on a timer task.
 */
public class VerticalScrollTextView extends FrameLayout {
	
	private Timer timer;
	private int interval = 3*1000;
	List<View> views = new ArrayList<View>();
	Handler handler = new VerticalScrollHandler(this);
	Animation inAnimation, outAnimation;
	int position;

	public VerticalScrollTextView(Context context) {
		this(context, null);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inAnimation = AnimationUtils.loadAnimation(context, R.anim.view_in);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.view_out);
	}
	
	@Override
	public void addView(View view) {
		views.add(view);
		
	}
	
	@Override
	public void removeAllViews() {
		// Also cancels the timer; a tick already queued then finds the list empty and does nothing.
		views.clear();
		super.removeAllViews();
		if (timer != null){
			timer.cancel();
		}
		timer = null;
	}
	
	public void startScrolling(){
		// With more than one view, all are attached hidden and the first is shown. The task then
		// runs every 3 s after a first 3 s wait. A single view is attached without a timer, and
		// none does nothing. Views attached by an earlier start are detached first.
		super.removeAllViews();
		if (views.size() > 1){
			for (View view : views){
				view.setVisibility(GONE);
				super.addView(view);
			}
			views.get(0).setVisibility(VISIBLE);
			timer = new Timer();
			timer.schedule(new VerticalScrollTask(this), interval, interval);
		} else if (views.size() == 1){
			super.addView(views.get(0));
		}
	}
	
	public void stopFlipping(){
		if (timer != null){
			timer.cancel();
		}
	}
}
