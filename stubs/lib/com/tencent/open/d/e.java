// Stand-in for the QQ SDK app-info helper (obfuscated name): the running app's package name.
package com.tencent.open.d;

import android.app.ActivityThread;

public class e {
	public static String b() {
		return ActivityThread.currentApplication().getPackageName();
	}
}
