/*
 * Parcelable so it can travel in a fragment's argument Bundle. writeToParcel here writes nothing,
 * so unless a subclass overrides it, a parcel round trip carries no state, and CREATOR decides
 * what object comes back.
 */
package com.fenmetor.listener;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Hooks of a WebViewFragment, passed to it in its arguments. loadCurrentUrl() runs when the
 * fragment's web view is ready, onPageFinished() after a page has loaded; both do nothing by default.
 */
public abstract class WebFragmentListener implements Parcelable {
	/**
	 * A raw-typed creator, shared by every subclass because it is static on this base class.
	 */
	public static final Parcelable.Creator CREATOR = new WebFragmentListenerCreator();

	public WebFragmentListener() {
	}

	public void loadCurrentUrl() {
	}

	public void onPageFinished() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
