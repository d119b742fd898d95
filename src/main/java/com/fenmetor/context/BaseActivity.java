/*
 * Base for the app's activities. onCreate sets up the content padding, a loading dialog, a
 * receiver for the close-activity action, annotation binding and EventBus registration, and
 * onDestroy undoes each of these. setContentView keeps the root view, wakes threads waiting on the
 * class monitor, injects @ViewId fields and tints the status bar. onPause stores a timestamp that
 * onResume checks when deciding whether to show the gesture password dialog. The back key is
 * routed to the overridable handleKeyDown, and DbRecord events are handed to background and
 * handler runnables.
 */
package com.fenmetor.context;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetor.config.AppState;
import com.fenmetor.receiver.ActivityCloseReceiver;
import com.fenmetor.ui.GestureMode;
import com.fenmetor.ui.LoadingDialog;
import com.fenmetor.ui.PasswordDialog;
import com.fenmetor.util.PrefsUtil;
import com.fenmetor.util.ScreenUtil;
import com.fenmetor.util.StringUtils;
import com.fenmetor.util.TintManager;
import com.fenmetor.util.ViewInjector;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.model.DbRecord;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

public class BaseActivity extends FragmentActivity {

    /**
     * A single default Configuration shared by every instance, built on the first getResources
     * call.
     */
    private static Configuration cachedConfig;

    private ActivityCloseReceiver closeReceiver;
    Dialog dialog;
    public LoadingDialog loadingDialog;
    public Handler handler = new BaseActivityHandler(this);
    private int contentPadding;
    private TintManager tintManager;
    ViewGroup contentRoot;
    public PasswordDialog sessionDialog;

    /**
     * Empty by default; subclasses override it to receive messages.
     */
    public void handleMessage(Message msg) {
    }

    @Override
    public void setContentView(int layoutId) {
        // Inflating with a null parent means the layout's root-level layout_ attributes are not
        // applied.
        setContentView(LayoutInflater.from(this).inflate(layoutId, null));
    }

    @Override
    public void setContentView(View view) {
        // contentRoot is assigned before notifyAll. Every thread waiting on the BaseActivity.class
        // monitor is woken, and a woken waiter sees the root already set.
        contentRoot = (ViewGroup) view;
        synchronized (BaseActivity.class) {
            BaseActivity.class.notifyAll();
        }
        super.setContentView(contentRoot);
        // Injection runs after super.setContentView so the views exist to be found. Subclass
        // @ViewId fields stay null until this line, so setContentView must come before code that
        // uses them.
        ViewInjector.inject(this);// 注入

        // Status-bar tinting and fitsSystemWindows are applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentRoot.setFitsSystemWindows(true);
            tintManager = new TintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getThemedResources().getColor(R.color.top_bg));
        }
    }

    public ViewGroup getContentRoot() {
        return contentRoot;
    }

    public TintManager getTintManager() {
        return tintManager;
    }

    public Context getContext() {
        return this;
    }

    public int getContentPadding() {
        return contentPadding;
    }

    public void setContentPadding(int contentPadding) {
        this.contentPadding = contentPadding;
    }

    /**
     * 执行于onCreate，初始化执行
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids dividing by zero; when scaledDensity is 0 or less, contentPadding stays
        // 0. Example: 96px / 2.0 gives 48.
        if (AppState.scaledDensity > 0) {
            contentPadding = (int) (getThemedResources().getDimension(
                    R.dimen.basic_actionbar_height) / AppState.scaledDensity);
        }
        loadingDialog = new LoadingDialog(this);
        closeReceiver = new ActivityCloseReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenmetor.context.closeActivity");
        // The receiver is unregistered in onDestroy, and senders must use exactly this action
        // string.
        registerReceiver(closeReceiver, intentFilter);
        ScreenUtil.bindAnnotations(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 执行于onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.b.b(this);
        // The gesture dialog needs all of these: a stored gesture password, AppState.isFirstRun,
        // an activity that is not LoadingActivity, and more than 10000 ms since the last pause.
        // Example: paused at 100000 and resumed at 105000 gives 5000, so no dialog appears;
        // resumed at 115000 gives 15000, so it shows.
        if (!StringUtils.isEmpty(PrefsUtil.getString(
                "gespswd", ""))) {
            if (AppState.isFirstRun && !(this instanceof LoadingActivity)
                    && Calendar.getInstance().getTimeInMillis()
                    - AppState.lastActiveTime > 10000) {
                // Clearing the flag stops other activities from showing the dialog again until it
                // is set once more.
                AppState.isFirstRun = false;
                // The dialog is created once per activity and made non-cancelable, so the back key
                // cannot dismiss it.
                if (sessionDialog == null) {
                    sessionDialog = new PasswordDialog(getContext(),
                            GestureMode.NORMAL);
                    sessionDialog.setCancelable(false);
                    sessionDialog
                            .setCallback(new GestureLockCallback(this));
                }
                // The check stops the dialog from being shown again or attached to a window that
                // is finishing.
                if (!sessionDialog.isShowing() && !isFinishing()) {
                    sessionDialog.show();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.b.a(this);
        // The pause time is kept in AppState, so whichever activity resumes next measures its
        // 10-second gap from here.
        AppState.lastActiveTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (sessionDialog != null) {
            sessionDialog.dismiss();
        }
        sessionDialog = null;
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    /**
     * 物理按键，源自android原生Activity中方法，勿修改
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is routed to handleKeyDown. Without an override, that
        // method falls back to FragmentActivity's default.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return handleKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 强制使用默认Configuration
     */
    @Override
    public Resources getResources() {
        // Each call resets the shared Resources to a default Configuration (setToDefaults, e.g.
        // font scale 1) whenever the current one differs. A larger system font size therefore does
        // not change the app's text.
        Resources resources = super.getResources();
        if (cachedConfig == null) {
            cachedConfig = new Configuration();
            cachedConfig.setToDefaults();
        }
        if (cachedConfig.compareTo(resources.getConfiguration()) != 0) {
            resources.updateConfiguration(cachedConfig,
                    resources.getDisplayMetrics());
        }

        return resources;
    }

    public Resources getThemedResources() {
        return getResources();
    }

    public String getStringById(int resourceId) {
        return getString(resourceId);
    }

    public void applyValues(ContentValues cv) {
    }

    /**
     * eventBus事件--使用此方法来调用，不可修改
     *
     * @param event
     */
    public final void onEventMainThread(DbRecord event) {
        // An event is handled if it reports success or if its table equals this activity's class
        // name, so failed events reach only the activity they name. The work is done by a
        // background runnable.
        if (event != null
                && (event.isSuccess() || getClass().getName().equals(
                event.getTable()))) {
            BackgroundExecutor.execute(new ContentRootWaitRunnable(this,
                    event));
        }
    }

    void postEvent(DbRecord event) {
        // Events that arrive before any content view is set are dropped.
        if (contentRoot != null) {
            handler.post(new LayoutWaitRunnable(this, event));
        }
    }
}
