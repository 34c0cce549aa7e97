package app.game;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ajani.falldown_30113896.MainActivity;
import com.ajani.falldown_30113896.R;

/**
 * Posts the game's reminder notification on every broadcast. Id 1 is reused each time, so a later
 * broadcast replaces the shown notification instead of adding another.
 */
public class NotificationReceiver extends BroadcastReceiver{
	
	// Notification Manager
	NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Building up the notification
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// When notification clicked, launch the app with this intent
		Intent intent1 = new Intent(context, MainActivity.class);
		
		// Wrap the intent so the notification can fire it
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
		
		// Sets default attributes for notification
		// From API 26 a notification shows only on a channel
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel("reminder", "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "reminder");
		
		builder.setAutoCancel(true);
		builder.setContentTitle("Fall Down");
		builder.setSmallIcon(R.drawable.notification_icon);
		builder.setContentText("Don't have guts to face me. If yes then prove it.");
		
		// Icon, tap intent and sound are set on the built object, so these values override
		// anything the builder set for the same fields.
		Notification notification = builder.build();  
		notification.icon = R.drawable.notification_icon;
		notification.contentIntent = pendingIntent;
		notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// Notify the user
		notificationManager.notify(1, notification);
	}
}
