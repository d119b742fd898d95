/*
 * Drives the auto-tender screen end to end under Robolectric against StubServer. Each test seeds a
 * fresh verified user with a unique phone and logs in, then opens AutoVoteActivity. After every
 * tap it waits with TestServer.settle, so background requests and their posted results finish
 * before asserting. Helpers turn the period wheels with synthetic touch drags, reach the private
 * popup by reflection and find the WebView that carries the bank page. Assertions read the latest
 * toast, the form's fields and mode, and the status stored on the server.
 */
package com.fenmetor.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppState;
import com.fenmetor.server.StubServer;
import com.fenmetor.ui.com.ckjr.ui.wheelview.LoopView;
import com.fenmetor.util.StringUtils;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoTenderTest {
	/**
	 * Each run starts at a different block of 1000 taken from nanoTime, and each test takes the
	 * next number, so phones stay distinct. For example, a remainder of 437 gives 437001, which is
	 * padded to 13500437001.
	 */
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000) * 1000);
	private StubServer server;
	private String phone;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		phone = "1350" + String.format("%07d", PHONES.incrementAndGet());
		server.addUser(phone, "abc123");
		// The user, its identity and the session are all set up before any screen opens, so the
		// first request already carries the login.
		server.makeReady(phone, "孙八", "110101198301011234");
		TestServer.logIn(phone, "abc123");
	}

	private AutoVoteActivity open() throws Exception {
		// setup runs create, start and resume; settle then waits for the state request the screen
		// sends on opening.
		AutoVoteActivity activity = Robolectric.buildActivity(AutoVoteActivity.class).setup().get();
		TestServer.settle();
		return activity;
	}

	/** The app drops a second tap within 800 ms (StringUtils.isFastClick); a user taps more slowly. */
	private static void click(View view) throws Exception {
		TestServer.allowTap();
		view.performClick();
		TestServer.settle();
	}

	/** Drags the wheel up by the given number of items, as a finger does. */
	private static void spin(LoopView wheel, int items) {
		// The drag length assumes one wheel item per 36 scaled pixels, e.g. scaledDensity 2 makes
		// 2 items a 144 px drag. A negative count drags down.
		float step = 36 * wheel.getResources().getDisplayMetrics().scaledDensity;
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000 - items * step, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000 - items * step, 0));
	}

	/** Opens the period picker, turns the wheels to the given items (0 不限, 1 7 days, 2 30, 3 90 ...) and confirms. */
	private static void pickPeriod(AutoVoteFragment form, int from, int to) throws Exception {
		click(form.pickerAnchor);
		View picker = picker(form);
		LoopView start = (LoopView) ((ViewGroup) picker.findViewById(R.id.pick_date_start_container)).getChildAt(0);
		LoopView end = (LoopView) ((ViewGroup) picker.findViewById(R.id.pick_date_end_container)).getChildAt(0);
		// The drag is the difference from the current selection, so picking item 2 from item 0
		// moves up two items.
		spin(start, from - start.getSelectedItem());
		spin(end, to - end.getSelectedItem());
		click(picker.findViewById(R.id.wheel_content_pckerview_confirm));
	}

	private static View picker(AutoVoteFragment form) throws Exception {
		// pickerWindow is private, so the popup is reached by reflection; its content view holds
		// both wheels and the buttons.
		Field field = AutoVoteFragment.class.getDeclaredField("pickerWindow");
		field.setAccessible(true);
		return ((PopupWindow) field.get(form)).getContentView();
	}

	private static void submit(AutoVoteFragment form, String start, String end) throws Exception {
		// Amounts are typed straight into the fields; click then settles any request the submit
		// starts.
		form.startInput.setText(start);
		form.endInput.setText(end);
		click(form.submitButton);
	}

	private static WebView webView(View root) {
		// Searches depth-first and returns the first WebView found, or null when there is none.
		if (root instanceof WebView)
			return (WebView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) root).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	// Job 40: state from autoTender.html, the period wheels, switch on through the bank page (addAutoTender.html ->
	// bank/autoTender.html + its JS -> return page -> status query -> "自动投标已开启"), edit, switch off.
	@Test
	public void autoTenderOnEditOff() throws Exception {
		AutoVoteActivity activity = open();
		AutoVoteFragment form = activity.voteFragment;
		// A user with no auto tender yet sees the form in OPEN mode.
		assertEquals(VoteMode.OPEN, form.mode);
		// Items 2 and 3 are 30 and 90 days.
		pickPeriod(form, 2, 3);
		assertEquals("30天~90天", form.periodView.getText().toString());
		submit(form, "1000", "50000");

		WebView web = webView(activity.webFragment.getView());
		// The submit loads the bank page in the web fragment's WebView rather than calling the
		// server directly.
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith(AppState.baseUrl + "bank/autoTender.html"));
		// Finishing the page makes the client inject the JavaScript call that carries the order id
		// the server recorded.
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		String js = shadowOf(web).getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:submitAutoTender(") && js.contains(server.lastOrderId(phone)));
		// markPaid completes the order on the server, as the bank's page would.
		assertTrue(server.markPaid(server.lastOrderId(phone)));
		// Requesting the return page is what makes the app query the status; settle waits for that
		// query and its toast.
		shadowOf(web).getWebViewClient().shouldInterceptRequest(web, AppState.baseUrl + "retpage/returnCommonPage.html");
		TestServer.settle();
		assertEquals("自动投标已开启", ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.close_auto_tender), form.submitButton.getText().toString());
		assertEquals("1", server.autoTenderStatus(phone));

		// Reopening shows the saved setting: CLOSE mode, with the period and amounts from the
		// server.
		activity = open();
		form = activity.voteFragment;
		assertEquals(VoteMode.CLOSE, form.mode);
		assertEquals("30天~90天", form.periodView.getText().toString());
		assertEquals("50000", form.endInput.getText().toString());
		// In CLOSE mode, a submit with changed fields edits the setting and keeps the mode.
		submit(form, "2000", "50000");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(VoteMode.CLOSE, form.mode);

		activity = open();
		form = activity.voteFragment;
		assertEquals("2000", form.startInput.getText().toString());
		// A plain submit in CLOSE mode switches the setting off, and the app then opens
		// MainActivity at page index 2.
		click(form.submitButton);
		assertEquals("自动投标已关闭", ShadowToast.getTextOfLatestToast());
		assertEquals("0", server.autoTenderStatus(phone));
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(2, main.getIntExtra("pageIndex", 0));
	}

	// Job 40: the form's rules: a period chosen, start <= end on the wheels, multiples of 100, end >= start,
	// end <= 200000, the agreement ticked; nothing reaches the server until they hold.
	@Test
	public void autoTenderRulesRefuseBadInput() throws Exception {
		AutoVoteFragment form = open().voteFragment;
		// No period has been picked yet, so the amounts are not checked.
		submit(form, "1000", "5000");
		assertEquals("理财期限格式错误", ShadowToast.getTextOfLatestToast());
		// A start after the end is refused inside the picker, which stays open until cancel closes
		// it.
		pickPeriod(form, 3, 1);
		assertEquals("起始时间小于结束时间", ShadowToast.getTextOfLatestToast());
		click(picker(form).findViewById(R.id.wheel_content_pckerview_cancel));
		// Item 0 is 不限 and item 4 is 180 days.
		pickPeriod(form, 0, 4);
		assertEquals("不限~180天", form.periodView.getText().toString());
		submit(form, "150", "5000");
		assertEquals("购买金额请为100的整数倍", ShadowToast.getTextOfLatestToast());
		submit(form, "1000", "5050");
		assertEquals("购买金额请为100的整数倍", ShadowToast.getTextOfLatestToast());
		submit(form, "1000", "200100");
		assertEquals("购买金额请低于20万元", ShadowToast.getTextOfLatestToast());
		// 500 passes the multiple-of-100 and limit checks, so it reaches the end >= start rule.
		submit(form, "1000", "500");
		assertEquals("最大购买额不能小于最小购买额", ShadowToast.getTextOfLatestToast());
		// The agreement starts ticked; this tap unticks it, so even valid amounts are refused.
		click(form.getView().findViewById(R.id.m_checkbox));
		submit(form, "1000", "200000");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请勾选"));
		// A null status shows that no request ever reached the server.
		assertEquals(null, server.autoTenderStatus(phone));
	}
}
