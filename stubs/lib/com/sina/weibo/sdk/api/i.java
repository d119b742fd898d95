// Stand-in for the Weibo SDK multi-message (obfuscated name).
package com.sina.weibo.sdk.api;

public class i {
	public TextObject a;
}
