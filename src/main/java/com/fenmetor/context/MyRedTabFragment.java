/*
 * Builds a two-button tab bar above a FrameLayout and puts a fresh child fragment into that frame
 * for whichever tab is chosen. The buttons are stored on the activity, and the disabled button
 * marks the current tab. Because each switch creates a new list fragment, a tab's list is rebuilt
 * every time it is shown.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Two tabs over the red packet lists: usable (status 2) and used (status 3). The first shown is
 * activity.initialTab.
 */
@SuppressLint("ValidFragment")
class MyRedTabFragment extends BaseFragment implements View.OnClickListener {
	final MyRedActivity activity;
	private FrameLayout content;

	MyRedTabFragment(MyRedActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tabs = new LinearLayout(context);
		activity.unusedTab = new Button(context);
		activity.unusedTab.setText("未使用");
		activity.usedTab = new Button(context);
		activity.usedTab.setText("已使用");
		tabs.addView(activity.unusedTab, new LinearLayout.LayoutParams(0, -2, 1));
		tabs.addView(activity.usedTab, new LinearLayout.LayoutParams(0, -2, 1));
		activity.unusedTab.setOnClickListener(this);
		activity.usedTab.setOnClickListener(this);
		root.addView(tabs);
		content = new FrameLayout(context);
		content.setId(View.generateViewId());
		content.setPadding(0, activity.spacing, 0, 0);
		root.addView(content, new LinearLayout.LayoutParams(-1, -1));
		// Any initialTab other than 1 opens the unused tab, so both 0 and 2 give tab 0.
		selectTab(activity.initialTab == 1 ? 1 : 0);
		return root;
	}

	@Override
	public void onClick(View v) {
		// Any click that does not come from usedTab selects tab 0.
		selectTab(v == activity.usedTab ? 1 : 0);
	}

	private void selectTab(int tab) {
		// Disabling the current tab's button stops a repeat click from replacing the list with an
		// identical one.
		activity.unusedTab.setEnabled(tab != 0);
		activity.usedTab.setEnabled(tab != 1);
		// The child fragment manager keeps the list fragments nested inside this fragment's frame.
		getChildFragmentManager().beginTransaction().replace(content.getId(),
				tab == 0 ? new RedPacketUnusedFragment(activity) : new RedPacketUsedFragment(activity))
				.commitAllowingStateLoss();
	}
}
