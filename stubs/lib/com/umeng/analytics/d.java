// Stand-in for the Umeng analytics start-up configuration: holds what it is given.
package com.umeng.analytics;

import android.content.Context;

public class d {
	public final String appKey;
	public final String channel;

	public d(Context context, String appKey, String channel) {
		this.appKey = appKey;
		this.channel = channel;
	}
}
