/*
 * Tests logging out from the two screens that offer it. setUp clears the shared preferences, logs
 * in, stores a value under gespswd and opens MainActivity. confirmAndCheck then confirms the
 * logout dialog and checks that the in-memory session, the stored values and both open screens are
 * cleared, and that a new MainActivity starts logged out.
 */
package com.fenmetor.context;

import static com.fenmetor.context.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		PrefsUtil.prefs.edit().clear().commit(); // the static prefs outlive a test
		AppState.isFirstRun = false;
		TestServer.logIn("13800138000", "abc123");
		// A stored value that logging out must blank.
		PrefsUtil.putString("gespswd", "01258");
		// Kept in a field so confirmAndCheck can check that logout finishes this earlier
		// MainActivity as well.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.settle();
	}

	/** Confirms the logout dialog; the session and stored login are gone, MainActivity opens logged out, the rest close. */
	private void confirmAndCheck(Activity screen) throws Exception {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.settle();
		assertFalse(AppState.isLoggedIn);
		assertEquals("", AppState.userName);
		assertEquals("", AppState.cookie);
		assertEquals("", AppState.token);
		// Read with default "x", so an empty result means the key was written as an empty string,
		// not removed.
		assertEquals("", PrefsUtil.getString("userInfo", "x"));
		assertEquals("", PrefsUtil.getString("gespswd", "x"));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The default 0 would hide a missing extra; 2 proves the page index was set.
		assertEquals(2, next.getIntExtra("pageIndex", 0));
		assertTrue(screen.isFinishing());
		assertTrue(main.isFinishing());

		// The started intent is opened to check the logged-out MainActivity shows its bottom
		// panel.
		MainActivity shown = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestServer.settle();
		assertEquals(View.VISIBLE, shown.findViewById(R.id.bottomPanel).getVisibility());
	}

	// Job 21: log out from the settings page.
	@Test
	public void logOutFromSettings() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(settings.findViewById(R.id.btnSettingLogout));
		confirmAndCheck(settings);
		// Logging out from settings also resets the verification flags.
		assertFalse(AppState.isRealNameVerified || AppState.isTradePasswordSet || AppState.isCardBound);
	}

	// Job 21: log out from the personal-info page.
	@Test
	public void logOutFromPersonalInfo() throws Exception {
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		tap(info.findViewById(R.id.logoutBtn));
		confirmAndCheck(info);
	}
}
