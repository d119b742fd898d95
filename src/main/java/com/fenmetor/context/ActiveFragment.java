/*
 * Shows one inflated screen whose button, once tapped, returns result code 56 to ActiveActivity's
 * caller and finishes that activity. The activity field must be set before any tap, since onClick
 * reads it.
 */
package com.fenmetor.context;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

class ActiveFragment extends BaseFragment implements View.OnClickListener {
	private ViewGroup container;
	ActiveActivity activity;
	private Button confirmButton;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = (ViewGroup) inflater.inflate(R.layout.fragment_active_attention, null);

		confirmButton = (Button) this.container.findViewById(R.id.ActiveContent_again);
		confirmButton.setOnClickListener(this);

		return this.container;
	}

	public void onClick(View v) {

		if(v == confirmButton){
			
			com.umeng.analytics.b.a(activity.context, "xsyd_useBtn");
			
			// The result is set before finish so that it reaches the caller that started the
			// activity for a result.
			activity.setResult(56);
			activity.finish();
		}
	}
}
