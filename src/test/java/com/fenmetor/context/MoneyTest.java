/*
 * Runs the recharge, cash withdrawal, total assets and ledger screens under Robolectric against
 * the stub server, each test with a new user. Form submissions post to a bank page. The
 * PostingWebView shadow and the helpers shared with DepositTest record the posted URL and deliver
 * the return page. Between the post and the return, a test marks the order paid on the server, or
 * leaves it unpaid, to choose success or failure. Screens opened from the wallet tab are started
 * for a result, and walletBalanceAfter feeds that result back to the wallet to read its refreshed
 * balance.
 */
package com.fenmetor.context;

import static com.fenmetor.context.DepositTest.click;
import static com.fenmetor.context.DepositTest.find;
import static com.fenmetor.context.DepositTest.post;
import static com.fenmetor.context.DepositTest.posted;
import static com.fenmetor.context.DepositTest.returnPage;
import static com.fenmetor.context.DepositTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.common.PayUrls;
import com.fenmetor.config.AppState;
import com.fenmetor.config.RequestKeys;
import com.fenmetor.config.WebUrls;
import com.fenmetor.server.StubServer;
import com.fenmetor.ui.PieChartView;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 29-32: recharge, cash withdrawal, total assets and the account ledger. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DepositTest.PostingWebView.class)
public class MoneyTest {
	/**
	 * main is the wallet screen opened by fromWallet, so walletBalanceAfter can return a result to
	 * it; it stays null in tests that never open it.
	 */
	private StubServer server;
	private String phone;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// phone is null on each new test instance, so this loop runs until it finds a free number.
		// The loop takes microseconds from nanoTime / 1000 plus the attempt count, modulo 10000,
		// padded to 4 digits after 1370000. bizStatus throws IllegalArgumentException for an
		// unknown phone, and that phone is then registered.
		for (int i = 0; phone == null; i++) {
			String candidate = String.format("1370000%04d", (System.nanoTime() / 1000 + i) % 10000);
			try {
				server.bizStatus(candidate);
			} catch (IllegalArgumentException free) {
				server.addUser(candidate, "abc123");
				phone = candidate;
			}
		}
		// Readied before logging in, so the state the login reads already includes the name and
		// identity number.
		server.makeReady(phone, "孙八", "110101199606061234");
		TestServer.logIn(phone, "abc123");
	}

	// Job 29: bank-card recharge through the bank page; paid -> "recharge succeeded" and the balance up.
	@Test
	public void rechargeThroughTheBankPage() throws Exception {
		Intent request = fromWallet(R.id.wallet_recharge);
		RechargeActivity activity = rechargeForm(request);
		String uid = server.uid(phone);
		// The label shows the card's tail, the last 4 characters of the server-assigned uid, in
		// brackets after the bank name.
		assertEquals("中国工商银行（尾号" + uid.substring(uid.length() - 4) + "）", textOf(activity, R.id.rcg_banknameTv));
		assertEquals("单笔最高5万、单日最高5万、单月不限", textOf(activity, R.id.rcg_cardTv));
		// The hint states the 100 minimum.
		assertEquals("100元起充", amount(activity, R.id.rcg_rechargeEt).getHint().toString());
		amount(activity, R.id.rcg_rechargeEt).setText("500");
		click(activity.findViewById(R.id.rcg_rechargeBtn));
		// The form posts to the recharge URL in the bank page rather than calling the account API
		// itself.
		assertEquals(PayUrls.rechargeUrl, posted(activity).postedUrl);
		// markPaid on the last order plays the bank accepting payment; asserting true also proves
		// an order was created.
		assertTrue(server.markPaid(server.lastOrderId(phone)));
		// Delivering the return page makes the screen learn the order's state and show the result
		// dialog.
		returnPage(activity);

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.tv_recharge_success), shadowOf(dialog).getTitle().toString());
		// The server balance rose by the 500 paid.
		assertEquals(500.0, server.balance(phone), 0.001);
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// After a success, the positive button finishes the screen.
		assertTrue(activity.isFinishing());
		// Once the result reaches the wallet, it shows the new balance with two decimals.
		assertEquals("500.00", walletBalanceAfter(request, activity));
	}

	// Job 29 rules: under the minimum / over the card's maximum refused, unpaid -> "failed", the transfer ways, back.
	@Test
	public void rechargeRefusalsFailureAndOtherWays() throws Exception {
		RechargeActivity activity = rechargeForm(new Intent());
		EditText amount = amount(activity, R.id.rcg_rechargeEt);
		View submit = activity.findViewById(R.id.rcg_rechargeBtn);
		// 99.9 is under the 100 minimum and 50001 over the card's 50000 limit; both stop before
		// any order, as the null lastOrderId shows.
		amount.setText("99.9");
		click(submit);
		assertEquals("最低充值金额100元", ShadowToast.getTextOfLatestToast());
		amount.setText("50001");
		click(submit);
		assertEquals("最高充值金额50000元", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastOrderId(phone));

		// 200 is posted but never marked paid, so the return shows failure and the balance stays
		// at 0.
		amount.setText("200");
		click(submit);
		returnPage(activity);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.tv_recharge_failed), shadowOf(dialog).getTitle().toString());
		assertEquals(0.0, server.balance(phone), 0.001);
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// After a failure, the positive button leaves the screen open for another try.
		assertFalse(activity.isFinishing());

		// Back on the card form returns to the list of ways; the second back, below, closes the
		// screen.
		click(activity.findViewById(R.id.backLayout));
		click(activity.findViewById(R.id.tv_res_item_rs7));
		// Alipay and bank transfer open web pages with fixed URLs and titles.
		assertWebPage(activity, WebUrls.alipayTransferUrl, "支付宝支付");
		click(activity.findViewById(R.id.tv_res_item_rs8));
		assertWebPage(activity, WebUrls.bankTransferUrl, "跨行转账");
		click(activity.findViewById(R.id.backLayout));
		assertTrue(activity.isFinishing());
	}

	// Job 30: rule, limits and usable balance; the cash request through the bank page; result and balance down; records link.
	@Test
	public void cashThroughTheBankPage() throws Exception {
		// A balance of 1000 sets both the usable figure and the upper limit in the hint.
		server.setBalance(phone, 1000);
		Intent request = fromWallet(R.id.wallet_cash);
		CashActivity activity = Robolectric.buildActivity(CashActivity.class, request).setup().get();
		TestServer.settle();
		assertTrue(textOf(activity, R.id.cash_tipTv).startsWith("单笔提现不低于100元"));
		assertEquals("100元起提，最高1000元", amount(activity, R.id.cash_cashEt).getHint().toString());
		assertEquals("1000.00", textOf(activity, R.id.cash_usableTv));
		assertEquals("中国工商银行", textOf(activity, R.id.cash_bankNameTv));
		// The card number shows its first and last 4 digits, with the middle as two groups of
		// stars.
		assertTrue(textOf(activity, R.id.cash_cardTv).matches("卡号 6222 \\*\\*\\*\\* \\*\\*\\*\\* \\d{4}"));

		amount(activity, R.id.cash_cashEt).setText("300");
		click(activity.findViewById(R.id.cash_cashBtn));
		assertEquals(RequestKeys.cashKey, posted(activity).postedUrl);
		// The records link is hidden while the request is pending and shows again with the result.
		assertEquals(View.INVISIBLE, activity.registerTv.getVisibility());
		assertTrue(server.markPaid(server.lastOrderId(phone)));
		returnPage(activity);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("提现成功", shadowOf(dialog).getTitle().toString());
		// 1000 - 300 = 700 is left on the server.
		assertEquals(700.0, server.balance(phone), 0.001);
		assertEquals(View.VISIBLE, activity.registerTv.getVisibility());

		// The records link opens the ledger filtered with type cash.
		click(activity.registerTv);
		Intent records = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoneyRecordActivity.class.getName(), records.getComponent().getClassName());
		assertEquals("cash", records.getStringExtra("type"));
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(activity.isFinishing());
		assertEquals("700.00", walletBalanceAfter(request, activity));
	}

	// Job 30 rules: empty, under the minimum, over the maximum, a lone point refused; a third decimal cannot be typed.
	@Test
	public void cashRefusesOutOfLimits() throws Exception {
		server.setBalance(phone, 1000);
		CashActivity activity = Robolectric.buildActivity(CashActivity.class).setup().get();
		TestServer.settle();
		EditText amount = amount(activity, R.id.cash_cashEt);
		View submit = activity.findViewById(R.id.cash_cashBtn);
		// An empty amount asks for input.
		click(submit);
		assertEquals(activity.getString(R.string.tip_input_money), ShadowToast.getTextOfLatestToast());
		amount.setText("99.99");
		click(submit);
		assertEquals("100元起提", ShadowToast.getTextOfLatestToast());
		// The upper limit is the usable balance, so 1000.01 is refused against 1000.00.
		amount.setText("1000.01");
		click(submit);
		assertEquals("单笔提现最高1000.00元", ShadowToast.getTextOfLatestToast());
		// A lone point counts as no amount.
		amount.setText(".");
		click(submit);
		assertEquals(activity.getString(R.string.tip_input_money), ShadowToast.getTextOfLatestToast());
		// The input filter drops the third decimal as it is typed: 123.456 becomes 123.45, cut off
		// rather than rounded.
		amount.setText("123.456");
		assertEquals("123.45", amount.getText().toString());
		// None of the refused amounts created an order.
		assertNull(server.lastOrderId(phone));
	}

	// Job 31: the total assets screen shows the account of userAccountInfo.html, figures and pie chart; ledger link; back.
	@Test
	public void totalAssetsShowTheAccount() throws Exception {
		// Logs in as the seeded account, whose figures include a frozen amount above zero.
		TestServer.logIn("13800138000", "abc123");
		Map<String, Object> account = server.accountOf("13800138000");
		// A device whose locale writes decimals with a comma shows the same figures, which the chart parses.
		Locale locale = Locale.getDefault();
		// Germany's locale writes decimals with a comma; the finally block restores the default
		// locale even if setup throws, so later tests see the default again.
		Locale.setDefault(Locale.GERMANY);
		TotalAssetsActivity activity;
		try {
			activity = Robolectric.buildActivity(TotalAssetsActivity.class).setup().get();
			TestServer.settle();
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals(account.get("useMoney"), textOf(activity, R.id.tot_name_ye));
		assertEquals(account.get("noUseMoney"), textOf(activity, R.id.tot_name_frz));
		assertEquals(account.get("collectCapital"), textOf(activity, R.id.tot_name_bj));
		assertEquals(account.get("collectInterest"), textOf(activity, R.id.tot_name_sy));
		assertEquals(account.get("earnInterest"), textOf(activity, R.id.tot_get_money));
		assertTrue(Double.parseDouble((String) account.get("noUseMoney")) > 0);
		PieChartView pie = (PieChartView) activity.findViewById(R.id.pie_view);
		// Reads private chart fields by reflection: the chart's total must equal the server total
		// parsed as a double, within 0.001.
		assertEquals(Double.parseDouble((String) account.get("total")), (Double) field(pie, "total"), 0.001);
		assertEquals(account.get("collectCapital"), ((Map<?, ?>) field(pie, "values")).get("bj"));
		// A redraw, as after any invalidate, shows the ring where it was.
		Canvas first = new Canvas(), again = new Canvas();
		pie.draw(first);
		pie.draw(again);
		assertEquals(shadowOf(first).getDrawnArc(0).startAngle, shadowOf(again).getDrawnArc(0).startAngle, 0.01);

		click(activity.findViewById(R.id.registerTv));
		assertEquals(MoneyRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(activity.findViewById(R.id.backLayout));
		assertTrue(activity.isFinishing());
	}

	// Job 32: the ledger pages through allAccountLog.html, newest first; the cash filter shows only withdrawals.
	@Test
	public void ledgerShowsTheMovementsByPage() throws Exception {
		// Eleven recharges of 100 to 110 and one withdrawal of 150, each marked paid, give 12
		// ledger rows; the withdrawal is made last, so it heads the newest-first list.
		for (int i = 0; i < 11; i++) {
			JSONObject recharge = post("app3/account/recharge.html", "money", String.valueOf(100 + i));
			assertTrue(server.markPaid(recharge.getJSONObject("bankRequestParam").getString("orderId")));
		}
		assertTrue(server.markPaid(post("app3/account/cash.html", "money", "150").getString("orderId")));

		MoneyRecordActivity all = Robolectric.buildActivity(MoneyRecordActivity.class).setup().get();
		TestServer.settle();
		assertEquals("我的账本", textOf(all, R.id.mainToolbar_Text));
		ListView list = find(all.getWindow().getDecorView(), ListView.class);
		// The first page shows 10 rows with a footer offering more.
		assertEquals(10, rows(list));
		assertEquals(1, list.getFooterViewsCount());
		assertRow(list, 0, "提现", "-150.00");
		// Row 1 is the last recharge: 100 + 10 = 110.
		assertRow(list, 1, "充值", "+110.00");
		String base = AppState.baseUrl;
		AppState.baseUrl = "http://127.0.0.1:1/"; // the next page fails (no network), then comes on the next try
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
		AppState.baseUrl = base;
		// The retry comes from the list's scroll listener: selecting the last row and reporting
		// SCROLL_STATE_IDLE asks for the failed page again.
		list.setSelection(list.getCount() - 1); // scrolled to the end again
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((com.fenmetor.ui.CkListView) list).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.settle();
		// Both pages are loaded: 12 rows, no footer, and the oldest recharge of 100 comes last.
		assertEquals(12, rows(list));
		assertEquals(0, list.getFooterViewsCount());
		assertRow(list, 11, "充值", "+100.00");

		// type cash filters the ledger down to withdrawals, here one row.
		MoneyRecordActivity cash = Robolectric.buildActivity(MoneyRecordActivity.class, new Intent().putExtra("type", "cash")).setup().get();
		TestServer.settle();
		assertEquals("提现", textOf(cash, R.id.mainToolbar_Text));
		list = find(cash.getWindow().getDecorView(), ListView.class);
		assertEquals(1, rows(list));
		assertRow(list, 0, "提现", "-150.00");
	}

	// ---------------------------------------------------------------- helpers

	/** MainActivity on the wallet tab; a tap on the row starts its screen for a result: that request. */
	private Intent fromWallet(int row) throws Exception {
		// clearNextStartedActivities drops whatever the wallet started during setup, so only the
		// row's startActivityForResult is read back.
		main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", 2)).setup().get();
		TestServer.settle();
		shadowOf(main).clearNextStartedActivities();
		click(main.findViewById(row));
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	/** The wallet's balance once the screen's result came back to it. */
	private String walletBalanceAfter(Intent request, Activity screen) throws Exception {
		// Delivers the screen's result code to the wallet as onActivityResult would, with no data.
		shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), null);
		TestServer.settle();
		return textOf(main, R.id.wallet_balance);
	}

	/** RechargeActivity with the bank-card way chosen and the card loaded. */
	private RechargeActivity rechargeForm(Intent intent) throws Exception {
		RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
		TestServer.settle();
		// Chooses the bank-card way; rechargeFragment exists once that way is chosen.
		click(activity.findViewById(R.id.iv_res_item_rs6));
		assertNotNull(activity.rechargeFragment);
		return activity;
	}

	private static void assertWebPage(Activity from, String url, String title) {
		Intent page = shadowOf(from).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(url, page.getStringExtra("url"));
		assertEquals(title, page.getStringExtra("title"));
	}

	private static EditText amount(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	/**
	 * Counts data rows only: the adapter count minus headers and footers.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void assertRow(ListView list, int position, String type, String money) {
		ListAdapter adapter = list.getAdapter();
		// Offsets by the header count, because adapter positions include the headers.
		View row = adapter.getView(list.getHeaderViewsCount() + position, null, list);
		assertEquals(type, ((TextView) row.findViewById(R.id.book_info)).getText().toString());
		assertEquals(money, ((TextView) row.findViewById(R.id.book_num)).getText().toString());
	}

	/**
	 * getDeclaredField looks only at the object's own class, so a field inherited from a
	 * superclass throws NoSuchFieldException.
	 */
	private static Object field(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}
}
