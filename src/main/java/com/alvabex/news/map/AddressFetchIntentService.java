package com.alvabex.news.map;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvabex.news.utils.NotificationUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Looks up the address of the "latitude"/"longitude" extras (doubles) with the Geocoder and
 * broadcasts it, within the app, as "intentfilteraddressservice": "result" is the first address
 * line (else the name) and "name" the locality (town or city), falling back to the sub-admin and admin area.
 * When nothing is found both are absent, so the listening screen still goes on.
 */
public class AddressFetchIntentService extends IntentService {

    private static final String TAG = AddressFetchIntentService.class.getSimpleName();

    public AddressFetchIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(8, NotificationUtils.getNotification(this));
        }
        Intent result = new Intent("intentfilteraddressservice");
        result.setPackage(getPackageName());
        if (intent != null && Geocoder.isPresent()) {
            double latitude = intent.getDoubleExtra("latitude", 0);
            double longitude = intent.getDoubleExtra("longitude", 0);
            try {
                List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    String name = getPlaceName(address);
                    result.putExtra("result", address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : name);
                    result.putExtra("name", name);
                }
            } catch (IOException | IllegalArgumentException exc) {
                Timber.e(exc, "No address for %f,%f", latitude, longitude);
            }
        }
        sendBroadcast(result);
        stopForeground(true);
    }

    private static String getPlaceName(Address address) {
        if (!TextUtils.isEmpty(address.getLocality())) {
            return address.getLocality();
        }
        if (!TextUtils.isEmpty(address.getSubAdminArea())) {
            return address.getSubAdminArea();
        }
        return address.getAdminArea();
    }
}
