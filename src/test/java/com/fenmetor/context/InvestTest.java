/*
 * Robolectric tests that drive the investment screens end to end against a StubServer started
 * fresh for each test. They cover project purchase with packets and experience gold, the buy
 * checks, the account gate and recharge, the bank page result, record paging and buying
 * transferred claims. setUp clears the static AppState, so every test starts logged out and logs
 * in on purpose. Data is seeded through StubServer or by posting to the app's own endpoints
 * through call. Helpers open screens the way a user would and finish the bank page through its
 * return URL. Each test then checks both the screen (toasts, dialogs, texts) and the server (order
 * ids, order status, balances).
 */
package com.fenmetor.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.server.StubServer;
import com.fenmetor.ui.CircleTextView;
import com.fenmetor.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvestTest {
	private static final String ME = "13800138000";
	/**
	 * Replaced in every setUp. It supplies the users, packets, projects, orders and balances the
	 * assertions read back.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// AppState is static and so outlives a single test; these resets keep one test's session
		// from leaking into the next.
		AppState.isLoggedIn = false;
		AppState.cookie = "";
		AppState.userName = "";
		AppState.token = null;
		AppState.isGuideShown = false;
	}

	/** Lets the next tap through StringUtils' 800 ms double-tap guard. */
	private static void allowTap() throws Exception {
		TestServer.allowTap();
	}

	/**
	 * Every scripted click goes through here, so two taps in a row within one test are not dropped
	 * by the guard.
	 */
	private static void tap(View view) throws Exception {
		allowTap();
		view.performClick();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
	 * is absent.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The product list as the user opens it: tab 1, the row of the project. */
	private static VoteActivity openProject(int row) throws Exception {
		// pageIndex 1 selects the product tab, and settle lets the list load from the stub before
		// rows are read; row 2 is the project whose detail URL later ends in borrowId=2.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", 1)).setup().get();
		TestServer.settle();
		ViewGroup rows = main.findViewById(R.id.prolist_content);
		rows.getChildAt(row).performClick();
		// performClick only records the intent in the shadow; building the activity from that same
		// intent gives it the extras MainActivity put there.
		VoteActivity activity = Robolectric.buildActivity(VoteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		TestServer.settle();
		return activity;
	}

	/** Finishes the bank page as the page does (its return URL), after the test marked the order paid or not; the
	 * page's result goes back to the caller. */
	private static Intent finishBankPage(Activity caller, int type) throws Exception {
		// Takes the pending for-result start, so each call consumes one bank page; the projects
		// pass type 0 and the claim purchase passes type 1.
		Intent pay = shadowOf(caller).getNextStartedActivityForResult().intent;
		assertEquals(DepositPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(type, pay.getIntExtra("type", -1));
		DepositPayActivity page = Robolectric.buildActivity(DepositPayActivity.class, pay).setup().get();
		TestServer.settle();
		WebView web = find(page.getWindow().getDecorView(), WebView.class);
		// Handing the return URL to the page's WebViewClient is what makes the page finish with
		// code 110; no real network load happens.
		shadowOf(web).getWebViewClient().shouldInterceptRequest(web, AppState.baseUrl + "retpage/returnCommonPage.html");
		TestServer.settle();
		assertTrue(page.isFinishing());
		assertEquals(110, shadowOf(page).getResultCode());
		// Delivers the page's result to the caller's onActivityResult, which queries the order;
		// settle lets that answer arrive before the tests read the dialog.
		shadowOf(caller).receiveResult(pay, 110, shadowOf(page).getResultIntent());
		TestServer.settle();
		return shadowOf(page).getResultIntent();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		// Depth-first, parent before children, and the root itself counts; it returns the first
		// match in child order, or null when nothing matches.
		if (type.isInstance(view))
			return (T) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	// Job 11: invest 1000 in a project with a 10 yuan cash packet, through the bank page, then "invest succeeded".
	@Test
	public void investInProject() throws Exception {
		String me = readyUser("13700137000", 5000);
		// Arguments are owner, type code, face value and minimum investment, as the toasts in
		// packetRules bear out (the 20 voucher needs 5000).
		server.addPacket(me, "00", 10, 1000);
		VoteActivity activity = openProject(2);
		assertEquals("稳盈宝A1701", text(activity, R.id.tv_title));
		assertEquals("100元起购，每100元累加", text(activity, R.id.tv_status));
		assertEquals("可用余额：5000.00元", text(activity, R.id.tv_amount_current_hint));
		// The circle runs up to the project's raised share (borrow.scales) within about a second.
		CircleTextView circle = activity.findViewById(R.id.btn_circle);
		Field progress = CircleTextView.class.getDeclaredField("progress");
		progress.setAccessible(true);
		// Percentage of a 500000 total: a raised sum of 100000 would give 100000 * 100 / 500000 =
		// 20.0.
		float scales = (float) (server.projectRaised(2) * 100 / 500000);
		// Polls for up to 3 s of real time, idling the main looper so animation frames run, and
		// stops early once the progress is within 0.01 of the target.
		for (long end = System.currentTimeMillis() + 3000; progress.getFloat(circle) < scales - 0.01f && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertEquals(scales, progress.getFloat(circle), 0.01);
		assertTrue(circle.getText().toString().endsWith("已购买"));

		amount(activity, "1000");
		// The expected income comes from the project data the stub serves, and is shown as soon as
		// the amount is typed.
		assertEquals("预期收益：25.00", text(activity, R.id.right_text));
		tap(((ViewGroup) activity.findViewById(R.id.layout_packets)).getChildAt(0));
		// 1000 - 10 = 990: the 1 % cap is 10, so the whole packet is deducted.
		assertEquals("990.00", text(activity, R.id.tv_paymoney));

		tap(activity.findViewById(R.id.btn_buy));
		TestServer.settle();
		String orderId = server.lastOrderId(me);
		// The order must be marked paid before the page finishes, because the order query that
		// follows decides between success and failure.
		assertTrue(server.markPaid(orderId));
		assertEquals(orderId, finishBankPage(activity, 0).getStringExtra("orderId"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("投资成功", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(MyVoteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// 5000 - 990 = 4010: only the amount after the packet deduction is charged.
		assertEquals(4010, server.balance(me), 0.001);
	}

	// Job 11 with experience gold: the trial project picks the gold in PacketListFragment and invests it.
	@Test
	public void investExperienceGold() throws Exception {
		String me = readyUser("13700137006", 100);
		// Type "02" is the experience gold, with a face value of 8888 and no minimum.
		server.addPacket(me, "02", 8888, 0);
		VoteActivity activity = openProject(3);
		// The project screen hosts PacketListFragment in place; the idle lets the fragment
		// transaction run before its title is read.
		tap(activity.findViewById(R.id.layout_intercept));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("选择体验金", text(activity, R.id.title));
		TextView gold = activity.findViewById(R.id.memo);
		assertEquals("8888", gold.getText().toString());
		((View) gold.getParent().getParent().getParent()).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("8888", text(activity, R.id.et_amount));

		tap(activity.findViewById(R.id.btn_buy));
		TestServer.settle();
		assertTrue(server.markPaid(server.lastOrderId(me)));
		finishBankPage(activity, 0);
		assertEquals("投资成功", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		// The balance stays at 100 although 8888 was invested: the gold is not taken from the
		// balance.
		assertEquals(100, server.balance(me), 0.001);
	}

	/** A fresh user with an open account, a card, a trade password and the balance; logged in. */
	private String readyUser(String phone, double balance) throws Exception {
		server.addUser(phone, "abc123");
		// Opens the account, binds the card and sets the trade password, so the buy passes the
		// account-status gate.
		server.makeReady(phone, "王五", "110101198001011234");
		server.setBalance(phone, balance);
		TestServer.logIn(phone, "abc123");
		return phone;
	}

	private static void amount(Activity activity, String value) {
		((EditText) activity.findViewById(R.id.et_amount)).setText(value);
	}

	private static boolean checked(View packet) {
		return ((com.fenmetor.ui.CheckedView) packet.findViewById(R.id.red_packet_iv)).isChecked();
	}

	// CouponClickListener's rules: amount first, the minimum, a packet's own minimum, the 1 % cap, rate coupons not combined.
	@Test
	public void packetRules() throws Exception {
		// Cash 10 (min 1000), cash 5 (min 100), voucher 20 (min 5000), rate coupon 1.0 (min 1000)
		// and rate coupon 2.0 (min 100), shown in that order.
		String me = readyUser("13700137001", 20000);
		server.addPacket(me, "00", 10, 1000);
		server.addPacket(me, "00", 5, 100);
		server.addPacket(me, "01", 20, 5000);
		server.addPacket(me, "03", 1.0, 1000);
		server.addPacket(me, "03", 2.0, 100);
		VoteActivity activity = openProject(2);
		ViewGroup packets = activity.findViewById(R.id.layout_packets);
		View cash10 = packets.getChildAt(0), cash5 = packets.getChildAt(1), voucher = packets.getChildAt(2), rate1 = packets.getChildAt(3),
				rate2 = packets.getChildAt(4);

		// With no amount typed, a packet cannot be picked at all.
		tap(cash10);
		assertEquals(activity.getString(R.string.msg_amount_is_not_empty), ShadowToast.getTextOfLatestToast());
		// 50 is below the project's 100 minimum, so the project rule is reported before any packet
		// rule.
		amount(activity, "50");
		tap(cash10);
		assertEquals("100元起购，每100元累加", ShadowToast.getTextOfLatestToast());
		amount(activity, "1000");
		// The voucher's own minimum of 5000 exceeds 1000, so it is refused and stays unchecked.
		tap(voucher);
		assertEquals("使用该红包需要最低投资5000元", ShadowToast.getTextOfLatestToast());
		assertTrue(!checked(voucher));

		// A rate coupon goes alone: neither a cash packet nor a second coupon joins it.
		tap(rate1);
		assertTrue(checked(rate1));
		tap(cash5);
		assertEquals("加息券不能与现金红包同时使用", ShadowToast.getTextOfLatestToast());
		tap(rate2);
		assertEquals("加息券只能单独使用", ShadowToast.getTextOfLatestToast());
		// A rate coupon raises the return and leaves the payment at the full amount.
		assertEquals("1000.00", text(activity, R.id.tv_paymoney));
		// A second tap on a checked coupon unchecks it.
		tap(rate1);
		assertTrue(!checked(rate1));

		// Cash packets deduct at most 1 % of the amount (here 12 of 1200).
		amount(activity, "1200");
		tap(cash10);
		assertEquals("1190.00", text(activity, R.id.tv_paymoney));
		tap(cash5);
		assertEquals("红包面额5.00元,实际抵扣2.00元", ShadowToast.getTextOfLatestToast());
		assertEquals("1188.00", text(activity, R.id.tv_paymoney));
		// Changing the amount clears every chosen packet, so the cap is worked out again from the
		// new amount.
		amount(activity, "1000");
		assertTrue(!checked(cash10) && !checked(cash5));
		// At 1000 the cap of 10 is used up by cash 10, so cash 5 is refused outright rather than
		// trimmed.
		tap(cash10);
		tap(cash5);
		assertEquals("红包可抵扣1%的金额已达上限", ShadowToast.getTextOfLatestToast());
		assertTrue(!checked(cash5));
	}

	// The buy checks before any order: amount empty, over the balance, under the minimum, not a multiple; the session.
	@Test
	public void buyChecks() throws Exception {
		String me = readyUser("13700137002", 5000);
		VoteActivity activity = openProject(2);
		View buy = activity.findViewById(R.id.btn_buy);
		tap(buy);
		assertEquals(activity.getString(R.string.invest_money), ShadowToast.getTextOfLatestToast());
		amount(activity, "6000");
		tap(buy);
		// The balance in the toast is printed as a double, hence 5000.0.
		assertEquals("账户余额不足，可用余额5000.0元", ShadowToast.getTextOfLatestToast());
		amount(activity, "50");
		tap(buy);
		assertEquals("100元起购，每100元累加", ShadowToast.getTextOfLatestToast());
		// 150 passes the minimum but is not a multiple of 100.
		amount(activity, "150");
		tap(buy);
		assertEquals("只能投起投金额的整数倍", ShadowToast.getTextOfLatestToast());
		TestServer.settle();
		// None of the refused buys reached the server.
		assertEquals(null, server.lastOrderId(me));

		// The session lost after the project loaded: to the login page (from 2).
		AppState.isLoggedIn = false;
		tap(buy);
		assertEquals(activity.getString(R.string.have_not_login), ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(2, login.getIntExtra("from", 0));

		// No available money (here logged out): buy just closes the project screen.
		AppState.cookie = "";
		activity = openProject(2);
		assertEquals("可用余额：0.00元", text(activity, R.id.tv_amount_current_hint));
		amount(activity, "1000");
		tap(activity.findViewById(R.id.btn_buy));
		assertTrue(activity.isFinishing());
	}

	// An account not yet opened is stopped at the account-status gate; a balance found short by the server offers recharge.
	@Test
	public void accountGateAndRecharge() throws Exception {
		String me = "13700137003";
		// The user is never made ready, so the account is not opened although it has a balance.
		server.addUser(me, "abc123");
		server.setBalance(me, 5000);
		TestServer.logIn(me, "abc123");
		VoteActivity activity = openProject(2);
		amount(activity, "1000");
		tap(activity.findViewById(R.id.btn_buy));
		TestServer.settle();
		// The first Button in the gate dialog's view tree is the open-account action.
		assertEquals("立即开通", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.Button.class).getText().toString());
		assertEquals(null, server.lastOrderId(me));

		me = readyUser("13700137004", 5000);
		activity = openProject(2);
		// The balance is cut after the screen showed 5000, so the client checks pass and the
		// server is the one that reports the shortfall.
		server.setBalance(me, 100);
		amount(activity, "1000");
		tap(activity.findViewById(R.id.btn_buy));
		TestServer.settle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您当前账户余额不足，是否现在去充值？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	// The bank page left unpaid: the order query answers "invest failed".
	@Test
	public void unpaidInvestFails() throws Exception {
		String me = readyUser("13700137005", 5000);
		VoteActivity activity = openProject(2);
		amount(activity, "1000");
		tap(activity.findViewById(R.id.btn_buy));
		TestServer.settle();
		// The order is never marked paid, so the query reports failure, the status stays 0 and the
		// balance stays whole.
		finishBankPage(activity, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("投资失败", shadowOf(dialog).getTitle().toString());
		assertEquals(0, server.orderStatus(server.lastOrderId(me)));
		assertEquals(5000, server.balance(me), 0.001);
	}

	// Job 12: the circle opens the project's investment records (masked names, the hero lines), the rule button a web
	// page, back returns to the project; the detail row opens the project's web page.
	@Test
	public void projectRecords() throws Exception {
		// Runs without a login; the records and web pages need no session.
		VoteActivity activity = openProject(2);
		tap(activity.findViewById(R.id.layout_detail));
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("aboutProject.html?borrowId=2"));
		tap(activity.findViewById(R.id.btn_circle));
		TestServer.settle();
		assertEquals("投资记录", text(activity, R.id.title));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buy).getVisibility());
		android.widget.ListView list = activity.findViewById(R.id.vote_record_list);
		// Footer views count in the adapter but are not records.
		int rows = list.getAdapter().getCount() - list.getFooterViewsCount();
		assertTrue(rows >= 1);
		// The list runs newest first, so the last data row is the record the stub seeded, with its
		// name masked.
		View oldest = list.getAdapter().getView(rows - 1, null, list);
		assertEquals("138****8000", ((TextView) find(oldest, TextView.class)).getText().toString());
		assertEquals("投资英雄榜", text(activity, R.id.vote_record_top_title));
		assertTrue(text(activity, R.id.vote_record_hint).startsWith("最高 "));

		tap(activity.findViewById(R.id.buy));
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("activity3/wap_rrb.html"));
		// The bottom view leaves the records and brings back the project's own title without
		// finishing the activity.
		tap(activity.findViewById(R.id.bottom));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("稳盈宝A1701", text(activity, R.id.title));
		assertTrue(!activity.isFinishing());
	}

	// Job 12: a page of records that fails to load (no connection) comes with the next load, not skipped.
	@Test
	public void projectRecordsPageAfterFailedLoad() throws Exception {
		readyUser("13700137020", 5000);
		// Ten paid tenders of 100 each, made through the app endpoint, give a first page of
		// exactly 10 rows.
		for (int i = 0; i < 10; i++)
			assertTrue(server.markPaid(call("app3/tender/tender.html", "proId", "2", "tenderMoney", "100").getJSONObject("investParam").getString("orderId")));
		VoteActivity activity = openProject(2);
		tap(activity.findViewById(R.id.btn_circle));
		TestServer.settle();
		android.widget.ListView list = activity.findViewById(R.id.vote_record_list);
		assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
		com.fenmetor.fragment.VoteRecordFragment records = null;
		// Keeps the last VoteRecordFragment found; it stays null if none is attached.
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments())
			records = f instanceof com.fenmetor.fragment.VoteRecordFragment ? (com.fenmetor.fragment.VoteRecordFragment) f : records;
		String base = AppState.baseUrl;
		// Nothing listens on port 1, so the load fails with no connection; the finally block
		// restores the server address even if onOpen throws.
		AppState.baseUrl = "http://127.0.0.1:1/";
		try {
			records.onOpen();
			TestServer.settle();
		} finally {
			AppState.baseUrl = base;
		}
		// The retry must fetch the page that failed, so the eleventh, seeded record appears
		// instead of being skipped.
		records.onOpen();
		TestServer.settle();
		assertEquals(11, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	/**
	 * Sends the session as the app does, with oauth_token set to userName and uid set to cookie.
	 * kv holds key and value pairs, so an odd count throws ArrayIndexOutOfBoundsException. A body
	 * that is not JSON throws JSONException.
	 */
	private static JSONObject call(String path, String... kv) throws Exception {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("oauth_token", AppState.userName));
		values.add(new BasicNameValuePair("uid", AppState.cookie));
		for (int i = 0; i < kv.length; i += 2)
			values.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		return new JSONObject(com.fenmetor.util.HttpUtil.postForm(RuntimeEnvironment.getApplication(), AppState.baseUrl + path, values));
	}

	/** The transfer market as the user opens it (product tab, right button); the claim at the row. */
	private static TransferActivity openClaim(String name) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", 1)).setup().get();
		TestServer.settle();
		// The right button on the product tab opens the transfer market list.
		main.findViewById(R.id.right_btn).performClick();
		TestServer.settle();
		android.widget.ListView list = find(main.getWindow().getDecorView(), com.fenmetor.ui.CkListView.class);
		// Rows are matched by their first TextView, the claim name. When no row matches, nothing
		// is clicked and no activity is started.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) find(row, TextView.class)).getText().toString())) {
				// performItemClick bypasses tap(), so the guard is lifted here by hand.
				allowTap();
				list.performItemClick(row, i, i);
				break;
			}
		}
		TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return activity;
	}

	/** Test setup: a new seller fills a new project of 10000 and lists the holding for transfer (logged in as the seller). */
	private JSONObject listClaim(String seller, String name) throws Exception {
		readyUser(seller, 20000);
		// The project totals 10000, the same as the seller's tender, so one tender fills it.
		int project = server.addProject(name, 10, 90, 10000, 100);
		String order = call("app3/tender/tender.html", "proId", "" + project, "tenderMoney", "10000").getJSONObject("investParam").getString("orderId");
		assertTrue(server.markPaid(order));
		// The seller's only tender is the one just paid, so index 0 is the holding to list.
		String tender = call("app3/tender/userTenderList.html").getJSONArray("tenderList").getJSONObject(0).getString("id");
		return call("app3/tender/tenderAssignOp.html", "opType", "apply", "tenderId", tender);
	}

	// Job 13: buy a claim another user listed: agreement ticked, bank page (type 1), paid, "invest succeeded" -> my investments.
	@Test
	public void buyTransferredClaim() throws Exception {
		String seller = "13700137010";
		// listClaim leaves the seller logged in; readyUser below switches the session to the
		// buyer.
		JSONObject listed = listClaim(seller, "转让测试01");
		String buyer = readyUser("13700137011", 20000);

		TransferActivity activity = openClaim("转让测试01");
		// The price is shown with thousands separators, which must be stripped before parsing.
		assertEquals(listed.getDouble("creditPrice"), Double.parseDouble(text(activity, R.id.credit_price_tv).replace(",", "")), 0.001);
		tap(activity.findViewById(R.id.commit_tv));
		TestServer.settle();
		assertTrue(server.markPaid(server.lastOrderId(buyer)));
		finishBankPage(activity, 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("投资成功", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(MyVoteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The buyer is charged exactly the credit price, and the seller's 10000 left after the
		// tender grows by the sale.
		assertEquals(20000 - listed.getDouble("creditPrice"), server.balance(buyer), 0.001);
		assertTrue(server.balance(seller) > 10000);
	}

	// Buying a claim is refused without the agreement, when logged out, for one's own claim; a short balance offers recharge.
	@Test
	public void claimChecks() throws Exception {
		listClaim("13700137013", "转让测试02");
		// The listing left the seller logged in, so the session is cleared to reach the login
		// check, which sends the user to login with from=8.
		AppState.isLoggedIn = false;
		AppState.cookie = "";
		TransferActivity activity = openClaim("转让测试02");
		View commit = activity.findViewById(R.id.commit_tv);
		tap(commit);
		assertEquals(activity.getString(R.string.d_s_login_first), ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(8, login.getIntExtra("from", 0));

		TestServer.logIn("13700137013", "abc123");
		// The agreement starts ticked: the first tap unticks it for the refusal, and the second
		// ticks it again.
		tap(activity.findViewById(R.id.checkedView));
		tap(commit);
		assertEquals("请勾选《投资协议》", ShadowToast.getTextOfLatestToast());
		tap(activity.findViewById(R.id.checkedView));
		tap(commit);
		// The logged-in user is the seller, who listed this claim.
		assertEquals("不能购买自己的转让债权", ShadowToast.getTextOfLatestToast());

		// A second buyer with only 100 balance, so the server's shortfall opens the recharge
		// dialog and no order is made.
		readyUser("13700137012", 100);
		tap(commit);
		TestServer.settle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("账户余额不足，请充值", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, server.lastOrderId("13700137012"));
	}
}
