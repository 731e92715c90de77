// Stand-in for the old Google Places API for Android (play-services-places), which no registry
// serves. There is no search screen here: IntentBuilder builds an intent carrying the mode and
// filter country, and getPlace/getStatus read a result intent whose extras are "place_name"
// (CharSequence), "place_lat_lng" (LatLng) and "status" (Status).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_COUNTRY = "country";
    private static final String EXTRA_PLACE_NAME = "place_name";
    private static final String EXTRA_PLACE_LAT_LNG = "place_lat_lng";
    private static final String EXTRA_STATUS = "status";

    private PlaceAutocomplete() {
    }

    /** Null when the intent holds no position. */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PLACE_LAT_LNG)) {
            return null;
        }
        LatLng latLng = intent.getParcelableExtra(EXTRA_PLACE_LAT_LNG);
        return new Place(intent.getCharSequenceExtra(EXTRA_PLACE_NAME), latLng);
    }

    public static Status getStatus(Context context, Intent intent) {
        return intent == null ? null : (Status) intent.getParcelableExtra(EXTRA_STATUS);
    }

    public static class IntentBuilder {
        private final int mode;
        private AutocompleteFilter filter;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            this.filter = filter;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(PlaceAutocomplete.class.getName());
            intent.setPackage(activity.getPackageName());
            intent.putExtra(EXTRA_MODE, mode);
            if (filter != null) {
                intent.putExtra(EXTRA_COUNTRY, filter.getCountry());
            }
            return intent;
        }
    }
}
