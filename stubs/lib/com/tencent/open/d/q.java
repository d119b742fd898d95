// Stand-in for the QQ SDK main-thread handler getter (obfuscated name).
package com.tencent.open.d;

import android.os.Handler;
import android.os.Looper;

public class q {
	public static Handler a() {
		return new Handler(Looper.getMainLooper());
	}
}
