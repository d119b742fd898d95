/*
 * Produces lowercase hex MD5 digests through one shared MessageDigest, and uses it to hash the
 * app's first signing certificate.
 */
package com.fenmetor.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	/**
	 * One digest is shared by all calls; md5 resets it first so earlier input does not mix into
	 * the result.
	 */
	private static MessageDigest digest = null;
	static {
		if (digest == null) {
			try {
				digest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getSignature(Context context) {
		try {
			// Only the first signature is used; any failure, such as the package info lookup
			// throwing, is printed and the method returns null.
			Signature sig = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
			// The hash covers the UTF-8 bytes of the certificate's hex character form.
			return Md5Util.md5(sig.toCharsString().getBytes("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static String md5(byte[] message) {
		digest.reset();
		digest.update(message);
		byte[] bb = digest.digest();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bb.length; i++) {
			// toHexString drops leading zeros, so a byte below 0x10 gets a 0 first; 0x0a becomes
			// 0a, which keeps every byte at two characters and the whole result at 32.
			if (Integer.toHexString(0xFF & bb[i]).length() == 1) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(0xFF & bb[i]));
		}
		return sb.toString();
	}
}
