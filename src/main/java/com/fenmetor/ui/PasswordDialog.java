/*
 * Builds its view tree in code: a tip area, a hint line, a square GestureLock as wide as the
 * screen and, outside SET, a forget link. Each finished drawing arrives in onMessage, which either
 * feeds the two-step set flow in setPattern or checks it against the stored pattern, while
 * onMessageCount only mirrors progress into the tip. The verified and firstPattern fields carry
 * state between drawings.
 */
package com.fenmetor.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmetor.listener.LifecycleListener;
import com.fenmetor.listener.MessageListener;
import com.fenmetor.util.PrefsUtil;

/**
 * 手势密码对话框。SET：绘制两次设置新密码；NORMAL：验证；EDIT：先验证旧密码再设置新密码；CLOSE：验证后清除密码。
 * 监听器：onStart 新密码已保存，onStop 验证通过（由监听器关闭对话框），onDestroy 忘记手势密码；错误次数用完时提示重新登录。
 * 密码存于 gespswd，剩余次数存于 gesErrorCount（成功后重置为5）。
 */
public class PasswordDialog extends Dialog implements MessageListener, View.OnClickListener {

	interface DismissCallback {
		void onDismiss();
	}

	Context context;
	RelativeLayout layout;
	/**
	 * Only the setting flow reads it, so in SET and EDIT it must be set before the first
	 * new-pattern drawing.
	 */
	GestureTipView tipView;
	/**
	 * Holds the most recent error notice; it is dismissed before a newer one replaces it.
	 */
	Dialog alertDialog;
	DismissCallback dismissCallback;
	private final GestureMode mode;
	private final GestureLock lock;
	private final TextView hintView;
	/**
	 * A queued message 0 means an error notice is still within its 1500 ms display time.
	 */
	private final Handler handler = new DismissHandler(this);
	private LifecycleListener listener;
	/** EDIT: the old pattern has been verified. */
	private boolean verified;
	/** SET/EDIT: first drawing of the new pattern, waiting for the repeat. */
	private String firstPattern;

	public PasswordDialog(Context context, GestureMode mode) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.context = context;
		this.mode = mode;
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		layout = new RelativeLayout(context);
		root.addView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, padding * 6));
		hintView = new TextView(context);
		hintView.setGravity(Gravity.CENTER);
		hintView.setPadding(0, padding, 0, padding);
		hintView.setText(isSetting() ? "请绘制解锁图案" : "请输入手势密码");
		root.addView(hintView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lock = new GestureLock(context);
		lock.setGesListener(this);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		root.addView(lock, new LinearLayout.LayoutParams(width, width));
		if (mode != GestureMode.SET) {
			TextView forget = new TextView(context);
			forget.setText("忘记手势密码？");
			forget.setGravity(Gravity.CENTER);
			forget.setPadding(0, padding, 0, padding);
			forget.setOnClickListener(this);
			root.addView(forget, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		if (mode == GestureMode.SET || mode == GestureMode.EDIT) {
			// NORMAL and CLOSE never enter the setting flow, so they need no tip layout.
			layout.getViewTreeObserver().addOnGlobalLayoutListener(new TipLayoutListener(this));
		}
		setContentView(root);
	}

	public void setOnGestureListener(LifecycleListener listener) {
		this.listener = listener;
	}

	public void setCallback(LifecycleListener listener) {
		setOnGestureListener(listener);
	}

	private boolean isSetting() {
		// EDIT counts as setting only after the old pattern has matched.
		return mode == GestureMode.SET || verified;
	}

	@Override
	public void onMessageCount(int dot) {
		// The tip shows the first drawing of a new pattern.
		if (isSetting() && firstPattern == null) {
			tipView.selectDot(dot);
		}
	}

	@Override
	public void onMessage(String pattern) {
		// An empty drawing is ignored and costs no try.
		if (pattern.length() == 0) {
			return;
		}
		if (isSetting()) {
			setPattern(pattern);
		} else if (pattern.equals(PrefsUtil.getString("gespswd", ""))) {
			// Any correct entry restores the try count to 5.
			PrefsUtil.putInt("gesErrorCount", 5);
			if (mode == GestureMode.EDIT) {
				verified = true;
				hintView.setText("请绘制新的解锁图案");
				// EDIT returns here without a listener call; the listener is notified only after
				// the new pattern is saved in setPattern.
				return;
			}
			if (mode == GestureMode.CLOSE) {
				PrefsUtil.putString("gespswd", "");
			}
			if (listener != null) {
				listener.onStop();
			}
		} else {
			// The count is read with default 5, so the first miss leaves 4; with 1 left, a miss
			// stores 0 and shows the re-login notice instead.
			int count = PrefsUtil.getInt("gesErrorCount", 5) - 1;
			PrefsUtil.putInt("gesErrorCount", count);
			if (handler.hasMessages(0)) {
				// The previous notice is still up: close it before showing the next.
				handler.removeMessages(0);
				alertDialog.dismiss();
			}
			if (count > 0) {
				alertDialog = new AlertDialog.Builder(context).setMessage("手势密码错误，还可以再输入" + count + "次").show();
				// The notice closes itself after 1500 ms unless another miss replaces it first.
				handler.sendEmptyMessageDelayed(0, 1500);
			} else {
				// Out of tries: the only way on is a new login (LoginClickListener opens it and closes this screen).
				alertDialog = new AlertDialog.Builder(context).setMessage("手势密码错误次数过多，请重新登录").setCancelable(false)
						.setPositiveButton("重新登录", new LoginClickListener(this)).show();
			}
		}
	}

	private void setPattern(String pattern) {
		// The 4-dot minimum applies only to the first drawing; the repeat is checked for equality
		// only.
		if (firstPattern == null && pattern.length() < 4) {
			hintView.setText("至少连接4个点，请重新绘制");
			tipView.reset();
		} else if (firstPattern == null) {
			firstPattern = pattern;
			hintView.setText("请再次绘制解锁图案");
		} else if (firstPattern.equals(pattern)) {
			PrefsUtil.putString("gespswd", pattern);
			PrefsUtil.putInt("gesErrorCount", 5);
			hintView.setText("手势密码设置成功");
			// Disabling the lock stops further drawings during the 500 ms before the dialog
			// closes.
			lock.setEnabled(false);
			if (listener != null) {
				listener.onStart();
			}
			handler.postDelayed(new DismissRunnable(this), 500);
		} else {
			// A mismatch restarts from the first drawing, and in EDIT the old-pattern check stays
			// done.
			firstPattern = null;
			tipView.reset();
			hintView.setText("与上次绘制不一致，请重新绘制");
		}
	}

	/**
	 * 忘记手势密码
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onDestroy();
		}
	}
}
