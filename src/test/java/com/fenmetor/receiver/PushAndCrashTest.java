/*
 * Covers three background pieces: a push broadcast turned into a system notification, the crash
 * handler that writes uncaught exceptions to an encoded log with the service that uploads and
 * empties it, and the test screen that writes text through FileLogger. Notifications and the soft
 * keyboard are read through Robolectric shadows. Crashes are raised on real threads while a
 * recording handler is the default, and the previous default is always restored in a finally
 * block.
 */
package com.fenmetor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenmetor.TestServer;
import com.fenmetor.config.CrashHandler;
import com.fenmetor.context.R;
import com.fenmetor.context.TestActivity;
import com.fenmetor.server.StubServer;
import com.fenmetor.service.ErrorUploadService;
import com.fenmetor.util.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushAndCrashTest {
	/**
	 * Builds the intent with the extras the receiver reads; the API key is always "key".
	 */
	private static Intent push(String action, String id, String title, String message, String uri) {
		return new Intent(action).putExtra("NOTIFICATION_ID", id).putExtra("NOTIFICATION_API_KEY", "key")
				.putExtra("NOTIFICATION_TITLE", title).putExtra("NOTIFICATION_MESSAGE", message).putExtra("NOTIFICATION_URI", uri);
	}

	// Job 54: the androidpn broadcast reaches NotificationReceiver, which shows it through the Notifier.
	@Test
	public void pushShowsNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sent through the application, so the app's registered receiver gets it.
		app.sendBroadcast(push("org.androidpn.client.SHOW_NOTIFICATION", "n1", "新标上线", "稳盈宝A1702 今日10点开售",
				"http://127.0.0.1/app3/h5/activitylist.html"));
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("新标上线", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("稳盈宝A1702 今日10点开售", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's content intent carries the URI as its data.
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(Uri.parse("http://127.0.0.1/app3/h5/activitylist.html"), open.getData());

		// The receiver is called directly with another action, and the notification count stays at
		// 1.
		new NotificationReceiver().onReceive(app, push("org.androidpn.client.OTHER", "n2", "x", "y", "")); // other actions: nothing
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
	}

	/** Throws the error uncaught on a thread of its own and waits until the crash handler has passed it on. */
	private static void crash(RuntimeException error, List<Throwable> passedOn) throws Exception {
		// Notes the list size first, so the wait ends as soon as one more error has been passed
		// on.
		int before = passedOn.size();
		new Thread(() -> {
			throw error;
		}).start();
		long end = System.currentTimeMillis() + 10000;
		// Polls every 10 ms for up to 10 s; on a timeout, get(before) throws
		// IndexOutOfBoundsException.
		while (passedOn.size() == before && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertEquals(error, passedOn.get(before));
	}

	// Job 55: an uncaught exception is written encoded (new reports first, repeats once) and passed on; ErrorUploadService uploads it.
	@Test
	public void crashLogWrittenAndUploaded() throws Exception {
		StubServer server = TestServer.start();
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passedOn = new CopyOnWriteArrayList<Throwable>();
		// Installed before CrashHandler.init; errors reach passedOn only after the crash handler
		// has handled them, which crash() waits for.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e)); // the platform's handler
		try {
			CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
			RuntimeException first = new IllegalStateException("tender failed", new ArithmeticException("divide by zero"));
			crash(first, passedOn);
			crash(new UnsupportedOperationException("no socket"), passedOn);
			crash(first, passedOn); // the same report again
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
		File log = new File(FileUtil.getDirectory("log"), "errorLog.txt");
		String stored = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertFalse(stored.isEmpty());
		// The text of the cause must not appear in the file as written.
		assertFalse(stored.contains("divide by zero")); // not plain text

		int uploads = server.errorLogs().size();
		// Flags 0 and start id 1.
		Robolectric.buildService(ErrorUploadService.class).create().startCommand(0, 1);
		TestServer.settle();
		List<String> logs = server.errorLogs();
		assertEquals(uploads + 1, logs.size());
		String report = logs.get(logs.size() - 1);
		// For example, a device model Pixel on SDK 30 gives "（Pixel：30 3.1.0）" with full-width
		// brackets and colon.
		String header = "（" + Build.MODEL + "：" + Build.VERSION.SDK_INT + " 3.1.0）";
		assertTrue(report, report.startsWith("no socket" + header)); // the newest first; no cause: its message in front
		assertTrue(report, report.contains(header + "com.fenmetor.receiver.PushAndCrashTest~crashLogWrittenAndUploaded"));
		assertTrue(report, report.contains("java.lang.ArithmeticException: divide by zero\n"));
		// The first error appears once even though it was thrown twice.
		assertEquals(report.indexOf("divide by zero"), report.lastIndexOf("divide by zero")); // the repeat not added
		assertFalse(report.contains("java.lang.Thread~run")); // only the app's own frames
		// A successful upload empties the log file.
		assertEquals(0, log.length()); // uploaded: emptied

		Robolectric.buildService(ErrorUploadService.class).create().startCommand(0, 2); // nothing left to send
		TestServer.settle();
		// With the file empty, the second run sends nothing.
		assertEquals(uploads + 1, server.errorLogs().size());
	}

	// Job 56: the test screen's send button writes the text through FileLogger and clears it; empty text is not written.
	@Test
	public void testScreenSendsThroughFileLogger() throws Exception {
		// FileLogger writes to filelogger.log in the temp directory; the nanoTime suffix keeps
		// lines from earlier runs from matching.
		File logFile = new File(System.getProperty("java.io.tmpdir"), "filelogger.log");
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		EditText text = activity.findViewById(R.id.sendEt);
		String line = "debug " + System.nanoTime();
		text.setText(line);
		activity.findViewById(R.id.sendBtn).performClick();
		assertTrue(Files.readAllLines(logFile.toPath(), StandardCharsets.UTF_8).contains(line));
		assertEquals("", text.getText().toString());
		long size = logFile.length();
		activity.findViewById(R.id.sendBtn).performClick();
		// The field is now empty, so the second tap must leave the file's size unchanged.
		assertEquals(size, logFile.length());

		// a tap on the page hides the keyboard (TestActivity.onClick)
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		text.requestFocus();
		shadowOf(activity).setCurrentFocus(text); // Robolectric keeps the activity's focus apart
		imm.showSoftInput(text, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// Tapping the scroll view runs TestActivity's onClick, which hides the keyboard.
		activity.findViewById(R.id.scrollView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}
}
