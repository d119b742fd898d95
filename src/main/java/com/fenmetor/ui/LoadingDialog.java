/*
 * A non-cancelable loading dialog built in code: a transparent layout centres a vertical panel
 * holding a spinner icon and a caption. show schedules RotationTask on a Timer every 95 ms,
 * starting at once, and dismiss cancels it.
 */
package com.fenmetor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.util.ScreenUtil;

import java.util.Timer;

public class LoadingDialog extends Dialog {
	private int padding;
	private Context context;
	ImageView loadingIcon;
	private Timer timer;
	int frame;
	Handler handler = new RotationHandler(this);
	
	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialogTheme);
		this.context = context;
		setCancelable(false);
		padding = (int)context.getResources().getDimension(R.dimen.content_padding);
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundResource(R.drawable.loading_panel_bg);
		linearLayout.setPadding(padding * 3, padding, padding * 3, padding);
		
		loadingIcon = new ImageView(context);
		loadingIcon.setBackgroundResource(R.drawable.loading_spinner);
		// The icon is square, AppState.screenWidth / 8 on each side. For example, 640 gives 80 px.
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int)(AppState.screenWidth/8f), (int)(AppState.screenWidth/8f));
		imageParams.gravity = Gravity.CENTER_HORIZONTAL;
		imageParams.bottomMargin = (int)(padding / 4f);
		linearLayout.addView(loadingIcon, imageParams);
		
		TextView loadingText = new TextView(context);
		// setTextSize takes sp, so the pixel dimension is divided by scaledDensity; for example,
		// 36 px at 3.0 gives 12 sp.
		loadingText.setTextSize(context.getResources().getDimension(R.dimen.loading_text_size) / AppState.scaledDensity);
		loadingText.setText("加载中...");
		loadingText.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayout.addView(loadingText, textParams);
		
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(linearLayout, lParams);
		setContentView(relativeLayout);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.adjustDialog(this);
	}

 
	@Override
	public void show() {
		// Returns early when the dialog is already showing, and the null check on timer also keeps
		// a second schedule from starting.
		if (isShowing())
			return;
		super.show();
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new RotationTask(this), 0, 95);
		}
	}
	
	@Override
	public void dismiss() {
		// The context must be an Activity, or the cast in isActivityAlive throws. When the
		// Activity is finishing, the window dismiss is skipped.
		if (isActivityAlive(context) && isShowing()) {
			super.dismiss();
		}
		// The timer is cancelled even when the window was not dismissed. It is then cleared
		// because a cancelled Timer cannot be scheduled again, so the next show creates a new one.
		if (timer != null)
			timer.cancel();
		timer = null;
	}
	
	private boolean isActivityAlive(Context context) {
		return !((Activity) context).isFinishing();
	}
	
}
