package com.fenmetor;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.fenmetor.config.AppState;
import com.fenmetor.service.HomeService;
import com.fenmetor.server.StubServer;

import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The replacement server, started once per test JVM on the address that R.raw.server names. */
public final class TestServer {
	private static StubServer server;

	private TestServer() {
	}

	/** Starts the server if needed and points AppState.baseUrl at it, as LoadingActivity does. */
	public static synchronized StubServer start() throws Exception {
		Properties prop = new Properties();
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(com.fenmetor.context.R.raw.server)) {
			prop.load(in);
		}
		AppState.baseUrl = prop.getProperty("address");
		if (server == null) {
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
		HomeService service = Robolectric.buildService(HomeService.class, intent).create().get();
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, HomeService.class), service.onBind(intent));
	}
}
