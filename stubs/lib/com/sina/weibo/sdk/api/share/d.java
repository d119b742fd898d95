// Stand-in for the Weibo SDK share API (obfuscated name): Weibo is not available here, so every share is cancelled.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.c;

public class d {
	public boolean a() {
		return false;
	}

	public boolean a(Activity activity, f request, a_2 auth, String token, c listener) {
		listener.a();
		return false;
	}
}
