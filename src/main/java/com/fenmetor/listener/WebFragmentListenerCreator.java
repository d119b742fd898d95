/*
 * Parcelable.Creator whose untyped createFromParcel and newArray forward to typed methods. As
 * written, these return null and an array of length zero, whatever size is requested.
 */
package com.fenmetor.listener;

import android.os.Parcel;
import android.os.Parcelable;

final class WebFragmentListenerCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return createListener(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newListenerArray(size);
	}

	public WebFragmentListener createListener(Parcel in) {
		return null;
	}

	public WebFragmentListener[] newListenerArray(int size) {
		return new WebFragmentListener[0];
	}
}
