/*
 * Robolectric tests of the red-packet screens against the stub server. setUp registers a fresh
 * verified user with a balance and logs in, and usePacket turns a packet into a used one by
 * investing with it. The tests then open MyRedActivity or KMaActivity and read the rows of
 * whichever tab list is showing. Both tabs load ten rows a page behind a load-more footer, and
 * nextPageAfterAFailure checks that a failed page load can be retried. TestServer.settle follows
 * every step that reaches the server, before anything is asserted.
 */
package com.fenmetor.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.server.StubServer;
import com.fenmetor.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
	/**
	 * Per-run counter for phone numbers: the nanoTime remainder (0 to 999) times 1000 picks a
	 * starting thousand, and incrementAndGet hands every setUp a new number.
	 */
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000) * 1000);
	private StubServer server;
	private String phone;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		AppState.currentTab = 0;
		// Always "1340" plus seven zero-padded digits, eleven in all; a counter value of 123001
		// gives 13400123001.
		phone = "1340" + String.format("%07d", PHONES.incrementAndGet());
		server.addUser(phone, "abc123");
		server.makeReady(phone, "周九", "110101198401011234");
		// 10000 covers ten investments of 1000; a test that uses more packets raises it first.
		server.setBalance(phone, 10000);
		TestServer.logIn(phone, "abc123");
	}

	/** Spends the packet on an investment the bank pays, so the server counts it used. */
	private void usePacket(int packetId) throws Exception {
		int project = server.addProject("用券标" + packetId, 10, 90, 100000, 100);
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// The app keeps the server token in userName and the uid in cookie (splashSkipAndAutoLogin
		// checks that pairing), so they go out as oauth_token and uid.
		values.add(new BasicNameValuePair("oauth_token", AppState.userName));
		values.add(new BasicNameValuePair("uid", AppState.cookie));
		values.add(new BasicNameValuePair("proId", project + ""));
		values.add(new BasicNameValuePair("tenderMoney", "1000"));
		values.add(new BasicNameValuePair("redpacketIds", packetId + ""));
		// Posts the tender form straight to the server with no screen involved; at 1000 per
		// investment, eleven of them need 11000.
		JSONObject json = new JSONObject(HttpUtil.postForm(RuntimeEnvironment.getApplication(), AppState.baseUrl + "app3/tender/tender.html", values));
		// res_code 1 is the success required; on failure the whole reply becomes the assertion
		// message.
		assertEquals(json.toString(), 1, json.optInt("res_code"));
		// The tender creates an order for this user; markPaid on the latest one must succeed as
		// well.
		assertTrue(server.markPaid(server.lastOrderId(phone)));
	}

	private MyRedActivity open() throws Exception {
		// setup() runs create, start and resume, so the first page request is already under way
		// when settle is called.
		MyRedActivity activity = Robolectric.buildActivity(MyRedActivity.class).setup().get();
		TestServer.settle();
		return activity;
	}

	/** The list of the tab shown now (MyRedTabFragment's child fragment). */
	private static ListView shownList(MyRedActivity activity) {
		// The activity's first fragment holds the tabs, and each tab's list sits in one of its
		// child fragments; the visible child is the selected tab.
		Fragment tabs = activity.getSupportFragmentManager().getFragments().get(0);
		for (Fragment f : tabs.getChildFragmentManager().getFragments())
			if (f != null && f.isVisible())
				return f instanceof RedPacketUnusedFragment ? ((RedPacketUnusedFragment) f).listView : ((RedPacketUsedFragment) f).listView;
		return null;
	}

	private static int rows(ListView list) {
		// Counts data rows only, with headers and the load-more footer subtracted, so ten packets
		// plus a footer give 10; no adapter counts as empty.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String row(ListView list, int i, int id) {
		// Adapter positions include headers, so data row i is at headers + i; a null convertView
		// builds a fresh row view.
		View view = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	// Job 41: the unused tab from userRedpacketList.html (status 2), ten a page with load-more; the used tab (status 3).
	@Test
	public void redPacketTabsPaged() throws Exception {
		// One packet is used first, so the used tab has exactly one row and the unused tab only
		// the eleven added next.
		int used = server.addPacket(phone, "00", 8, 0);
		usePacket(used);
		for (int i = 1; i <= 11; i++)
			server.addPacket(phone, i == 11 ? "03" : "01", i, 0);
		MyRedActivity activity = open();
		ListView unused = shownList(activity);
		assertEquals(10, rows(unused));
		assertEquals("加息券", row(unused, 0, R.id.title));
		assertEquals("11.0%", row(unused, 0, R.id.memo));
		for (int i = 0; i < 2; i++) // the unit 元 after money amounts only, not after the rate coupon's percentage
			assertEquals(i == 0 ? View.GONE : View.VISIBLE, unused.getAdapter().getView(unused.getHeaderViewsCount() + i, null, unused)
					.findViewById(R.id.tyj_amountDwTv).getVisibility());
		// After a failed try and a retry all eleven rows are shown, and the footer is gone because
		// nothing is left to load.
		nextPageAfterAFailure(unused);
		assertEquals(11, rows(unused));
		assertEquals(0, unused.getFooterViewsCount());

		activity.usedTab.performClick();
		TestServer.settle();
		// The selected tab's button is disabled.
		assertFalse(activity.usedTab.isEnabled());
		ListView usedList = shownList(activity);
		assertEquals(1, rows(usedList));
		assertEquals("现金红包", row(usedList, 0, R.id.title));
	}

	// Job 41: the used tab's next page fails (no network) and comes on the next try.
	@Test
	public void usedPacketsPagedAfterAFailure() throws Exception {
		// Eleven investments of 1000 would exceed the 10000 set in setUp.
		server.setBalance(phone, 20000);
		for (int i = 1; i <= 11; i++)
			usePacket(server.addPacket(phone, "00", i, 0));
		MyRedActivity activity = open();
		activity.usedTab.performClick();
		TestServer.settle();
		ListView used = shownList(activity);
		assertEquals(10, rows(used));
		nextPageAfterAFailure(used);
		assertEquals(11, rows(used));
	}

	/** The load-more footer while the network is down, then scrolled to the end again with it back. */
	private static void nextPageAfterAFailure(ListView list) throws Exception {
		// Port 1 on the loopback address is used as a base URL that no server is expected to
		// answer, so the footer's request fails.
		String base = AppState.baseUrl;
		AppState.baseUrl = "http://127.0.0.1:1/";
		// The adapter's last item is the load-more footer; clicking it starts the page request.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		TestServer.settle();
		// The real URL must be back before the retry, or the second attempt fails too.
		AppState.baseUrl = base;
		// The retry goes through the scroll listener: the last row is selected, the looper idled
		// so the selection is applied, and onScrollStateChanged is called directly with
		// SCROLL_STATE_IDLE. The list must be a CkListView for that cast.
		list.setSelection(list.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((com.fenmetor.ui.CkListView) list).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.settle();
	}

	// Job 42: a card code -> awardReceive.html -> "恭喜获得" with the award -> MyRedActivity lists the new packet;
	// the same code again, or an unknown one, shows the server's message.
	@Test
	public void redeemCardCode() throws Exception {
		// Built from the phone's last six digits, so each test's code differs: phone 13400123001
		// gives KT123001.
		String code = "KT" + phone.substring(5);
		server.addKCode(code, "01", 30, 3000, "30元代金券");
		KMaActivity activity = Robolectric.buildActivity(KMaActivity.class).setup().get();
		EditText input = activity.findViewById(R.id.kmaInput);
		View submit = activity.findViewById(R.id.submitButton);
		// Unclickable while the input is empty, clickable once text is entered.
		assertFalse(submit.isClickable());
		input.setText(code);
		assertTrue(submit.isClickable());
		submit.performClick();
		TestServer.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("恭喜获得", shadowOf(dialog).getTitle().toString());
		assertEquals("30元代金券", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.settle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyRedActivity.class.getName(), next.getComponent().getClassName());
		// The list screen is built from the very intent the award dialog started.
		MyRedActivity red = Robolectric.buildActivity(MyRedActivity.class, next).setup().get();
		TestServer.settle();
		ListView unused = shownList(red);
		assertEquals(1, rows(unused));
		assertEquals("使用说明：30元代金券", row(unused, 0, R.id.term));

		// The input still holds the redeemed code, so this submits it a second time.
		submit.performClick();
		TestServer.settle();
		assertEquals("该K码已被兑换", ShadowToast.getTextOfLatestToast());
		input.setText("NOSUCHCODE");
		submit.performClick();
		TestServer.settle();
		assertEquals("K码无效", ShadowToast.getTextOfLatestToast());
		AppState.baseUrl = "http://127.0.0.1:1/"; // no network: the user is told
		submit.performClick();
		TestServer.settle();
		// With the server unreachable, the app's jsonError string is toasted rather than a server
		// message.
		assertEquals(activity.getString(R.string.jsonError), ShadowToast.getTextOfLatestToast());
	}
}
