// Stand-in for the Weibo SDK exception (obfuscated name).
package com.sina.weibo.sdk.b;

public class b extends RuntimeException {
	public b(String message) {
		super(message);
	}
}
