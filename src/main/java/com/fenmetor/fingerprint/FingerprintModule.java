/*
 * Holds the Context passed at construction and defines no other behaviour.
 */
package com.fenmetor.fingerprint;

import android.content.Context;

public class FingerprintModule {
	private final Context context;
	public FingerprintModule(final Context context) {
		this.context = context;
	}

}
