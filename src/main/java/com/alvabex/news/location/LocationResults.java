package com.alvabex.news.location;

import com.alvabex.news.preferences.CountrySharedPreference;

/**
 * The latest known device position, shared by every screen. The coordinates are text, as the
 * request parameters use them, and null until a fix is known. Each fix is also kept in
 * CountrySharedPreference, so the last position is known again after a restart.
 */
public class LocationResults {

    private static LocationResults instance;

    private volatile String latitude;
    private volatile String longitude;

    private LocationResults() {
        long latitudeBits = CountrySharedPreference.getInstance().getNearby_latitude();
        long longitudeBits = CountrySharedPreference.getInstance().getNearby_longitude();
        // Unset preferences read as 0, which stands for "no stored fix".
        if (latitudeBits != 0 || longitudeBits != 0) {
            latitude = String.valueOf(Double.longBitsToDouble(latitudeBits));
            longitude = String.valueOf(Double.longBitsToDouble(longitudeBits));
        }
    }

    public static synchronized LocationResults getInstance() {
        if (instance == null) {
            instance = new LocationResults();
        }
        return instance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    void setLocation(double latitude, double longitude) {
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
        CountrySharedPreference.getInstance().setNearby_latitude(latitude);
        CountrySharedPreference.getInstance().setNearby_longitude(longitude);
    }
}
