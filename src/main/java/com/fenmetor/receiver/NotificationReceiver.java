/*
 * Broadcast receiver that, for the show-notification action, hands the notification fields carried
 * as string extras to a new Notifier.
 */
package com.fenmetor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.androidpn.client.Notifier;

public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        // All five extras are read before the action is checked. Any extra that is absent comes
        // back null and is passed on as null.
        String action = intent.getAction();
        String notificationId = intent.getStringExtra("NOTIFICATION_ID");
        String notificationApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
        String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
        String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
        String notificationUri = intent.getStringExtra("NOTIFICATION_URI");

        if ("org.androidpn.client.SHOW_NOTIFICATION".equals(action)) {
            // The five values go to a in the order id, API key, title, message, URI.
            new Notifier(context).a(notificationId,
                                notificationApiKey, notificationTitle, 
                                notificationMessage, notificationUri);
        }
	}

}
