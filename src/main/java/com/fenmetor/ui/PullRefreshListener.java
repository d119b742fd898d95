package com.fenmetor.ui;

import android.view.View;

public interface PullRefreshListener {
	
	public void setRefreshing(boolean refreshing);
	
	boolean canChildScroll(View view, boolean vUp);
}
