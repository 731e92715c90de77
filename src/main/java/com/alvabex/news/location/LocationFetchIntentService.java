package com.alvabex.news.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import androidx.annotation.Nullable;

import com.alvabex.news.utils.NotificationUtils;

/**
 * Started at launch: copies the newest last known fix of the device into LocationResults, so the
 * feeds have a position before a fresh fix arrives. Without a location permission it does nothing.
 */
public class LocationFetchIntentService extends IntentService {

    private static final String TAG = LocationFetchIntentService.class.getSimpleName();

    public LocationFetchIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(5, NotificationUtils.getNotification(this));
        }
        if (LocationRefreshHandler.hasLocationPermission(this)) {
            Location location = LocationRefreshHandler.getLastKnownLocation(this);
            if (location != null) {
                LocationResults.getInstance().setLocation(location.getLatitude(), location.getLongitude());
            }
        }
        stopForeground(true);
    }
}
