/*
 * Smoke tests over the whole app. One opens each listed activity for a logged-in user against the
 * stub server and collects every failure; the other checks that resource ids written as number
 * literals still resolve to the expected entries. The tab-host shadows declared in HoldingsTest
 * are installed for both.
 */
package com.fenmetor.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import com.fenmetor.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HoldingsTest.RealTabHost.class, HoldingsTest.RealTabSpec.class })
public class ScreensTest {
	// Every screen inflates its layouts and finds the views its code looks up or binds (resources, binders, injector).
	@Test
	public void everyScreenOpensForALoggedInUser() throws Exception {
		TestServer.start();
		TestServer.logIn("13800138000", "abc123");
		Class<?>[] screens = { MainActivity.class, LoginActivity.class, PersonalInfoActivity.class, MyVoteActivity.class,
				MoneyRecordActivity.class, MyRedActivity.class, SettingActivity.class, RechargeActivity.class,
				TotalAssetsActivity.class, CashActivity.class, DepositActivity.class, CkBabyActivity.class,
				AutoVoteActivity.class, BankManagerActivity.class, CKBActivity.class, HelpFeedBackActivity.class,
				InviteActivity.class, KMaActivity.class, KaQuanActivity.class, LearnCkActivity.class, VoteActivity.class,
				WebviewActivity.class, TestActivity.class, DialogPasswordActivity.class, ActiveActivity.class };
		StringBuilder failed = new StringBuilder();
		for (Class<?> screen : screens) {
			try {
			// Every screen gets the same extras, proId, url and type, so a screen that reads one
			// of them finds a value; url is a small HTML snippet.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("proId", 1)
					.putExtra("url", "<p>text</p>").putExtra("type", 0);
			// The raw Class is cast so buildActivity accepts it; setup() takes the screen through
			// resume.
			Activity activity = (Activity) Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
			TestServer.settle();
			assertNotNull(screen.getSimpleName(), activity.getWindow().getDecorView());
			} catch (Throwable e) {
				failed.append(screen.getSimpleName()).append(": ").append(e).append('\n');
			}
		}
		// Comparing against the empty string makes a failure print every broken screen at once.
		assertEquals("", failed.toString());
	}

	// The numbers the code uses for resources resolve to the names public.xml pins them to.
	@Test
	public void numericResourceIdsKeepTheirMeaning() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// Each literal must still map to the named entry; if the resources are renumbered, these
		// lookups fail here.
		assertEquals("sure", res.getResourceEntryName(2131099846));
		assertEquals("login", res.getResourceEntryName(2130903107));
		assertEquals("layout", res.getResourceTypeName(2130903107));
		// Only the integer's sign is checked, not its value.
		assertTrue(res.getInteger(2131165206) > 0);
		assertEquals("style", res.getResourceTypeName(2131296295));
		// The generated constant must equal a runtime lookup by name in the app's package.
		assertEquals(R.id.mainBottomBar01, res.getIdentifier("mainBottomBar01", "id", "com.fenmetor.context"));
	}
}
