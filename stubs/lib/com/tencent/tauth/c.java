// Stand-in for the QQ SDK entry (obfuscated name): QQ is not available here, so every share reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

public class c {
	public void a(Activity activity, Bundle params, b listener) {
		listener.a(new d("QQ is not available"));
	}

	public void b(Activity activity, Bundle params, b listener) {
		listener.a(new d("QQ is not available"));
	}
}
