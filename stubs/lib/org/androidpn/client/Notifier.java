// Stand-in for the androidpn push client's Notifier: shows the pushed message as a status-bar notification.
package org.androidpn.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class Notifier {
	private final Context context;

	public Notifier(Context context) {
		this.context = context;
	}

	/**
	 * apiKey is never used here, whereas androidpn passes it on to its notification-details
	 * activity.
	 */
	public void a(String id, String apiKey, String title, String message, String uri) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "push");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(message)
				.setAutoCancel(true).setWhen(System.currentTimeMillis());
		Intent intent = uri != null && uri.length() > 0 ? new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
				: context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		}
		manager.notify(id != null ? id.hashCode() : 0, builder.build());
	}
}
