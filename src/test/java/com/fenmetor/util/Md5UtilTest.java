/*
 * Checks that Md5Util.md5 gives lowercase hex and that hashing other input between calls leaves no
 * trace in the next digest.
 */
package com.fenmetor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5UtilTest {
	// The signature check and the image cache keys rest on this digest; the shared digest is reset per call.
	@Test
	public void md5IsTheLowerCaseDigestAndForgetsEarlierInput() throws Exception {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc".getBytes("utf-8")));
		Md5Util.md5("other".getBytes("utf-8"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(new byte[0]));
	}
}
