/*
 * Runs the launch screen. onCreate stores display metrics and the server address in AppState, then
 * builds a full-screen frame holding a splash image, a loading overlay and a hidden skip button.
 * Startup then goes through a signing check and a root check before background services start.
 * checkVersion shows a swipeable guide in a full-screen dialog when the stored version name
 * differs from the installed one, and otherwise starts SplashDelayThread. Helper threads, the
 * handler and the listeners all take this activity and call back into its package-private methods,
 * such as showSplashImage, enterApp, autoLogin and checkNetworkAndStart.
 */
package com.fenmetor.context;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.service.ErrorUploadService;
import com.fenmetor.ui.EqualView;
import com.fenmetor.ui.FullScreenDialog;
import com.fenmetor.ui.LoadingDialog;
import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.CodecUtil;
import com.fenmetor.util.ImageCache;
import com.fenmetor.util.Md5Util;
import com.fenmetor.util.PrefsUtil;
import com.fenmetor.util.ScreenUtil;
import com.fenmetor.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LoadingActivity extends BaseActivity implements View.OnClickListener {
	final int notificationId = 77;
	String splashUrl;
	Dialog dialog2;
	/**
	 * Used by showSplashImage to post ReloadRunnable 2400 ms after the splash image appears.
	 */
	Handler splashHandler = new LoadingHandler(this);
	Dialog progressDialog;
	Dialog networkAlertDialog;
	ImageView splashImage;
	Button skipButton;

	RelativeLayout[] pageLayouts;
	LinearLayout indicatorLayout;
	Notification notification;
	NotificationManager notificationManager;
	private Dialog fullScreenDialog;
	LoadingDialog loadingDialog2;
	private Button enterButton;
	private int padding;
	/**
	 * Drawable ids of the guide pages; the length of this array sets the sizes of pageLayouts and
	 * pageIndicators, so it fixes the page count at four.
	 */
	private int[] splashImageIds = { R.drawable.splash_0,
			R.drawable.splash_1, R.drawable.splash_2, R.drawable.splash_3 };

	ImageView[] pageIndicators;
	private ImageView overlayImage;

	/**
	 * Field initializers run before this body, so splashImageIds is already set when its length
	 * sizes both arrays.
	 */
	public LoadingActivity() {
		pageLayouts = new RelativeLayout[splashImageIds.length];
		pageIndicators = new ImageView[splashImageIds.length];
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A relaunch that only brings an existing task forward carries this flag; finishing here
		// keeps startup from running a second time.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}

		AppState.isFirstRun = false;

		Display currentDisplay = getWindowManager().getDefaultDisplay();
		//DisplayInfo
		DisplayMetrics outMetrics = new DisplayMetrics();
		currentDisplay.getMetrics(outMetrics);
		//DisplaySizeInfo
		Point outSize = new Point();
		currentDisplay.getSize(outSize);
		// createSplashView reads these AppState values to size bitmaps and margins, so they must
		// be set before checkVersion can run.
		AppState.screenWidth = outSize.x;
		AppState.screenHeight = outSize.y;
		AppState.scaledDensity = outMetrics.scaledDensity;
		AppState.density = outMetrics.densityDpi;
		padding = (int) getThemedResources().getDimension(R.dimen.widget_padding);
		loadingDialog2 = new LoadingDialog(this);
		// Divides the pixel dimension by scaledDensity to get a size in sp units, which is later
		// used as the skip button's text size; for example, 24 px at a scaledDensity of 2.0 gives
		// 12.
		setContentPadding((int)(getThemedResources().getDimension(R.dimen.auto_widget_padding)/AppState.scaledDensity));
		AppState.hostUrl = StringUtils.getHostUrl(this);
		AppState.sdkVersion = android.os.Build.VERSION.SDK_INT;

		// The "address" key of this properties resource becomes AppState.baseUrl; on an
		// IOException baseUrl is left as it was and startup continues, and the finally block still
		// closes the stream.
		InputStream in = getThemedResources().openRawResource(R.raw.server);
		Properties prop = new Properties();
		try {
			prop.load(in);
			AppState.baseUrl = prop.getProperty("address");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		FrameLayout flView = new FrameLayout(getContext());
		setContentView(flView);
		flView.setFitsSystemWindows(false);
		
		// On Lollipop and later the status bar height is added to the skip button's top margin, so
		// the button sits below the bar when content is drawn behind it.
		int topInset = InputValidator.isSdkAtLeastLollipop()?getTintManager().getConfig().getStatusBarHeight():0;
		
		splashImage = new ImageView(getContext());
		flView.addView(splashImage, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		overlayImage = new ImageView(getContext());
		overlayImage.setBackgroundResource(R.drawable.loading_animation);
		flView.addView(overlayImage, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		skipButton = new Button(getContext());
		skipButton.setTextColor(Color.WHITE);
		skipButton.setTextSize(getContentPadding());
		skipButton.setText("跳过");
		// RoundRectShape takes an x and a y radius for each of the four corners, which gives eight
		// values, all set to padding here.
		float[] roundRadii = new float[8];
		for (int i = 0; i < roundRadii.length; i++) {
			roundRadii[i] = padding;
		}
		ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(roundRadii,
				null, null));
		sd.getPaint().setColor(Color.parseColor("#55000000"));
		// The full padding goes on the left and right and half of it on the top and bottom; for
		// example, padding 16 gives 16, 8, 16, 8.
		sd.setPadding(padding, (int)(padding / 2f), padding, (int)(padding / 2f));
		skipButton.setBackgroundDrawable(sd);
		// The button stays hidden but keeps its place in the layout until showSplashImage makes it
		// visible.
		skipButton.setVisibility(View.INVISIBLE);
		LayoutParams popLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popLp.gravity = Gravity.RIGHT;
		popLp.topMargin = topInset + padding * 2;
		popLp.rightMargin = padding * 2;

		flView.addView(skipButton, popLp);

		if (android.os.Build.VERSION.SDK_INT >= 21) {
			getTintManager().setStatusBarTintEnabled(false);
		}

		// If the expected signature from resources does not match Md5Util's result, a
		// non-cancelable dialog whose only action is ExitOnClickListener is shown and no services
		// start. The root warning is shown only if the "showRootWarn" pref is true (it defaults to
		// true). Background services start only in the remaining case.
		String md5 = getString(R.string.app_sign);
		String appSign = Md5Util.getSignature(this);
		if (!md5.equals(appSign)) {
			StringUtils.showDialog(this, getString(R.string.app_illegal),
					getString(R.string.next), new ExitOnClickListener(this),
					"").setCancelable(false);
		} else if (InputValidator.isDeviceRooted()
				&& PrefsUtil.getBoolean("showRootWarn", true)) {
			showRootWarning();
		} else {
			startBackgroundServices();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	/**
	 * Package-visible entry point for the helper classes.
	 */
	final void startVersionCheck() {
		checkVersion();
	}

	private void checkVersion() {
		// Holds the last recorded version name, which is empty on the first run.
		final String userinfo = PrefsUtil.getString("versionName", "");
		String versionname = null;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionname = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// On a first run or after an upgrade, this branch records the new version, adds a launcher
		// shortcut if none is found, and shows the guide unless the activity is finishing.
		// DeviceCheckThread starts either way.
		if (StringUtils.isEmpty(userinfo) || !versionname.equals(userinfo)) {
			PrefsUtil.putString("versionName", versionname);
			if (!hasLauncherShortcut()) {
				createShortcut(this);
			}
			fullScreenDialog = new FullScreenDialog(this);
			fullScreenDialog.setContentView(createSplashView());
			fullScreenDialog.setCancelable(false);
			if (!isFinishing()) {
				fullScreenDialog.show();
				
			}
			new DeviceCheckThread(this).start();
		} else {
			// If the version is unchanged, the guide is skipped.
			new SplashDelayThread(this).start();
		}

	}

	final void autoLogin() {
		final String userinfo = PrefsUtil.getString("userInfo", "");
		// The stored value is decoded and split on ':', and it must give exactly username and
		// password. For example, "a:b" works, while "a:b:c" gives three parts and "a:" gives one
		// (Java drops a trailing empty part), and both lead to the session-expired dialog.
		String[] userinfos = CodecUtil.decode(userinfo).split(":");
		if (userinfos == null || userinfos.length != 2) {
			StringUtils.showDialog(this,
					getStringById(R.string.session_expired) + ",请重新登录",
					getStringById(R.string.next),
					new ClearLoginOnClickListener(this), "")
					.setCancelable(false);
			return;
		}
		final String username = userinfos[0];
		final String password = userinfos[1];
		// The login request runs on BackgroundExecutor, off the UI thread.
		BackgroundExecutor.execute(new LoginRequestRunnable(this, username, password));
	}

	/**
	 * Leaves the splash: stored credentials are logged in first (LoginRequestRunnable comes back
	 * here), otherwise MainActivity opens.
	 */
	final void enterApp() {
		// Auto-login is tried only when no session is active and credentials are stored.
		if (!AppState.isLoggedIn && !StringUtils.isEmpty(PrefsUtil.getString("userInfo", ""))) {
			autoLogin();
			return;
		}
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * Starts ErrorUploadService and UpdateCheckThread; onCreate calls this only after the
	 * signature check passes and when the root warning is not shown.
	 */
	final void startBackgroundServices() {
		Intent serviceIntent = new Intent(this, ErrorUploadService.class);
		startService(serviceIntent);
		new UpdateCheckThread(this).start();
	}

	private boolean hasLauncherShortcut() {
		// Starts as true, so if no launcher package is found or the query throws, the method
		// reports a shortcut and none is created.
		boolean hasShortCut = true;
		String launcherPackageName = getLauncherPackage(this);

		if (launcherPackageName != null) {
			// 获取系统安装的launcher的settings数据库uri
			String uriStr;
			uriStr = "content://" + launcherPackageName
					+ ".settings/favorites?notify=true";
			// 通过解析器获取数据库
			ContentResolver resolver = getContentResolver();
			Cursor cursor = null;
			try {
				// Looks in the launcher's settings favorites provider for a row whose title equals
				// the app name; a null or empty cursor means no shortcut.
				cursor = resolver.query(Uri.parse(uriStr), null, "title=?",
						new String[] { getStringById(R.string.app_name) }, null);
			} catch (Exception e) {
				return hasShortCut;
			}
			if (cursor != null && cursor.moveToFirst()) {
				// 如果找到，表明已存在快捷方式
				hasShortCut = true;
				cursor.close();
			} else {
				hasShortCut = false;
			}
		}

		return hasShortCut;
	}

	/**
	 * Resolves the default HOME activity. When no default launcher is chosen, the platform
	 * resolver in package "android" answers, and the method returns null.
	 */
	public static String getLauncherPackage(Context context) {
		final Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		final ResolveInfo res = context.getPackageManager().resolveActivity(
				intent, 0);
		if ((res.activityInfo == null)
				|| res.activityInfo.packageName.equals("android")) {
			return null;
		} else {
			return res.activityInfo.packageName;
		}
	}

	/**
	 * Uses the legacy install-shortcut broadcast: "duplicate" false asks the launcher not to add a
	 * second copy, and the shortcut opens the app's launch intent.
	 */
	private void createShortcut(Activity activity) {
		Intent shortCutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		shortCutIntent.putExtra("duplicate", false);
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getStringById(R.string.app_name));
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				getPackageManager().getLaunchIntentForPackage(getPackageName()));
		sendBroadcast(shortCutIntent);
	}

	@Override
	public void onClick(View v) {
		// The guide's enter button goes straight to MainActivity without the auto-login check in
		// enterApp.
		if (v == enterButton) {
			com.umeng.analytics.b.a(getContext(), "ydy_tyBtn");
			AppState.isGuideShown = true;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// sessionDialog is inherited. Dismissing every dialog here stops windows from outliving
		// the destroyed activity.
		if (sessionDialog != null) {
			sessionDialog.dismiss();
		}
		if (fullScreenDialog != null) {
			fullScreenDialog.dismiss();
		}
		if (loadingDialog2 != null) {
			loadingDialog2.dismiss();
		}

	}

	private View createSplashView() {
		int translucentStatusHeight = 0;
		if (ScreenUtil.hasTranslucentStatus()) {
			translucentStatusHeight = ScreenUtil.getStatusBarHeight(getContext());
		}
		//adjust it to match actual size,size=44dp on 1920x1080px
		int indicatorMargin = (int) (AppState.screenHeight * 44F / 1920F);
		int enterButtonMargin = (int) (AppState.screenHeight * 120F / 1920F);

		for (int i = 0; i < pageLayouts.length; i++) {
			pageLayouts[i] = new RelativeLayout(this);
			EqualView imageView = new EqualView(getContext());
			Bitmap src = ImageCache.getInstance().decodeBitmap(getThemedResources(),
					splashImageIds[i], AppState.screenWidth, AppState.screenHeight);
			imageView.setBackgroundDrawable(new BitmapDrawable(src));
			// This is the ratio of usable height to width; for example, (1920 - 0) / 1080 ≈ 1.78
			// when the status bar is not translucent.
			float minRate = (1F * (AppState.screenHeight - translucentStatusHeight)) / AppState.screenWidth;
			imageView.setMinRate(minRate);
			imageView.setPadding(0, 0, 0, 0);
			pageLayouts[i].addView(imageView, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			pageLayouts[i].setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			// Only the last page gets the enter button, which is one third of the screen width
			// wide (360 px on a 1080 px screen).
			if (i == pageLayouts.length - 1) {
				enterButton = new Button(this);
				enterButton.setTextSize(getContentPadding() + 4);
				enterButton.setTextColor(Color.parseColor("#5c5c5c"));
				enterButton.setText("马上体验");
				enterButton.setBackgroundResource(R.drawable.btn_enter_help);
				enterButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				enterButton.setPadding(0, padding, 0, padding);
				enterButton.setOnClickListener(this);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						AppState.screenWidth / 3,
						LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.bottomMargin = enterButtonMargin;
				pageLayouts[i].addView(enterButton, layoutParams);
			}
		}

		RelativeLayout rlContainer = new RelativeLayout(this);
		rlContainer.setBackgroundColor(getThemedResources().getColor(R.color.black));
		ViewPager viewPager = new ViewPager(this);
		// pagerAdapter and pageChangeListener are set up at construction, so they exist before
		// this runs.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setPageTransformer(true, new CardPageTransformer(this));
		rlContainer.addView(viewPager, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(getContext());
		for (int i = 0; i < pageIndicators.length; i++) {
			pageIndicators[i] = new ImageView(getContext());
			// The first dot starts in the focused state to match the pager's starting page 0.
			if (i == 0) {
				pageIndicators[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				pageIndicators[i]
						.setBackgroundResource(R.drawable.page_indicator);
			}
			LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Spacing is added only between dots, with no margin before the first one.
			ivLp.leftMargin = i == 0 ? 0 : padding;
			indicatorLayout.addView(pageIndicators[i], ivLp);
		}

		RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlLp.bottomMargin = indicatorMargin;
		rlContainer.addView(indicatorLayout, rlLp);

		return rlContainer;
	}

	private PagerAdapter pagerAdapter = new GuidePagerAdapter(
			this);

	void showRootWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(getStringById(R.string.confirm_uninstall),
				new RootWarnClickListener(this));
		builder.setNegativeButton(getStringById(R.string.cancel),
				new RootWarnCancelListener(this));
		AlertDialog alert = builder.create();
		alert.setTitle(getStringById(R.string.root_warning_title));
		alert.setMessage(getStringById(R.string.root_warning_message));
		alert.show();
		// The dismiss listener is attached after show, so it covers every way the dialog can
		// close.
		alert.setOnDismissListener(new DismissListener(this));
	}

	/**
	 * Replaces the loading overlay with the downloaded bitmap, shows the skip button and schedules
	 * ReloadRunnable to run 2400 ms later.
	 */
	void showSplashImage(Bitmap bitmap) {
		overlayImage.setVisibility(View.GONE);
		skipButton.setVisibility(View.VISIBLE);
		splashImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
		skipButton.setOnClickListener(new RetryClickListener(this));
		splashHandler.postDelayed(new ReloadRunnable(this), 2400);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(
			this);

	/**
	 * progressDialog must already be set by the caller, because both branches dismiss it.
	 */
	void checkNetworkAndStart(String url) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && info.isConnected()) {
			progressDialog.dismiss();
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// On Wi-Fi the APK download starts at once; on any other connection a non-cancelable
			// dialog offers to continue (DownloadConfirmListener) or exit.
			if (wifiInfo != null && wifiInfo.isConnected()) {
				new ApkDownloadThread(this, url).start();
			} else {
				AlertDialog.Builder confirmDialog = new AlertDialog.Builder(
						this);
				confirmDialog
						.setTitle("提示")
						.setPositiveButton(getStringById(R.string.next),
								new DownloadConfirmListener(this, url))
						.setNegativeButton(getStringById(R.string.cancel),
								new ExitOnClickListener(this))
						.setMessage(
								getStringById(R.string.not_wifi_hint));
				networkAlertDialog = confirmDialog.setCancelable(false).create();
				networkAlertDialog.show();
			}
		} else {
			progressDialog.dismiss();
			StringUtils.showToast(this,
					getStringById(R.string.pls_check_network));
		}

	}

}
