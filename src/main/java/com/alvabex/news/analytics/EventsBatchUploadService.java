/*
 * Uploads locally stored analytics events in one batch as a background job. Callers queue work
 * through enqueueWork. onHandleWork then reads the event list from DetailedDBProvider, stamps
 * DetailedDBProvider.LAST_EVENT_INSERTED with the current time, serialises the list with Gson,
 * wraps it under "list" and hands a POST request to the app's shared Volley queue. Stored events
 * are cleared only when the server replies with a count of "1"; errors are ignored, so the rows
 * remain for a later run.
 */
package com.alvabex.news.analytics;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.utils.NotificationUtils;
import com.alvabex.news.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsBatchUploadService extends JobIntentService implements ResponseHandler.ResponseHandlerListener {
    /**
     * JobIntentService needs the same job id on every enqueue for this service class.
     */
    private static final int JOB_ID = 1213;
    private static final String TAG = EventsBatchUploadService.class.getSimpleName();

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, EventsBatchUploadService.class, JOB_ID, work);
    }

    /**
     * Formats the current time as 14 characters, year through seconds, in the device locale.
     * Because every field has a fixed width, these strings sort in time order.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Builds an ongoing notification that cannot be cleared, with an indeterminate progress bar.
     * On API 26 and above a channel is created and its id used. Below that the channel id stays
     * empty, and NotificationCompat ignores it on those versions.
     */
    public static Notification getNotification(Context context, String title, String message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = NotificationUtils.createNotificationChannel(nm);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                NOTIFICATION_CHANNEL_ID);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setProgress(0, 0, true);
        Notification notification2 = builder.setOngoing(true).setContentTitle(title)
                .setSmallIcon(R.drawable.pnotification).setContentText(message).build();
        notification2.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        notification2.flags |= Notification.FLAG_NO_CLEAR;   //Do not clear the notification
        notification2.flags |= Notification.FLAG_ONGOING_EVENT;
        return notification2;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        List<Event> eventsList = new DetailedDBProvider().eventsDataList();
        // The timestamp is written before the emptiness check, so it moves forward even when there
        // is nothing to upload.
        DetailedDBProvider.LAST_EVENT_INSERTED = getDateTime();
        // A null or empty list sends nothing.
        if (!CollectionUtils.isEmpty(eventsList))
            logEvent(getPayload(new Gson().toJson(eventsList)));
    }

    /**
     * Re-parses the Gson JSON text into a JSONArray so it can be nested as {"list": [...]}. If
     * parsing fails, the method returns null.
     */
    private JSONObject getPayload(String data) {
        JSONObject event = null;
        try {
            JSONArray eventArray = new JSONArray(data);
            event = new JSONObject().put("list", eventArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return event;
    }

    @Override
    public void onResponse(Object response, int startId) {
    }

    @Override
    public void onErrorResponse(VolleyError error, int startId) {
    }

    /**
     * optString returns "" when the reply has no count, so only an exact "1" calls
     * deleteInsertedEvents. Any other reply, and any network error, leaves the stored rows for the
     * next upload.
     */
    public void logEvent(JSONObject payload) {
        String EVENT_URL = Util.appendApiKey("https://api.newsfeed.example/ndadrest/restapi/tracking/batch/appevents");
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, EVENT_URL, payload,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optString("count").equals("1")) {
                            new DetailedDBProvider().deleteInsertedEvents();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The request runs asynchronously on the app-wide queue, so its callback may fire after
        // onHandleWork has returned.
        AppContext.getInstance().addToRequestQueue(objectRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
