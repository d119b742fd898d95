/*
 * Drives the settings screens against a stub server under Robolectric to check the login-password
 * change form, the trade-password setup that runs through the deposit pay page, and the password
 * re-entry dialog. setUp starts a fresh server, wipes the shared preferences and resets the static
 * AppState flags, because static state persists from one test to the next in the same process.
 * Tests log in through TestServer so that AppState holds the session values the screens and the
 * post helper send. They then tap views, read the latest toast, dialog or started intent, and
 * check the server's records.
 */
package com.fenmetor.context;

import static com.fenmetor.context.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.server.StubServer;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	/**
	 * Handle from TestServer.start. Tests use it to seed users, mark orders paid, and read back
	 * status, tokens and uids.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		PrefsUtil.prefs.edit().clear().commit(); // the static prefs outlive a test
		// Every flag starts false, so a screen sees a user who is not logged in and has no
		// verification, trade password or card. Tests that need more get it through logIn or
		// server calls.
		AppState.isLoggedIn = false;
		AppState.isRealNameVerified = AppState.isTradePasswordSet = AppState.isCardBound = false;
		AppState.isFirstRun = false;
	}

	private static void type(SettingActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Each call overwrites all three fields before tapping, so nothing from the previous attempt
	 * carries over. The outcome shows as a toast, which callers read right away.
	 */
	private static void changePassword(SettingActivity activity, String old, String pw, String confirm) throws Exception {
		type(activity, R.id.oldPasswordET, old);
		type(activity, R.id.newPasswordET, pw);
		type(activity, R.id.confirmPasswordET, confirm);
		tap(activity.findViewById(R.id.submitPasswordBtn));
	}

	/**
	 * Always sends AppState.userName as oauth_token and AppState.cookie as uid, so logIn must come
	 * first. kv is read in key/value pairs: post(p, "a", "1", "b", "2") adds a=1 and b=2. An odd
	 * count throws on kv[i + 1].
	 */
	private static JSONObject post(String path, String... kv) throws Exception {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("oauth_token", AppState.userName));
		values.add(new BasicNameValuePair("uid", AppState.cookie));
		for (int i = 0; i < kv.length; i += 2)
			values.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		// The path is appended to baseUrl with no separator added. A reply that is not JSON makes
		// the JSONObject constructor throw.
		return new JSONObject(HttpUtil.postForm(RuntimeEnvironment.getApplication(), AppState.baseUrl + path, values));
	}

	// Job 18: SettingActivity -> change login password (opType 2); new = old, confirm differs, too short, wrong old -> refused.
	@Test
	public void changeLoginPassword() throws Exception {
		String phone = "13710100018";
		server.addUser(phone, "abc123");
		TestServer.logIn(phone, "abc123");
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(activity.findViewById(R.id.viewSetLogin));
		// The form is hidden until the row is tapped, so the submit button must be shown before
		// any input is typed.
		assertTrue(activity.findViewById(R.id.submitPasswordBtn).isShown());

		// Each refused attempt breaks exactly one rule, so only that rule's toast can appear. The
		// rules are: new equals old, confirm differs, three characters is too short, letters only,
		// and old password wrong.
		changePassword(activity, "abc123", "abc123", "abc123");
		assertEquals("新密码不能和旧密码一样", ShadowToast.getTextOfLatestToast());
		changePassword(activity, "abc123", "abc456", "abc457");
		assertEquals("新密码与确认密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		changePassword(activity, "abc123", "ab1", "ab1");
		assertEquals(activity.getString(R.string.input_password_minimum), ShadowToast.getTextOfLatestToast());
		changePassword(activity, "abc123", "abcdefg", "abcdefg");
		assertEquals("不能使用纯数字或纯字母作为密码", ShadowToast.getTextOfLatestToast());
		changePassword(activity, "abc999", "abc456", "abc456");
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

		// "忘记密码" on this page opens the SMS reset (LoginActivity from 5).
		tap(activity.findViewById(R.id.text_register));
		// Takes the intent started by the forgotten-password link and checks its "from" extra. It
		// defaults to 0 if the extra is missing.
		assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("from", 0));

		changePassword(activity, "abc123", "abc456", "abc456");
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The button may be removed or only hidden after success, so the null check covers both
		// cases.
		assertFalse(activity.findViewById(R.id.submitPasswordBtn) != null && activity.findViewById(R.id.submitPasswordBtn).isShown());
		assertTrue(activity.findViewById(R.id.viewSetLogin).isShown());
		TestServer.logIn(phone, "abc456");
	}

	// Job 19: trade-password row -> account-status gate -> setTradePassword.html -> bank page (DepositPayActivity)
	// -> paid -> status -> result 9 -> row title "modify".
	@Test
	public void setTradePassword() throws Exception {
		String phone = "13710100019";
		server.addUser(phone, "abc123");
		TestServer.logIn(phone, "abc123");
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView title = activity.findViewById(R.id.tvSettingTrade);
		assertEquals(activity.getString(R.string.set_openTrade), title.getText().toString());
		// No depository account yet: the gate asks to open one and nothing is requested.
		tap(activity.findViewById(R.id.viewSetTrade));
		assertTrue(LoginTest.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即开通"));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// Opens the depository account straight through the stub API. The JSON goes into the
		// assert message so a refusal shows its reason.
		JSONObject open = post("app3/account/openAccount.html", "realname", "张三", "cardId", "110101199001011234",
				"bankNo", "ICBC", "cardNo", "6222021234567000019", "phone", phone);
		assertEquals(open.toString(), 1, open.optInt("res_code"));
		assertTrue(server.markPaid(server.lastOrderId(phone)));
		// Logging in again refreshes AppState from the server after the order is marked paid.
		TestServer.logIn(phone, "abc123");
		assertEquals("101", server.bizStatus(phone));

		// A new activity is built because the first one was set up before the account existed.
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		title = activity.findViewById(R.id.tvSettingTrade);
		tap(activity.findViewById(R.id.viewSetTrade));
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(DepositPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(5, pay.getIntExtra("type", -1));

		DepositPayActivity page = Robolectric.buildActivity(DepositPayActivity.class, pay).setup().get();
		// settle lets the page's request finish, so seqNo is filled in before it is marked paid.
		TestServer.settle();
		assertTrue(server.markPaid(page.seqNo));
		// The bank page ends on the return page: the app's web client sends this broadcast.
		page.sendBroadcast(new Intent("com.fenmetor.broadcast.DepositCallbackBroadCast.callback"));
		TestServer.settle();
		assertTrue(page.isFinishing());
		assertEquals(9, shadowOf(page).getResultCode());
		assertEquals("111", server.bizStatus(phone));

		// Robolectric does not deliver results between separately built activities, so the pay
		// page's result is fed back by hand.
		shadowOf(activity).receiveResult(pay, 9, null);
		assertEquals(activity.getString(R.string.editTradePassword), title.getText().toString());
		assertTrue(AppState.isTradePasswordSet);
	}

	private static DialogPasswordActivity passwordDialog() {
		// The "type" extra is passed as the String "1", not as an int.
		return Robolectric.buildActivity(DialogPasswordActivity.class, new Intent().putExtra("type", "1")).setup().get();
	}

	/** The re-login runs on a plain thread: wait for its reply to finish the screen. */
	private static void awaitFinish(DialogPasswordActivity activity) throws Exception {
		// Polls at most 500 times, 10 ms apart, for about 5 seconds in total. It idles the main
		// looper each round so that the reply posted from the worker thread gets handled. The
		// assert after the loop fails on timeout.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
	}

	// Job 20: password re-entry dialog: empty -> hint toast; wrong -> error text; right -> new token, result 66.
	@Test
	public void passwordReentryDialog() throws Exception {
		TestServer.logIn("13900139000", "abc123");
		String oldToken = AppState.userName;
		DialogPasswordActivity activity = passwordDialog();
		activity.findViewById(R.id.confirm_button).performClick();
		assertEquals(activity.getString(R.string.input_ck_password), ShadowToast.getTextOfLatestToast());
		// An empty password is refused locally with a hint, and the dialog stays open.
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.password_edt)).setText("wrong1");
		activity.findViewById(R.id.confirm_button).performClick();
		awaitFinish(activity);
		assertEquals(activity.getString(R.string.pswerr), ShadowToast.getTextOfLatestToast());
		// A wrong password still closes the dialog, but without result 66 and with the old token
		// kept.
		assertNotEquals(66, shadowOf(activity).getResultCode());
		assertEquals(oldToken, AppState.userName);

		// The previous dialog has finished, so a new one is built.
		activity = passwordDialog();
		((EditText) activity.findViewById(R.id.password_edt)).setText("abc123");
		activity.findViewById(R.id.confirm_button).performClick();
		awaitFinish(activity);
		// On success, AppState.userName is replaced by the server's new token and cookie by the
		// uid.
		assertEquals(66, shadowOf(activity).getResultCode());
		assertNotEquals(oldToken, AppState.userName);
		assertEquals(server.token("13900139000"), AppState.userName);
		assertEquals(server.uid("13900139000"), AppState.cookie);
	}
}
