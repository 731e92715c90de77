/*
 * Forwards an alarm broadcast to PendingPostProcessJobService by copying the post object, file
 * path and start and end positions into a new work intent and enqueueing it.
 */
package com.alvabex.news.videoupload.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alvabex.news.videoupload.PendingPostProcessJobService;

public class AlarmReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Log.i("Alarm Rx got ", "Intent");
        Intent pendingPostProcessJobIntent = new Intent(context, PendingPostProcessJobService.class);
        pendingPostProcessJobIntent.putExtra("post.object", intent.getStringExtra("post.object"));
        pendingPostProcessJobIntent.putExtra("file.path", intent.getStringExtra("file.path"));
        // Missing positions arrive as 0, and missing string extras pass through as null.
        pendingPostProcessJobIntent.putExtra("start.position", intent.getIntExtra("start.position", 0));
        pendingPostProcessJobIntent.putExtra("end.position", intent.getIntExtra("end.position", 0));
        PendingPostProcessJobService.enqueueWork(context, pendingPostProcessJobIntent);
    }
}
