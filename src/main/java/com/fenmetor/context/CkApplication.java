/*
 * Publishes the application through a static instance and initialises preferences, codec, crash
 * handling and analytics at startup. Lifecycle callbacks add each created activity to
 * AppState.activities and remove it when destroyed. getInstance blocks on the class monitor until
 * onCreate has stored the instance and called notifyAll. On memory trim, a background state sets
 * AppState.isFirstRun, and TRIM_MEMORY_MODERATE finishes every tracked activity. When the last
 * tracked activity is destroyed, the shared ImageCache is closed and dropped.
 */
package com.fenmetor.context;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.fenmetor.config.AppState;
import com.fenmetor.config.CrashHandler;
import com.fenmetor.util.CodecUtil;
import com.fenmetor.util.ImageCache;
import com.fenmetor.util.PrefsUtil;
import com.fenmetor.util.StringUtils;

import java.util.List;

@SuppressLint("NewApi")
public class CkApplication extends Application implements ActivityLifecycleCallbacks {

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class.
     */
    public static Handler mainHandler = new Handler();
    private static CkApplication instance = null;

    public CkApplication() {
    }

    /**
     * Waits on the class monitor at most once. onCreate's notifyAll ends the wait; on interruption
     * the stack trace is printed and the current value of instance, possibly null, is returned.
     */
    public static CkApplication getInstance() {
        synchronized (CkApplication.class) {
            if (instance == null) {
                try {
                    CkApplication.class.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return instance;
    }

    public void onCreate() {
        super.onCreate();

        // Stored before notifyAll so callers woken in getInstance find it set.
        instance = this;

        // 有其他地方实例时等待notify
        synchronized (CkApplication.class) {
            CkApplication.class.notifyAll();
        }

        initApplication();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // isFirstRun is set only when another package's activity is on top, whatever the trim
        // level.
        if (isAppInBackground(this)) {
            AppState.isFirstRun = true;
        }

        // At TRIM_MEMORY_MODERATE every tracked activity is finished and the
        // list emptied.
        if (level == TRIM_MEMORY_MODERATE) {
            for (Activity activity : AppState.activities) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            AppState.activities.clear();
        }
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the top task; an empty list counts as foreground.
        List<RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // For example, with the home screen in front the top package differs from ours and the
            // result is true.
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private void initApplication() {
        // Registered before the rest of startup so every activity created afterwards is tracked.
        registerActivityLifecycleCallbacks(this);

        PrefsUtil.init(this);
        CodecUtil.init(this);
        CrashHandler.getInstance().init(this);
        com.e.a.b.a("DEMOAPP");
        com.umeng.analytics.b.a(new com.umeng.analytics.d(this, getString(R.string.umeng_appkey),
                StringUtils.getChannelName(this)));
        com.umeng.analytics.b.a(false);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppState.activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (AppState.activities.contains(activity)) {
            AppState.activities.remove(activity);
        }

        // Once no tracked activity remains, the cache is closed and its static reference cleared
        // so nothing keeps the closed cache.
        if (AppState.activities.size() < 1) {
            ImageCache.getInstance().close();

            ImageCache.instance = null;
        }
    }

}
