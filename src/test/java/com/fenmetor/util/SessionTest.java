/*
 * Checks how logged-in requests react to session error codes and to an unreachable server. Each
 * case opens MainActivity on the wallet tab, whose account request hits the condition, and then
 * inspects the one dialog that is showing. setUp resets AppState and clears the static prefs, and
 * each test logs in through TestServer before changing the server side: an expired token, a second
 * login or a dead port. shownAlert insists on exactly one showing dialog, so a second one from
 * HomeService's request running alongside would fail the test. AppState.userName carries the token
 * the server issued, which is what the checks compare.
 */
package com.fenmetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.context.LoginActivity;
import com.fenmetor.context.MainActivity;
import com.fenmetor.context.R;
import com.fenmetor.server.StubServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: session errors on a logged-in request (HttpUtil.handleResponseCode), seen from the wallet tab's account request. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	private static final String PHONE = "13800138000";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		AppState.isLoggedIn = false;
		AppState.isGuideShown = false;
		AppState.userName = AppState.cookie = AppState.token = "";
		PrefsUtil.prefs.edit().clear().commit(); // PrefsUtil keeps the first test's prefs
	}

	private static MainActivity walletTab() throws Exception {
		// The pageIndex extra of 2 opens the wallet tab, whose account request is the one under
		// test.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", 2)).setup().get();
		TestServer.settle();
		return activity;
	}

	// The one dialog showing (a request of HomeService, running alongside, must not add its own).
	private static AlertDialog shownAlert() {
		List<Dialog> showing = showing();
		assertEquals(1, showing.size());
		return (AlertDialog) showing.get(0);
	}

	private static List<Dialog> showing() {
		List<Dialog> showing = new ArrayList<Dialog>();
		// Dialogs that were shown and later dismissed are in this list too, hence the isShowing
		// filter.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				showing.add(dialog);
		return showing;
	}

	private static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static void click(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertOpensLogin(MainActivity activity, AlertDialog dialog) {
		// The positive button must start LoginActivity and finish the screen.
		click(dialog);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	// Code 3 (token expired): a silent re-login with the stored credentials and the request repeated with the new
	// token; without stored credentials, or with ones the server refuses, a dialog leads to LoginActivity.
	@Test
	public void expiredTokenLogsInAgainSilently() throws Exception {
		TestServer.logIn(PHONE, "abc123");
		String oldToken = AppState.userName;
		server.expireToken(PHONE);
		MainActivity activity = walletTab();
		assertTrue(AppState.isLoggedIn);
		// The silent re-login replaced the token, and the new one is the server's current token.
		assertNotEquals(oldToken, AppState.userName);
		assertEquals(server.token(PHONE), AppState.userName);
		// The balance matches the server's account, so the repeated request went through with the
		// new token.
		assertEquals(server.accountOf(PHONE).get("useMoney"), ((TextView) activity.findViewById(R.id.wallet_balance)).getText().toString());
		assertTrue(showing().isEmpty());

		// An empty userInfo means there are no stored credentials to log in again with.
		PrefsUtil.putString("userInfo", "");
		server.expireToken(PHONE);
		activity = walletTab();
		AlertDialog dialog = shownAlert();
		assertEquals(activity.getString(R.string.loginTimeOut), message(dialog));
		assertFalse(AppState.isLoggedIn);
		assertOpensLogin(activity, dialog);

		// The stored password no longer accepted: the re-login fails, its dialog forgets the login.
		TestServer.logIn(PHONE, "abc123");
		// userInfo holds the encoded "phone:password"; "changed1" differs from the "abc123" the
		// account uses, so the server refuses the re-login.
		PrefsUtil.putString("userInfo", CodecUtil.encode(PHONE + ":changed1"));
		server.expireToken(PHONE);
		activity = walletTab();
		dialog = shownAlert();
		assertEquals(activity.getString(R.string.userNotExist), message(dialog));
		assertOpensLogin(activity, dialog);
		assertEquals("", PrefsUtil.getString("userInfo", "x"));
	}

	// Code 4 (the account logged in elsewhere): the session is cleared and the "other device" dialog leads to
	// LoginActivity.
	@Test
	public void loginOnAnotherDeviceEndsTheSession() throws Exception {
		TestServer.logIn(PHONE, "abc123");
		String oldToken = AppState.userName;
		TestServer.logIn(PHONE, "abc123");
		// The second login gave the server a new token; putting back the first makes the request
		// look as if it came from the other device.
		AppState.userName = oldToken;
		MainActivity activity = walletTab();
		AlertDialog dialog = shownAlert();
		assertEquals("此帐号已在其他设备登录", message(dialog));
		assertFalse(AppState.isLoggedIn);
		assertEquals("", AppState.userName);
		assertEquals("", PrefsUtil.getString("userInfo", "x"));
		assertOpensLogin(activity, dialog);
	}

	// A request that cannot reach the server shows the network error dialog, whose button closes the screen.
	@Test
	public void networkFailureShowsTheErrorDialog() throws Exception {
		TestServer.logIn(PHONE, "abc123");
		try (ServerSocket free = new ServerSocket(0)) {
			// Port 0 gets a free port, and the socket is closed when the try ends, so nothing
			// listens at baseUrl and every request fails to connect.
			AppState.baseUrl = "http://127.0.0.1:" + free.getLocalPort() + "/";
		}
		MainActivity activity = walletTab();
		AlertDialog dialog = shownAlert();
		assertEquals(activity.getString(R.string.NetError), message(dialog));
		click(dialog);
		// The button of the network error dialog finishes the screen instead of opening
		// LoginActivity.
		assertTrue(activity.isFinishing());
	}
}
