/*
 * Builds the ongoing notification that the foreground service shows, titled with the app name and
 * small-iconed with the launcher icon; on Android 8.0 and later it first registers the
 * low-importance channel that the notification is posted to.
 */
package runtime;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.syvorio.nfmiddle.client.R;

/**
 * The notification that keeps the foreground service (ForcedTerminationService) running.
 */
public final class ServiceNotification {

    /** Channel of the foreground-service notification. */
    public static final String CHANNEL_ID = "forced_termination_service";

    private ServiceNotification() {
    }

    /** The low-importance notification shown while the foreground service runs. */
    public static Notification buildNotification(Context context) {
        String appName = context.getString(R.string.app_name);
        // Notification channels exist only from API 26, and there a notification whose channel was
        // never created is not shown, so the channel is registered before every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(appName)
                .setOngoing(true)
                .build();
    }
}
