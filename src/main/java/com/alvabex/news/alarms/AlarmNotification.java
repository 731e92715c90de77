/*
 * Broadcast receiver that, for any broadcast it gets, starts the DatabaseFunction service through
 * Util.startService, ignoring the intent's contents.
 */
package com.alvabex.news.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvabex.news.utils.Util;

public class AlarmNotification extends BroadcastReceiver {
    Context context;

    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Util.startService(context, new Intent(context, DatabaseFunction.class));
    }
}
