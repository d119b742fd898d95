/*
 * Exercises the profile, help-and-feedback, about and more screens against a stub server under
 * Robolectric. It covers personal-info masking and avatar choice, feedback submission and its
 * validation rules, the help and contact pages, the about panels, and the more tab with its rate
 * popup. setUp resets the static AppState and AppLinks values these screens read, so no test
 * inherits another's login or service texts. Helpers wait out background threads, find a WebView
 * inside a view tree, simulate the back key, and read texts and the clipboard. Failure paths are
 * forced by pointing AppState.baseUrl at an unreachable address and restoring it in a finally
 * block.
 */
package com.fenmetor.context;

import static com.fenmetor.context.InviteTest.latestDialogText;
import static com.fenmetor.context.InviteTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppLinks;
import com.fenmetor.config.AppState;
import com.fenmetor.config.WebUrls;
import com.fenmetor.fragment.MoreFragment;
import com.fenmetor.server.StubServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileHelpTest {
	/**
	 * Stub server from TestServer.start. Tests read avatars, feedback, tokens and uids back from
	 * it.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// A fixed screen width keeps every test on the same value whatever ran before.
		AppState.screenWidth = 480;
		AppState.isLoggedIn = false;
		AppState.userName = AppState.cookie = AppState.token = "";
		// Service texts start as null. moreTab then waits for HomeService to fill them, and
		// helpAndContact sets them itself before building its activity.
		AppLinks.serviceTel = AppLinks.workTime = null;
	}

	/** HomeService answers from its own threads: runs the main looper until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws Exception {
		// Gives up after 15 seconds, idling the main looper every 20 ms so that posted callbacks
		// run. One last settle and assert turn a timeout into a failure instead of letting the
		// test go on with stale state.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		TestServer.settle();
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Depth-first search. The view itself is returned if it is a WebView; otherwise the first
	 * match among children in index order. The result is null if there is none. The loop condition
	 * stops at views that are not ViewGroups.
	 */
	static WebView webView(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView web = webView(((ViewGroup) view).getChildAt(i));
			if (web != null)
				return web;
		}
		return null;
	}

	/**
	 * Sends only a key-down straight to onKeyDown, with no key-up. Idling afterwards lets any
	 * fragment transaction started by the handler run before the caller asserts.
	 */
	static void back(android.app.Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String clipboard() {
		// Reads the first item of the primary clip as text, so it only makes sense after something
		// has been copied.
		return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString();
	}

	// Job 45: wallet header -> personal info (masked) -> one of eight avatars -> userAvatar.html -> shown, and back in MainActivity.
	@Test
	public void personalInfoAndAvatar() throws Exception {
		TestServer.logIn("13900139000", "abc123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", 2)).setup().get();
		TestServer.settle();
		// Clears the activities started during startup, so the next one read is the one the header
		// tap starts.
		shadowOf(main).clearNextStartedActivities();
		tap(main.findViewById(R.id.home_tabBar));
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(PersonalInfoActivity.class.getName(), request.getComponent().getClassName());

		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, request).setup().get();
		// Phone, name and ID are checked in masked form, as shown on the info page.
		assertEquals("139****9000", text(info, R.id.phoneTV));
		assertEquals("李**四", text(info, R.id.yourNameTV));
		assertEquals("***************234", text(info, R.id.yourIdTV));

		tap(info.findViewById(R.id.headphoneImg));
		assertEquals(info.getString(R.string.title_avatar_edit), info.titleTv.getText().toString());
		ViewGroup picker = (ViewGroup) info.subFragment.getView();
		for (int i = 1; i <= 8; i++) {
			// All eight picker entries are found by tags headphoto01 through headphoto08.
			assertTrue(picker.findViewWithTag("headphoto0" + i) != null);
		}
		tap(picker.findViewWithTag("headphoto03"));
		// The server stores the uid, then "_avatar_", then the picked name. For headphoto03 the
		// value ends in "_avatar_headphoto03".
		assertEquals(server.uid("13900139000") + "_avatar_headphoto03", server.avatar("13900139000"));
		assertNull(info.subFragment); // back on the info page with the new avatar
		assertEquals(View.GONE, info.findViewById(R.id.tapInfoTV).getVisibility());
		// The drawable id is looked up by name so it can be compared with the resource the header
		// background was created from.
		int avatarRes = info.getResources().getIdentifier("headphoto03", "drawable", info.getPackageName());
		ShadowDrawable avatar = shadowOf(info.findViewById(R.id.headphoneImg).getBackground());
		assertEquals(avatarRes, avatar.getCreatedFromResId());
		assertEquals(33, shadowOf(info).getResultCode());

		// The result is delivered by hand together with the info page's result intent. That intent
		// carries the avatar name that MainActivity shows in the header.
		shadowOf(main).receiveResult(request, 33, shadowOf(info).getResultIntent());
		assertEquals("headphoto03", main.headName);
		assertEquals(View.VISIBLE, main.headPhoto.getVisibility()); // the new avatar shows in the header
		assertEquals(avatarRes, shadowOf(main.headPhoto.getBackground()).getCreatedFromResId());
		// A new MainActivity, after settling, takes its avatar from the server rather than from
		// the earlier activity.
		MainActivity next = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", 2)).setup().get();
		TestServer.settle();
		assertEquals("headphoto03", next.headName); // the next start reads the server's avatar
	}

	// Avatar refused by the server: its message; the request failing: the upload-failed notice. The picker stays.
	@Test
	public void avatarUploadFailures() throws Exception {
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		assertEquals("", text(info, R.id.yourNameTV)); // nothing to mask
		tap(info.findViewById(R.id.headphoneImg));
		tap(info.subFragment.getView().findViewWithTag("headphoto01"));
		// No logIn in this test, so picking is refused with the login toast.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		String base = AppState.baseUrl;
		// The base URL points at an unreachable address so the upload fails. finally restores it
		// even if the tap throws.
		AppState.baseUrl = "http://127.0.0.1:1/";
		try {
			tap(info.subFragment.getView().findViewWithTag("headphoto02"));
		} finally {
			AppState.baseUrl = base;
		}
		assertEquals(info.getString(R.string.pinfo_action_pick), ShadowToast.getTextOfLatestToast());
		// After a failed upload the picker stays open for another try.
		assertTrue(info.subFragment.isAdded());
		// The first back closes the picker and the second finishes the activity.
		back(info);
		assertNull(info.subFragment);
		back(info);
		assertTrue(info.isFinishing());
	}

	/**
	 * The suggestion form is the fragment held in problemFragment. The title check confirms that
	 * the tap opened it.
	 */
	private FeedbackFragment suggestionForm(HelpFeedBackActivity activity) throws Exception {
		tap(activity.findViewById(R.id.help_sugesstion_item));
		assertEquals(activity.getString(R.string.sugesstion_title), activity.titleView.getText().toString());
		return activity.problemFragment;
	}

	// Job 46: contact and content -> useradvice.html -> thanks dialog -> back to help and feedback.
	@Test
	public void feedbackIsSent() throws Exception {
		TestServer.logIn("13800138000", "abc123");
		HelpFeedBackActivity activity = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
		FeedbackFragment form = suggestionForm(activity);
		((EditText) activity.findViewById(R.id.feedback_problem_content)).setText("希望增加提醒");
		// Contact is typed with characters the form strips. "qq<1>$2/3=4" is recorded as "qq1234".
		form.contactEdit.setText("qq<1>$2/3=4");
		tap(form.submitButton);
		// The server records each entry as phone|contact|content. The last entry is the one this
		// test sent.
		List<String> feedback = server.feedback();
		assertEquals("13800138000|qq1234|希望增加提醒", feedback.get(feedback.size() - 1)); // contact stripped of <>|$￥/=\
		assertEquals("谢谢您为我们产品提升作出的贡献", latestDialogText());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's dismissal and the fragment removal run before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(form.isAdded());
		assertEquals(activity.getString(R.string.help_feedback), activity.titleView.getText().toString());
		assertEquals("", form.contactEdit.getText().toString());
	}

	// Job 46 rules: the button waits for a contact; either field empty is refused; a failed request says so.
	@Test
	public void feedbackRulesAndErrors() throws Exception {
		TestServer.logIn("13800138000", "abc123");
		HelpFeedBackActivity activity = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
		FeedbackFragment form = suggestionForm(activity);
		EditText content = activity.findViewById(R.id.feedback_problem_content);
		int sent = server.feedback().size();
		// The button stays unclickable until a contact is typed. A tap then only gives the
		// empty-form hint.
		assertFalse(form.submitButton.isClickable());
		content.setText("内容");
		tap(form.submitButton);
		assertEquals(activity.getString(R.string.form_empty_hint), ShadowToast.getTextOfLatestToast());
		form.contactEdit.setText("13800138000");
		assertTrue(form.submitButton.isClickable());
		content.setText("");
		// Resets the toasts so the next assert cannot pass on the earlier, identical hint.
		ShadowToast.reset();
		tap(form.submitButton);
		assertEquals(activity.getString(R.string.form_empty_hint), ShadowToast.getTextOfLatestToast());
		// Neither refusal reaches the server, so the feedback count is unchanged.
		assertEquals(sent, server.feedback().size());

		content.setText("内容");
		String base = AppState.baseUrl;
		// Unreachable base URL, restored in finally, forces the failure toast. Nothing is
		// recorded.
		AppState.baseUrl = "http://127.0.0.1:1/";
		try {
			tap(form.submitButton);
		} finally {
			AppState.baseUrl = base;
		}
		assertEquals(activity.getString(R.string.feedback_submit_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.feedback().size());
	}

	// Job 46: type "problem" opens the form directly; back leads to help and feedback, then out.
	@Test
	public void problemTypeOpensForm() throws Exception {
		HelpFeedBackActivity activity = Robolectric.buildActivity(HelpFeedBackActivity.class,
				new Intent().putExtra("type", "problem")).setup().get();
		assertEquals(activity.getString(R.string.i_questions), activity.titleView.getText().toString());
		assertTrue(activity.problemFragment.isAdded());
		// Opening straight on the form leaves helpFragment unset. Back creates it and replaces the
		// form.
		assertNull(activity.helpFragment);
		back(activity);
		assertTrue(activity.helpFragment.isAdded());
		assertFalse(activity.problemFragment.isAdded());
		assertEquals(activity.getString(R.string.help_feedback), activity.titleView.getText().toString());
		back(activity);
		assertTrue(activity.isFinishing());
	}

	// Job 47: help page link, dial, contact page with version, copy on long press and on the contact.
	@Test
	public void helpAndContact() throws Exception {
		AppLinks.serviceTel = "400-800-8888";
		AppLinks.workTime = "工作日 9:00-18:00";
		// The cookie becomes the userId query parameter of the help page. Here the result is
		// questionUrl + "?userId=10086".
		AppState.cookie = "10086";
		HelpFeedBackActivity activity = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
		assertEquals("400-800-8888", text(activity, R.id.telNumber));
		assertEquals("工作日 9:00-18:00", text(activity, R.id.email));
		tap(activity.findViewById(R.id.telNumber));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the number from AppLinks.serviceTel as a tel: URI.
		assertEquals(Uri.parse("tel:400-800-8888"), dial.getData());

		tap(activity.findViewById(R.id.help_helpproblem_item));
		assertEquals(activity.getString(R.string.help_title), activity.titleView.getText().toString());
		WebView web = webView(activity.webFragment.getView());
		assertEquals(WebUrls.questionUrl + "?userId=10086", shadowOf(web).getLastLoadedUrl());
		back(activity);
		// Back from the web page drops webFragment and restores the help title.
		assertNull(activity.webFragment);
		assertEquals(activity.getString(R.string.help_feedback), activity.titleView.getText().toString());

		tap(activity.findViewById(R.id.help_contact_item));
		assertEquals(activity.getString(R.string.main_contract), activity.titleView.getText().toString());
		assertEquals("V 3.1.0", text(activity, R.id.help_version_code));
		// A long press copies the item's label text and shows the copied toast.
		activity.findViewById(R.id.help_item_2).performLongClick();
		assertEquals("官方微信", clipboard());
		assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
		assertEquals("400-800-8888", text(activity, R.id.help_contact_hint));
		// A plain click on the contact hint copies the service phone.
		activity.findViewById(R.id.help_contact_hint).performClick();
		assertEquals("400-800-8888", clipboard());
		back(activity);
		assertNull(activity.contactFragment);
		back(activity);
		assertTrue(activity.isFinishing());
	}

	// Job 48: each panel of the about page opens its web page.
	@Test
	public void aboutPanelsOpenPages() throws Exception {
		LearnCkActivity activity = Robolectric.buildActivity(LearnCkActivity.class).setup().get();
		// Each row holds the panel id, the expected url extra and the expected title extra for the
		// WebviewActivity it starts.
		Object[][] panels = { { R.id.ck_panel, WebUrls.chuangkeUrl, activity.getString(R.string.about_ck) },
				{ R.id.team_panel, WebUrls.teamUrl, "管理团队" }, { R.id.security_panel, WebUrls.safetyUrl, "安全保障" },
				{ R.id.plan_panel, WebUrls.planUrl, "金刚计划" }, { R.id.legal_protection_panel, WebUrls.legalProtectionUrl, "法律保障" } };
		for (Object[] panel : panels) {
			tap(activity.findViewById((Integer) panel[0]));
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(panel[1], page.getStringExtra("url"));
			assertEquals(panel[2], page.getStringExtra("title"));
		}
		tap(activity.findViewById(R.id.close));
		assertTrue(activity.isFinishing());
	}

	private static String started(android.app.Activity activity) {
		// Consumes the next started activity. It throws if none was started.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	// Job 49: the more tab with HomeService's texts; each panel, the rate popup and the service call.
	@Test
	public void moreTab() throws Exception {
		TestServer.logIn("13800138000", "abc123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The phone number is filled in by HomeService on its own threads, so the test waits for
		// it before opening the tab.
		waitFor(() -> "400-800-8888".equals(AppLinks.serviceTel));
		tap(main.findViewById(R.id.mainBottomBar04));
		MoreFragment more = main.moreFragment;
		assertTrue(more.isVisible());
		View root = more.getView();
		assertEquals("活动专区", ((TextView) root.findViewById(R.id.more_active_txt)).getText().toString());
		assertEquals("积分商城", ((TextView) root.findViewById(R.id.more_mall_txt)).getText().toString());
		assertEquals("工作日 9:00-18:00", ((TextView) root.findViewById(R.id.more_tel_label)).getText().toString());
		// Clears earlier starts so each panel check reads only its own intent.
		shadowOf(main).clearNextStartedActivities();

		tap(root.findViewById(R.id.more_active_panel));
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebUrls.activityListUrl, page.getStringExtra("url"));
		tap(root.findViewById(R.id.more_mall_panel));
		assertEquals(KaQuanActivity.class.getName(), started(main));
		tap(root.findViewById(R.id.more_chuangke_panel));
		assertEquals(LearnCkActivity.class.getName(), started(main));
		tap(root.findViewById(R.id.more_contact_panel));
		assertEquals(HelpFeedBackActivity.class.getName(), started(main));
		tap(root.findViewById(R.id.more_tel_txt));
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:400-800-8888"), dial.getData());

		tap(root.findViewById(R.id.more_share_panel)); // the rate popup
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup panel = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
		// Nothing resolves the market intent yet, so the app shows a toast and closes the popup.
		tap(panel.getChildAt(1)); // "点个赞": no market app here
		assertEquals("手机无应用市场可评论", ShadowToast.getTextOfLatestToast());
		assertFalse(popup.isShowing());
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenmetor.context"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.market";
		store.activityInfo.name = "Store";
		// Registers a resolver for the market intent, so the same tap now starts it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
		tap(root.findViewById(R.id.more_share_panel));
		// panel was fetched once and is reused, so this relies on each tap showing the same popup
		// content.
		tap(panel.getChildAt(1));
		assertEquals(market.getData(), shadowOf(main).getNextStartedActivity().getData());
		tap(root.findViewById(R.id.more_share_panel));
		tap(panel.getChildAt(2)); // "吐槽": the feedback form
		Intent complaint = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpFeedBackActivity.class.getName(), complaint.getComponent().getClassName());
		assertEquals("problem", complaint.getStringExtra("type"));
		tap(root.findViewById(R.id.more_share_panel));
		tap(panel.getChildAt(3)); // cancel
		assertFalse(popup.isShowing());
		// Cancel only closes the popup and starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// Job 49: the mall needs a login.
	@Test
	public void mallAsksForLogin() throws Exception {
		// Not logged in. Page index 3 opens the more tab at startup.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", 3)).setup().get();
		TestServer.settle();
		shadowOf(main).clearNextStartedActivities();
		tap(main.moreFragment.getView().findViewById(R.id.more_mall_panel));
		assertEquals(main.getString(R.string.app_login_str), ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is started with "from" set to 3.
		assertEquals(3, login.getIntExtra("from", 0));
	}
}
