/*
 * Drives LoadingActivity, the launcher, through its start-up steps against the stub server:
 * signature check, root warning, the update prompt with its Wi-Fi, mobile-data and no-network
 * branches, the first-run guide, the splash and the automatic login from stored credentials.
 * launcher() stops at the illegal-app dialog, and each test then calls the step it needs, such as
 * startBackgroundServices or startVersionCheck. Those steps work on worker threads, so waitFor
 * polls a condition while idling the main looper. setUp resets the logged-in state and
 * preferences; tearDown puts the server's latest version back.
 */
package com.fenmetor.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.server.StubServer;
import com.fenmetor.service.ErrorUploadService;
import com.fenmetor.util.CodecUtil;
import com.fenmetor.util.PrefsUtil;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// These statics outlive a test, so each test starts logged out with the guide not yet
		// shown.
		AppState.isLoggedIn = false;
		AppState.isGuideShown = false;
		AppState.userName = AppState.cookie = AppState.token = "";
		PrefsUtil.prefs.edit().clear().commit(); // PrefsUtil keeps the first test's prefs
		// A device always has a home screen (launcher); Robolectric has none.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.example.launcher";
		home.activityInfo.name = "com.example.launcher.Home";
		Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(homeIntent, home);
	}

	@After
	public void tearDown() {
		// updatePrompt raises the latest version to 9.9.9; this sets it back to the 3.1.0 the
		// other tests treat as current.
		server.setLatestVersion("3.1.0");
	}

	// The launcher as built here: it stops at the illegal-app dialog (job 1), still alive for the steps behind it.
	private LoadingActivity launcher() {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Idling runs the posted start-up work until the illegal-app dialog is up.
		shadowOf(Looper.getMainLooper()).idle();
		// Dismissing rather than clicking leaves the activity unfinished; the dialog's button
		// would end the app, as launcherRefusesAnUnsignedBuild shows.
		ShadowDialog.getLatestDialog().dismiss();
		return activity;
	}

	// Idles the main looper until the worker threads of the launcher have brought the condition about.
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// A 20-second deadline. The condition is checked before each round, so one already true
		// returns at once; each round idles the main looper so callbacks posted by the workers
		// run, then sleeps 10 ms to let the workers progress.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String message(Dialog dialog) {
		// Reads the dialog's standard message view, android.R.id.message.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling afterwards runs whatever the button's handler posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Job 1: the signing certificate does not match app_sign here, so the launcher stops at the illegal-app dialog,
	// whose button ends the app.
	@Test
	public void launcherRefusesAnUnsignedBuild() throws Exception {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = latestAlert();
		assertTrue(message(dialog), message(dialog).contains(activity.getString(R.string.app_illegal)));
		// No service has started while the dialog waits for an answer.
		assertNull(shadowOf(app).getNextStartedService());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	// Job 2: the root warning's "uninstall" opens the system uninstaller; "cancel" stops asking and goes on with the
	// start-up.
	@Test
	public void rootWarningButtons() throws Exception {
		LoadingActivity activity = launcher();
		activity.showRootWarning();
		AlertDialog dialog = latestAlert();
		assertEquals(activity.getString(R.string.root_warning_message), message(dialog));
		// Cancel closes the dialog and stores showRootWarn as false (it reads true when absent).
		// It also starts ErrorUploadService, and the start-up runs on to the version check.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(PrefsUtil.getBoolean("showRootWarn", true));
		assertEquals(ErrorUploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The server's latest version is not raised here, so the check ends with the
		// newest-version toast.
		waitFor(() -> activity.getString(R.string.newest_version).equals(ShadowToast.getTextOfLatestToast()));

		LoadingActivity second = launcher();
		second.showRootWarning();
		click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		Intent uninstall = shadowOf(second).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		// The uninstall intent names this app's own package as a package: URI.
		assertEquals("package:" + second.getPackageName(), uninstall.getDataString());
		assertTrue(second.isFinishing());
		// Choosing uninstall starts no service, unlike cancel.
		assertNull(shadowOf(app).getNextStartedService());
	}

	/**
	 * null means no active network, and TYPE_WIFI makes Wi-Fi active and connected. Any other type
	 * makes the mobile info active with Wi-Fi disconnected; TYPE_MOBILE gives Wi-Fi DISCONNECTED
	 * and mobile as the active network.
	 */
	private void setNetwork(Integer type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED);
		NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.DISCONNECTED);
		// type != null comes first because comparing a null Integer with == would unbox it and
		// throw.
		boolean isWifi = type != null && type == ConnectivityManager.TYPE_WIFI;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, isWifi ? wifi : wifiOff);
		shadowOf(cm).setActiveNetworkInfo(type == null ? null : isWifi ? wifi : mobile);
	}

	// The launcher past the check, a newer version on the server: the update prompt.
	private LoadingActivity updatePrompt() throws Exception {
		// Higher than the 3.1.0 the other tests treat as current, so the check offers an update.
		server.setLatestVersion("9.9.9");
		LoadingActivity activity = launcher();
		activity.startBackgroundServices();
		// The version check runs on a worker, so the prompt is awaited rather than expected at
		// once.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(message(latestAlert()), message(latestAlert()).contains("9.9.9"));
		return activity;
	}

	// ... and its "update now" clicked.
	private LoadingActivity updateNow() throws Exception {
		LoadingActivity activity = updatePrompt();
		AlertDialog prompt = latestAlert();
		click(prompt, DialogInterface.BUTTON_POSITIVE);
		// "Update now" closes the prompt; the next step depends on the network set by setNetwork.
		assertFalse(prompt.isShowing());
		return activity;
	}

	// Job 3: an update over Wi-Fi is downloaded from the server with its progress in a notification, then installed.
	@Test
	public void updateDownloadsOverWifi() throws Exception {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		LoadingActivity activity = updateNow();
		// The download runs in the background, and the launcher finishes once it hands the file to
		// the installer.
		waitFor(() -> activity.isFinishing());
		Intent install = shadowOf(activity).getNextStartedActivity();
		// MIME type of an Android package; its data is a local file that must not be empty.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		// The notification's progress extra has reached 100 by the time the file is handed over.
		assertEquals(100, activity.notification.extras.getInt(Notification.EXTRA_PROGRESS));
	}

	// Job 3: on mobile data the download is asked for (cancel ends the app, next downloads); no network: a hint only;
	// the update declined: the start goes on (first run: the guide).
	@Test
	public void updateAsksOnMobileDataOrHintsOrGoesOn() throws Exception {
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		LoadingActivity activity = updateNow();
		// On mobile data, "update now" asks again with not_wifi_hint before downloading.
		assertEquals(activity.getString(R.string.not_wifi_hint), message(latestAlert()));
		click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// Cancelling there ends the app without starting anything.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A new launcher answered the other way: the mobile-data download ends at the install view
		// intent.
		LoadingActivity second = updateNow();
		click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> second.isFinishing());
		assertEquals(Intent.ACTION_VIEW, shadowOf(second).getNextStartedActivity().getAction());

		// With no active network, "update now" only toasts pls_check_network and the launcher
		// stays open.
		setNetwork(null);
		LoadingActivity third = updateNow();
		assertEquals(third.getString(R.string.pls_check_network), ShadowToast.getTextOfLatestToast());
		assertFalse(third.isFinishing());

		// Declining the update lets the start-up go on; with preferences cleared this is a first
		// run, so the guide's FullScreenDialog appears.
		LoadingActivity fourth = updatePrompt();
		click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.fenmetor.ui.FullScreenDialog);
		assertFalse(fourth.isFinishing());
	}

	// Job 4: first run of this version, no update: "newest version" hint, launcher shortcut, the four guide pages with
	// dots; the last page's button opens MainActivity.
	@Test
	public void guidePagesOnFirstRun() throws Exception {
		// The server's device count before the start, so a new registration can be detected at the
		// end.
		int devices = server.devices().size();
		LoadingActivity activity = launcher();
		activity.startBackgroundServices();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.fenmetor.ui.FullScreenDialog);
		assertEquals(activity.getString(R.string.newest_version), ShadowToast.getTextOfLatestToast());
		// The current version name is stored; splashSkipAndAutoLogin stores the same value to
		// start as a later run.
		assertEquals("3.1.0", PrefsUtil.getString("versionName", ""));
		boolean shortcut = false;
		// Any broadcast with the launcher's install-shortcut action counts; the others are
		// ignored.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			shortcut |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction());
		assertTrue(shortcut);

		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		// The pager is found by type in the guide dialog's view tree.
		ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, activity.indicatorLayout.getChildCount());
		// false jumps to the last page without animation; idling lets the page change update the
		// dots.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.page_indicator_focused, shadowOf(activity.pageIndicators[3].getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.page_indicator, shadowOf(activity.pageIndicators[0].getBackground()).getCreatedFromResId());
		// The enter button is looked up inside the last page's layout.
		Button enter = find(activity.pageLayouts[3], Button.class);
		assertEquals("马上体验", enter.getText().toString());
		enter.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The device registration reaches the server in the background, so the test waits for the
		// list to grow.
		waitFor(() -> server.devices().size() > devices);
	}

	private static <T extends View> T find(View view, Class<T> type) {
		// Depth-first, checking the view itself before its children; returns the first match, or
		// null if the tree has none.
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	// Job 5: a later run shows the splash image with "skip"; skip logs in with the stored credentials and opens
	// MainActivity logged in.
	@Test
	public void splashSkipAndAutoLogin() throws Exception {
		PrefsUtil.putString("versionName", "3.1.0");
		// Stored login: phone and password joined by a colon and passed through CodecUtil.encode.
		PrefsUtil.putString("userInfo", CodecUtil.encode("13800138000:abc123"));
		LoadingActivity activity = launcher();
		// The splash image comes from the stub server, so the run needs no outside network.
		activity.splashUrl = server.baseUrl() + "img/btn_middle.png";
		activity.startVersionCheck();
		// The skip button is shown from a worker's callback, so its visibility is awaited.
		waitFor(() -> activity.skipButton.getVisibility() == View.VISIBLE);
		activity.skipButton.performClick();
		waitFor(() -> activity.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(AppState.isLoggedIn);
		// After the automatic login, the token is held in userName and the uid in cookie.
		assertEquals(server.token("13800138000"), AppState.userName);
		assertEquals(server.uid("13800138000"), AppState.cookie);

		// Without "skip" the splash goes on by itself after 2.4 s.
		LoadingActivity second = launcher();
		// Same image; this time the skip button is left alone.
		second.splashUrl = activity.splashUrl;
		second.startVersionCheck();
		waitFor(() -> second.skipButton.getVisibility() == View.VISIBLE);
		assertFalse(second.isFinishing());
		// the paused clock may already have moved on while the workers were awaited, so no finer bound than 2.4 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertTrue(second.isFinishing());
	}

	// Job 5: malformed stored credentials give the "session expired" dialog, which clears them and enters logged out;
	// a stored password the server refuses is forgotten as well.
	@Test
	public void badStoredCredentials() throws Exception {
		PrefsUtil.putString("versionName", "3.1.0");
		// Not in the encoded form, so it cannot be read as a login.
		PrefsUtil.putString("userInfo", "not-a-login");
		LoadingActivity activity = launcher();
		activity.startVersionCheck();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(message(latestAlert()).startsWith(activity.getString(R.string.session_expired)));
		// Confirming clears the stored login and enters MainActivity logged out.
		click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("", PrefsUtil.getString("userInfo", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(AppState.isLoggedIn);

		// Well-formed, but with a password the server refuses.
		PrefsUtil.putString("userInfo", CodecUtil.encode("13800138000:wrong1"));
		LoadingActivity second = launcher();
		second.startVersionCheck();
		// No dialog is awaited this time: the launcher finishes by itself after the refused login,
		// with the stored value cleared.
		waitFor(() -> second.isFinishing());
		assertEquals("", PrefsUtil.getString("userInfo", ""));
		assertFalse(AppState.isLoggedIn);
		assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}
}
