// Stand-in for the Weibo SDK auth listener (obfuscated names).
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {
	void a(Bundle values);

	void a(com.sina.weibo.sdk.b.b error);

	void a();
}
