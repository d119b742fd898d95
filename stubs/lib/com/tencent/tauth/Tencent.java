// Stand-in for the QQ SDK Tencent class: see c.
package com.tencent.tauth;

import android.content.Context;

public class Tencent extends c {
	/**
	 * Ignores appId and context, which the QQ SDK's instance keeps.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}
}
