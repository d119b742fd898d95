/*
 * Robolectric tests for the "my investments" screen (MyVoteActivity): its three tabs and paging,
 * the experience-gold icon, a holding's detail and contract, putting a holding on the transfer
 * market or taking it off, a bought claim, and unpaid orders. setUp makes a new logged-in user
 * with an opened account and 100000. Holdings are created through the server API with invest,
 * which marks an order paid when asked. The tests then open the screen and tap its list rows and
 * buttons, reading the fragments the activity keeps in its fields. Market checks call the public
 * assignment list with an empty session.
 */
package com.fenmetor.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.fragment.VoteListFragment;
import com.fenmetor.server.StubServer;
import com.fenmetor.fragment.InvestmentDetailsFragment;
import com.fenmetor.fragment.TransferFragment;
import com.fenmetor.fragment.TransferSuOrFaFragment;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

/**
 * Both shadows are empty, so Robolectric's own TabHost and TabSpec shadows are not used and the
 * framework's real tab code runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HoldingsTest.RealTabHost.class, HoldingsTest.RealTabSpec.class })
public class HoldingsTest {
	/** Robolectric's own TabHost shadow finds the TabWidget only through the activity; the real TabHost code runs instead. */
	@Implements(TabHost.class)
	public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	// Same scheme as the other tests but with the 1370 prefix, so the phones differ from the fund
	// tests'.
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000) * 1000);
	private StubServer server;
	private String phone;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		AppState.isLoggedIn = false;
		phone = "1370" + String.format("%07d", PHONES.incrementAndGet());
		server.addUser(phone, "abc123");
		server.makeReady(phone, "王五", "110101198001011234");
		server.setBalance(phone, 100000);
		// Logged in at setup, so every test starts on an authenticated session and me() returns
		// it.
		TestServer.logIn(phone, "abc123");
	}

	/** A server call with the given session ({uid, token}) and name/value pairs. */
	private static JSONObject api(String path, String[] session, String... kv) throws Exception {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", session[0]));
		values.add(new BasicNameValuePair("oauth_token", session[1]));
		for (int i = 0; i < kv.length; i += 2)
			values.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		return new JSONObject(HttpUtil.postForm(RuntimeEnvironment.getApplication(), AppState.baseUrl + "app3/" + path, values));
	}

	private static String[] me() {
		return new String[] { AppState.cookie, AppState.userName };
	}

	/** Invests through the server's API as the invest screen does; the bank pays the order when paid is set. */
	private String invest(String[] session, String who, int projectId, int amount, boolean paid) throws Exception {
		JSONObject json = api("tender/tender.html", session, "proId", projectId + "", "tenderMoney", amount + "");
		// The full reply is the assert message, so a refused tender shows the server's reason.
		assertEquals(json.toString(), 1, json.optInt("res_code"));
		// The order just created is the newest for who, which is why the lookup needs no orderId
		// from the reply.
		String orderId = server.lastOrderId(who);
		if (paid)
			assertTrue(server.markPaid(orderId));
		return orderId;
	}

	private String invest(int projectId, int amount, boolean paid) throws Exception {
		return invest(me(), phone, projectId, amount, paid);
	}

	/** A paid holding in a project it fills, so the project is running and the holding may be transferred. */
	private int holding(String name) throws Exception {
		// A project of 1000 that the 1000 invest below fills completely, so it moves from raising
		// money to running.
		int project = server.addProject(name, 10, 90, 1000, 100);
		invest(project, 1000, true);
		return project;
	}

	private static JSONArray market() throws Exception {
		// Called with an empty uid and token, so it shows the public market.
		return api("tender/tenderAssignList.html", new String[] { "", "" }).getJSONArray("tenderAssignList");
	}

	private static boolean inMarket(String name) throws Exception {
		JSONArray list = market();
		for (int i = 0; i < list.length(); i++)
			if (name.equals(list.getJSONObject(i).optString("name")))
				return true;
		return false;
	}

	private MyVoteActivity open() throws Exception {
		MyVoteActivity activity = Robolectric.buildActivity(MyVoteActivity.class).setup().get();
		TestServer.settle();
		return activity;
	}

	@SuppressWarnings("unchecked")
	private static ListView list(MyVoteActivity activity, int tab) throws Exception {
		Field field = VoteListFragment.class.getDeclaredField("listViews");
		field.setAccessible(true);
		// listViews is private in VoteListFragment. Index 0 is the investing tab, 1 the done tab
		// and 2 the unpaid-order tab, as the tests use them.
		return ((List<ListView>) field.get(activity.voteListFragment)).get(tab);
	}

	private static int rows(ListView list) {
		// Counts data rows only. A list with no adapter yet counts as empty instead of throwing.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps row i of the tab's list as the user does, then lets the page load. */
	private static void tapRow(MyVoteActivity activity, int tab, int i) throws Exception {
		TestServer.allowTap();
		ListView list = list(activity, tab);
		// i counts data rows, so the header count is added to get the adapter position.
		int position = list.getHeaderViewsCount() + i;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		TestServer.settle();
	}

	/** The app drops a second tap within 800 ms (StringUtils.isFastClick); a user taps more slowly. */
	private static void click(View root, int id) throws Exception {
		TestServer.allowTap();
		View view = root.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		TestServer.settle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	// Job 33: the three tabs with the totals, ten rows a page, the footer loads the next page.
	@Test
	public void myInvestmentsTabsAndPaging() throws Exception {
		int project = server.addProject("测试标A", 10, 90, 1000000, 100);
		// Eleven paid invests of 100 to 1100 add up to 6600. The unpaid 500 is left out of the
		// total shown.
		for (int i = 0; i < 11; i++)
			invest(project, 100 * (i + 1), true);
		invest(project, 500, false);
		MyVoteActivity activity = open();
		assertEquals("6600.00", text(activity.getWindow().getDecorView(), R.id.mv_leftMoneyTv));
		ListView investing = list(activity, 0);
		assertEquals(10, rows(investing));
		// Ten rows a page with a footer while more remain. Loading the eleventh row removes the
		// footer.
		assertEquals(1, investing.getFooterViewsCount());
		investing.getAdapter().getView(investing.getAdapter().getCount() - 1, null, investing).performClick();
		TestServer.settle();
		assertEquals(11, rows(investing));
		assertEquals(0, investing.getFooterViewsCount());
		// a holding in a project still raising money: no transfer button
		tapRow(activity, 0, 0);
		// The project's 1000000 target is far from filled, so the holding is still raising money
		// and cannot be transferred.
		assertEquals("募集中", text(activity.detailFragment.getView(), R.id.myvote_item_top_date_text));
		assertEquals(View.GONE, activity.detailFragment.getView().findViewById(R.id.vd_applyBtn).getVisibility());
		activity.findViewById(R.id.layout_back).performClick();
		TestServer.settle();
		click(activity.getWindow().getDecorView(), R.id.mv_doneBtn);
		// Nothing has been repaid, so the done tab is empty, and the one unpaid order is in the
		// third tab.
		assertEquals(0, rows(list(activity, 1)));
		click(activity.getWindow().getDecorView(), R.id.mv_waitBtn);
		assertEquals(1, rows(list(activity, 2)));
	}

	// Job 33: an experience-gold holding shows the experience icon in the investing tab and, once repaid, in the
	// done tab; an ordinary one not.
	@Test
	public void experienceHoldingMarked() throws Exception {
		int ordinary = holding("还款标" + phone);
		server.addPacket(phone, "02", 98000000, 0);
		// The experience invest uses the packet added on the line above; project 3 is the server's
		// experience project as these tests use it.
		invest(3, 98000000, true);
		// In the investing tab the icon is checked on the row's arrow view; in the done tab it is
		// checked on the experience view.
		assertExperienceMarked(list(open(), 0), R.id.mvm_arrowIv);
		// Repaying both holdings moves them to the done tab for the second check.
		assertTrue(server.repay(ordinary));
		assertTrue(server.repay(3));
		MyVoteActivity activity = open();
		click(activity.getWindow().getDecorView(), R.id.mv_doneBtn);
		assertExperienceMarked(list(activity, 1), R.id.experience);
	}

	/** Newest first: the experience holding with its icon, then the ordinary one without. */
	private static void assertExperienceMarked(ListView list, int icon) {
		assertEquals(2, rows(list));
		int first = list.getHeaderViewsCount();
		assertEquals(View.VISIBLE, list.getAdapter().getView(first, null, list).findViewById(icon).getVisibility());
		// The ordinary holding's icon is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(first + 1, null, list).findViewById(icon).getVisibility());
	}

	// Job 34: a holding's detail from userTenderDetail.html; the contract link opens with the tender's ids.
	@Test
	public void investmentDetailAndContract() throws Exception {
		int project = holding("合同标" + phone);
		MyVoteActivity activity = open();
		tapRow(activity, 0, 0);
		View page = activity.detailFragment.getView();
		assertEquals("合同标" + phone, text(page, R.id.myvote_item_title_text));
		// The account text is the message on failure, so a wrong amount shows what was displayed.
		assertTrue(text(page, R.id.myvote_item_account_text), text(page, R.id.myvote_item_account_text).contains("1000"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.vd_applyBtn).getVisibility());
		click(page, R.id.vd_watchLayout);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("url");
		// The contract URL carries the tender id of the detail, the session uid and the project id
		// as borrow_id.
		assertTrue(url, url.contains("tender_id=" + activity.detailFragment.tenderId + "&uid=" + AppState.cookie + "&borrow_id=" + project));
	}

	// Job 35: transfer button -> tenderAssignOp.html check -> price page -> apply -> the claim is in the market;
	// with the agreement unticked the app refuses; the box shows its real state.
	@Test
	public void transferHoldingToMarket() throws Exception {
		String name = "转让标" + phone;
		holding(name);
		MyVoteActivity activity = open();
		tapRow(activity, 0, 0);
		click(activity.detailFragment.getView(), R.id.vd_applyBtn);
		TransferFragment transfer = activity.transferFragment;
		assertNotNull(transfer);
		View page = transfer.getView();
		assertEquals(name, text(page, R.id.tvAssignName));
		assertFalse(text(page, R.id.tvAssignDiscount).isEmpty());
		View agree = page.findViewById(R.id.cbAssignAgree);
		// The agreement starts ticked; each click switches the drawable, so the box shows its real
		// state.
		assertEquals(R.drawable.aj_agree_on, shadowOf(agree.getBackground()).getCreatedFromResId());
		click(page, R.id.cbAssignAgree);
		assertEquals(R.drawable.aj_agree_off, shadowOf(agree.getBackground()).getCreatedFromResId());
		click(page, R.id.btnAssignContinue2);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("请勾选"));
		// The refused apply sent nothing: the claim is not in the market.
		assertFalse(inMarket(name));
		click(page, R.id.cbAssignAgree);
		click(page, R.id.btnAssignContinue2);
		assertNotNull(activity.transferSuccessfulFragment);
		assertEquals(name, text(activity.transferSuccessfulFragment.getView(), R.id.name_edittext));
		// The success page names the holding, and the public market now lists it.
		assertTrue(inMarket(name));
	}

	// Job 36: a claim on sale -> TransferSuOrFaFragment -> cancel takes it off the market; a bought claim's
	// detail (InvestmentDetailsFragment) leads to the market page.
	@Test
	public void cancelTransferAndBoughtClaim() throws Exception {
		String name = "撤销标" + phone;
		holding(name);
		String tenderId = api("tender/userTenderList.html", me()).getJSONArray("tenderList").getJSONObject(0).getString("id");
		// The holding is put on sale through the API, so the screen's cancel can be tested without
		// the transfer pages.
		assertEquals(1, api("tender/tenderAssignOp.html", me(), "opType", "apply", "tenderId", tenderId).optInt("res_code"));
		assertTrue(inMarket(name));

		// another user sells a claim which this user buys through the bank
		String seller = "1371" + phone.substring(4);
		server.addUser(seller, "abc123");
		server.makeReady(seller, "赵六", "110101198101011234");
		server.setBalance(seller, 10000);
		JSONObject login = api("user/login.html", new String[] { "", "" }, "phone", seller, "password", "abc123");
		String[] sellerSession = { login.getString("uid"), login.getString("oauth_token") };
		String bought = "购入标" + phone;
		int project = server.addProject(bought, 10, 90, 1000, 100);
		invest(sellerSession, seller, project, 1000, true);
		String sellerTender = api("tender/userTenderList.html", sellerSession).getJSONArray("tenderList").getJSONObject(0).getString("id");
		JSONObject assign = api("tender/tenderAssignOp.html", sellerSession, "opType", "apply", "tenderId", sellerTender);
		// Buying creates an order for this user. Marking it paid completes the purchase.
		assertEquals(1, api("tender/buyAssign.html", me(), "creId", assign.getString("id")).optInt("res_code"));
		assertTrue(server.markPaid(server.lastOrderId(phone)));

		MyVoteActivity activity = open();
		ListView investing = list(activity, 0);
		assertEquals(2, rows(investing));
		// newest first: the bought claim, then the one on sale
		tapRow(activity, 0, 1);
		TransferSuOrFaFragment status = activity.transferStatusFragment;
		assertNotNull(status);
		assertEquals("转让中", text(status.getView(), R.id.zq_s_n_state));
		click(status.getView(), R.id.cancel_button);
		assertEquals("已撤销转让", ShadowToast.getTextOfLatestToast());
		assertNull(activity.transferSuccessfulFragment);
		// Cancelling closes both transfer fragments and returns to the list.
		assertNull(activity.transferStatusFragment);
		assertTrue(activity.voteListFragment.isVisible());
		assertFalse(inMarket(name));

		activity = open();
		tapRow(activity, 0, 0);
		// The detail is taken as the second fragment of the manager, after the list fragment.
		InvestmentDetailsFragment detail = (InvestmentDetailsFragment) activity.getSupportFragmentManager().getFragments().get(1);
		assertEquals(bought, text(detail.getView(), R.id.in_title));
		detail.getView().findViewById(R.id.in_toTran).performClick();
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("pageIndex", 0));
		assertEquals(1, main.getIntExtra("marketIndex", 0));
		// The market link opens MainActivity with page index 1 and market index 1 and finishes
		// this screen.
		assertTrue(activity.isFinishing());

		// the system re-creates the screen (e.g. turned) on the bought claim's detail: the page keeps the claim
		org.robolectric.android.controller.ActivityController<MyVoteActivity> screen = Robolectric.buildActivity(MyVoteActivity.class).setup();
		TestServer.settle();
		tapRow(screen.get(), 0, 0);
		// Recreating rebuilds the activity and its fragments from saved state. The detail must
		// come back showing the same claim.
		screen.recreate();
		TestServer.settle();
		detail = (InvestmentDetailsFragment) screen.get().getSupportFragmentManager().getFragments().get(1);
		assertEquals(bought, text(detail.getView(), R.id.in_title));
	}

	// Job 37: an unpaid order: continue paying -> bank page -> paid -> status query -> "投资成功";
	// cancelling another unpaid order removes it.
	@Test
	public void pendingOrderPayAndCancel() throws Exception {
		int project = server.addProject("待付标" + phone, 10, 90, 100000, 100);
		String first = invest(project, 300, false);
		MyVoteActivity activity = open();
		click(activity.getWindow().getDecorView(), R.id.mv_waitBtn);
		assertEquals(1, rows(list(activity, 2)));
		tapRow(activity, 2, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认继续支付该订单？", shadowOf(dialog).getMessage().toString());
		// The positive button means continue paying; it starts DepositPayActivity for a result.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.settle();
		ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DepositPayActivity.class.getName(), pay.intent.getComponent().getClassName());

		// the bank page: it loads, the bank pays, the page returns to returnCommonPage.html
		DepositPayActivity bank = Robolectric.buildActivity(DepositPayActivity.class, pay.intent).setup().get();
		TestServer.settle();
		assertTrue(server.markPaid(first));
		// Sends the callback broadcast directly, the one the bank's return page would trigger,
		// after the order is paid.
		bank.sendBroadcast(new Intent("com.fenmetor.broadcast.DepositCallbackBroadCast.callback"));
		TestServer.settle();
		assertEquals(110, shadowOf(bank).getResultCode());
		// The bank page's result code and Intent are handed back to the screen, which queries the
		// order and shows the result dialog.
		shadowOf(activity).receiveResult(pay.intent, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
		TestServer.settle();
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("投资成功", shadowOf(result).getTitle().toString());

		String second = invest(project, 200, false);
		activity = open();
		click(activity.getWindow().getDecorView(), R.id.mv_waitBtn);
		assertEquals(1, rows(list(activity, 2)));
		tapRow(activity, 2, 0);
		// The negative button of the same dialog cancels the order.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestServer.settle();
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// 9 is the server's status for a cancelled order, and the unpaid tab is empty again.
		assertEquals(9, server.orderStatus(second));
		assertEquals(0, rows(list(activity, 2)));
	}
}
