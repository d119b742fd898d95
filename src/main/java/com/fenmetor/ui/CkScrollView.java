/*
 * Extends a ScrollView with pull-to-refresh, using a header inserted as the first child of its
 * LinearLayout content. The header is hidden by a negative top padding of refreshHeight on that
 * content. A downward drag starting within a few pixels of the top is intercepted, and the padding
 * follows a third of the finger's movement. Releasing past refreshHeight calls onUpdate and sets
 * refreshable to false, which blocks further pulls. finishRefresh posts a task that hides the
 * header again.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fenmetor.context.R;
import com.fenmetor.listener.UpdateListener;

/**
 * 继承自系统ScrollView对其下拉刷新动作进行了支持；刷新顶栏只会添加到LinearLayout类型的子控件中。
 */
public class CkScrollView extends ScrollView {

	public CkScrollView(Context context) {
		this(context, null);
	}

	public CkScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CkScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.setOverScrollMode(OVER_SCROLL_NEVER);
		// A downward movement must exceed this slop before a pull is intercepted from child views.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initHeader();
	}
	
	/**
	 * 用来控制是否禁止拖拽刷新操作
	 * 
	 * @param able - false禁止拖拽刷新
	 */
	public void setDoIntercept(boolean able) {
		this.interceptEnabled = able;
	}

	UpdateListener listener;
	private float downY;
	float pullDistance;
	int currentScrollY;
	private int touchSlop;
	int refreshHeight;
	int hideFrame, remainingFrames;
	private ImageView headerImage;
	LinearLayout headerLayout;
	/**
	 * -1 means no pull is in progress, and ACTION_MOVE ignores events in that state.
	 */
	float startY = -1;
	private Context context;
	private boolean interceptEnabled = true;
	/**
	 * Also marks that no refresh is running. It becomes false on a successful release or on
	 * startRefresh.
	 */
	boolean refreshable = true;
	private boolean animating = false;
	private boolean headerAttached = false;

	/**
	 * 设置刷新监听器
	 * 
	 * @param listener
	 */
	public void setScrollListener(UpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始化ScrollView的顶部视图，设置其支持下拉刷新功能
	 */
	private void initHeader() {
		headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.basepullheader, null);
		headerImage = (ImageView) headerLayout.findViewById(R.id.base_head_image);
		ViewTreeObserver vto = headerLayout.getViewTreeObserver();
		// The header's height is only known after layout, so a global layout listener bound to
		// this view is registered.
		vto.addOnGlobalLayoutListener(new ScrollViewLayoutListener(this));
	}
	
	public int getRefreshHeight() {
		synchronized (CkScrollView.class) {
			// Blocks the caller on the class monitor while refreshHeight is 0. The check is made
			// only once, so after a wake-up or an interrupt the current value is returned, which
			// may still be 0.
			if (refreshHeight == 0) {
				try {
					CkScrollView.class.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return refreshHeight;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// Cached for the near-top test (within ±3 px) used by both touch methods.
		this.currentScrollY = y;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
		}
		boolean res;
		// downY is recorded only on ACTION_DOWN. Later events are taken over once they have moved
		// more than touchSlop below it while near the top.
		if (interceptEnabled && currentScrollY < 4 && currentScrollY > -4
				&& (ev.getRawY() - downY) > touchSlop) {
			startY = ev.getRawY();
			res = true;
		} else if (!interceptEnabled) {
			res = false;
		} else {
			res = super.onInterceptTouchEvent(ev);
		}
		return res;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.getChildAt(0) != null) {
			// Normal scrolling runs first. The method always returns true, consuming every event.
			super.onTouchEvent(ev);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (currentScrollY < 4 && currentScrollY > -4 && refreshable
						&& interceptEnabled) {
					startY = ev.getRawY();
				} else {
					startY = -1;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (refreshable && interceptEnabled) {
					// With a refreshHeight of 90 a drag of more than 270 px is needed. Padding 0
					// then shows the whole header.
					if (pullDistance > refreshHeight) {
						this.getChildAt(0).setPadding(0, 0, 0, 0);
						refreshable = false;
						if (listener != null) {
							listener.onUpdate();
						}
					} else {
						this.getChildAt(0).setPadding(0, -refreshHeight, 0, 0);
					}
					startY = -1;
					pullDistance = 0;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a pull that the release can finish or reset moves the header.
				if (startY != -1 && refreshable && interceptEnabled) {
					// A third of the travel. With refreshHeight 90, a 150 px drag gives 50, and
					// the padding becomes -40. setScrollY(0) pins the content while the header
					// slides.
					pullDistance = (ev.getRawY() - startY) / 3;
					if (pullDistance > 0) {
						this.setScrollY(0);
						this.getChildAt(0).setPadding(0,
								(int) (pullDistance - refreshHeight), 0, 0);
						startHeaderAnimation();
					}
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * 用来设置是否不支持下拉刷新
	 * 
     * @param refreshable - false-禁止拖拽刷新功能
	 */
	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	/**
	 * 开始显示刷新效果
	 */
    public void startRefresh() {
		// Blocks touch pulls until this flag is turned back on.
		refreshable = false;
		this.setScrollY(0);
		startHeaderAnimation();
		remainingFrames = 10;
		this.post(new ScrollViewHeaderShowTask(this));
	}

	/**
	 * 延迟将顶栏隐藏
	 */
	public void finishRefresh() {
		hideFrame = 0;
		this.postDelayed(new ScrollViewHeaderHideTask(this), 200);
	}

	public void onRefreshComplete() {
		finishRefresh();
	}

	public void scrollToTop() {
		smoothScrollTo(0, 0);
	}

	/**
	 * 停止惯性滚动
	 */
	public void stopScroll() {
		smoothScrollBy(0, 0);
	}
	
	/**
	 * 开始顶栏动画
	 */
	public void startHeaderAnimation() {
		if (!animating && headerImage.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable ad = (AnimationDrawable) headerImage
					.getBackground();
			if (!ad.isRunning()) {
				ad.start();
				animating = true;
			}
		}
	}

	/**
	 * 停止顶栏动画
	 */
	final void stopHeaderAnimation() {
		if (headerImage.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable ad = (AnimationDrawable) headerImage
					.getBackground();
			if (ad.isRunning()) {
				ad.stop();
				animating = false;
			}
		}
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		attachHeader(child);
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
		attachHeader(child);
	}

	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
		super.addView(child, params);
		attachHeader(child);
	}

	@Override
	public void addView(View child, int index,
			android.view.ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		attachHeader(child);
	}

	/**
	 * 向ScrollView内部添加子控件时调用此方法，将顶栏添加进去
	 * 
	 * @param view 子控件
	 */
	private void attachHeader(View view) {
		// Only the first LinearLayout child receives the header. Its padding uses refreshHeight as
		// it stands at that moment, which is 0 if layout has not finished.
		if (!headerAttached && view != null && view instanceof LinearLayout) {
			LinearLayout child = (LinearLayout) view;
			if (child.indexOfChild(headerLayout) == -1) {
				child.addView(headerLayout, 0, new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				child.setPadding(0, -refreshHeight, 0, 0);
				headerAttached = true;
			}
		}
	}
}
