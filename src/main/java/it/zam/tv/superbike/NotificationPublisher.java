package it.zam.tv.superbike;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the alarms that DeviceBootReceiver sets: posts the notification it is handed under the
 * given id.
 */
public class NotificationPublisher extends BroadcastReceiver {

	public static String NOTIFICATION_ID = "notification-id";
	public static String NOTIFICATION = "notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification arrives ready-built; the sender must use these same extra keys.
		Notification notification = intent.getParcelableExtra(NOTIFICATION);
		// With no id extra, 0 is used. A later post with the same id replaces the earlier
		// notification.
		int id = intent.getIntExtra(NOTIFICATION_ID, 0);
		notificationManager.notify(id, notification);
	}
}
