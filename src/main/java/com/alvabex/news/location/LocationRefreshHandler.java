package com.alvabex.news.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.alvabex.news.appbase.AppContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds the device position for the screens that registered a LocationChangeListener.
 * getCurrentLocation answers at once with the newest last known fix of the location providers,
 * then asks the GPS and network providers for a fresh fix and answers again with the first one
 * that arrives. Every fix is stored in LocationResults before the listeners are told. Without a
 * location permission nothing happens.
 */
public class LocationRefreshHandler implements LocationListener {

    private static LocationRefreshHandler instance;

    private final Context context;
    private final List<LocationChangeListener> listeners = new CopyOnWriteArrayList<>();
    private int position;
    private boolean updatesRequested;

    private LocationRefreshHandler(Context context) {
        this.context = context;
    }

    /**
     * context may be null once the handler exists; the application context is kept.
     */
    public static synchronized LocationRefreshHandler getInstance(Context context) {
        if (instance == null) {
            instance = new LocationRefreshHandler(context != null ? context.getApplicationContext() : AppContext.getInstance());
        }
        return instance;
    }

    public void addListener(LocationChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationChangeListener listener) {
        listeners.remove(listener);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void getCurrentLocation() {
        if (!hasLocationPermission(context)) {
            return;
        }
        Location lastKnown = getLastKnownLocation(context);
        if (lastKnown != null) {
            deliver(lastKnown);
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || updatesRequested) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider) && isAllowed(context, provider)) {
                locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                updatesRequested = true;
            }
        }
    }

    /**
     * Stops the fix request and forgets the listeners; the next getInstance makes a new handler.
     */
    public void destroy() {
        stopUpdates();
        listeners.clear();
        synchronized (LocationRefreshHandler.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        stopUpdates();
        deliver(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void deliver(Location location) {
        LocationResults.getInstance().setLocation(location.getLatitude(), location.getLongitude());
        for (LocationChangeListener listener : listeners) {
            listener.onLocationChanged(location.getLatitude(), location.getLongitude(), position);
        }
    }

    private void stopUpdates() {
        if (updatesRequested) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(this);
            updatesRequested = false;
        }
    }

    static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The network provider answers to the coarse location permission; the others need the fine one.
     */
    private static boolean isAllowed(Context context, String provider) {
        return LocationManager.NETWORK_PROVIDER.equals(provider)
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The most recent of the providers' last known fixes, or null. Needs a location permission.
     */
    static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        if (locationManager == null) {
            return null;
        }
        for (String provider : locationManager.getProviders(true)) {
            Location location = isAllowed(context, provider) ? locationManager.getLastKnownLocation(provider) : null;
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
