// Stand-in for the Weibo SDK access token (obfuscated names): uid, token, refresh token, expiry.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public class b {
	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private long expires;

	public static b a(Bundle bundle) {
		b t = new b();
		t.a(bundle.getString("uid", ""));
		t.b(bundle.getString("access_token", ""));
		t.c(bundle.getString("refresh_token", ""));
		String expiresIn = bundle.getString("expires_in");
		if (expiresIn != null && expiresIn.length() > 0) {
			t.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
		return t;
	}

	public String b() {
		return uid;
	}

	public String c() {
		return token;
	}

	public String d() {
		return refreshToken;
	}

	public long e() {
		return expires;
	}

	public void a(String uid) {
		this.uid = uid;
	}

	public void b(String token) {
		this.token = token;
	}

	public void c(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void a(long expires) {
		this.expires = expires;
	}
}
