/*
 * Robolectric tests for the fund screen (CKBActivity): turning money in through the bank and
 * turning it out again, plus the paged history. Each test makes a new user with an opened account
 * and 20000 on the server. Most setup runs through api, which posts form requests with the current
 * session, and markPaid stands in for the bank paying. The tests then open the activity and drive
 * its list, order, result and history fragments with click, which lifts the app's tap guard before
 * each tap and settles the work it starts.
 */
package com.fenmetor.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.server.StubServer;
import com.fenmetor.ui.LineView;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.StringUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FundTest {
	/**
	 * Starts at a clock-derived multiple of 1000 so that runs sharing a server state get different
	 * phones. For example, 437 gives 437000, and the first test's phone is 1360 followed by
	 * 0437001.
	 */
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000) * 1000);
	private StubServer server;
	private String phone;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		AppState.isLoggedIn = false;
		AppState.userName = "";
		AppState.cookie = "";
		// Seven digits, zero-padded, always fit: the largest start is 999000 plus the number of
		// tests.
		phone = "1360" + String.format("%07d", PHONES.incrementAndGet());
		server.addUser(phone, "abc123");
		server.makeReady(phone, "钱七", "110101198201011234");
		server.setBalance(phone, 20000);
	}

	private static JSONObject api(String path, String... kv) throws Exception {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", AppState.cookie));
		values.add(new BasicNameValuePair("oauth_token", AppState.userName));
		// kv holds name/value pairs; an odd count reads past the end and throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2)
			values.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		return new JSONObject(HttpUtil.postForm(RuntimeEnvironment.getApplication(), AppState.baseUrl + "app3/" + path, values));
	}

	/** A turn-in the bank has paid. */
	private void turnedIn(int money) throws Exception {
		assertEquals(1, api("treasure/treasureApply.html", "strMoney", money + "").optInt("res_code"));
		// The apply only creates an order. Marking the server's newest order for this phone paid
		// is what turns the money in.
		assertTrue(server.markPaid(server.lastOrderId(phone)));
	}

	private CKBActivity open() throws Exception {
		// Opened with from = 1; the settle lets the fund page load from the server before the test
		// reads it.
		CKBActivity activity = Robolectric.buildActivity(CKBActivity.class, new Intent().putExtra("from", 1)).setup().get();
		TestServer.settle();
		return activity;
	}

	/** The app drops a second tap within 800 ms (StringUtils.isFastClick); a user taps more slowly. */
	private static void click(View view) throws Exception {
		TestServer.allowTap();
		view.performClick();
		TestServer.settle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The fragment's own view (support-v4 wraps it in a NoSaveStateFrameLayout). */
	private static View content(android.support.v4.app.Fragment fragment) {
		return ((android.view.ViewGroup) fragment.getView()).getChildAt(0);
	}

	private static int chartPoints(LineView chart) throws Exception {
		Field data = LineView.class.getDeclaredField("dataMap");
		data.setAccessible(true);
		// The private dataMap of LineView is read by reflection. Its size is the number of points
		// the chart will draw.
		return ((Map<?, ?>) data.get(chart)).size();
	}

	private static void confirm(CkbFragment fund, String amount) throws Exception {
		fund.amountInput.setText(amount);
		// The confirm button is looked up from the amount field's root view because it sits in the
		// same pop-up as the field, not in the fragment.
		click(fund.amountInput.getRootView().findViewById(R.id.invest_popup_confirm));
	}

	// Job 38: income and the 7-day chart from treasureinfo.html; turn in -> ApiClient.submitTransfer -> the bank
	// pays -> the payment query shows the result page; the amount rules and the agreement refuse bad input.
	@Test
	public void fundTurnIn() throws Exception {
		TestServer.logIn(phone, "abc123");
		// An earlier paid turn-in of 1000 makes the totals non-zero. Its orderId is kept so the
		// refused attempts can be shown not to create an order.
		turnedIn(1000);
		String before = server.lastOrderId(phone);
		AppState.screenHeight = 800; // screen height, as LoadingActivity sets it; the chart gets a quarter
		CKBActivity activity = open();
		CkbFragment fund = activity.listFragment;
		View page = fund.getView();
		assertEquals("4.50", text(page, R.id.treasure_interest_rate));
		// The 1000.00 total comes from the single paid turn-in above.
		assertEquals("1000.00", text(page, R.id.treasure_total_money));
		assertEquals("1.25", text(page, R.id.treasure_per10000_interest));
		assertEquals(7, chartPoints(fund.chartView));
		// A device whose locale writes decimals with a comma still draws the chart of 4.4 and 4.5.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// Drawing under a comma-decimal locale must not throw. The old locale is put back in
			// finally so other tests keep their own.
			fund.chartView.draw(new Canvas(Bitmap.createBitmap(720, 200, Bitmap.Config.ARGB_8888)));
		} finally {
			Locale.setDefault(locale);
		}

		click(page.findViewById(R.id.treasure_turnin_button));
		// The agreement box starts ticked.
		assertEquals(R.drawable.check_valid, shadowOf(fund.agreeCheck.getBackground()).getCreatedFromResId());
		confirm(fund, "."); // a lone decimal point: asked for the amount, as with an empty field
		assertEquals(fund.getString(R.string.input_invest_amount), ShadowToast.getTextOfLatestToast());
		confirm(fund, "50");
		// 50 is under the 100 minimum; 250 is refused because the 150 above 100 is not a multiple
		// of 100, while 300 passes with 200 above it.
		assertEquals("投资金额必须大于100元", ShadowToast.getTextOfLatestToast());
		confirm(fund, "250");
		assertEquals("投资金额超出100部分需为100的倍数", ShadowToast.getTextOfLatestToast());
		// Unticks the box, so the valid 300 below is refused, and the unchanged last orderId
		// proves no order went to the server.
		click(fund.agreeCheck);
		confirm(fund, "300");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请勾选"));
		assertEquals(before, server.lastOrderId(phone));
		click(fund.agreeCheck);
		confirm(fund, "300");
		String order = server.lastOrderId(phone);
		assertTrue(!order.equals(before));
		// The order fragment stays up while the app waits for the bank to pay.
		assertNotNull(activity.orderFragment);
		assertTrue(server.markPaid(order));
		// Advances the main looper two seconds so work the app delayed there can run. After it the
		// order fragment is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestServer.settle();
		assertNull(activity.orderFragment);
		LinearLayout result = (LinearLayout) content(activity.resultFragment);
		assertEquals("转入成功", ((TextView) result.getChildAt(0)).getText().toString());
		assertEquals("转入金额 300.00元", ((TextView) result.getChildAt(1)).getText().toString());
		// Both paid turn-ins come off the balance: 20000 - 1000 - 300 = 18700.
		assertEquals(20000 - 1300, server.balance(phone), 0.001);
	}

	// Job 38: logged out, turning in opens LoginActivity (from 4).
	@Test
	public void fundTurnInNeedsLogin() throws Exception {
		CKBActivity activity = open();
		click(activity.listFragment.getView().findViewById(R.id.treasure_turnin_button));
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is started with from = 4 so it knows it was opened from the fund page.
		assertEquals(4, login.getIntExtra("from", 0));
	}

	// Job 39: the turn-out list (applyLog.html); a row turns out (treasureBuyback.html) with the result page and
	// leaves the list; the history (persondetail.html) is paged and its rows open their result pages.
	@Test
	public void fundTurnOutAndHistory() throws Exception {
		TestServer.logIn(phone, "abc123");
		// Six paid turn-ins of 100 to 600, which all appear in applyLog.html.
		for (int i = 1; i <= 6; i++)
			turnedIn(100 * i);
		JSONObject lots = api("treasure/applyLog.html");
		for (int i = 0; i < 5; i++)
			assertEquals(1, api("treasure/treasureBuyback.html", "id", lots.getJSONArray("list").getJSONObject(i + 1).getString("id")).optInt("res_code"));
		CKBActivity activity = open();
		click(activity.listFragment.getView().findViewById(R.id.treasure_turnoff_button));
		ListView lots1 = (ListView) content(activity.trunInListFragment);
		// Header and footer views are left out of the row count, so only the one remaining turn-in
		// counts.
		assertEquals(1, lots1.getAdapter().getCount() - lots1.getHeaderViewsCount() - lots1.getFooterViewsCount());
		int row = lots1.getHeaderViewsCount();
		View rowView = lots1.getAdapter().getView(row, null, lots1);
		assertTrue(((TextView) ((LinearLayout) rowView).getChildAt(0)).getText().toString().startsWith("600"));
		assertTrue(((TextView) ((LinearLayout) rowView).getChildAt(1)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
		double balance = server.balance(phone);
		// Tapping a row turns it out at once and shows the result page.
		click(rowView);
		LinearLayout result = (LinearLayout) content(activity.resultFragment);
		assertEquals("转出成功", ((TextView) result.getChildAt(0)).getText().toString());
		assertEquals("转出金额 600.00元", ((TextView) result.getChildAt(1)).getText().toString());
		assertEquals(balance + 600, server.balance(phone), 0.001);
		click(activity.findViewById(R.id.page_title_back_layout));
		// After going back, the list has dropped the row that was turned out.
		assertEquals(0, activity.trunInListFragment.getItems().length());
		click(activity.findViewById(R.id.page_title_back_layout));

		click(activity.findViewById(R.id.page_title_txt_info));
		ListView history = activity.historyFragment.listView;
		// Twelve records in all (six turn-ins, five turn-outs by API, one turn-out from the list);
		// the first page shows ten.
		assertEquals(10, history.getAdapter().getCount() - history.getHeaderViewsCount() - history.getFooterViewsCount());
		String base = AppState.baseUrl;
		// Port 1 on the loopback address refuses the connection, so the next-page load started by
		// the footer tap fails. The next line restores the URL for the retry.
		AppState.baseUrl = "http://127.0.0.1:1/"; // the next page fails (no network), then comes on the next try
		history.getAdapter().getView(history.getAdapter().getCount() - 1, null, history).performClick();
		TestServer.settle();
		AppState.baseUrl = base;
		history.setSelection(history.getCount() - 1); // scrolled to the end again
		shadowOf(Looper.getMainLooper()).idle();
		// Scrolling to the end and stopping is the retry path. It loads the remaining two records,
		// so 12 rows show.
		activity.historyFragment.listView.onScrollStateChanged(history, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.settle();
		assertEquals(12, history.getAdapter().getCount() - history.getHeaderViewsCount() - history.getFooterViewsCount());
		int first = history.getHeaderViewsCount();
		// The first row is the newest record, the turn-out made from the list, so its result page
		// shows a turn-out with three lines.
		history.performItemClick(history.getAdapter().getView(first, null, history), first, first);
		TestServer.settle();
		result = (LinearLayout) content(activity.resultFragment);
		assertEquals("转出成功", ((TextView) result.getChildAt(0)).getText().toString());
		assertEquals(3, result.getChildCount());
	}
}
