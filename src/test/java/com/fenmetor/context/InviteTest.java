/*
 * Drives InviteActivity under Robolectric against the StubServer from TestServer. Each test logs
 * in or clears AppState, opens the screen, and lets TestServer.settle deliver the replies. It then
 * checks the views, the share popups, the dialogs and the started intents. Taps go through tap, so
 * every click clears the double-tap guard before settle runs the work it queued. AppState and
 * AppLinks are static and outlive a test, so setUp resets the screen width, the store link and the
 * WeChat listener before each test. The paging test seeds its inviter only once, since the server
 * keeps its users across tests.
 */
package com.fenmetor.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmetor.TestServer;
import com.fenmetor.config.AppLinks;
import com.fenmetor.config.AppState;
import com.fenmetor.context.wxapi.WXEntryActivity;
import com.fenmetor.server.StubServer;
import com.fenmetor.util.StringUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.modelbase.BaseResp;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
	/**
	 * Phone of the inviter that the paging test creates on first use and logs in as.
	 */
	private static final String INVITER = "13700137000";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Keeps the server handle, through which the tests read the base URL and seed users.
		server = TestServer.start();
		// The QR test expects a 320-pixel code, two thirds of this width: 480 * 2 / 3 = 320.
		AppState.screenWidth = 480; // screen width, as LoadingActivity sets it
		// Resets the static store link to its default, which refusedReplyShowsMessage expects to
		// find untouched; an accepted invite reply replaces it.
		AppLinks.appStoreUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.fenmetor.context";
		// Clears the static listener, which would otherwise carry over from an earlier test's
		// screen.
		WXEntryActivity.listener = null;
	}

	/** A tap as a user makes it: past the 800 ms double-tap guard. */
	static void tap(View view) throws Exception {
		// allowTap comes first so the guard does not drop the click; settle then runs whatever the
		// click started.
		TestServer.allowTap();
		view.performClick();
		TestServer.settle();
	}

	static String latestDialogText() {
		// Fails when no dialog was shown at all; only the standard message view is read, so titles
		// and buttons play no part.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private InviteActivity open() throws Exception {
		// setup runs create, start and resume, which sends the invite request; settle delivers its
		// reply before the caller checks views.
		InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
		TestServer.settle();
		return activity;
	}

	private View popupButton(int id) {
		// The share menu is a PopupWindow outside the activity's view tree, so its buttons are
		// found in the latest popup's content view; the isShowing check catches a tap that opened
		// nothing.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(id);
	}

	// Job 43: userInvite.html -> total award, rule link, invite link; share menu through the SDK stand-ins to the alerts.
	@Test
	public void inviteInfoAndShareMenu() throws Exception {
		TestServer.logIn("13800138000", "abc123");
		InviteActivity activity = open();
		assertEquals(StringUtils.formatAmount(20.0), ((TextView) activity.findViewById(R.id.totalAwardText)).getText().toString());
		// The accepted reply overwrites the static store link with the server's invite page,
		// carrying the user id 10086 of this login.
		assertEquals(server.baseUrl() + "app3/h5/redirect_app_new_yqhy.html?inviter=10086", AppLinks.appStoreUrl);

		// getNextStartedActivity takes the oldest intent not yet read, so each check consumes
		// exactly one started screen.
		tap(activity.ruleView); // the rule opens as a web page
		Intent rule = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), rule.getComponent().getClassName());
		assertEquals(server.baseUrl() + "app3/h5/inviteRule.html", rule.getStringExtra("url"));

		View invite = activity.findViewById(R.id.inviteButton);
		tap(invite); // QQ: the stand-in reports an error -> failure alert
		tap(popupButton(R.id.qqButton));
		assertEquals(activity.getString(R.string.message_fail), latestDialogText());
		tap(invite); // Qzone likewise
		tap(popupButton(R.id.qzoneButton));
		assertEquals(activity.getString(R.string.message_fail), latestDialogText());

		tap(invite); // WeChat is not installed here: the notice
		tap(popupButton(R.id.wechatMomentsButton));
		assertEquals(activity.getString(R.string.wechat_no_installed), latestDialogText());
		// The positive button must dismiss the notice; idle runs the dismissal posted to the main
		// looper before isShowing is checked.
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(notice.isShowing());
		// WeChat's answer comes back through WXEntryActivity to the invite screen
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// An anonymous subclass is enough, since only errCode is set; the same object is reused
		// for each code below.
		BaseResp resp = new BaseResp() {
		};
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL; // the user cancels the share in WeChat
		// A fresh WXEntryActivity serves each response; the text is read from the latest dialog
		// shown anywhere, which is the invite screen's alert.
		Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
		assertEquals(activity.getString(R.string.share_canceled), latestDialogText());
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		entry.onResp(resp);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.sharedSuccess), latestDialogText());
		// After a successful share the entry screen finishes itself.
		assertTrue(entry.isFinishing());
		// A denied authorization shows the same canceled message as a user cancel.
		resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
		Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
		assertEquals(activity.getString(R.string.share_canceled), latestDialogText());

		tap(invite); // others: the system chooser with the invite link
		tap(popupButton(R.id.otherShareButton));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; its text must end with the
		// invite link set when the screen loaded.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppLinks.appStoreUrl));
	}

	// Job 43: the QR popup shows a code that reads back as the invite link.
	@Test
	public void qrCodeCarriesInviteLink() throws Exception {
		TestServer.logIn("13800138000", "abc123");
		InviteActivity activity = open();
		tap(activity.findViewById(R.id.shareButton));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// findImage searches the popup's nested layout for the first ImageView, so this lookup
		// does not depend on how deep the code sits.
		ImageView qrView = findImage((ViewGroup) popup.getContentView());
		// The code is set as the view's background, not its image, so the bitmap is taken from the
		// BitmapDrawable background.
		Bitmap qr = ((BitmapDrawable) qrView.getBackground()).getBitmap();
		assertEquals(320, qr.getWidth()); // two thirds of the screen width
		// getPixels with a stride equal to the width copies all 320 * 320 = 102400 ARGB pixels row
		// by row. RGBLuminanceSource turns them to grey and HybridBinarizer to black and white,
		// and QRCodeReader.decode throws if it finds no code.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertEquals(AppLinks.appStoreUrl, text);
		// Checks that the decoded link names this user's id, not only that it equals the static
		// field.
		assertTrue(text.contains("inviter=10086"));
	}

	/**
	 * Depth-first search that returns the first ImageView in child order, descending into nested
	 * groups, or null when there is none; a group with no image lets the loop go on to the next
	 * sibling.
	 */
	private static ImageView findImage(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ImageView)
				return (ImageView) child;
			// Searches the subtree twice, once to test for a match and once to return it; both
			// passes see the same unchanged views.
			if (child instanceof ViewGroup && findImage((ViewGroup) child) != null)
				return findImage((ViewGroup) child);
		}
		return null;
	}

	// A reply other than res_code 1 shows only its message: no rule link, the invite link stays.
	@Test
	public void refusedReplyShowsMessage() throws Exception {
		// With no login state in AppState, the reply comes back refused and its message is shown
		// as a toast.
		AppState.isLoggedIn = false;
		AppState.userName = AppState.cookie = "";
		InviteActivity activity = open();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The test takes a null tag on ruleView to mean that the refused reply set no rule link.
		assertEquals(null, activity.ruleView.getTag());
		// Still the default set in setUp, as only an accepted reply replaces it.
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.fenmetor.context", AppLinks.appStoreUrl);
	}

	/**
	 * Builds the row at position straight from the adapter, without layout, and reads the TextView
	 * at child index column, so a change in the row layout's child order shifts these columns.
	 */
	private static String row(ListView list, int position, int column) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) ((ViewGroup) row).getChildAt(column)).getText().toString();
	}

	/**
	 * The footer is the adapter's last item, and clicking a freshly built footer view asks for the
	 * next page; this works only while the footer exists, that is before the last page.
	 */
	private static void nextPage(ListView list) throws Exception {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick(); // the "load more" footer
		TestServer.settle();
	}

	// Job 44: reward records and invited users, each in its tab, 10 a page, the next page on the footer.
	@Test
	public void inviteRecordTabsArePaged() throws Exception {
		// uid throws IllegalArgumentException for an unknown phone, which is the cue to seed the
		// inviter and its 12 invitees exactly once per JVM.
		try {
			server.uid(INVITER); // the server lives as long as the JVM: set up once
		} catch (IllegalArgumentException none) {
			server.addUser(INVITER, "abc123");
			for (int i = 0; i < 12; i++) {
				// The zero pad keeps every phone at 11 digits: i = 3 gives 13700137103 and i = 11
				// gives 13700137111. The rewards run from 10 to 21.
				server.addInvitee(INVITER, "137001371" + (i < 10 ? "0" : "") + i, "友" + i, 10 + i);
			}
		}
		TestServer.logIn(INVITER, "abc123");
		InviteActivity activity = open();
		// The 12 rewards of 10 + i sum to 10 * 12 + (0 + 1 + ... + 11) = 120 + 66 = 186.
		assertEquals(StringUtils.formatAmount(10 * 12 + 66.0), ((TextView) activity.findViewById(R.id.totalAwardText)).getText().toString());

		tap(activity.findViewById(R.id.recordTab));
		assertEquals(activity.getString(R.string.invite_onsuccess), activity.titleView.getText().toString());
		ListView awards = activity.recordFragment.listView;
		// The first page holds 10 rows plus the footer item: count 11 minus 1.
		assertEquals(10, awards.getAdapter().getCount() - 1); // 10 rows and the footer
		// Newest first means the last invitee added heads the list: invitee 11, with reward 10 +
		// 11 = 21 in column 0.
		assertEquals("友11", row(awards, 0, 2)); // newest first: name, date, reward
		assertEquals("+" + StringUtils.formatAmount(21.0), row(awards, 0, 0));
		nextPage(awards);
		// The second page brings the remaining 2 rows, 12 in all, and the footer goes because
		// nothing is left to load.
		assertEquals(12, awards.getAdapter().getCount()); // last page: footer gone
		// The oldest row, at position 11, is the first invitee added.
		assertEquals("友0", row(awards, 11, 2));

		// Back with a record tab open returns to the invite overview instead of finishing the
		// activity.
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.i_invite), activity.titleView.getText().toString());
		assertFalse(activity.isFinishing());

		tap(activity.findViewById(R.id.listTab));
		assertEquals(activity.getString(R.string.invite_detail), activity.titleView.getText().toString());
		ListView users = activity.detailFragment.recordList;
		// The invited-users list shows its first 10 rows plus the footer, 11 items.
		assertEquals(11, users.getAdapter().getCount());
		assertEquals("友11", row(users, 0, 0)); // name, phone, date
		// The second column is the invitee's phone, here invitee 11's.
		assertEquals("13700137111", row(users, 0, 1));
		String base = AppState.baseUrl;
		// An unreachable port on localhost makes the footer request fail; baseUrl is restored
		// right after, so the retry reaches the server.
		AppState.baseUrl = "http://127.0.0.1:1/"; // the next page fails (no network), then comes on the next try
		nextPage(users);
		AppState.baseUrl = base;
		// The retry comes from the list's own scroll listener: selecting the last row and
		// reporting SCROLL_STATE_IDLE asks for the missing page again.
		users.setSelection(users.getCount() - 1); // scrolled to the end again
		shadowOf(android.os.Looper.getMainLooper()).idle();
		activity.detailFragment.recordList.onScrollStateChanged(users, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.settle();
		// All 12 rows are present, so the failed page was fetched again.
		assertEquals(12, users.getAdapter().getCount());
	}
}
