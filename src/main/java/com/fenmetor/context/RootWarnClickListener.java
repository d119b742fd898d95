package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Uninstall" on the rooted-device warning: opens the system uninstall screen for this app.
 */
class RootWarnClickListener implements DialogInterface.OnClickListener {
	final LoadingActivity activity;

	RootWarnClickListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_DELETE with a package: URI asks the system to uninstall this app. Finishing the
		// splash right after keeps start-up from going on behind that screen.
		activity.startActivity(new Intent(Intent.ACTION_DELETE,
				Uri.parse("package:" + activity.getPackageName())));
		activity.finish();
	}
}
