/*
 * Runs HomeService and MainActivity under Robolectric against the stub server started in setUp,
 * and checks what the service hands the home screen. That covers the unread message badge and its
 * rules, the configured texts, the active image with its link, and the eight button images
 * unpacked from a zip. The static AppState and AppLinks fields outlive a test, so setUp resets
 * them. HomeService works off the main thread, so every check goes through waitFor, which pumps
 * the main looper until its condition holds or 15 s pass. Screen records each text callback as a
 * string in calls; a non-null center is taken as the sign that the service's round has ended.
 */
package com.fenmetor.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppLinks;
import com.fenmetor.config.AppState;
import com.fenmetor.config.WebUrls;
import com.fenmetor.context.MainActivity;
import com.fenmetor.context.R;
import com.fenmetor.context.WebviewActivity;
import com.fenmetor.listener.HomeCallback;
import com.fenmetor.server.StubServer;
import com.fenmetor.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeServiceTest {
	/**
	 * The stub server these tests set unread counts on and build expected URLs from, through
	 * baseUrl.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// Each test starts logged out, with an empty user name, cookie and token; a test that
		// needs a session calls TestServer.logIn itself.
		AppState.isLoggedIn = false;
		AppState.userName = AppState.cookie = AppState.token = "";
		AppState.screenWidth = 480;
		// Cleared so that homeScreenShowsConfiguration can only see serviceTel and workTime as set
		// during that test.
		AppLinks.serviceTel = AppLinks.workTime = null;
	}

	/** HomeService works on its own threads: runs the main looper until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws Exception {
		// The condition is checked before each round and the loop gives up after 15000 ms, so a
		// condition that never comes true ends in the failing assertion below rather than a hang.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Runs the tasks queued on the main looper, so work handed to it from other threads
			// gets done; the 20 ms sleep leaves those threads time between rounds.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		TestServer.settle();
		// Checked once more after settle, so a timeout fails here with the condition still false.
		assertTrue(condition.getAsBoolean());
	}

	/** What HomeService hands the home screen. */
	static class Screen implements HomeCallback {
		/**
		 * One entry per text callback, as its kind and its arguments, e.g. showMessageCount("...")
		 * gives "count ..."; tests match whole entries with contains or a kind with startsWith.
		 */
		final List<String> calls = new ArrayList<String>();
		Bitmap active;
		Bitmap[] center;

		/**
		 * Keeps the eight images in argument order; center is null until the first call, which is
		 * what the tests wait on.
		 */
		public synchronized void showCenterImages(Bitmap k1, Bitmap k2, Bitmap k3, Bitmap k4, Bitmap k5, Bitmap k6, Bitmap k7, Bitmap k8) {
			center = new Bitmap[] { k1, k2, k3, k4, k5, k6, k7, k8 };
		}

		public void showActiveImage(Bitmap bitmap, String link) {
			active = bitmap;
			calls.add("active " + link);
		}

		public void showMessageCount(String text) {
			calls.add("count " + text);
		}

		public void showRewardInfo(String reward, String invite, String mine) {
			calls.add("reward " + reward + "|" + invite + "|" + mine);
		}

		public void showServiceInfo(String area, String gift, String tel, String workTime) {
			calls.add("service " + area + "|" + gift + "|" + tel + "|" + workTime);
		}
	}

	/**
	 * Each call makes a new service instance through Robolectric, with onCreate run, so every
	 * Screen is registered on a service of its own.
	 */
	private static HomeService service() {
		return Robolectric.buildService(HomeService.class).create().get();
	}

	// Job 52: the unread count from userMessage.html as the badge; the wallet's message link opens the list and hides it.
	@Test
	public void unreadBadgeAndMessageList() throws Exception {
		server.setUnreadMessages("13800138000", 3);
		TestServer.logIn("13800138000", "abc123");
		// The pageIndex extra of 2 opens MainActivity on the page holding wallet_bar and the
		// badge.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", 2)).setup().get();
		TextView badge = main.findViewById(R.id.message_badge);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.message_dot).getVisibility());

		// Empties the queue of started activities so that the next getNextStartedActivity returns
		// the one the click starts.
		shadowOf(main).clearNextStartedActivities();
		TestServer.allowTap();
		main.findViewById(R.id.wallet_bar).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(WebUrls.messageListUrl, list.getStringExtra("url"));
		assertEquals(main.getString(R.string.message_list), list.getStringExtra("title"));
		// Opening the list hides the badge and the dot as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, badge.getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.message_dot).getVisibility());
		server.setUnreadMessages("13800138000", 0);
	}

	// Job 52 rules: 10 and more show "...", none shows nothing, and without a session nothing is asked.
	@Test
	public void unreadCountRules() throws Exception {
		TestServer.logIn("13900139000", "abc123");
		server.setUnreadMessages("13900139000", 12);
		Screen screen = new Screen();
		service().registerCallback(screen);
		// With 12 unread the count is 10 or more, so showMessageCount receives "..." instead of
		// "12".
		waitFor(() -> screen.calls.contains("count ..."));

		server.setUnreadMessages("13900139000", 0);
		Screen none = new Screen();
		service().registerCallback(none);
		waitFor(() -> none.center != null); // the version check has finished too
		// With 0 unread no count call is made at all, not one with "0".
		assertTrue(none.calls.stream().noneMatch(c -> c.startsWith("count")));

		server.setUnreadMessages("13900139000", 2);
		AppState.isLoggedIn = false;
		AppState.userName = AppState.cookie = "";
		// The server still holds 2 unread for this phone, so any count call here would have come
		// without a session.
		Screen loggedOut = new Screen();
		service().registerCallback(loggedOut);
		waitFor(() -> loggedOut.center != null);
		assertTrue(loggedOut.calls.stream().noneMatch(c -> c.startsWith("count")));
	}

	/**
	 * Reads the whole response body into memory in 4096-byte chunks, stopping once read returns no
	 * more bytes.
	 */
	private static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		}
	}

	/**
	 * The file HomeService keeps the button zip in; the tests seed it and compare it with the
	 * server's bytes.
	 */
	private static File zipFile() {
		return new File(FileUtil.getDir(null, "bitmap"), "btn_zzyy_1.zip");
	}

	private static byte[] read(File file) throws Exception {
		return java.nio.file.Files.readAllBytes(file.toPath());
	}

	// Job 53: appupdate.html -> texts, the active image with its link, the button zip (resumed) unpacked into eight images.
	@Test
	public void homeConfiguration() throws Exception {
		File zip = zipFile();
		// The folder may not exist before the first download, and FileOutputStream does not create
		// it.
		zip.getParentFile().mkdirs();
		byte[] full = download(server.baseUrl() + "download/btn_zzyy.zip");
		try (FileOutputStream out = new FileOutputStream(zip)) {
			// Integer half: for a 10,001-byte zip, 5,000 bytes are written. A resumed download
			// adds the remaining 5,001 bytes, whereas appending the whole zip again would leave
			// 15,001 bytes and fail the comparison below.
			out.write(full, 0, full.length / 2); // an earlier download broke off half way
		}
		Screen screen = new Screen();
		service().registerCallback(screen);
		waitFor(() -> screen.center != null && screen.active != null);
		// The reward and service callbacks join their arguments with "|", so each line must hold
		// every value in order.
		assertTrue(screen.calls.contains("reward 我的奖励|邀请好友赚奖励|K码兑换"));
		assertTrue(screen.calls.contains("service 活动专区|积分商城|400-800-8888|工作日 9:00-18:00"));
		assertTrue(screen.calls.contains("active " + server.baseUrl() + "app3/h5/activitylist.html"));
		assertArrayEquals(full, read(zip)); // resumed from the half, not appended twice
		for (Bitmap image : screen.center)
			assertNotNull(image);

		Screen again = new Screen(); // already complete: unpacked without a new download
		long modified = zip.lastModified();
		service().registerCallback(again);
		waitFor(() -> again.center != null);
		// An unchanged modification time shows that the complete zip was not written again.
		assertEquals(modified, zip.lastModified());
		for (Bitmap image : again.center)
			assertNotNull(image);
	}

	// Job 53 on the home screen: service texts reach the more tab, the active image opens its page, the tab icons change.
	@Test
	public void homeScreenShowsConfiguration() throws Exception {
		zipFile().delete(); // no earlier download left behind
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView logo = main.findViewById(R.id.logoImage);
		// The first image directly inside the second bottom bar item; the wait below requires its
		// background to become a BitmapDrawable.
		ImageView icon = firstImage(main.findViewById(R.id.mainBottomBar02));
		waitFor(() -> "400-800-8888".equals(AppLinks.serviceTel) && logo.getDrawable() != null
				&& icon.getBackground() instanceof BitmapDrawable); // the zip's image replaces the drawn icon
		assertEquals("工作日 9:00-18:00", AppLinks.workTime);
		assertEquals(View.VISIBLE, logo.getVisibility());
		shadowOf(main).clearNextStartedActivities();
		logo.performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.baseUrl() + "app3/h5/activitylist.html", page.getStringExtra("url"));
	}

	/**
	 * Casts to ViewGroup and looks only at direct children, returning the first ImageView, or null
	 * when there is none.
	 */
	private static ImageView firstImage(View view) {
		android.view.ViewGroup group = (android.view.ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++)
			if (group.getChildAt(i) instanceof ImageView)
				return (ImageView) group.getChildAt(i);
		return null;
	}
}
