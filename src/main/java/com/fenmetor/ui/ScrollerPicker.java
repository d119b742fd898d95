/*
 * Wheel picker: a ListView shows five rows, and the middle one is the selection. setData pads the
 * items with two blank rows at each end, so the first and last items can reach the middle.
 * onScroll records the first visible row. When scrolling goes idle, snapToItem aligns the list to
 * a whole row, and getSelectedText reads two rows below the first visible one. On layout, the
 * picker sizes itself to five text rows and overlays masks and lines that mark the middle row.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmetor.config.AppState;
import com.fenmetor.context.R;

public class ScrollerPicker extends FrameLayout implements View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private int visibleCount = 5;
	private int lineHeight;
	private int pickerHeight;
	/**
	 * The adapter is built with this picker and is attached on the first setData call.
	 */
	private BaseAdapter adapter = new ScrollerPickerAdapter(this);
	/**
	 * Set when scrolling turns idle. snapToItem clears it before acting, so each idle change gives
	 * at most one snap.
	 */
	private boolean pendingSnap = false;
	private int currentPosition;
	Context context;
	String[] items;
	int textPadding, textSize;

	public ScrollerPicker(Context context) {
		this(context, null);
	}

	public ScrollerPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		lineHeight = (int) (context.getResources().getDimension(
				R.dimen.line_height) / 2);
		textPadding = (int) context.getResources().getDimension(
				R.dimen.item_text_padding);
		textSize = (int) (context.getResources().getDimension(
				R.dimen.text_size) / AppState.scaledDensity);
		initListView();
	}

	private void initListView() {
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setSelector(new BitmapDrawable());
		listView.setVerticalScrollBarEnabled(false);
		listView.setOverScrollMode(OVER_SCROLL_NEVER);
		listView.setOnTouchListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		addView(listView, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * index counts padded rows and sets the first visible row, so index i puts source[i] in the
	 * middle. Only the padded length is checked.
	 */
	public void setSelection(int index) {
		if (items != null && items.length > index) {
			listView.setSelection(index);
		}
	}

	public String getSelectedText(){
		// (5-1)/2 = 2 rows below the first visible one is the middle row; e.g. currentPosition 3
		// gives items[5], which is source[3]. Before any data, or past the end, it returns "".
		int index = currentPosition + (visibleCount-1)/2;
		if (items == null || items.length <= index){
			return "";
		}
		return items[index];
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			updateHeight();
			// The overlay fills the picker, so it is added once and follows later sizes itself.
			if (getChildCount() > 1) {
				return;
			}
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			ImageView topIndicator = new ImageView(context);
			topIndicator.setBackgroundResource(R.drawable.mask_top);
			// The masks take weight 2 each and the band weight 1, out of 5 in all. This makes the
			// band between the lines exactly one row tall.
			layout.addView(topIndicator, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, (visibleCount-1)/2));

			LinearLayout line = new LinearLayout(context);
			line.setOrientation(LinearLayout.VERTICAL);
			View topLine = new View(context);
			topLine.setBackgroundColor(Color.parseColor("#cccccc"));
			line.addView(topLine, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					lineHeight));
			View space = new View(context);
			line.addView(space, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					0,1));
			View bottomLine = new View(context);
			bottomLine.setBackgroundColor(Color.parseColor("#cccccc"));
			line.addView(bottomLine, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					lineHeight));
			layout.addView(line, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					0, 1));

			ImageView bottomIndicator = new ImageView(context);
			bottomIndicator.setBackgroundResource(R.drawable.mask_bottom);
			layout.addView(bottomIndicator, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, (visibleCount-1)/2));

			addView(layout, new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
		}
	}

	private void updateHeight() {
		// A throwaway TextView with this picker's textSize and half textPadding top and bottom is
		// measured unconstrained for its natural one-row height. E.g. 40 px rows give a 200 px
		// picker. Setting new layout params asks for another layout pass.
		TextView textView = new TextView(context);
		textView.setTextSize(textSize);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, textPadding/2, 0, textPadding/2);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		textView.measure(widthSpec, heightSpec);
		pickerHeight = textView.getMeasuredHeight() * visibleCount;
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = pickerHeight;
		setLayoutParams(params);
	}

	public void setData(String[] source) {
		if (source == null || source.length == 0){
			return;
		}
		// Each end gets visibleCount-1 = 4 extra slots. E.g. {"a","b","c"} becomes
		// {"","","a","b","c","",""}, and a single item gives a length of 5.
		String[] target = new String[source.length+(visibleCount-1)];
		target[0] = "";
		target[1] = "";
		target[target.length-2] = "";
		target[target.length-1] = "";
		int index = 2;
		for (String item : source){
			target[index] = source[index-2];
			index++;
		}
		this.items = target;
		// The adapter is attached on the first call, and later calls only notify it of the new
		// items.
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pendingSnap = true;
			snapToItem();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The first visible row counts even when it is only partly shown, which snapToItem
		// corrects.
		currentPosition = firstVisibleItem;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			snapToItem();
			break;
		default:
			break;
		}
		// Returning false leaves the touch to the ListView, so scrolling still works.
		return false;
	}

	private void snapToItem() {
		if (!pendingSnap) {
			return;
		}
		pendingSnap = false;
		// The first child's top is negative by how far it is scrolled off. If more than half a row
		// is hidden, the next row is selected; e.g. 40 px rows with a top of -25 move on one row.
		View view = listView.getChildAt(0);
		int top = view.getTop();
		float itemHeight = pickerHeight * 1.0f / visibleCount;
		if (Math.abs(top) > itemHeight / 2) {
			listView.setSelection(currentPosition + 1);
		} else {
			listView.setSelection(currentPosition);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (items == null || items.length == 0){
			return;
		}
		// Only real items, positions 2 to length-3, react. The clicked row is scrolled to sit two
		// rows below the top, in the middle; e.g. a tap on row 4 puts row 2 at the top.
		if (position >= (visibleCount-1)/2 && position < items.length-2){
			listView.smoothScrollToPositionFromTop(position-2, 0);
		}
	}
}
