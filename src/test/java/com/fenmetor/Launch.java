/*
 * Starts StubServer, builds and resumes LoadingActivity under Robolectric and runs queued
 * main-thread work. It then prints the text of every visible TextView on the activity and on each
 * dialog still showing, giving a text dump of the first screen.
 */
package com.fenmetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetor.context.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start here: the replacement server, then CkApplication and the launcher activity under
 * Robolectric, and the text of what the screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		System.out.println("server: " + TestServer.start().baseUrl());
		Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Drains the main-looper messages already due, so text set by posted work appears before
		// printing.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		// ShadowDialog lists every dialog shown in the test, dismissed ones included, hence the
		// isShowing check.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("== dialog");
				print(dialog.getWindow().getDecorView());
			}
		}
	}

	private static void print(View view) {
		// A hidden or gone view skips its whole subtree; buttons and edit fields are TextViews and
		// print too.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
