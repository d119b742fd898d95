/*
 * Drives the trial-money onboarding under Robolectric against a stub server that each test starts
 * afresh. The first Main screen launches the trial page for a result. That page collects a phone
 * number and SMS code, registers and logs in, and finishes with result code 56, which makes Main
 * show a guide overlay leading into the trial project. Helpers tap views after
 * TestServer.allowTap, type into fields and search view trees for a text or a clickable image.
 * TestServer.settle follows every server-bound step so responses are handled before the asserts,
 * and run pumps the main looper in real time for the countdown.
 */
package com.fenmetor.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.server.StubServer;
import com.fenmetor.util.PrefsUtil;
import com.fenmetor.util.StringUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrialMoneyTest {
	/**
	 * The stub backend from TestServer.start; tests read back the SMS codes, user ids and order
	 * ids it recorded for a phone.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// AppState fields are static and outlive a single test, so the login state is cleared
		// here; otherwise a login left by an earlier test would change what registration does. The
		// token is set to null, while cookie and userName are set to empty strings.
		AppState.isLoggedIn = false;
		AppState.cookie = "";
		AppState.userName = "";
		AppState.token = null;
		// Set by the enter button of the first-run guide pages, which leads to MainActivity.
		AppState.isGuideShown = true;
	}

	@After
	public void tearDown() {
		// Put back to false because AppState is static and shared with the other test classes run
		// in the same JVM.
		AppState.isGuideShown = false;
	}

	/** The first Main screen after the guide pages; it opens the trial-money page. */
	private static MainActivity firstMain() throws Exception {
		// The preference is stored before the activity is built so MainActivity sees it during
		// setup; the callers then expect Main to have started the trial page for a result.
		PrefsUtil.putBoolean("hideActivity", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the requests Main makes while starting have their responses delivered before the
		// caller inspects the screen.
		TestServer.settle();
		return main;
	}

	private static void tap(View view) throws Exception {
		// TestServer.allowTap always comes first on a tap made through this helper; performClick
		// then runs the listener at once on the test thread, so work it posts still needs settle
		// or idle.
		TestServer.allowTap();
		view.performClick();
	}

	private static String text(Activity activity, int id) {
		// Fails with a NullPointerException when the id is not in the current layout, or a
		// ClassCastException when it is not a TextView, which shows as a test error rather than a
		// failed assertion.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * setText fires the field's TextWatchers at once, which trialFormRules relies on when it
	 * checks the submit button's listener straight after typing.
	 */
	private static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** Runs layout passes and the timers' messages for a while (the Timer threads tick in real time). */
	private static void run(long millis) throws Exception {
		// Both clocks advance together: each pass idles the main looper by 20 ms of scheduler time
		// and then sleeps 20 ms of wall time, so run(300) makes about 15 passes and lets messages
		// posted by the timer threads be handled.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/**
	 * Depth-first and pre-order: the view itself is tested before its children, the first match
	 * found is returned, and null comes back when nothing in the tree matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		// The instanceof test sits in the loop condition, so a leaf view ends the loop before any
		// cast to ViewGroup.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Matches the whole text exactly, on any TextView in the tree, buttons included since they are
	 * TextViews.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return true;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text))
				return true;
		}
		return false;
	}

	// Job 14: the first Main screen opens the trial-money page; amount, phone, SMS code with its countdown, register,
	// logged in; "use it" brings the trial guide on the product tab, whose tap opens the trial project with its buy guide.
	@Test
	public void trialMoneyOnboarding() throws Exception {
		// Each test uses its own phone number; 13800138000 is the one the stub server already
		// reports as registered in trialFormRules.
		String phone = "13600136001";
		MainActivity main = firstMain();
		// Main started the trial page for a result; the same intent builds ActiveActivity here and
		// later carries the result back to Main.
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ActiveActivity.class.getName(), open.getComponent().getClassName());
		ActiveActivity activity = Robolectric.buildActivity(ActiveActivity.class, open).setup().get();
		// Runs the work the page posted during setup before its first button is tapped.
		shadowOf(Looper.getMainLooper()).idle();

		tap(activity.findViewById(R.id.active_chai_button));
		TestServer.settle();
		// After the first button, the hint shows the 8888 amount before any phone has been
		// entered.
		assertEquals("8888", text(activity, R.id.active_hint_text));
		type(activity, R.id.active_pick_phone_field, phone);
		tap(activity.findViewById(R.id.active_pick_submit_button));
		TestServer.settle();
		assertEquals("8888元体验金待领取", text(activity, R.id.active_to_title_tv));
		assertEquals("已发送短信验证码至 " + phone, text(activity, R.id.active_hint));
		// The code is read back from the stub server, which records each one sent for a phone.
		String code = server.lastSmsCode(phone);
		assertNotNull(code);
		// 300 ms of running is enough for the countdown to drop below its start of 60, while the
		// resend link stays hidden.
		run(300);
		assertTrue(activity.countdownSeconds < 60);
		assertEquals(View.GONE, activity.findViewById(R.id.active_tv_countdown).getVisibility());

		type(activity, R.id.active_phone, "abc12345");
		type(activity, R.id.active_verify_code, code);
		tap(activity.findViewById(R.id.active_btn_rev_code));
		TestServer.settle();
		// A correct code registers and logs in at once: AppState.cookie becomes the stub server's
		// uid for this phone.
		assertTrue(AppState.isLoggedIn);
		assertEquals(server.uid(phone), AppState.cookie);
		tap(activity.findViewById(R.id.ActiveContent_again));
		assertTrue(activity.isFinishing());
		// Result code 56 is what makes Main show the trial guide below.
		assertEquals(56, shadowOf(activity).getResultCode());

		// The result is delivered to Main by hand with the intent it started, as Robolectric does
		// not pass a finished child's result back on its own.
		shadowOf(main).receiveResult(open, 56, null);
		TestServer.settle();
		run(200);
		Dialog overlay = ShadowDialog.getLatestDialog();
		View overlayView = overlay.getWindow().getDecorView();
		// The overlay is found as the latest dialog and identified by its guide text; its only
		// ImageView is the tap target.
		assertTrue(shows(overlayView, "点击体验标进行投资"));
		tap(find(overlayView, ImageView.class));
		Intent trial = shadowOf(main).getNextStartedActivity();
		assertEquals(VoteActivity.class.getName(), trial.getComponent().getClassName());
		// The guide opens project 3 with isGuide set, which puts VoteActivity into its guided buy
		// mode.
		assertEquals(3, trial.getIntExtra("proId", 0));
		assertTrue(trial.getBooleanExtra("isGuide", false));

		VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, trial).setup().get();
		TestServer.settle();
		run(200);
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(shows(guide.getWindow().getDecorView(), "已为您输入1元体验金额度，点击购买"));
		// In guide mode the amount field is filled with 1 before the guide dialog is tapped.
		assertEquals("1", text(vote, R.id.et_amount));
		// The guide's buy button submits: the new user must open the depository account first.
		tap(clickable(guide.getWindow().getDecorView()));
		TestServer.settle();
		// A user with no depository account gets the open-account dialog instead of an order, so
		// the stub server holds no order id for the phone.
		assertTrue(!guide.isShowing());
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即开通"));
		assertEquals(null, server.lastOrderId(phone));
	}

	// The system re-creates the page (the app was killed in the background): it starts again at the first step.
	@Test
	public void trialPageRecreated() throws Exception {
		MainActivity main = firstMain();
		org.robolectric.android.controller.ActivityController<ActiveActivity> page = Robolectric
				.buildActivity(ActiveActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
		tap(page.get().findViewById(R.id.active_chai_button));
		TestServer.settle();
		// recreate destroys the page and builds a new instance, so page.get() is called again
		// afterwards instead of keeping the old activity.
		page.recreate();
		tap(page.get().findViewById(R.id.active_chai_button));
		TestServer.settle();
		// The new instance shows the first step's 8888 hint again after its button, the same as a
		// fresh page.
		assertEquals("8888", text(page.get(), R.id.active_hint_text));
	}

	/**
	 * Returns the first ImageView in depth-first order that has a click listener; a clickable
	 * TextView or Button is never matched, and null comes back when there is none.
	 */
	private static View clickable(View view) {
		if (view instanceof ImageView && view.hasOnClickListeners())
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = clickable(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * The same opening as trialMoneyOnboarding, without asserting which class Main started.
	 */
	private static ActiveActivity openTrialPage() throws Exception {
		MainActivity main = firstMain();
		ActiveActivity activity = Robolectric.buildActivity(ActiveActivity.class, shadowOf(main).getNextStartedActivityForResult().intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	// The form's phone checks, the register step's submit rules, a wrong code, the countdown's end and resend, leaving.
	@Test
	public void trialFormRules() throws Exception {
		ActiveActivity activity = openTrialPage();
		tap(activity.findViewById(R.id.active_chai_close));
		// The close button finishes the page without a confirmation dialog.
		assertTrue(activity.isFinishing());

		// A fresh page is opened because the previous one has finished.
		activity = openTrialPage();
		tap(activity.findViewById(R.id.active_chai_button));
		TestServer.settle();
		type(activity, R.id.active_pick_phone_field, "2380013800");
		tap(activity.findViewById(R.id.active_pick_submit_button));
		// A ten-digit number starting with 2 is rejected on the page with a toast, with no settle
		// needed before the check.
		assertEquals(activity.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
		type(activity, R.id.active_pick_phone_field, "13800138000");
		tap(activity.findViewById(R.id.active_pick_submit_button));
		TestServer.settle();
		// A number the stub server already knows brings a dialog instead of an SMS; it is
		// dismissed so the form is usable again.
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该手机号已注册"));
		ShadowDialog.getLatestDialog().dismiss();

		String phone = "13600136002";
		type(activity, R.id.active_pick_phone_field, phone);
		tap(activity.findViewById(R.id.active_pick_submit_button));
		TestServer.settle();
		String code = server.lastSmsCode(phone);
		View submit = activity.findViewById(R.id.active_btn_rev_code);
		type(activity, R.id.active_phone, "abc12345");
		type(activity, R.id.active_verify_code, code.substring(0, 5));
		// With only five of the six digits entered, the submit button has no click listener at
		// all, which is how the page keeps it from submitting.
		assertTrue(!submit.hasOnClickListeners());
		// A non-digit character placed in the middle is filtered out of the field, leaving exactly
		// the six-digit code, and the submit listener comes back.
		type(activity, R.id.active_verify_code, code.substring(0, 3) + "验" + code.substring(3));
		assertEquals(code, text(activity, R.id.active_verify_code));
		assertTrue(submit.hasOnClickListeners());
		// Unticking active_view_selected takes the submit listener away; the second tap ticks it
		// again.
		tap(activity.findViewById(R.id.active_view_selected));
		assertTrue(!submit.hasOnClickListeners());
		tap(activity.findViewById(R.id.active_view_selected));
		// The wrong code is picked so it always differs from the real one, even if the server sent
		// all zeros.
		type(activity, R.id.active_verify_code, code.equals("000000") ? "111111" : "000000");
		tap(submit);
		TestServer.settle();
		assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
		assertTrue(!AppState.isLoggedIn);

		// At the end of the countdown the resend link comes back; a tap sends a new code and counts down again.
		activity.countdownSeconds = 0;
		// With the counter already at zero, 1200 ms lets the timer thread tick at least once
		// before the resend link is checked.
		run(1200);
		TextView resend = activity.findViewById(R.id.active_tv_countdown);
		assertEquals(View.VISIBLE, resend.getVisibility());
		assertEquals(activity.getString(R.string.retrieve_verification_code), resend.getText().toString());
		tap(resend);
		TestServer.settle();
		run(300);
		// After the resend tap a new code is sent and the countdown hides the link again.
		assertEquals(View.GONE, resend.getVisibility());

		// Back is handled by a confirmation dialog; only its positive button finishes the page.
		activity.handleBackPress();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(shows(confirm.getWindow().getDecorView(), "放弃领取体验金？"));
		((android.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
