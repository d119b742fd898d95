/*
 * Test scaffolding around StubServer. start reads the server address from a raw resource, sets
 * AppState.baseUrl, restarts the server whenever Robolectric has made a new Application, and
 * registers HomeService for binding. settle pumps the main looper until the background pool and
 * the looper have been quiet together several times in a row. logIn and allowTap put the app's
 * static state where a real login or a slow second tap would leave it, so tests can start from a
 * session and click freely.
 */
package com.fenmetor;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.fenmetor.config.AppState;
import com.fenmetor.util.CodecUtil;
import com.fenmetor.util.PrefsUtil;
import com.fenmetor.service.HomeService;
import com.fenmetor.server.StubServer;

import android.os.Looper;

import com.fenmetor.util.BackgroundExecutor;
import com.fenmetor.util.HttpUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import java.net.URI;
import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The replacement server on the address that R.raw.server names, started fresh (seeded state) for each test. */
public final class TestServer {
	private static StubServer server;
	private static Application startedFor;

	private TestServer() {
	}

	/**
	 * Starts the server (a new one when the test, and so Robolectric's Application, is a new one) and points
	 * AppState.baseUrl at it, as LoadingActivity does.
	 */
	public static synchronized StubServer start() throws Exception {
		Properties prop = new Properties();
		// R.raw.server is a properties file whose "address" key gives the base URL, port included.
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(com.fenmetor.context.R.raw.server)) {
			prop.load(in);
		}
		AppState.baseUrl = prop.getProperty("address");
		// The static fields outlive a test while Robolectric gives each test a new Application, so
		// comparing with it detects a new test; the old server is stopped first to free the port.
		if (startedFor != RuntimeEnvironment.getApplication()) {
			if (server != null)
				server.stop();
			startedFor = RuntimeEnvironment.getApplication();
			server = new StubServer(URI.create(AppState.baseUrl).getPort());
			server.start();
		}
		bindHomeService();
		return server;
	}

	/** Robolectric binds no service by itself: hand MainActivity's bindService the real HomeService binder, as Android would. */
	private static void bindHomeService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, HomeService.class);
		// create() runs the service's onCreate before its binder is taken.
		HomeService service = Robolectric.buildService(HomeService.class, intent).create().get();
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, HomeService.class), service.onBind(intent));
	}

	/** Runs the main looper until the background tasks (BackgroundExecutor) and the messages they post are done. */
	public static void settle() throws Exception {
		Field field = BackgroundExecutor.class.getDeclaredField("EXECUTOR");
		field.setAccessible(true);
		// The executor is a private static field; the cast assumes a ThreadPoolExecutor, whose
		// active count shows running tasks.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
		ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		// Three quiet rounds in a row, about 60 ms, are required because a finishing task may post
		// a message that starts another. The 20 s deadline ends the loop without failing if the
		// work never stops.
		while (quiet < 3 && System.currentTimeMillis() < end) {
			main.idle();
			Thread.sleep(20);
			quiet = pool.getActiveCount() == 0 && main.isIdle() ? quiet + 1 : 0;
		}
	}

	/** Test setup: a logged-in session for the user, stored as LoginResultTask stores it after the password step. */
	public static void logIn(String phone, String password) throws Exception {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("phone", phone));
		values.add(new BasicNameValuePair("password", password));
		JSONObject json = new JSONObject(HttpUtil.postForm(RuntimeEnvironment.getApplication(), AppState.baseUrl + "app3/user/login.html", values));
		// Any res_code other than 1 aborts setup, with the whole response as the message.
		if (json.optInt("res_code") != 1)
			throw new IllegalStateException(json.toString());
		AppState.parseAccountFlags(json.optString("bizStatus"));
		AppState.isLoggedIn = true;
		AppState.userName = json.optString("oauth_token");
		AppState.cookie = json.optString("uid");
		AppState.token = phone;
		PrefsUtil.putString("recentlAccount", phone);
		PrefsUtil.putString("userInfo", CodecUtil.encode(phone + ":" + password));
	}

	/** Lets the next tap through the app's 800 ms double-tap guard (StringUtils.isFastClick) and ButterKnife's, as a user's slower taps pass them. */
	public static void allowTap() throws Exception {
		Field last = com.fenmetor.util.StringUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		// With 0, the next isFastClick sees a gap of the whole current time, far above 800 ms, so
		// the tap passes.
		last.setLong(null, 0);
		Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		// ButterKnife's debouncer keeps a static enabled flag that a click clears until a posted
		// reset runs; forcing it true lets the next bound click through at once.
		enabled.setBoolean(null, true);
	}
}
