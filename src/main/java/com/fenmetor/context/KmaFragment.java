/*
 * Screen where the user types a code and submits it. A TextWatcher enables the submit button only
 * while the input is non-empty, and a tap shows the loading dialog and then runs KmaSubmitTask on
 * a background thread.
 */
package com.fenmetor.context;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

class KmaFragment extends BaseFragment implements TextWatcher,OnClickListener {
	final KMaActivity activity;

	private ViewGroup rootView;
	private EditText kmaInput;
	private Button submitButton;
	
	KmaFragment(KMaActivity activity){
		this.activity = activity;
	}
	/**
	 * Set by KmaResultApplier when a successful claim shows its dialog.
	 */
	Dialog resultDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.km_fragment, null);
		kmaInput = (EditText) rootView.findViewById(R.id.kmaInput);
		submitButton = (Button) rootView.findViewById(R.id.submitButton);
		kmaInput.addTextChangedListener(this);
		submitButton.setOnClickListener(this);
		// This has to come after setOnClickListener, which makes the view clickable again; the
		// button stays disabled until text is typed.
		submitButton.setClickable(false);
		return rootView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String kmaNumber = s.toString();
		// Setting a background resource can replace the view's padding with the drawable's own, so
		// the top padding is saved and restored afterwards; the horizontal padding ends up as 0
		// either way.
		int verticalPadding = submitButton.getPaddingTop();
		if (StringUtils.isEmpty(kmaNumber)) {
			submitButton.setBackgroundResource(R.drawable.ck_btn5);
			submitButton.setClickable(false);
		} else {
			submitButton.setBackgroundResource(R.drawable.ck_btn);
			submitButton.setClickable(true);
		}
		submitButton.setPadding(0, verticalPadding, 0, verticalPadding);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			MobclickAgent.onEvent(activity.getContext(), "kma_pickBtn");
			// The text is read here on the UI thread and passed in, so the task never touches the
			// EditText.
			String kmaNumber = kmaInput.getText().toString();
			loadingDialog.show();
			BackgroundExecutor.execute(new KmaSubmitTask(this, kmaNumber));
		}
	}
}
