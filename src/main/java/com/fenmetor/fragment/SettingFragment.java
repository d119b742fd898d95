/*
 * Builds the settings screen and routes its rows to a SettingListener, a confirmation dialog and
 * password dialogs. initViews labels the trade row from AppState.isTradePasswordSet and sets the
 * gesture switch from whether the "gespswd" preference is non-empty. It also registers this
 * fragment for clicks and switch events. Row clicks are throttled by
 * StringUtils.isFastDoubleClick. Gesture toggles go through canToggle, which opens a
 * PasswordDialog, while onCheckedChanged shows or hides the gesture row and its divider.
 */
package com.fenmetor.fragment;

import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.ui.CheckedView;
import com.fenmetor.ui.GestureMode;
import com.fenmetor.ui.CheckedViewListener;
import com.fenmetor.ui.PasswordDialog;
import com.fenmetor.util.PrefsUtil;
import com.fenmetor.util.StringUtils;

/**
 * 设置页面 包括退出登录 修改登录 修改锁屏密码等
 */
@SuppressLint("ValidFragment")
public class SettingFragment extends BaseFragment implements View.OnClickListener,
		CheckedViewListener {

	private ViewGroup rootView;
	private ViewGroup tradeRow, editLoginRow, gestureRow;
	private TextView titleTv;
	Button logoutBtn;
	CheckedView gestureSwitch;
	private View gestureDivider;
	/**
	 * Optional; when it is null the login and trade rows report nothing.
	 */
	private SettingListener listener;

	public void setListener(SettingListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.new_setting_fragment,
				null);
		initViews();
		return rootView;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleTv = (TextView) rootView.findViewById(R.id.tvSettingTrade);
		if (AppState.isTradePasswordSet) {
			titleTv.setText(getStringById(R.string.set_modifyTrade));
		} else {
			titleTv.setText(getStringById(R.string.set_openTrade));
		}
		logoutBtn = (Button) rootView.findViewById(R.id.btnSettingLogout);
		logoutBtn.setOnClickListener(this);
		editLoginRow = (ViewGroup) rootView.findViewById(R.id.viewSetLogin);
		tradeRow = (ViewGroup) rootView.findViewById(R.id.viewSetTrade);
		gestureRow = (ViewGroup) rootView.findViewById(R.id.viewSetGesture);
		gestureSwitch = (CheckedView) rootView
				.findViewById(R.id.setGestureSwitch);
		gestureDivider = rootView.findViewById(R.id.vSetGestureDivider);
		gestureSwitch.setDrawableResources(R.drawable.new_on, R.drawable.new_off);
		gestureSwitch.setOnCheckedViewListener(this);
		editLoginRow.setOnClickListener(this);
		tradeRow.setOnClickListener(this);
		gestureRow.setOnClickListener(this);
		// 未设置手势密码时关闭开关
		if (StringUtils.isEmpty(PrefsUtil.getString("gespswd", ""))) {
			gestureSwitch.setChecked(false);
		} else {
			gestureSwitch.setChecked(true);
		}

		if (InputValidator.isSdkAtLeastLollipop()) {// 如果安装的是5.0以上的系统，退出登录去掉默认的按钮状态动画效果
			logoutBtn
					.setStateListAnimator(AnimatorInflater
							.loadStateListAnimator(context,
									R.drawable.new_lollipop));
		}
	}

	/**
	 * 更新交易密码一栏的文字
	 */
	public void setTitle(String title) {
		// Needs initViews to have run, since titleTv is only assigned there.
		titleTv.setText(title);
	}

	@Override
	public void onClick(View v) {
		// A tap that isFastDoubleClick flags is dropped before any branch runs.
		if (StringUtils.isFastDoubleClick())
			return;
		switch (v.getId()) {
		case R.id.btnSettingLogout:
			// 弹出对话框，询问是否退出登录
			StringUtils
					.showConfirmDialog(context, getStringById(R.string.quit_account_dialog),
							getStringById(R.string.quit_account_confrim),
							new SettingExitLoginListener(this),
							getStringById(R.string.quit_account_cancel));
			break;
		case R.id.viewSetLogin:
			com.umeng.analytics.b.a(context, "set_editLogin");
			// Editing the login password is signalled through onEditLoginPassword, the trade row
			// through onEditTradePassword.
			if (listener != null)
				listener.onEditLoginPassword();
			break;
		case R.id.viewSetTrade:
			// The trade-password edit is reported only when checkAccountStatus returns true; it is
			// passed the inherited loading dialog and handler along with false.
			if (InputValidator
					.checkAccountStatus(context, loadingDialog, handler, false)) {
				com.umeng.analytics.b.a(context, "set_editTrade");
				if (listener != null)
					listener.onEditTradePassword();
			}
			break;
		case R.id.viewSetGesture:
			// 弹出修改手势密码对话框
			com.umeng.analytics.b.a(context, "set_gesEdit");
			// A new dialog is built on every tap, so the isShowing check is made on this fresh
			// instance.
			PasswordDialog dialog = new PasswordDialog(context, GestureMode.EDIT);
			dialog.setOnGestureListener(new GestureForgetListener(this));
			if (!dialog.isShowing()) {
				dialog.show();
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(boolean enabled) {// 打开/关闭了手势密码
		// Only the gesture row and its divider change here; the stored gesture password is not
		// touched.
		if (enabled) {
			com.umeng.analytics.b.a(context, "set_gestureOpen");
			gestureRow.setVisibility(View.VISIBLE);
			gestureDivider.setVisibility(View.VISIBLE);
		} else {
			com.umeng.analytics.b.a(context, "set_gestureClose");
			gestureRow.setVisibility(View.GONE);
			gestureDivider.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean canToggle(View c, boolean enabled) {
		// Returns false in both branches after showing a dialog. With enabled true, a CLOSE-mode
		// dialog is shown, and its GestureDisableListener also receives the dialog. Otherwise a
		// SET-mode dialog is shown with a GestureEnableListener.
		if (enabled) {
			// 关闭
			PasswordDialog d = new PasswordDialog(context, GestureMode.CLOSE);
			d.setOnGestureListener(new GestureDisableListener(this, d));
			d.show();
		} else {
			// 打开
			PasswordDialog d = new PasswordDialog(context, GestureMode.SET);
			d.setOnGestureListener(new GestureEnableListener(this));
			d.show();
		}
		return false;
	}

}
