/*
 * Covers the browsing tabs of MainActivity against the stub server. These are the home tab with
 * banners, products and pull-to-refresh, the product tab with its rows and sold-out panel, and the
 * transfer market list. Each test builds MainActivity with a pageIndex extra to pick the tab and
 * settles so the loaded data is bound into views before the asserts. Rows are found by their title
 * text, since only the first rows have a fixed order.
 */
package com.fenmetor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.R;
import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.context.CKBActivity;
import com.fenmetor.context.LoginActivity;
import com.fenmetor.context.MainActivity;
import com.fenmetor.context.TransferActivity;
import com.fenmetor.context.VoteActivity;
import com.fenmetor.util.StringUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	@Before
	public void setUp() throws Exception {
		TestServer.start();
		AppState.isLoggedIn = false;
		AppState.cookie = "";
		AppState.userName = "";
		AppState.token = null;
		// Guide off, unlike TrialMoneyTest, so Main opens straight on the tab chosen by the extra.
		AppState.isGuideShown = false;
	}

	/**
	 * The tab index arrives as the pageIndex extra: 0 is the home tab and 1 the product tab in
	 * these tests.
	 */
	private static MainActivity main(int tab) throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", tab)).setup().get();
		TestServer.settle();
		return activity;
	}

	// Job 8: the home tab shows banners, the raising products and, logged out, the platform totals; a row opens its project.
	@Test
	public void homeTabShowsProductsAndOpensProject() throws Exception {
		MainActivity activity = main(0);
		ViewGroup rows = activity.findViewById(R.id.productContainer);
		// At least three rows; the exact number follows the stub data.
		assertTrue(rows.getChildCount() >= 3);
		View first = rows.getChildAt(0);
		assertEquals("新手专享01期", ((TextView) first.findViewById(R.id.txtProjectTitle)).getText().toString());
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.indicatorLayout)).getChildCount());
		assertEquals("新手福利", ((TextView) activity.findViewById(R.id.titleCk)).getText().toString());
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.announcement)).getChildCount());

		// The first row opens project 1.
		first.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(VoteActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("proId", 0));

		// A fresh Main for the logged-out login button, since the first one has already started an
		// activity.
		activity = main(0);
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** A finger put down on the view and drawn down by dy pixels, then lifted. */
	private static void drag(View scroll, View at, float dy) {
		int[] s = new int[2], v = new int[2];
		scroll.getLocationInWindow(s);
		at.getLocationInWindow(v);
		float x = v[0] - s[0] + at.getWidth() / 2f, y = v[1] - s[1] + at.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++)
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	// Job 8: pulled down, the home tab reloads; a second pull while it loads leaves the header as the reload shows it.
	@Test
	public void homeTabPullRefreshes() throws Exception {
		MainActivity activity = main(0);
		HomepageFragment home = (HomepageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rootContainer);
		View content = home.scrollView.getChildAt(0), login = activity.findViewById(R.id.btn_login);
		drag(home.scrollView, login, 600);
		// While the reload runs, the header is shown with the content's top padding at 0.
		assertEquals(0, content.getPaddingTop());
		drag(home.scrollView, login, 600);
		// A second pull during that reload leaves the padding as it was.
		assertEquals(0, content.getPaddingTop());
		TestServer.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Once the reload has answered and a second of looper time has passed, the header is
		// hidden again by a negative top padding.
		assertTrue(content.getPaddingTop() < 0);
	}

	private static ProlistFragment prolist(MainActivity activity) {
		return (ProlistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rootContainer);
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.prolist_title_tv)).getText().toString();
	}

	/**
	 * Children without a title view, such as notes, are skipped; a missing title fails the test
	 * with an AssertionError naming it.
	 */
	private static View row(ViewGroup rows, String title) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i).findViewById(R.id.prolist_title_tv) != null && title.equals(title(rows.getChildAt(i))))
				return rows.getChildAt(i);
		}
		throw new AssertionError("no row " + title);
	}

	// Job 9: the product tab lists the fund product and the projects on sale; a project row opens VoteActivity (from 1),
	// the fund row CKBActivity; the sold-out panel adds the recently sold-out projects with their note.
	@Test
	public void productListOpensProjectsAndShowsSoldOut() throws Exception {
		MainActivity activity = main(1);
		ProlistFragment fragment = prolist(activity);
		ViewGroup rows = fragment.contentLayout;
		assertEquals("创客宝", title(rows.getChildAt(0)));
		assertEquals("新手专享01期", title(rows.getChildAt(1)));
		// The newcomer tag shows on the newcomer project and is gone on the regular one.
		assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.green_hand_txt).getVisibility());
		row(rows, "体验标");
		assertEquals(View.GONE, row(rows, "稳盈宝A1701").findViewById(R.id.green_hand_txt).getVisibility());

		row(rows, "稳盈宝A1701").performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(VoteActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("proId", 0));
		// A project row opens VoteActivity with from 1.
		assertEquals(1, started.getIntExtra("from", 0));

		fragment.soldButton.performClick();
		TestServer.settle();
		ViewGroup sold = fragment.headerLayout;
		// The note is the last child of the panel, so n counts the sold-out rows above it, and the
		// note text is built with that number.
		int n = sold.getChildCount() - 1;
		row(sold, "稳盈宝A1612");
		row(sold, "月月盈M1612");
		assertEquals("只展示最近" + n + "个售罄产品", ((TextView) sold.getChildAt(n)).getText().toString());
		// The sold-out button is still attached after the panel is filled.
		assertTrue(fragment.soldButton.getParent() != null);

		rows.getChildAt(0).performClick();
		assertEquals(CKBActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The fund row opens CKBActivity and finishes Main.
		assertTrue(activity.isFinishing());
	}

	// Job 10: the transfer market (right button of the product tab) lists the assignments; an item opens TransferActivity.
	@Test
	public void transferMarketOpensClaim() throws Exception {
		MainActivity activity = main(1);
		activity.findViewById(R.id.right_btn).performClick();
		TestServer.settle();
		ProlistFragment fragment = prolist(activity);
		// The transfer list starts on page 1.
		assertEquals(1, fragment.getCurrentPage());
		int count = fragment.listAdapter.getCount(), seeded = 0;
		// Scans for the claim sold by user 10087; a JSONException ends the test if it is not in
		// the list.
		while (!"10087".equals(fragment.itemsArray.getJSONObject(seeded).getString("sellUserId")))
			seeded++;
		// A null convertView makes the adapter inflate a new row; its tag is the
		// ProlistViewHolder.
		View row = fragment.listAdapter.getView(seeded, null, fragment.listView);
		assertEquals("月月盈M1612", ((ProlistViewHolder) row.getTag()).titleView.getText().toString());

		TestServer.allowTap();
		fragment.listView.performItemClick(row, seeded, seeded);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(TransferActivity.class.getName(), started.getComponent().getClassName());
		// The claim arrives as a JSON string in the transferData extra.
		JSONObject claim = new JSONObject(started.getStringExtra("transferData"));
		assertEquals("10087", claim.getString("sellUserId"));

		// The next page is empty: the rows stay and "no claims" is shown.
		fragment.onOpen();
		TestServer.settle();
		assertEquals(count, fragment.listAdapter.getCount());
		assertEquals(activity.getString(R.string.bond_null), ShadowToast.getTextOfLatestToast());
	}
}
