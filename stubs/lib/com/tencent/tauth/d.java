// Stand-in for the QQ SDK error (UiError, obfuscated name).
package com.tencent.tauth;

public class d {
	public final String message;

	public d(String message) {
		this.message = message;
	}
}
