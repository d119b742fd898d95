/*
 * Inflates the layout_learn_ck layout and runs ViewInjector over it, declaring no click ids. A
 * click routed to onClick notifies the PageLoadListener.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.fenmetor.R;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.util.ClickIds;
import com.fenmetor.util.ViewInjector;

@SuppressLint("ValidFragment")
public class ModelFragment extends BaseFragment implements OnClickListener{

	private ViewGroup rootView;
	private PageLoadListener listener;

	public ModelFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent; the view is returned for the framework to attach.
		rootView = (ViewGroup) inflater.inflate(R.layout.layout_learn_ck, null);
		ViewInjector.inject(this, rootView);
		return rootView;
	}

	@Override
	@ClickIds({})
	public void onClick(View v) {
		// With no listener set, a click has no effect.
		if (listener != null) {
			listener.onLoaded();
		}
	}
}
