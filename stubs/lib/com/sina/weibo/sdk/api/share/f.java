// Stand-in for the Weibo SDK send-message request (obfuscated name).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.i;

public class f {
	public String a;
	public i c;
}
