/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView. A negative top padding equal
 * to the header's measured height keeps the header hidden. A drag at the top reduces that padding,
 * at a quarter of the finger's movement, and releasing past the header height calls onRefresh.
 * Tapping the footer, or letting a scroll settle on the last row, calls onOpen. The caller then
 * ends the cycle with onRefreshComplete, which posts the hide task, or loadMoreComplete, which
 * restores the footer.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmetor.context.R;
import com.fenmetor.listener.RefreshListener;

/**
 * 继承自系统ListView实现了下拉刷新及上拉加载功能
 * 当用户需要使用下拉刷新及上拉加载功能时，只需要setOnDragListener({@link RefreshListener})进行一些刷新及加载的相关操作。
 * 可调用setFooterVisable(boolean)方法控制是否显示底部Item控件
 */
public class CkListView extends ListView implements OnClickListener,
		OnScrollListener {

	public CkListView(Context context) {
		this(context, null);
	}

	public CkListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		this.setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * These fields are package-visible. The posted header tasks are constructed with this view,
	 * and remainingFrames and hideFrame are reset just before each task is posted.
	 */
	RefreshListener dragListener;
	/**
	 * Kept current by onScroll: true when the first visible position is 0, the header row.
	 */
	private boolean atTop;
	boolean pulling;
	boolean refreshing;
	int hideFrame;
	int headerHeight;
	private float downY, currentY;
	int remainingFrames;
	private Context context;
	private ImageView headerImage;
	private ViewGroup headerView;
	private RelativeLayout footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	private boolean refreshable = true;
	private boolean animating = false;

	/**
	 * 用来设置刷新控件不可见从而截断拖拽事件传递
	 * 
	 * @param refreshable
	 *            false-ListView将不支持下拉刷新
	 */
	public void setRefreshable(boolean refreshable) {
		// Adds the header only when none is present and hides it with negative padding. It is
		// removed only when the list is currently refreshable.
		if(refreshable && this.getHeaderViewsCount() == 0) {
			this.addHeaderView(headerView);
			this.setPadding(getPaddingLeft(), -headerHeight,
					getPaddingRight(), this.getPaddingBottom());
		} else if(!refreshable && this.refreshable) {
			this.removeHeaderView(headerView);
			this.setPadding(getPaddingLeft(), 0,
					this.getPaddingRight(), this.getPaddingBottom());
		}
		this.refreshable = refreshable;
	}

	public void setFooterVisable(boolean visable) {
		if(visable && this.getFooterViewsCount() == 0) {
			// Resets the footer first so a re-added footer shows the idle text and accepts clicks
			// again.
			this.resetFooter();
			this.addFooterView(footerView);
		} else if(!visable && this.getFooterViewsCount() > 0) {
			this.removeFooterView(footerView);
		}
	}

	public void applyBackground() {
		// Setting a background resource can replace the padding with the drawable's own padding.
		// The current padding is saved and restored so the header stays hidden.
		int l = this.getPaddingLeft();
		int t = this.getPaddingTop();
		int r = this.getPaddingRight();
		int b = this.getPaddingBottom();
		this.setBackgroundResource(R.drawable.listview_background);
		this.setPadding(l, t, r, b);
	}
	
	public void showEmptyView() {
		applyBackground();
	}

	public void onRefreshComplete() {
		scheduleReset();
	}

	public void loadMoreComplete() {
		resetFooter();
	}

	public void clearBackground() {
		this.setBackgroundDrawable(null);
	}

	/**
	 * 设置滑动事件监听器
	 * 
	 * @param listener
	 */
	public void setOnDragListener(RefreshListener listener) {
		this.dragListener = listener;
	}

	/**
	 * 初始化视图样式：顶部Item、底部Item、添加滑动监听等
	 */
	private void initViews() {
		headerView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.basepullheader, null);
		headerImage = (ImageView) headerView.findViewById(R.id.base_head_image);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Measures the header with UNSPECIFIED specs before it is attached to get its natural
		// height. That height is both the hide offset and the pull threshold.
		headerView.measure(widthSpec, heightSpec);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				headerHeight));
		if(refreshable) {
			this.addHeaderView(headerView);
		}

		footerView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.ckfooter, null);
		footerText = (TextView) footerView.findViewById(R.id.ck_footerText);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.ck_footerProgress);
		footerView.setOnClickListener(this);
		// The footer is added unconditionally, so it is visible until setFooterVisable(false) is
		// called.
		this.addFooterView(footerView);

		// Overwrites any padding from XML and moves the header above the visible top.
		this.setPadding(0, -headerHeight, 0, 0);
		this.setOnScrollListener(this);
	}

	@Override
	public void onClick(View view) {
		if(view == footerView) {
			// Removing the click listener prevents repeated onOpen calls until resetFooter
			// attaches it again.
			footerView.setOnClickListener(null);
			footerText.setText(context.getString(R.string.connect_loading));
			footerProgress.setVisibility(View.VISIBLE);
			if(dragListener != null) {
				dragListener.onOpen();
			}
		}
	}

	/**
	 * 重置底部Item控件各属性
	 */
	public void resetFooter() {
		footerProgress.setVisibility(View.INVISIBLE);
		footerText.setText(context.getString(R.string.drag_to_open));
		footerView.setOnClickListener(this);
	}

	/**
	 * 开始显示刷新效果
	 */
	public void startRefresh() {
		// While refreshing is true, onTouchEvent skips all pull handling.
		refreshing = true;
		this.setSelection(0);
		startHeaderAnimation();
		// Frame budget consumed by the show task.
		remainingFrames = 10;
		this.post(new ListViewHeaderShowTask(this));
	}

	/**
	 * 将顶部Item控件延迟隐藏
	 */
	public void scheduleReset() {
		hideFrame = 0;
		// The header starts hiding 200 ms later, with its frame count restarted from 0.
		this.postDelayed(new ListViewHeaderHideTask(this), 200);
	}

	/**
	 * 重写触屏事件以实现顶部Item控件的下拉刷新
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(refreshing || !refreshable) {
			return super.onTouchEvent(ev);
		}
		currentY = ev.getRawY();
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can start only when the header is the first visible row and the first real
			// row (child 1) sits flush under it, after subtracting the divider height.
			if(atTop && this.getChildCount() > 1
					&& this.getChildAt(1).getTop() - this.getDividerHeight() == 0) {
				pulling = true;
			} else {
				pulling = false;
			}
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// The quarter ratio adds resistance. With an 80 px header the finger must travel more
			// than 320 px. Past that, padding 0 reveals the whole header. Otherwise the header
			// hides again.
			float distance = (currentY - downY) / 4.0f;
			if(distance > headerHeight && pulling) {
				refreshing = true;
				this.setPadding(0, 0, 0, 0);
				if(dragListener != null) {
					dragListener.onRefresh();
				}
			} else {
				this.setPadding(0, -headerHeight, 0, 0);
			}
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if(pulling) {
				float res = (currentY - downY) / 4.0f;
				// The top padding follows the pull. With an 80 px header, a 200 px drag gives res
				// = 50 and padding -30. Beyond the header height the padding becomes positive and
				// the header drops further. setSelection(0) keeps the list anchored at the top.
				if(res > 0 && res <= headerHeight) {
					this.setSelection(0);
					this.setPadding(0, (int) (-headerHeight + res), 0, 0);
					startHeaderAnimation();
				} else if(res > headerHeight) {
					this.setSelection(0);
					this.setPadding(0, (int) (-headerHeight + res), 0, 0);
					startHeaderAnimation();
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startHeaderAnimation() {
		// The animating flag keeps repeated move events from restarting the frame animation.
		// stopHeaderAnimation clears it.
		if(!animating && headerImage.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable ad = (AnimationDrawable) headerImage
					.getBackground();
			if(!ad.isRunning()) {
				ad.start();
				animating = true;
			}
		}
	}

	final void stopHeaderAnimation() {
		if(headerImage.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable ad = (AnimationDrawable) headerImage
					.getBackground();
			if(ad.isRunning()) {
				ad.stop();
				animating = false;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Auto-loading requires that the scroll has settled, no refresh is running, and the footer
		// is one of the on-screen child views.
		if(scrollState == SCROLL_STATE_IDLE && !refreshing
				&& this.indexOfChild(footerView) != -1) {
			int lastItemPosition = view.getLastVisiblePosition();
			int totalItemCount = view.getCount();
			// getCount includes the header and footer, so the last position is the footer row
			// itself.
			if(lastItemPosition == (totalItemCount - 1)) {
				footerView.setOnClickListener(null);
				footerText.setText(context.getString(R.string.connect_loading));
				footerProgress.setVisibility(View.VISIBLE);
				if(dragListener != null) {
					dragListener.onOpen();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(firstVisibleItem == 0) {
			atTop = true;
		} else {
			atTop = false;
		}
	}
}
