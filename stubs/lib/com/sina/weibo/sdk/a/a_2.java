// Stand-in for the Weibo SDK auth info (obfuscated name): holds what it is given.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class a_2 {
	public final String appKey;
	public final String redirectUrl;
	public final String scope;

	public a_2(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
