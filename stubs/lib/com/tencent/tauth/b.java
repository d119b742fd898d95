// Stand-in for the QQ SDK share listener (IUiListener, obfuscated names).
package com.tencent.tauth;

public interface b {
	void a(Object response);

	void a(d error);

	void a();
}
