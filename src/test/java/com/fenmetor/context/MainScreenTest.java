/*
 * Checks MainActivity's four bottom tabs under Robolectric, both logged in and logged out. Tabs
 * are switched by clicking bottom-bar views found by resource name, and settle then lets each
 * tab's requests finish. shown returns the one visible fragment and fails if two are visible. The
 * intro popup is searched among the window manager's root views and the agreement dialog among the
 * shown dialogs. This lets one test count them across two activities.
 */
package com.fenmetor.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.fragment.HomepageFragment;
import com.fenmetor.fragment.MoreFragment;
import com.fenmetor.fragment.ProlistFragment;
import com.fenmetor.server.StubServer;
import com.fenmetor.util.PrefsUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// Logged out with the guide not yet shown and prefs cleared, so the once-only intro and
		// agreement checks start fresh.
		AppState.isLoggedIn = false;
		AppState.isGuideShown = false;
		AppState.userName = AppState.cookie = AppState.token = "";
		PrefsUtil.prefs.edit().clear().commit(); // PrefsUtil keeps the first test's prefs
	}

	/**
	 * Returns the single visible fragment, or null; the assert inside the loop fails the test as
	 * soon as a second visible one turns up.
	 */
	private static Fragment shown(MainActivity activity) {
		Fragment visible = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f.isVisible()) {
				assertTrue("two tabs shown", visible == null);
				visible = f;
			}
		return visible;
	}

	private static void tab(MainActivity activity, int index) throws Exception {
		// Bottom-bar ids are named mainBottomBar01 to mainBottomBar04, so index 2 resolves
		// mainBottomBar03 by name through getIdentifier.
		activity.findViewById(activity.getResources().getIdentifier("mainBottomBar0" + (index + 1), "id", activity.getPackageName()))
				.performClick();
		TestServer.settle();
	}

	/** The intro popup (view_budget) among the windows on screen, or null. */
	private static View introShown(Activity activity) {
		// The popup is a window of its own, outside the activity's view tree, so each root view
		// held by the shadowed window manager is searched for the confirm button.
		for (View root : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager())).getViews())
			if (root.findViewById(R.id.button_confirm) != null)
				return root;
		return null;
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the dialogs shown during the test whose message equals the agreement text; the count
	 * therefore also covers a second activity.
	 */
	private static int agreementsShown() {
		int n = 0;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			View message = d.findViewById(android.R.id.message);
			n += message instanceof TextView && ((TextView) message).getText().toString()
					.equals(RuntimeEnvironment.getApplication().getString(R.string.agreement_content)) ? 1 : 0;
		}
		return n;
	}

	// Job 7: logged in, the four tabs switch and show their fragments; the wallet tab shows the masked phone and the
	// balance from the server; HomeService is bound; the intro popup and the agreement dialog show once.
	@Test
	public void tabsWalletIntroAndHomeService() throws Exception {
		TestServer.logIn("13800138000", "abc123");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.settle();
		// A non-null homeService shows the service was bound during setup and settle.
		assertNotNull(activity.homeService);
		assertEquals(1, agreementsShown());
		assertTrue(shown(activity) instanceof HomepageFragment);
		// The home tab hides the shared toolbar; the other tabs show it with their own label.
		assertEquals(View.GONE, activity.findViewById(R.id.mainToolbar).getVisibility());

		tab(activity, 1);
		assertTrue(shown(activity) instanceof ProlistFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainToolbar).getVisibility());
		assertEquals(activity.bottomTabs[1].label.getText().toString(), text(activity, R.id.mainToolbar_Text));

		tab(activity, 2);
		assertSame(activity.walletFragment, shown(activity));
		// The phone is masked as the first 3 digits, four stars and the last 4: 13800138000
		// becomes 138****8000.
		assertEquals("138****8000", text(activity, R.id.mainToolbar_Text));
		assertEquals("138****8000", text(activity, R.id.wallet_phone));
		// The balance is shown exactly as the server's useMoney string.
		assertEquals(server.accountOf("13800138000").get("useMoney"), text(activity, R.id.wallet_balance));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.wallet_content).getVisibility());
		// bottomPanel, the login panel, stays hidden while logged in.
		assertEquals(View.GONE, activity.findViewById(R.id.bottomPanel).getVisibility());

		tab(activity, 3);
		assertTrue(shown(activity) instanceof MoreFragment);
		tab(activity, 0);
		assertTrue(shown(activity) instanceof HomepageFragment);

		// The intro shows after a delay; idling 1000 ms of looper time runs its posted show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		View intro = introShown(activity);
		assertNotNull(intro);
		intro.findViewById(R.id.button_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(introShown(activity));

		// A second MainActivity in the same test shows neither the intro nor another agreement
		// dialog, so the count stays 1.
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(introShown(second));
		assertEquals(1, agreementsShown());
	}

	// Job 7: logged out, the wallet tab (opened by the pageIndex extra) shows the login panel instead of the
	// account; its button opens LoginActivity (from 1).
	@Test
	public void walletTabLoggedOutOffersLogin() throws Exception {
		// pageIndex 2 opens the screen straight on the wallet tab.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", 2)).setup().get();
		TestServer.settle();
		assertSame(activity.walletFragment, shown(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.wallet_content).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomPanel).getVisibility());
		// Logged out, no dialog appears at all, not even the agreement.
		assertTrue(ShadowDialog.getLatestDialog() == null);
		activity.findViewById(R.id.toRegist).performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// from 1 tells LoginActivity the wallet sent it; the main screen finishes.
		assertEquals(1, login.getIntExtra("from", 0));
		assertTrue(activity.isFinishing());
	}
}
