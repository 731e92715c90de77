package com.alvabex.news.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alvabex.news.alarms.AlarmNotification;

/**
 * The daily alarm that runs the local clean-up and label refresh (AlarmNotification starts
 * DatabaseFunction).
 */
public class UtilAlarm {

    private static final int REQUEST_CODE = 1001;

    private UtilAlarm() {
    }

    /**
     * Sets the repeating alarm, first due a day from now. Setting it again replaces the previous
     * one, since the PendingIntent is the same.
     */
    public static void startAlarm(Activity activity) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(activity, AlarmNotification.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
