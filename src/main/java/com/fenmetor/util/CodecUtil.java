/*
 * The XOR key starts as a fixed string and is replaced by init, so text encoded under one key
 * decodes to "" under the other.
 */
package com.fenmetor.util;

import android.content.Context;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Reversible encoding of stored data (saved login, crash log): UTF-8 bytes XOR a key from the
 * package name, then Base64, behind a mark that decode checks. decode(encode(x)) equals x; decode never returns null.
 */
public final class CodecUtil {
	private static final String MARK = "ck:";
	private static byte[] key = "ckjr".getBytes();

	private CodecUtil() {
	}

	public static void init(Context context) {
		key = context.getPackageName().getBytes();
	}

	public static String encode(String text) {
		if (text == null)
			return "";
		try {
			// The mark is added before the XOR, so a wrong key or foreign text fails the mark
			// check in decode.
			return Base64.encodeToString(xor((MARK + text).getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/** Empty or garbage input gives "". */
	public static String decode(String text) {
		if (StringUtils.isEmpty(text))
			return "";
		try {
			// The strict decoder throws on invalid UTF-8, which yields "" instead of replacement
			// characters.
			String plain = Charset.forName("UTF-8").newDecoder()
					.decode(ByteBuffer.wrap(xor(Base64.decode(text, Base64.NO_WRAP)))).toString();
			return plain.startsWith(MARK) ? plain.substring(MARK.length()) : "";
		} catch (Exception e) {
			return "";
		}
	}

	private static byte[] xor(byte[] data) {
		for (int i = 0; i < data.length; i++)
			data[i] ^= key[i % key.length];
		return data;
	}
}
