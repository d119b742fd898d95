package com.fenmetor.context;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenmetor.util.StringUtils;

class CopyOnClickListener implements OnClickListener{

	final ContactFragment fragment;
	CopyOnClickListener(ContactFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		// Reads the text at click time, so it uses serviceTel whenever that was set.
		StringUtils.openContact(fragment.activity.getContext(),
				fragment.contactText.getText().toString());
	}

}
