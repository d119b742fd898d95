/*
 * Drives LoginActivity through its steps under Robolectric. The phone step leads to the password
 * step for a registered number, or to the SMS-code step for a new one. That code step serves both
 * registration and password reset. Each test opens the screen with a from extra, which decides
 * where a finished login goes: MainActivity for 0, a result for 4, and the reset flow at once for
 * 5. Outcomes are read from the static AppState flags, the stored prefs, toasts and the started
 * intent. Because AppState and PrefsUtil are static, setUp wipes them so each test starts logged
 * out with nothing stored.
 */
package com.fenmetor.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.config.InputValidator;
import com.fenmetor.server.StubServer;
import com.fenmetor.util.CodecUtil;
import com.fenmetor.util.PrefsUtil;
import com.fenmetor.util.StringUtils;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// commit is synchronous, so the prefs are empty before the activity reads them.
		PrefsUtil.prefs.edit().clear().commit(); // the static prefs outlive a test
		// A leftover flag, cookie or token from another test would change which steps and panels
		// the screen shows.
		AppState.isLoggedIn = false;
		AppState.userName = "";
		AppState.cookie = "";
		AppState.token = "";
		AppState.isRealNameVerified = AppState.isTradePasswordSet = AppState.isCardBound = false;
		AppState.isFirstRun = false;
	}

	/** A tap as a user makes it: the 800 ms double-tap guard is past. */
	static void tap(View view) throws Exception {
		// allowTap first so the guard lets the click through; settle then delivers the replies the
		// click asked for.
		TestServer.allowTap();
		view.performClick();
		TestServer.settle();
	}

	private LoginActivity open(int from) {
		// setup runs create through resume, so the fields are ready to type into when this
		// returns.
		return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("from", from)).setup().get();
	}

	/**
	 * setText fires the field's text watchers just as typing would, so the formatting and enabling
	 * of next still happen.
	 */
	private static void type(LoginActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Phone step: a registered number goes on to the password step. */
	private void enterPhone(LoginActivity activity, String phone) throws Exception {
		type(activity, R.id.phone_input, phone);
		// The caller checks which fragment got attached, since this step alone decides between
		// login and registration.
		tap(activity.findViewById(R.id.button_next));
	}

	// Job 15: registered phone -> password step -> login.html -> flags, stored credentials, back to MainActivity (from 0).
	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		LoginActivity activity = open(0);
		enterPhone(activity, "13800138000");
		// isFragmentAttached confirms that the password fragment is on screen, not only created.
		assertTrue(InputValidator.isFragmentAttached(activity.resetPasswordFragment));
		assertEquals(activity.getString(R.string.password_login), activity.titleView.getText().toString());

		// A wrong password keeps the user on the screen, logged out, with the server's message as
		// a toast.
		type(activity, R.id.login_password_input, "wrong1");
		tap(activity.findViewById(R.id.button_login));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(AppState.isLoggedIn);
		assertFalse(activity.isFinishing());

		type(activity, R.id.login_password_input, "abc123");
		tap(activity.findViewById(R.id.button_login));
		assertTrue(AppState.isLoggedIn);
		// After login, userName holds the server's token for this phone and cookie holds the user
		// id.
		assertEquals(server.token("13800138000"), AppState.userName);
		assertEquals("10086", AppState.cookie);
		assertTrue(AppState.isRealNameVerified && AppState.isTradePasswordSet && AppState.isCardBound);
		// Credentials are stored as phone:password encoded by CodecUtil, and are read back here
		// through decode.
		assertEquals("13800138000:abc123", CodecUtil.decode(PrefsUtil.getString("userInfo", "")));
		// The last phone is kept under its own key; phoneStepRulesAndReturnToCaller shows it
		// pre-filling the field.
		assertEquals("13800138000", PrefsUtil.getString("recentlAccount", ""));
		assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		// from 0 starts MainActivity and finishes the login screen.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	// Job 15 rules: next stays inactive until 11 digits; a malformed 11-digit number is refused before any request;
	// another account's login drops the stored gesture; "from" 4 returns result 5 to the caller.
	@Test
	public void phoneStepRulesAndReturnToCaller() throws Exception {
		// A stored recent account pre-fills the phone field; the stored gesture belongs to that
		// other account.
		PrefsUtil.putString("recentlAccount", "13900139000");
		PrefsUtil.putString("gespswd", "01258");
		LoginActivity activity = open(4);
		EditText phone = activity.findViewById(R.id.phone_input);
		assertEquals("13900139000", phone.getText().toString());
		Button next = activity.findViewById(R.id.button_next);
		// Ten digits leave next with no listener, while the display still groups 3-4-4, so
		// 1380013800 shows as 138 0013 800.
		phone.setText("1380013800");
		assertFalse(next.hasOnClickListeners());
		assertEquals("138 0013 800", ((TextView) activity.findViewById(R.id.phone_display)).getText().toString());
		// Eleven digits enable next even for a malformed number; validation then stops it with a
		// toast before any request, so no password fragment is made.
		phone.setText("23800138000");
		assertTrue(next.hasOnClickListeners());
		tap(next);
		assertEquals(activity.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
		assertNull(activity.resetPasswordFragment);

		enterPhone(activity, "13800138000");
		type(activity, R.id.login_password_input, "abc123");
		tap(activity.findViewById(R.id.button_login));
		assertTrue(AppState.isLoggedIn);
		// Logging into an account other than the stored one empties the gesture; the default "x"
		// is not returned, so the key holds an empty string rather than being gone.
		assertEquals("", PrefsUtil.getString("gespswd", "x"));
		// from 4 ends with result code 5 for the caller instead of starting MainActivity.
		assertEquals(5, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	// Job 16: new phone -> register step, code sent with its countdown and resend, refusals, register -> dialog, logged in.
	@Test
	public void registerWithSmsCode() throws Exception {
		// A number not yet on the server, so the phone step leads to registration and a code is
		// sent at once.
		String phone = "13710100016";
		LoginActivity activity = open(0);
		enterPhone(activity, phone);
		assertTrue(InputValidator.isFragmentAttached(activity.findPasswordFragment));
		assertEquals(AuthMode.REGISTER, activity.findPasswordFragment.getMode());
		// lastSmsCode gives the code the server issued, as the user would read it from the SMS.
		String firstCode = server.lastSmsCode(phone);
		assertNotNull(firstCode);
		// The code step shows the phone grouped 3-4-4.
		assertEquals("137 1010 0016", ((TextView) activity.findViewById(R.id.phone_number_value)).getText().toString());

		// The 60 s countdown: the timer ticks (message 1) hide the resend link until it ran out.
		for (int i = 0; i < 300 && activity.countdownSeconds == 60; i++) {
			// The real timer ticks on another thread; sleeping and idling the main looper lets its
			// first tick lower countdownSeconds from 60, with at most 300 * 10 ms = 3 s of
			// waiting.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Cancelled so that from here on only the test's own messages move the countdown.
		activity.countdownTimer.cancel();
		TextView resend = activity.findViewById(R.id.countdown_view);
		assertEquals(View.GONE, resend.getVisibility());
		// A tap during the countdown must not send a new code, so the last code is still the first
		// one.
		tap(resend);
		assertEquals(firstCode, server.lastSmsCode(phone));
		// Each message 1 counts one second down; 61 rounds are enough to run from at most 59 to
		// the end, where countdownSeconds is back at 60 and the loop stops.
		for (int i = 0; i < 61 && activity.countdownSeconds != 60; i++) {
			activity.timerHandler.sendEmptyMessage(1);
			TestServer.settle();
		}
		// When the countdown ends, the resend link shows again with its resend text.
		assertEquals(View.VISIBLE, resend.getVisibility());
		assertEquals(activity.getString(R.string.msg_there), resend.getText().toString());
		tap(resend);
		activity.countdownTimer.cancel();
		String code = server.lastSmsCode(phone);
		// The resend made the server issue a new, different code.
		assertNotEquals(firstCode, code);

		View submit = activity.findViewById(R.id.button_submit);
		type(activity, R.id.code_input, code);
		type(activity, R.id.password_input, "abcdef");
		// abcdef is letters only, so the password rule refuses it before the code is checked.
		tap(submit);
		assertEquals("不能使用纯数字或纯字母作为密码", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.password_input, "abc123");
		// Picks a wrong code that can never equal the real one, whatever that is.
		type(activity, R.id.code_input, "000000".equals(code) ? "111111" : "000000");
		tap(submit);
		assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.code_input, code);
		// This click unticks the agreement box, which starts ticked; submitting then asks for the
		// agreement and logs nobody in.
		activity.findViewById(R.id.agreement_check).performClick();
		tap(submit);
		assertEquals("请勾选" + activity.getString(R.string.service_agreement), ShadowToast.getTextOfLatestToast());
		assertFalse(AppState.isLoggedIn);

		// Ticks the box again so the next submit registers.
		activity.findViewById(R.id.agreement_check).performClick();
		tap(submit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(hasText(dialog.getWindow().getDecorView(), "注册成功"));
		// The close mark logs in with the new password and leaves the login screen.
		tap(findText(dialog.getWindow().getDecorView(), "×"));
		assertTrue(AppState.isLoggedIn);
		// cookie is the new user's id on the server.
		assertEquals(server.uid(phone), AppState.cookie);
		assertEquals(phone + ":abc123", CodecUtil.decode(PrefsUtil.getString("userInfo", "")));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	// Job 17: password step -> "forgot" -> SMS code -> modifyPassword.html (opType 1) -> "set" -> back to the password step.
	@Test
	public void forgotPassword() throws Exception {
		String phone = "13710100017";
		// Registered first, so the phone step leads to the password step, where the forgot link
		// is.
		server.addUser(phone, "abc123");
		LoginActivity activity = open(0);
		enterPhone(activity, phone);
		// switch_link moves from the password step to the code step in reset mode, which sends a
		// code.
		tap(activity.findViewById(R.id.switch_link));
		assertEquals(AuthMode.FINDPSWD, activity.findPasswordFragment.getMode());
		// Stops the real countdown so it does not keep ticking after the test.
		activity.countdownTimer.cancel();
		String code = server.lastSmsCode(phone);
		assertNotNull(code);
		type(activity, R.id.code_input, code);
		type(activity, R.id.password_input, "xyz789");
		tap(activity.findViewById(R.id.button_submit));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// A successful reset returns to the password step and drops the code fragment.
		assertTrue(InputValidator.isFragmentAttached(activity.resetPasswordFragment));
		assertNull(activity.findPasswordFragment);

		// The new password now logs in.
		type(activity, R.id.login_password_input, "xyz789");
		tap(activity.findViewById(R.id.button_login));
		assertTrue(AppState.isLoggedIn);

		// From SettingActivity's "忘记密码" (from 5) the reset starts at the code step for the logged-in phone.
		LoginActivity fromSettings = open(5);
		// The reset starts by itself for the logged-in phone, with nothing typed, so settle must
		// run its request before the check.
		TestServer.settle();
		assertEquals(AuthMode.FINDPSWD, fromSettings.findPasswordFragment.getMode());
		fromSettings.countdownTimer.cancel();
		// Opening the reset again issued a fresh code.
		assertNotEquals(code, server.lastSmsCode(phone));
	}

	// Rules under the stored login: CodecUtil round trip and garbage; phone and password checks.
	@Test
	public void credentialCodecAndInputRules() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// An ordinary pair, the empty string and non-ASCII text all round trip unchanged.
		for (String text : new String[] { "13800138000:abc123", "", "密码:ü€" })
			assertEquals(text, CodecUtil.decode(CodecUtil.encode(text)));
		// Text that is not base64, a well-formed base64 string that encode did not produce, and
		// null all decode to the empty string instead of throwing.
		assertEquals("", CodecUtil.decode("not base64 !!"));
		assertEquals("", CodecUtil.decode("aGVsbG8="));
		assertEquals("", CodecUtil.decode(null));

		// A valid phone is 11 digits starting with 1; 10 or 12 digits, a leading 2 and the empty
		// string all fail.
		assertTrue(InputValidator.isValidPhone(context, "13800138000"));
		assertFalse(InputValidator.isValidPhone(context, "1380013800"));
		assertFalse(InputValidator.isValidPhone(context, "138001380001"));
		assertFalse(InputValidator.isValidPhone(context, "23800138000"));
		assertFalse(InputValidator.isValidPhone(context, ""));
		// The empty phone was the last one checked, so the latest toast is its message.
		assertEquals(context.getString(R.string.phone_null), ShadowToast.getTextOfLatestToast());

		// Letters mixed with digits or an underscore pass; digits only, letters only in any case,
		// and the empty string fail.
		assertTrue(InputValidator.isValidPassword(context, "abc123"));
		assertTrue(InputValidator.isValidPassword(context, "abc_de"));
		assertFalse(InputValidator.isValidPassword(context, "123456"));
		assertFalse(InputValidator.isValidPassword(context, "abcDEF"));
		assertFalse(InputValidator.isValidPassword(context, ""));
	}

	static boolean hasText(View view, String text) {
		return findText(view, text) != null;
	}

	/**
	 * Depth-first over the view tree: returns the first TextView, in child order, whose text
	 * contains text, or null when none does.
	 */
	static View findText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
