// Stand-in for an unknown start-up SDK init (obfuscated name): does nothing.
package com.e.a;

public class b {
	public static void a(String appId) {
	}
}
