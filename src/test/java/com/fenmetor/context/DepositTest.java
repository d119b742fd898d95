/*
 * Robolectric tests for the depository-account flow: the invest gate that sends each missing step
 * to its screen, the open-account and card-binding forms, card management and the bank pay page.
 * Every test starts a fresh StubServer, logs a new user in and sets the server's state before it
 * drives the screens. A click helper lifts the tap guard and settles pending work after each tap.
 * Bank pages are never really loaded: the PostingWebView shadow records what DepositPayActivity
 * posts, the test marks the order paid on the server, and returnPage plays the bank's return URL.
 * The result Intent that page produces is then fed back to the calling screen.
 */
package com.fenmetor.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.config.RequestKeys;
import com.fenmetor.config.WebUrls;
import com.fenmetor.server.StubServer;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 24-28: account-status gate, depository account, bank card binding and management, the depository pay page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DepositTest.PostingWebView.class)
public class DepositTest {
	/** Robolectric's WebView drops postUrl: this one keeps the last posted page and form, as a loaded page would show. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * The last URL and form body passed to postUrl; each call replaces the ones before it, so
		 * the tests read them once the page has set up.
		 */
		String postedUrl, postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			// Decoded with the platform default charset. The tests only look for ASCII pairs such
			// as orderId=CK0 in it.
			postedData = new String(postData);
		}
	}

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server, and the AppState statics are reset below because they
		// survive from one test to the next in the same JVM.
		server = TestServer.start();
		AppState.isLoggedIn = false;
		// All flags cleared, so nothing left from an earlier test can skip a gate step.
		AppState.parseAccountFlags("000");
	}

	// Job 24: each missing flag offers its step from the invest button and opens that step's screen.
	@Test
	public void accountGateOffersTheMissingStep() throws Exception {
		// newUser makes a phone the server has not seen, so these steps do not depend on the order
		// the tests run in.
		String phone = newUser();
		// With a balance, the buy tap reaches the account gate instead of stopping for lack of
		// money.
		server.setBalance(phone, 500);
		TestServer.logIn(phone, "abc123");
		VoteActivity vote = buyOnProject();
		Dialog open = ShadowDialog.getLatestDialog();
		assertTrue(text(open).contains(vote.getString(R.string.open_uncommunicate)));
		// The dialog's open button must start DepositActivity with type 0, the open-account form.
		click(button(open, "立即开通"));
		assertStarted(vote, DepositActivity.class, 0);

		server.makeReady(phone, "周九", "110101199707071234");
		TestServer.logIn(phone, "abc123");
		// After makeReady and a new login the flags are set by hand. In this test "100" leads to
		// the bind-card prompt, "101" to the trade-password prompt and "111" lets the buy go
		// through.
		AppState.parseAccountFlags("100");
		vote = buyOnProject();
		AlertDialog bind = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(bind).getMessage().toString().contains("绑定银行卡"));
		click(bind.getButton(DialogInterface.BUTTON_POSITIVE));
		// Type 1 is the card-binding form that bindCardThroughTheBankPage uses.
		assertStarted(vote, DepositActivity.class, 1);

		AppState.parseAccountFlags("101");
		vote = buyOnProject();
		AlertDialog trade = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(trade).getMessage().toString().contains("交易密码"));
		click(trade.getButton(DialogInterface.BUTTON_POSITIVE));
		// The trade-password step skips the form: it goes straight to DepositPayActivity with type
		// 4 and a JSON that already holds bankRequestParam.
		Intent pay = assertStarted(vote, DepositPayActivity.class, 4);
		assertEquals("设置交易密码", pay.getStringExtra("title"));
		assertNotNull(new JSONObject(pay.getStringExtra("json")).optJSONObject("bankRequestParam"));

		AppState.parseAccountFlags("111");
		vote = buyOnProject();
		// Once all three flags are set the gate lets the tap through, and the toast asking for an
		// amount shows the tender step was reached.
		assertEquals(vote.getString(R.string.invest_money), ShadowToast.getTextOfLatestToast());
	}

	// Job 25: the form, the bank list, the open-account request, the bank page and the status query.
	@Test
	public void openAccountThroughTheBankPage() throws Exception {
		String phone = newUser();
		TestServer.logIn(phone, "abc123");
		// Type 0 opens the open-account form. The settle lets the form's first server calls finish
		// before the title and fields are read.
		DepositActivity activity = Robolectric.buildActivity(DepositActivity.class, new Intent().putExtra("type", 0)).setup().get();
		TestServer.settle();
		assertEquals(activity.getString(R.string.restful_limit), activity.titleTv.getText().toString());
		// The phone field is filled in from the logged-in user, so only name, ID, bank and card
		// are typed.
		assertEquals(phone, edit(activity, R.id.et_res_item_bd4).getText().toString());
		edit(activity, R.id.et_res_item_bd0).setText("王五");
		edit(activity, R.id.et_res_item_bd1).setText("11010119930303123X");
		pickBank(activity, "中国建设银行");
		// A 19-digit card, which the form accepts. openAccountFormRefusesBadInput shows 15 and 20
		// digits being refused.
		edit(activity, R.id.et_res_item_bd3).setText("6217001234567890999");
		click(activity.findViewById(R.id.btn_res_item_bd6));

		// Submitting sends the open-account request and starts DepositPayActivity with type 2 for
		// a result.
		Intent request = assertStarted(activity, DepositPayActivity.class, 2);
		// Result code 110 with the orderId extra is what the pay page returns after the bank has
		// paid. Handing it to the form makes the form run its status query.
		shadowOf(activity).receiveResult(request, 110, payOnBankPage(request, RequestKeys.openAccountKey));
		TestServer.settle();

		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(text(done).contains("存管账户开通成功"));
		assertTrue(AppState.isRealNameVerified && AppState.isCardBound);
		// The server now has the account opened and the card bound, which matches the two AppState
		// flags checked above.
		assertEquals("101", server.bizStatus(phone));
		click(button(done, activity.getString(R.string.xzkt_ok_btn)));
		// Confirming the success dialog leaves the form with result 12, the code the caller
		// receives after an account is opened.
		assertEquals(12, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	// Job 25 checks: wrong ID, no bank, card length out of range and the unticked agreement stop the form.
	@Test
	public void openAccountFormRefusesBadInput() throws Exception {
		TestServer.logIn(newUser(), "abc123");
		DepositActivity activity = Robolectric.buildActivity(DepositActivity.class, new Intent().putExtra("type", 0)).setup().get();
		TestServer.settle();
		View submit = activity.findViewById(R.id.btn_res_item_bd6);
		edit(activity, R.id.et_res_item_bd0).setText("王五");
		// A 16-character ID fails the ID check. The 18-character one below passes it.
		edit(activity, R.id.et_res_item_bd1).setText("1101011993030312");
		edit(activity, R.id.et_res_item_bd3).setText("6217001234567890999");
		click(submit);
		// The checks run in a fixed order (ID, bank, card length, agreement), so each input is
		// fixed in turn to reach the next message.
		assertEquals(activity.getString(R.string.d_s_corrent_card_id), ShadowToast.getTextOfLatestToast());
		edit(activity, R.id.et_res_item_bd1).setText("110101199303031234");
		click(submit);
		assertEquals(activity.getString(R.string.dcp_s_bank_empty), ShadowToast.getTextOfLatestToast());
		pickBank(activity, "中国银行");
		// 15 digits is too short and the 20 digits below are too long; with the 19 digits of the
		// other test, 16 and 19 both pass.
		edit(activity, R.id.et_res_item_bd3).setText("621700123456789");
		click(submit);
		assertEquals(activity.getString(R.string.d_s_bank_card_length_error), ShadowToast.getTextOfLatestToast());
		edit(activity, R.id.et_res_item_bd3).setText("62170012345678901234");
		click(submit);
		assertEquals(activity.getString(R.string.d_s_bank_card_length_error), ShadowToast.getTextOfLatestToast());
		edit(activity, R.id.et_res_item_bd3).setText("6217001234567890");
		// The agreement box starts ticked, so this click unticks it and the last check refuses an
		// input that is otherwise valid.
		click(activity.findViewById(R.id.checkedView_res_item_bd7));
		click(submit);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请勾选"));
		// None of the refused submits started the pay page.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The agreement and the bank limits open their pages; back leaves with 99.
		click(activity.findViewById(R.id.tv_res_item_bd8));
		assertEquals(WebUrls.bankProtocol001Url, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		click(activity.registerTv);
		assertEquals(WebUrls.limitIntroUrl, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		click(activity.findViewById(R.id.back_layout));
		// 99 is the result both for backing out of the form and for a pay page that cannot start.
		assertEquals(99, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	// Job 26: an opened account without a card binds one through addBank.html and the bank page.
	@Test
	public void bindCardThroughTheBankPage() throws Exception {
		String phone = newUser();
		// makeReady gives the user an opened account with a card. Deleting the card over the API
		// below leaves an account that only lacks a card.
		server.makeReady(phone, "赵六", "110101199404041234");
		TestServer.logIn(phone, "abc123");
		assertEquals(1, post("app3/account/delBank.html").optInt("res_code"));
		// The flags come from the server's status, not from a literal, so the form sees exactly
		// the state the server has.
		AppState.parseAccountFlags(server.bizStatus(phone));
		DepositActivity activity = Robolectric.buildActivity(DepositActivity.class, new Intent().putExtra("type", 1)).setup().get();
		TestServer.settle();
		assertEquals(activity.getString(R.string.restful_balance), activity.titleTv.getText().toString());
		assertEquals("赵六", edit(activity, R.id.et_res_item_bd0).getText().toString());
		// On the bind form the name comes from the opened account and cannot be edited.
		assertFalse(edit(activity, R.id.et_res_item_bd0).isEnabled());
		pickBank(activity, "招商银行");
		edit(activity, R.id.et_res_item_bd3).setText("6225880123456789");
		click(activity.findViewById(R.id.btn_res_item_bd6));

		// Type 3 is the card-binding request, and the page gets its own title.
		Intent request = assertStarted(activity, DepositPayActivity.class, 3);
		assertEquals("绑定银行卡", request.getStringExtra("title"));
		shadowOf(activity).receiveResult(request, 110, payOnBankPage(request, RequestKeys.cardBindKey));
		TestServer.settle();
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(text(done).contains("绑定银行卡成功"));
		assertEquals("111", server.bizStatus(phone));
		click(button(done, "知道了"));
		// Result 6 is what the bind form returns to its caller after a card is bound.
		assertEquals(6, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	// Job 27: the bound card with its limits; delete is refused while there is money, else confirmed and done.
	@Test
	public void bankCardManagement() throws Exception {
		String phone = newUser();
		server.makeReady(phone, "钱七", "110101199505051234");
		// A balance of 100 makes the first delete refused; the balance is set to 0 before the
		// second try.
		server.setBalance(phone, 100);
		TestServer.logIn(phone, "abc123");
		BankManagerActivity activity = Robolectric.buildActivity(BankManagerActivity.class).setup().get();
		TestServer.settle();
		assertEquals("中国工商银行", textOf(activity, R.id.bm_bankName));
		// Only the first four and last four digits of the card show; the groups between are
		// masked.
		assertTrue(textOf(activity, R.id.bm_card).matches("6222 \\*\\*\\*\\* \\*\\*\\*\\* \\d{4}"));
		assertTrue(textOf(activity, R.id.car_No).startsWith("存管账户：**** **** "));
		assertEquals("单笔最高5万、单日最高5万、单月不限", textOf(activity, R.id.bm_bankTip));
		click(activity.findViewById(R.id.page_title_txt_info));
		assertEquals(WebUrls.limitIntroUrl, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		click(activity.findViewById(R.id.bm_delBtn));
		AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.tip_recharge_nomoney), shadowOf(refused).getMessage().toString());
		// The refusal dialog hides its negative button and offers only the positive one.
		assertEquals(View.GONE, refused.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		click(refused.getButton(DialogInterface.BUTTON_POSITIVE));
		// The refusal does not touch the server: the card is still bound.
		assertEquals("111", server.bizStatus(phone));

		server.setBalance(phone, 0);
		// A fresh activity is needed so the page loads the new zero balance before delete is
		// tapped again.
		activity = Robolectric.buildActivity(BankManagerActivity.class).setup().get();
		TestServer.settle();
		click(activity.findViewById(R.id.bm_delBtn));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.tip_check_unbind), shadowOf(confirm).getMessage().toString());
		click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		AlertDialog deleted = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("成功删除银行卡", shadowOf(deleted).getMessage().toString());
		// The success dialog cannot be cancelled, so the user must press its button to leave.
		assertFalse(shadowOf(deleted).isCancelable());
		assertFalse(AppState.isCardBound);
		// Deleting clears only the card flag, on the server and in AppState.
		assertEquals("110", server.bizStatus(phone));
	}

	// Job 28: each type posts its own request to its gateway page; back and a missing request leave with 99.
	@Test
	public void depositPayPageLoadsEachTypesRequest() throws Exception {
		// Indexed by the type extra: types 0 to 5 read these JSON keys and post to the matching
		// RequestKeys URLs. Types 4 and 5 read the same key but post to different URLs.
		String[] params = {"investParam", "assignParam", "openAccountRequestParam", "cardBindRequestParam", "bankRequestParam", "bankRequestParam"};
		String[] keys = {RequestKeys.investKey, RequestKeys.assignKey, RequestKeys.openAccountKey, RequestKeys.cardBindKey,
				RequestKeys.bankRequestKey, RequestKeys.secondBankRequestKey};
		for (int type = 0; type < params.length; type++) {
			// Each type gets its own orderId, for example CK3 for type 3, so a page that read
			// another type's request would fail the checks below.
			JSONObject json = new JSONObject().put(params[type], new JSONObject().put("orderId", "CK" + type).put("seqNo", "00000" + type));
			DepositPayActivity page = payPage(new Intent().putExtra("type", type).putExtra("json", json.toString()));
			assertEquals(keys[type], posted(page).postedUrl);
			assertTrue(posted(page).postedData.contains("orderId=CK" + type));
			assertEquals("CK" + type, page.orderId);
			assertEquals("存管支付", page.titleTv.getText().toString());
		}
		// Type 1 reads assignParam, which this JSON lacks. The page shows a toast and finishes
		// with 99 without posting anything.
		DepositPayActivity page = payPage(new Intent().putExtra("type", 1).putExtra("json", "{\"investParam\":{}}"));
		assertEquals("请求参数为空", ShadowToast.getTextOfLatestToast());
		assertEquals(99, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());
		page = payPage(new Intent().putExtra("type", 0).putExtra("json", "{\"investParam\":{\"orderId\":\"CK1\"}}"));
		click(page.findViewById(R.id.back_layout));
		assertEquals(99, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());

		// Type 4 (trade password) asks the status itself: paid -> result 9 and the flag set.
		String phone = newUser();
		server.makeReady(phone, "吴十", "110101199808081234");
		TestServer.logIn(phone, "abc123");
		AppState.isTradePasswordSet = false;
		// The server reply itself is the page's json, so its bankRequestParam holds a real orderId
		// that can be marked paid.
		JSONObject reply = post("app3/account/setTradePassword.html");
		page = payPage(new Intent().putExtra("type", 4).putExtra("json", reply.toString()));
		assertTrue(server.markPaid(reply.getJSONObject("bankRequestParam").getString("orderId")));
		returnPage(page);
		// Unlike types 2 and 3, whose callers run the status query, type 4 queries the status
		// itself. It returns 9 and sets isTradePasswordSet.
		assertEquals(9, shadowOf(page).getResultCode());
		assertTrue(AppState.isTradePasswordSet && page.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	private String newUser() {
		for (int i = 0;; i++) {
			// Picks a number from the clock and tries the next one while the server already knows
			// it. For example, nanoTime/1000 = 123456789 with i = 0 gives 6789 and the phone
			// 13600006789.
			String phone = String.format("1360000%04d", (System.nanoTime() / 1000 + i) % 10000);
			try {
				// bizStatus throws IllegalArgumentException for an unknown phone, which is how the
				// loop knows the number is free.
				server.bizStatus(phone);
			} catch (IllegalArgumentException free) {
				server.addUser(phone, "abc123");
				return phone;
			}
		}
	}

	/** Opens project 2 and taps buy: the gate runs before the tender is sent. */
	private VoteActivity buyOnProject() throws Exception {
		// The buy tap needs the project screen to have finished loading, which is why the settle
		// comes before it.
		VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, new Intent().putExtra("proId", 2)).setup().get();
		TestServer.settle();
		click(vote.findViewById(R.id.btn_buy));
		return vote;
	}

	/** Opens the bank list from the form, waits for bankLimitList.html and taps the named bank. */
	private void pickBank(DepositActivity activity, String name) throws Exception {
		click(activity.findViewById(R.id.tv_res_item_bd2));
		assertEquals(activity.getString(R.string.choose_bank), activity.titleTv.getText().toString());
		// The bank list is a fragment shown inside the form. Its ListView is found by type because
		// the fragment's id for it is not used here.
		ListView list = find(activity.bankListFragment.getView(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built from the adapter instead of read from the screen, so banks the
			// ListView has not laid out can still be found.
			View row = list.getAdapter().getView(i, null, list);
			if (text(row).contains(name)) {
				// The form must show the chosen bank's name once the click's work has settled, or
				// the pick did not go through.
				list.performItemClick(row, i, i);
				TestServer.settle();
				assertEquals(name, ((TextView) activity.findViewById(R.id.tv_res_item_bd2)).getText().toString());
				return;
			}
		}
		throw new AssertionError("no bank " + name);
	}

	/** The bank page for a started DepositPayActivity: posted to key, paid by the test, then the return page. */
	private Intent payOnBankPage(Intent request, String key) throws Exception {
		DepositPayActivity page = payPage(request);
		// Checks that the request was posted to the expected gateway URL before the order is paid,
		// so a wrong request type fails here.
		assertEquals(key, posted(page).postedUrl);
		// Paying first matters: the return page makes the app query the order status, which must
		// already be paid.
		assertTrue(server.markPaid(page.orderId));
		returnPage(page);
		assertEquals(110, shadowOf(page).getResultCode());
		Intent data = shadowOf(page).getResultIntent();
		// The caller uses the orderId in the result for its status query, so it must match the
		// order that was posted.
		assertEquals(page.orderId, data.getStringExtra("orderId"));
		return data;
	}

	private DepositPayActivity payPage(Intent intent) throws Exception {
		DepositPayActivity page = Robolectric.buildActivity(DepositPayActivity.class, intent).setup().get();
		TestServer.settle();
		return page;
	}

	/** What the bank's return page does: CkWebViewClient intercepts it and broadcasts the callback. */
	static void returnPage(Activity page) throws Exception {
		WebView web = webView(page);
		// Calling the client's shouldInterceptRequest with the return URL stands in for the bank
		// redirecting there. The client reacts to that URL by broadcasting the callback.
		shadowOf(web).getWebViewClient().shouldInterceptRequest(web, AppState.baseUrl + "retpage/returnCommonPage.html");
		TestServer.settle();
	}

	static PostingWebView posted(Activity activity) {
		// The cast works because @Config installs PostingWebView as the shadow of every WebView in
		// these tests.
		return (PostingWebView) Shadow.extract(webView(activity));
	}

	static WebView webView(Activity activity) {
		return find(activity.getWindow().getDecorView(), WebView.class);
	}

	/**
	 * A breadth-first walk from root that returns the first view of the class, which is the one
	 * nearest the root. Fails the test if there is none.
	 */
	static <T> T find(View root, Class<T> type) {
		List<View> all = new ArrayList<View>();
		all.add(root);
		for (int i = 0; i < all.size(); i++) {
			if (type.isInstance(all.get(i)))
				return type.cast(all.get(i));
			if (all.get(i) instanceof ViewGroup)
				for (int j = 0; j < ((ViewGroup) all.get(i)).getChildCount(); j++)
					all.add(((ViewGroup) all.get(i)).getChildAt(j));
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static Intent assertStarted(Activity from, Class<?> screen, int type) {
		// Takes the next started Intent off the activity's queue, so each start can be asserted
		// only once and in order.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// -1 is the default when the extra is missing, so a start without a type fails even for an
		// expected type of 0.
		assertEquals(type, started.getIntExtra("type", -1));
		return started;
	}

	/** A tap as the user makes it, past the app's and ButterKnife's double-tap guards, then the work it starts. */
	static void click(View view) throws Exception {
		TestServer.allowTap();
		// performClick returns false when no click listener handled the tap, so a view that
		// ignores taps fails here.
		assertTrue(view.performClick());
		TestServer.settle();
	}

	/**
	 * Breadth-first over the dialog's views for a Button whose text equals label exactly.
	 */
	static Button button(Dialog dialog, String label) {
		List<View> all = new ArrayList<View>();
		all.add(dialog.getWindow().getDecorView());
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) instanceof Button && label.equals(((Button) all.get(i)).getText().toString()))
				return (Button) all.get(i);
			if (all.get(i) instanceof ViewGroup)
				for (int j = 0; j < ((ViewGroup) all.get(i)).getChildCount(); j++)
					all.add(((ViewGroup) all.get(i)).getChildAt(j));
		}
		throw new AssertionError("no button " + label);
	}

	static String text(Dialog dialog) {
		return text(dialog.getWindow().getDecorView());
	}

	/**
	 * Depth-first text of every TextView under view, one per line. Buttons and EditTexts are
	 * TextViews too, so their text is included.
	 */
	static String text(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView)
			sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(text(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}

	static EditText edit(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A request as the logged-in app sends it (test setup only). */
	static JSONObject post(String path, String... kv) throws Exception {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("oauth_token", AppState.userName));
		values.add(new BasicNameValuePair("uid", AppState.cookie));
		// Reads name/value pairs two at a time; an odd last key has no value and is dropped.
		for (int i = 0; i + 1 < kv.length; i += 2)
			values.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		// Sent with the same session fields the app sends, so the server treats the call as coming
		// from the logged-in user.
		return new JSONObject(HttpUtil.postForm(RuntimeEnvironment.getApplication(), AppState.baseUrl + path, values));
	}
}
