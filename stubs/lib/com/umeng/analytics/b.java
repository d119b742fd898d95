// Stand-in for the Umeng analytics agent (obfuscated name): records nothing.
package com.umeng.analytics;

import android.content.Context;

public class b {
	public static void a(Context context, String eventId) {
	}

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void a(d config) {
	}

	public static void a(boolean enabled) {
	}
}
