/*
 * Turns any received broadcast into a batch upload by queueing EventsBatchUploadService.
 * Exceptions from queueing are printed and swallowed, so the receiver itself does not fail.
 */
package com.alvabex.news.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EventsUploadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            EventsBatchUploadService.enqueueWork(context, new Intent(context, EventsBatchUploadService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
