/*
 * Checks the app's web-backed screens under Robolectric. These are the mall and baby-fund screens,
 * each with a second page laid over the first, the general web page that loads either a URL or raw
 * HTML, its JavaScript bridge, and what follows a result from login. The WebView is Robolectric's
 * shadow, so nothing renders: tests read the last loaded URL or data, push history entries by
 * hand, and call the WebViewClient and the download listener as the WebView would. Bridge methods
 * are invoked by reflection on the object registered under the name "js".
 */
package com.fenmetor.context;

import static com.fenmetor.context.InviteTest.tap;
import static com.fenmetor.context.ProfileHelpTest.back;
import static com.fenmetor.context.ProfileHelpTest.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.config.WebUrls;
import com.fenmetor.server.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	/**
	 * The stub backend for this test; it supplies the base URL of in-app links and the users that
	 * log in.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		AppState.isLoggedIn = false;
		// The chained assignment sets all three to the empty string; here the token is empty, not
		// null.
		AppState.userName = AppState.cookie = AppState.token = "";
		// Clears the account flags as well, so every test starts as a user with none of them set
		// until a login changes them.
		AppState.isRealNameVerified = AppState.isTradePasswordSet = AppState.isCardBound = false;
	}

	private static ShadowWebView web(WebViewFragment fragment) {
		// webView is shared from ProfileHelpTest and finds the WebView inside the fragment's view.
		return shadowOf(webView(fragment.getView()));
	}

	/** The page follows a link: the app's WebViewClient decides, as WebView would ask it. */
	private static void follow(WebViewFragment fragment, String url) {
		WebView view = webView(fragment.getView());
		// The client the app installed is asked directly with the URL; its return value is
		// ignored, and tests check the last loaded URL or the started activity instead.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Job 50: the mall page with the user id, its web history on close, the intro page over it.
	@Test
	public void mallPagesWithBackHistory() throws Exception {
		// The cookie becomes the userId query value: "10086" gives mallUrl + "?userId=10086".
		AppState.cookie = "10086";
		KaQuanActivity activity = Robolectric.buildActivity(KaQuanActivity.class).setup().get();
		assertEquals(WebUrls.mallUrl + "?userId=10086", web(activity.mainFragment).getLastLoadedUrl());
		follow(activity.mainFragment, server.baseUrl() + "app3/h5/goods.html?id=3");
		// A goods link on the app's own host is loaded in the same WebView.
		assertEquals(server.baseUrl() + "app3/h5/goods.html?id=3", web(activity.mainFragment).getLastLoadedUrl());
		// The shadow WebView does not build history from loadUrl, so the two loaded pages are
		// pushed by hand; with two entries canGoBack is true.
		web(activity.mainFragment).pushEntryToHistory(WebUrls.mallUrl + "?userId=10086"); // both pages have loaded
		web(activity.mainFragment).pushEntryToHistory(server.baseUrl() + "app3/h5/goods.html?id=3");
		assertTrue(activity.mainFragment.canGoBack());
		tap(activity.findViewById(R.id.close)); // back within the page history
		assertFalse(activity.isFinishing());
		// Close with history steps back once instead of finishing the screen.
		assertEquals(1, web(activity.mainFragment).getGoBackInvocations());

		// Another entry is pushed so history exists again when the intro page is closed.
		web(activity.mainFragment).pushEntryToHistory(server.baseUrl() + "app3/h5/goods.html?id=4"); // history again
		TextView rule = activity.findViewById(R.id.content);
		tap(rule);
		// The rule tap loads the intro into its own fragment with the same userId, changes the
		// title and hides the rule link.
		assertEquals(WebUrls.mallIntroUrl + "?userId=10086", web(activity.ruleFragment).getLastLoadedUrl());
		assertEquals(activity.getString(R.string.shopping_intro), ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals(View.INVISIBLE, rule.getVisibility());
		back(activity); // leaves the intro; the mall page underneath keeps its history
		assertNull(activity.ruleFragment);
		// Closing the intro does not touch the mall page: its go-back count stays at 1.
		assertEquals(1, web(activity.mainFragment).getGoBackInvocations());
		assertEquals(View.VISIBLE, rule.getVisibility());
		assertEquals(activity.getString(R.string.mall), ((TextView) activity.findViewById(R.id.title)).getText().toString());
		back(activity);
		// The next back goes back in the mall history, making the count 2.
		assertEquals(2, web(activity.mainFragment).getGoBackInvocations());
		back(activity);
		// The last back finishes the screen.
		assertTrue(activity.isFinishing());
	}

	// Job 50: the baby-fund page and its record page over it.
	@Test
	public void babyFundPages() throws Exception {
		AppState.cookie = "10086";
		CkBabyActivity activity = Robolectric.buildActivity(CkBabyActivity.class).setup().get();
		TextView title = activity.findViewById(R.id.title_tv);
		// The fund page carries the same userId query as the mall.
		assertEquals(WebUrls.chuangkeBabyUrl + "?userId=10086", web(activity.primaryFragment).getLastLoadedUrl());
		assertEquals(activity.getString(R.string.activity_ckbaby_title), title.getText().toString());
		tap(activity.findViewById(R.id.register_tv));
		assertEquals(WebUrls.chuangkeBabyIntroUrl + "?userId=10086", web(activity.secondaryFragment).getLastLoadedUrl());
		assertEquals(activity.getString(R.string.restful_info), title.getText().toString());
		tap(activity.findViewById(R.id.back_layout));
		// The back layout removes the record page and puts back the fund title and the register
		// link.
		assertNull(activity.secondaryFragment);
		assertEquals(activity.getString(R.string.activity_ckbaby_title), title.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.register_tv).getVisibility());
		back(activity);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Builds WebviewActivity with the url and title extras it reads on setup.
	 */
	private WebviewActivity page(String url, String title) {
		return Robolectric.buildActivity(WebviewActivity.class,
				new Intent().putExtra("url", url).putExtra("title", title)).setup().get();
	}

	// Job 51: a URL is loaded, other text shown as HTML; the bottom bar walks back, then closes.
	@Test
	public void webPageUrlOrHtml() throws Exception {
		WebviewActivity activity = page(WebUrls.questionUrl, "帮助中心");
		assertEquals("帮助中心", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		ShadowWebView web = web(activity.webViewFragment);
		// No cookie is set in this test, so the query value is empty and the URL ends in
		// "?userId=".
		assertEquals(WebUrls.questionUrl + "?userId=", web.getLastLoadedUrl());
		follow(activity.webViewFragment, server.baseUrl() + "app3/h5/mall.html"); // mall links open the mall screen
		assertEquals(KaQuanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A mall link starts KaQuanActivity and leaves this page's last loaded URL unchanged.
		assertEquals(WebUrls.questionUrl + "?userId=", web.getLastLoadedUrl());
		web.setCanGoBack(true);
		tap(activity.findViewById(R.id.bottom));
		// The bottom bar goes back while the WebView can go back, and finishes the page once it
		// cannot.
		assertEquals(1, web.getGoBackInvocations());
		web.setCanGoBack(false);
		tap(activity.findViewById(R.id.bottom));
		assertTrue(activity.isFinishing());

		WebviewActivity html = page("<p>协议正文</p>", "");
		// Text that is not a URL is loaded as data with the text/html mime type.
		assertEquals("<p>协议正文</p>", web(html.webViewFragment).getLastLoadData().data);
		assertEquals("text/html", web(html.webViewFragment).getLastLoadData().mimeType);
		web(html.webViewFragment).getDownloadListener().onDownloadStart(server.baseUrl() + "download/app.apk", "", "", "", 0);
		// A download is handed to another app as an ACTION_VIEW intent carrying the download URL.
		Intent download = shadowOf(html).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Uri.parse(server.baseUrl() + "download/app.apk"), download.getData());
	}

	/**
	 * Invokes the first public method of the bridge object with the given name, so args must match
	 * its parameters. The main looper is then idled so work the method posted has run before the
	 * result is returned, and NoSuchMethodException is thrown when no method has that name.
	 */
	private static Object call(WebviewActivity activity, String method, Object... args) throws Exception {
		Object js = web(activity.webViewFragment).getJavascriptInterface("js");
		for (Method m : js.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				// setAccessible lets invoke succeed even when the bridge's own class is not
				// public.
				m.setAccessible(true);
				Object result = m.invoke(js, args);
				shadowOf(Looper.getMainLooper()).idle();
				return result;
			}
		}
		throw new NoSuchMethodException(method);
	}

	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	// Job 51: each bridge method does what it says.
	@Test
	public void javascriptBridge() throws Exception {
		WebviewActivity activity = page(WebUrls.mallUrl, "");
		call(activity, "copy", "K8H2J9Q");
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("K8H2J9Q", clip.getPrimaryClip().getItemAt(0).getText().toString());
		// An empty string is ignored, so the earlier clip stays on the clipboard.
		call(activity, "copy", ""); // nothing to copy: the clipboard stays
		assertEquals("K8H2J9Q", clip.getPrimaryClip().getItemAt(0).getText().toString());
		call(activity, "toast", "兑换成功");
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

		call(activity, "goDiscount");
		Intent login = nextStarted(activity);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// goDiscount opens login with a plain start and from 6, while goAppLogin below starts it
		// for a result with from 7.
		assertEquals(6, login.getIntExtra("from", 0));
		call(activity, "goAppLogin");
		Intent login7 = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(7, login7.getIntExtra("from", 0));
		call(activity, "soonWatch");
		assertEquals(MyRedActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// soonWatch opens MyRedActivity and also sends the closeActivity broadcast, read as the
		// latest broadcast sent.
		assertEquals("com.fenmetor.context.closeActivity", broadcasts.get(broadcasts.size() - 1).getAction());

		// The comma-separated list is split and each part prefixed with AppState.baseUrl, giving
		// two full URLs here.
		call(activity, "showImages", "img/a.png,img/b.png");
		Dialog gallery = ShadowDialog.getLatestDialog();
		assertEquals("ImageGalleryDialog", gallery.getClass().getSimpleName());
		// The dialog keeps its URLs in a private field, read by reflection.
		Field urls = gallery.getClass().getDeclaredField("urls");
		urls.setAccessible(true);
		assertArrayEquals(new String[] { AppState.baseUrl + "img/a.png", AppState.baseUrl + "img/b.png" }, (String[]) urls.get(gallery));
	}

	// Job 51: the account gate: login first, then the account must be open, then the notice.
	@Test
	public void depositBridgeChecksAccount() throws Exception {
		WebviewActivity activity = page(WebUrls.mallUrl, "");
		call(activity, "goDepositOperate"); // logged out: the login screen
		// Logged out, the bridge starts login for a result with from 7.
		assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("from", 0));

		server.addUser("13600136013", "abc123");
		// The new user has logged in but has not opened a depository account.
		TestServer.logIn("13600136013", "abc123");
		call(activity, "goDepositOperate"); // no account yet: the open-account dialog, no notice
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		// No notice and no activity started: the open-account dialog is the only response.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// 13800138000 is a stub-server user that has already opened the account, so the bridge
		// shows the notice toast.
		TestServer.logIn("13800138000", "abc123");
		call(activity, "goDepositOperate");
		assertEquals("您已开通江西银行存管账户", ShadowToast.getTextOfLatestToast());
	}

	// A login or bank step finishing from a web page returns to the wallet and closes the page stack.
	@Test
	public void webPageResultGoesToWallet() throws Exception {
		WebviewActivity activity = page(WebUrls.mallUrl, "");
		call(activity, "goAppLogin");
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Result code 5 from login makes the page open Main on tab 2 and send closeActivity.
		shadowOf(activity).receiveResult(login, 5, null);
		Intent main = nextStarted(activity);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(2, main.getIntExtra("pageIndex", 0));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.fenmetor.context.closeActivity", broadcasts.get(broadcasts.size() - 1).getAction());
	}
}
