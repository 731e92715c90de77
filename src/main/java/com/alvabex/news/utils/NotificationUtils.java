package com.alvabex.news.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alvabex.news.R;

/**
 * Notification channels of the app and the notification its background services show while they
 * run in the foreground.
 */
public class NotificationUtils {

    /**
     * The quiet channel of the foreground services (config sync, label refresh, cleanup...).
     */
    private static final String BACKGROUND_CHANNEL_ID = "background_work";

    private NotificationUtils() {
    }

    /**
     * Creates the background work channel (Android O and later) and returns its id. Creating a
     * channel that exists already changes nothing.
     */
    public static String createNotificationChannel(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(BACKGROUND_CHANNEL_ID,
                    "Background updates", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        return BACKGROUND_CHANNEL_ID;
    }

    /**
     * The ongoing, silent notification a service passes to startForeground.
     */
    public static Notification getNotification(Service service) {
        NotificationManager notificationManager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = createNotificationChannel(notificationManager);
        return new NotificationCompat.Builder(service, channelId)
                .setSmallIcon(R.drawable.pnotification)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText(service.getString(R.string.background_sync_text))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .build();
    }

    /**
     * The channel of a push notification group: id = the group id, named after the group
     * ("1" news, "2" vibe, "3" nearby). The caller registers it.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel getNotificationChannel(String groupId, Context context) {
        NotificationChannel channel = new NotificationChannel(groupId, getGroupName(groupId, context),
                NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        return channel;
    }

    /**
     * Same as getNotificationChannel, but the channel makes no sound. On Android O the sound
     * belongs to the channel, so silent pushes use a channel id of their own.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createNotiChannelDisableSound(String groupId, Context context) {
        NotificationChannel channel = new NotificationChannel(groupId, getGroupName(groupId, context),
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setSound(null, null);
        channel.enableVibration(false);
        return channel;
    }

    private static String getGroupName(String groupId, Context context) {
        if ("1".equals(groupId)) {
            return context.getString(R.string.news);
        } else if ("2".equals(groupId)) {
            return context.getString(R.string.vibe);
        } else if ("3".equals(groupId)) {
            return context.getString(R.string.nearby);
        }
        return context.getString(R.string.public_vibe);
    }
}
