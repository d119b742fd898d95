/*
 * Callbacks that the product list uses to pass on JSON data, a tab index and the tiyan view.
 */
package com.fenmetor.fragment;

import android.view.View;

import org.json.JSONObject;

public interface ProlistCallback {
	
	void showData(JSONObject json);
	
	void setTabIndex(int index);
	
	void setTiyanView(View view);
	
}
