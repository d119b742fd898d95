package com.fenmetor.context;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.fenmetor.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	// Job 1: the signing certificate does not match app_sign here, so the launcher stops at the illegal-app dialog.
	@Test
	public void launcherRefusesAnUnsignedBuild() throws Exception {
		TestServer.start();
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		TextView message = dialog.findViewById(android.R.id.message);
		assertTrue(message.getText().toString(), message.getText().toString().contains(activity.getString(R.string.app_illegal)));
	}

	@Test
	public void mainScreenOpens() throws Exception {
		TestServer.start();
		TestServer.logIn("13800138000", "abc123");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		TestServer.settle();
		assertNotNull(activity.findViewById(R.id.mainBottomBar01));
	}
}
