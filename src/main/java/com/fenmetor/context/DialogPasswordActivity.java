/*
 * Shows a dialog-style window that asks for a password. Confirm with a non-empty entry shows the
 * loading dialog and runs LoginRunnable on a new thread; cancel just closes the window. A
 * DialogPasswordHandler built with this activity is kept in a field.
 */
package com.fenmetor.context;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.fenmetor.config.AppState;
import com.fenmetor.ui.LoadingDialog;
import com.fenmetor.util.StringUtils;

public class DialogPasswordActivity extends Activity implements
		View.OnClickListener {
	private EditText passwordEdit;
	private Button cancelButton, confirmButton;
	LoadingDialog loadingDialog;
	private String dialogType;

	Handler handler = new DialogPasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since Android rejects window feature requests after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.act_sign_dialog);
		dialogType = this.getIntent().getStringExtra("type");

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Three quarters of AppState.screenWidth, multiplied first so integer division truncates
		// once; for example 1080 gives 810.
		params.width = AppState.screenWidth * 3 / 4;

		getWindow().setAttributes(params);

		loadingDialog = new LoadingDialog(this);
		initViews();
	}

	private void initViews() {
		passwordEdit = (EditText) findViewById(R.id.password_edt);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		confirmButton = (Button) findViewById(R.id.confirm_button);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == cancelButton) {
			finish();
		} else if (view == confirmButton) {
			String password = passwordEdit.getText().toString();
			// An empty entry only shows a toast, so no login thread starts.
			if (StringUtils.isEmpty(password)) {
				StringUtils.showToast(this,
						getString(R.string.input_ck_password));
			} else {
				loadingDialog.show();
				// The login runs on a plain new thread, not through BackgroundExecutor as on the
				// other screens.
				new Thread(new LoginRunnable(this, password)).start();
			}
		}
	}
}
