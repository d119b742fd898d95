/*
 * Saves and restores a Weibo token as four entries, uid, access_token, refresh_token and
 * expires_in, in the com_weibo_sdk_android preferences file.
 */
package com.fenmetor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 微博token持久化
 */
public class WeiboTokenStore {
	/**
	 * 保存微博token
	 * 
	 * @param context
	 * @param token
	 */
	public static void save(Context context, com.sina.weibo.sdk.a.b token) {
		// A null context or token writes nothing.
		if (context == null || token == null) {
			return;
		}

		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android",
		Context.MODE_APPEND);

		SharedPreferences.Editor editor = pref.edit();
		editor.putString("uid", token.b());
		editor.putString("access_token", token.c());
		editor.putString("refresh_token", token.d());
		editor.putLong("expires_in", token.e());
		// commit writes synchronously, so a load right afterwards sees the new values.
		editor.commit();
	}

	/**
	 * 返回保存的微博Token
	 * 
	 * @param context
	 * @return
	 */
	public static com.sina.weibo.sdk.a.b load(Context context) {
		if (context == null) {
			return null;
		}

		// For a non-null context a token object is returned even when nothing was saved, with
		// empty strings and 0 rather than null fields.
		com.sina.weibo.sdk.a.b token = new com.sina.weibo.sdk.a.b();

		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android",
		Context.MODE_APPEND);
		token.a(pref.getString("uid", ""));
		token.b(pref.getString("access_token", ""));
		token.c(pref.getString("refresh_token", ""));
		token.a(pref.getLong("expires_in", 0));

		return token;
	}

}
