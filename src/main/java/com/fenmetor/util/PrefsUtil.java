/*
 * Static wrapper around one private SharedPreferences file named ckjr; init opens it once and
 * every getter and setter uses that instance.
 */
package com.fenmetor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
	public static SharedPreferences prefs;

	/**
	 * Context.MODE_PRIVATE
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// The lock stops two concurrent first calls from opening the file twice; later calls keep
		// the first instance.
		synchronized (PrefsUtil.class) {
			if (prefs == null) {
				prefs = context.getSharedPreferences("ckjr", Context.MODE_PRIVATE);
			}
		}
	}

	public static void putString(String key, String content) {
		if (prefs != null) {
			// Setters do nothing until init has run, and commit writes synchronously; the getters
			// have no such guard, so init must be called before them.
			prefs.edit().putString(key, content).commit();
		}
	}

	public static void putBoolean(String key, boolean value) {
		if (prefs != null) {
			prefs.edit().putBoolean(key, value).commit();
		}
	}

	public static String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public static boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}
	
	public static void putInt(String key, int value) {
		if (prefs != null) {
			prefs.edit().putInt(key, value).commit();
		}
	}
	
	public static int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

}
