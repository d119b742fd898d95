/*
 * Drives the gesture lock dialogs of SettingActivity and PersonalInfoActivity under Robolectric by
 * dispatching touch events at the dots of the GestureLock grid inside each PasswordDialog. It
 * checks the hints, the error dialogs, the values kept in PrefsUtil under "gespswd" and
 * "gesErrorCount", and the way on to LoginActivity. setUp clears the static prefs and logs in, so
 * each test starts with a session and with no pattern stored. returnAfterBackground builds the
 * starting point of the lock tests: pattern "0124" stored with 5 tries, the app sent to the
 * background, and a later screen shown with its lock. Views inside dialogs are found by walking
 * the decor view tree, either by type or by exact text.
 */
package com.fenmetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.context.LoginActivity;
import com.fenmetor.context.PersonalInfoActivity;
import com.fenmetor.context.R;
import com.fenmetor.context.SettingActivity;
import com.fenmetor.util.PrefsUtil;
import com.fenmetor.util.StringUtils;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {
	@Before
	public void setUp() throws Exception {
		TestServer.start();
		PrefsUtil.prefs.edit().clear().commit(); // the static prefs outlive a test
		// Starts false so that the assertTrue after onTrimMemory in returnAfterBackground proves
		// that call set it.
		AppState.isFirstRun = false;
		// The lock flows end by clearing this session, and the tests assert on that.
		TestServer.logIn("13800138000", "abc123");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that checks the view itself before its children and returns the first
	 * match, or null.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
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

	private static TextView text(Dialog dialog, String text) {
		View view = dialog.getWindow().getDecorView();
		return findText(view, text);
	}

	/**
	 * Matches only the whole text; a view whose text merely contains the string is not found.
	 */
	private static TextView findText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Draws the pattern (dot indices) with the finger over the dialog's 3x3 grid. */
	private static void draw(Dialog dialog, String pattern) {
		GestureLock lock = find(dialog.getWindow().getDecorView(), GestureLock.class);
		// A null first dot means the grid has not placed its dots yet, and the coordinates taken
		// below would be meaningless.
		assertNotNull("grid laid out", lock.dots[0]);
		long down = SystemClock.uptimeMillis();
		// Runs length + 1 times. For "0124": i=0 is DOWN on dot 0, i=1..3 are MOVEs to dots 1, 2
		// and 4, and i=4 is UP, with Math.min clamping the index to 3 so the finger lifts on dot
		// 4. Events are 50 ms apart.
		for (int i = 0; i <= pattern.length(); i++) {
			// Each character minus '0' picks a dot, so only digits 0 to 8 address the grid, and an
			// empty pattern throws at charAt(-1).
			GesturePoint dot = lock.dots[pattern.charAt(Math.min(i, pattern.length() - 1)) - '0'];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pattern.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, down + i * 50, action, dot.getX(), dot.getY(), 0);
			lock.dispatchTouchEvent(event);
			event.recycle();
		}
		// Runs what the dialog posted after the UP, such as a new hint or an error dialog, before
		// the caller checks it.
		idle();
	}

	private static String hint(PasswordDialog dialog) {
		// Returns the first of these texts present in the dialog, in this order, or null when it
		// shows none of them.
		for (String text : new String[] { "请输入手势密码", "至少连接4个点，请重新绘制", "请再次绘制解锁图案", "与上次绘制不一致，请重新绘制",
				"手势密码设置成功", "请绘制新的解锁图案", "请绘制解锁图案" })
			if (text(dialog, text) != null)
				return text;
		return null;
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static void tap(View view) throws Exception {
		TestServer.allowTap();
		view.performClick();
		// Idles so that the dialog opened by the click is shown before
		// ShadowDialog.getLatestDialog is read.
		idle();
	}

	/**
	 * The app went to the background from one screen (another package on top when memory is trimmed) and the user
	 * comes back after 10 s to the next screen: that screen is returned with its lock dialog.
	 */
	private static PersonalInfoActivity returnAfterBackground() {
		PrefsUtil.putString("gespswd", "0124");
		// 5 tries left, which the first wrong pattern turns into the "4 more" message.
		PrefsUtil.putInt("gesErrorCount", 5);
		ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
		first.pause().stop();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		Context app = RuntimeEnvironment.getApplication();
		// With the launcher as the top task, the trim that follows sees another package in front
		// of the app.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		assertTrue(AppState.isFirstRun);
		// Back within 10 s: no lock yet.
		first.restart().resume();
		assertNull(first.get().sessionDialog);
		first.pause().stop();
		// Moves the last active time back by 11 s, past the 10 s limit, as if the user had been
		// away that long.
		AppState.lastActiveTime -= 11000;
		PersonalInfoActivity next = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		idle();
		assertFalse(AppState.isFirstRun);
		assertTrue(next.sessionDialog.isShowing());
		// Not cancelable, so the back key cannot remove the lock; only a pattern or "forgot" leads
		// on.
		assertFalse(shadowOf(next.sessionDialog).isCancelable());
		return next;
	}

	// Job 22: lock on return; a wrong pattern counts down, the right one dismisses the lock.
	@Test
	public void lockOnReturnAfterBackground() throws Exception {
		PersonalInfoActivity activity = returnAfterBackground();
		PasswordDialog lock = activity.sessionDialog;
		assertEquals("请输入手势密码", hint(lock));
		// Differs from the stored "0124" only in its last dot, yet it still costs a try.
		draw(lock, "0125");
		assertEquals("手势密码错误，还可以再输入4次", message(ShadowDialog.getLatestDialog()));
		assertTrue(lock.isShowing());
		draw(lock, "0124");
		assertFalse(lock.isShowing());
		assertNull(activity.sessionDialog);
		// Back at 5 after the right pattern, so a success resets the count of tries.
		assertEquals(5, PrefsUtil.getInt("gesErrorCount", 0));
		assertTrue(AppState.isLoggedIn);
	}

	// Job 22: five wrong patterns -> a new login is the only way on.
	@Test
	public void fiveWrongPatternsLeadToLogin() throws Exception {
		PersonalInfoActivity activity = returnAfterBackground();
		for (int i = 0; i < 5; i++)
			draw(activity.sessionDialog, "876");
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("手势密码错误次数过多，请重新登录", message(alert));
		assertTrue(alert.isShowing());
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Still showing after 2 s and not cancelable: the only way on is the button.
		assertTrue(alert.isShowing());
		assertFalse(shadowOf(alert).isCancelable());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	// Job 22: "forgot" on the lock -> log out and log in again.
	@Test
	public void forgottenGestureLogsOut() throws Exception {
		PersonalInfoActivity activity = returnAfterBackground();
		text(activity.sessionDialog, "忘记手势密码？").performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("忘记手势密码，请重新登录", message(ask));
		// On the lock the logout hangs on the negative button, while forgottenGestureInSettings
		// confirms with the positive one.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(AppState.isLoggedIn);
		assertEquals("", AppState.token);
		// The default "x" separates a value stored as "" from a removed key; only the first gives
		// "".
		assertEquals("", PrefsUtil.getString("gespswd", "x"));
		assertEquals("", PrefsUtil.getString("userInfo", "x"));
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	// Job 23: set (drawn twice, at least 4 dots), change (old one checked first), turn off (checked, then cleared).
	@Test
	public void setChangeAndTurnOffGesture() throws Exception {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		CheckedView gestureSwitch = activity.findViewById(R.id.setGestureSwitch);
		View row = activity.findViewById(R.id.viewSetGesture);
		assertFalse(gestureSwitch.isChecked());
		// No pattern is stored after setUp, so the row for changing it is hidden.
		assertEquals(View.GONE, row.getVisibility());
		assertTrue(gestureSwitch.isShown());

		gestureSwitch.performClick();
		idle();
		PasswordDialog set = (PasswordDialog) ShadowDialog.getLatestDialog();
		assertEquals("请绘制解锁图案", hint(set));
		// Three dots are fewer than the 4 required, so the first draw is asked for again.
		draw(set, "012");
		assertEquals("至少连接4个点，请重新绘制", hint(set));
		draw(set, "0124");
		assertEquals("请再次绘制解锁图案", hint(set));
		draw(set, "0125");
		assertEquals("与上次绘制不一致，请重新绘制", hint(set));
		// After a mismatch nothing is stored yet.
		assertEquals("", PrefsUtil.getString("gespswd", ""));
		draw(set, "0124");
		// After the mismatch both draws start over: the first becomes the new first draw and the
		// second confirms it.
		draw(set, "0124");
		assertEquals("手势密码设置成功", hint(set));
		assertEquals("0124", PrefsUtil.getString("gespswd", ""));
		assertTrue(gestureSwitch.isChecked());
		assertEquals(View.VISIBLE, row.getVisibility());
		// The dialog closes itself within 600 ms of the success hint.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertFalse(set.isShowing());

		tap(row);
		PasswordDialog edit = (PasswordDialog) ShadowDialog.getLatestDialog();
		draw(edit, "3678");
		// Changing the pattern first checks the old one, and a wrong old pattern costs a try like
		// on the lock.
		assertEquals("手势密码错误，还可以再输入4次", message(ShadowDialog.getLatestDialog()));
		draw(edit, "0124");
		assertEquals("请绘制新的解锁图案", hint(edit));
		draw(edit, "3678");
		draw(edit, "3678");
		assertEquals("3678", PrefsUtil.getString("gespswd", ""));
		// Back at 5 after the old pattern was drawn correctly.
		assertEquals(5, PrefsUtil.getInt("gesErrorCount", 0));

		gestureSwitch.performClick();
		idle();
		PasswordDialog close = (PasswordDialog) ShadowDialog.getLatestDialog();
		draw(close, "0124");
		// Turning off also checks the pattern first, and "0124" is no longer the stored one, so
		// nothing changes.
		assertEquals("3678", PrefsUtil.getString("gespswd", ""));
		draw(close, "3678");
		assertEquals("", PrefsUtil.getString("gespswd", "x"));
		assertFalse(close.isShowing());
		assertFalse(gestureSwitch.isChecked());
		assertEquals(View.GONE, row.getVisibility());
		assertEquals("已关闭手势密码", ShadowToast.getTextOfLatestToast());
	}

	// Job 23: "forgot" while changing the gesture -> confirm -> session cleared, log in again.
	@Test
	public void forgottenGestureInSettings() throws Exception {
		PrefsUtil.putString("gespswd", "0124");
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(activity.findViewById(R.id.viewSetGesture));
		text(ShadowDialog.getLatestDialog(), "忘记手势密码？").performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("忘记手势密码，请重新登录", message(ask));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(AppState.isLoggedIn);
		assertEquals("", PrefsUtil.getString("gespswd", "x"));
		assertEquals("", PrefsUtil.getString("userInfo", "x"));
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
