// Stand-in for the Weibo SDK share factory (obfuscated name).
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class l {
	public static d a(Context context, String appKey) {
		return new d();
	}
}
