/*
 * Lets the user pick a map point, and optionally a radius in kilometres, and returns the pick to
 * the calling activity as result extras. A Google Play services client supplies a first device fix
 * once it connects. The map's ready callback styles the map. markerLocation centres the camera and
 * installs an idle listener that turns each camera stop away from latilong into a new pick. Names
 * arrive from the place-autocomplete screen, from an address service through a broadcast receiver,
 * or from a CommunityLocation extra, and radiusData renders them with the radius. latilong,
 * geoFenceRadius and the name fields are shared state that createGEOFENCE draws from and
 * closeActivity packs into the result, which onBackPressed sets before finishing.
 */
package com.alvabex.news.map;

import android.Manifest;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.customviews.NumberIndicatorSeekBar;
import com.alvabex.news.location.LocationsModel;
import com.alvabex.news.other.CustomPermissionsDialog;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

import timber.log.Timber;

/**
 * Acts as its own Play services connection callbacks, location listener and map-ready callback, so
 * all of these events arrive on this one instance.
 */
public class GoogleMapActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        OnMapReadyCallback {

    private static final String TAG = GoogleMapActivity.class.getSimpleName();

    public static final String PAGE_NAME = "googlemap";

    private static final float GEOFENCE_RADIUS = 1000;
    /**
     * Expiration in milliseconds given to each built Geofence.
     */
    private static final long GEO_DURATION = 2000;
    /**
     * Every geofence built here uses this same request id.
     */
    private static final String GEOFENCE_REQ_ID = "Geofence";
    /**
     * Request code handed to CustomPermissionsDialog when the system says no permission rationale
     * should be shown.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Request code for the location-settings resolution dialog; a cancelled answer under this code
     * closes the screen in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 888;
    private FrameLayout main_layout;
    private ImageButton btnBackSearch;
    private ImageButton closeButton;
    private Circle geoFenceLimits;
    private LocationsModel model;
    private ImageView location_marker;
    private TextView radiustv, locationName;
    private RelativeLayout radius_layout;
    /**
     * Radius in kilometres, as set on the seek bar; createGeoFence multiplies it by 1000 to get
     * metres, and 0 means no circle is drawn.
     */
    private int geoFenceRadius;
    private NumberIndicatorSeekBar radiusSeekBar;
    /**
     * Location updates are asked for every 3000 ms and accepted no faster than every 900 ms.
     */
    private final int UPDATE_INTERVAL = 3 * 1000;
    private final int FASTEST_INTERVAL = 900;
    /**
     * Set once a place is picked from autocomplete; getLastKnownLocation then stops reading the
     * device location, so a late fix cannot replace the picked place.
     */
    private boolean isOnActivityCalled;
    private final int REQ_PERMISSION = 999;
    private Location lastLocation;
    /**
     * Becomes true on the first non-null fix in onLocationChanged, after which further updates are
     * ignored.
     */
    private boolean isLocationNotAvaliable;
    private GoogleApiClient googleApiClient;
    private GoogleMap map;
    private LocationRequest locationRequest;
    private int PLACE_AUTOCOMPLETE_REQUEST_CODE = 10;
    private String intentClass;
    /**
     * Guards onConnected so that reconnecting after each onStart does not fetch the device
     * location again.
     */
    private boolean isCurrentLocationFetched;
    private LocationSettingsRequest.Builder builder;
    /**
     * Display name of the current pick, reused in place: writers clear it with setLength(0) before
     * appending a new name.
     */
    private StringBuilder selectedLocationName = new StringBuilder();
    /**
     * Action the broadcastReceiver listens for; onStart registers it and onStop unregisters it.
     */
    private IntentFilter intentFilter = new IntentFilter("intentfilteraddressservice");
    private MapFragment mapFragment;
    private CommunityLocation communityLocation;

    /**
     * True only when the caller passed class.name community.change.location together with a
     * non-null CommunityLocation; it selects the community result shape in closeActivity and stops
     * the device location fetch.
     */
    private boolean isLocationSearchIntent = false;

    private boolean isLocationNameFirstTime = true;
    /**
     * Name preferred for the community result; set from the incoming location, a picked place or a
     * broadcast, and cleared to null when the user drags the map.
     */
    private String currentLocationName="";
    /**
     * Name taken from the incoming CommunityLocation; preferred for the plain result name and
     * cleared once the map is dragged.
     */
    private String locationNameFromSearch;
    /**
     * Centre of the current pick; null until a fix, a place or stored community coordinates supply
     * one, and while null no circle is drawn and no coordinates are returned.
     */
    private LatLng latilong;

    @Override
    protected void attachBaseContext(Context newBase) {
        Locale localizationLocale = new Locale(Util.getLocalizationString());
        Locale.setDefault(localizationLocale);
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(localizationLocale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView inflates the layout, or the views would be
        // styled with the manifest theme.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            this.setTheme(R.style.AppMainTheme);
        } else {
            this.setTheme(R.style.AppMainThemeNight);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.google_map_layout);
        } else {
            setContentView(R.layout.google_mapbelow_lollypop);
        }

        locationName = findViewById(R.id.locationName);
        location_marker = findViewById(R.id.location_marker);
        main_layout = findViewById(R.id.main_layout);
        radiusSeekBar = findViewById(R.id.radius_selection);
        radiustv = findViewById(R.id.radius_tv);

        btnBackSearch = findViewById(R.id.btnBackSearch);
        closeButton = findViewById(R.id.close);
        radius_layout = findViewById(R.id.radius_layout);
        // The radius controls stay hidden unless the community branch below shows them.
        radius_layout.setVisibility(View.GONE);
        // getMapAsync inside initGMaps reports back later, so map stays null until onMapReady;
        // createGoogleApi only builds the client, which onStart connects.
        initGMaps();
        createGoogleApi();
        // Both extras must be present; otherwise the radius starts at 0 and the screen acts as a
        // plain location picker.
        if (getIntent() != null && getIntent().hasExtra("class.name") &&
                getIntent().hasExtra("community.location.object")) {
            communityLocation = getIntent().getParcelableExtra("community.location.object");

            if (communityLocation == null) {
                return;
            }

            intentClass = getIntent().getStringExtra("class.name");
            // Only this class.name value turns on community mode; any other value resets the
            // radius to 0.
            if (intentClass.equalsIgnoreCase("community.change.location")) {
                radius_layout.setVisibility(View.VISIBLE);
                locationNameFromSearch = communityLocation.getName();
                currentLocationName = communityLocation.getName();
                selectedLocationName.append(locationNameFromSearch);
                isLocationSearchIntent = true;
                // The stored radius is applied only when the CommunityLocation has no id.
                if (TextUtils.isEmpty(communityLocation.getId())) {
                    if (!TextUtils.isEmpty(communityLocation.getRadius())) {
                        // The seek bar maximum is at least 400 and grows to fit a larger stored
                        // radius: a stored "600" gives a max of 600, a stored "150" keeps 400 with
                        // the value 150. The string must parse as an int, or parseInt throws.
                        if (Integer.parseInt(communityLocation.getRadius())>400){
                            radiusSeekBar.setMax(Integer.parseInt(communityLocation.getRadius()));
                        }else{
                            radiusSeekBar.setMax(400);
                        }
                    }
                    if (communityLocation != null && !TextUtils.isEmpty(communityLocation.getRadius())) {
                        int profile_radius = Integer.parseInt(communityLocation.getRadius().toString());
                        geoFenceRadius = profile_radius;
                        radiusSeekBar.setValue(profile_radius);
                    } else {
                        // Without a stored radius, Util.getDefaultRadius supplies the start value,
                        // which must also parse as an int.
                        geoFenceRadius = Integer.parseInt(Util.getDefaultRadius());
                        radiusSeekBar.setValue(Integer.parseInt(Util.getDefaultRadius()));
                    }
                }
            } else {
                geoFenceRadius = 0;
                radiusSeekBar.setValue(0);
            }
        } else {
            geoFenceRadius = 0;
            radiusSeekBar.setValue(0);
        }

        locationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isGoogleMapSearchEnabled()) {
                    try {
                        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                                .setCountry("IN")
                                .build();
                        Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                                .setFilter(typeFilter)
                                .build(GoogleMapActivity.this);
                        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);


                    } catch (GooglePlayServicesRepairableException e) {
                    } catch (GooglePlayServicesNotAvailableException e) {
                    }
                } else {
                    Toast.makeText(GoogleMapActivity.this, "Drag and drop the pin to change location. Zoom in/out to expand map.", Toast.LENGTH_LONG).show();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (map != null)
                    map.setOnCameraChangeListener(null);

                onBackPressed();
            }
        });

        radiusSeekBar.setOnValueChangedListener(new NumberIndicatorSeekBar.OnValueChangedListener() {

            @Override
            public void onStopTrackingTouch(int value) {
                geoFenceRadius = value;
                radiusData("");
                createGEOFENCE();
                closeButton.setVisibility(View.VISIBLE);
            }
        });

        btnBackSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (map != null)
                    map.setOnCameraChangeListener(null);

                onBackPressed();
            }
        });
    }

    private void askPermission() {
        // The answer arrives in onRequestPermissionsResult under REQ_PERMISSION.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_PERMISSION);
    }


    private boolean checkPermission() {
        // Compares against 0, the value of PackageManager.PERMISSION_GRANTED; only fine location
        // is checked.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == 0;
    }

    /**
     * Writes the pick into this activity's own intent and sets it as the result, so it must run
     * before finish. Community mode returns code 111 with the updated CommunityLocation, keeping
     * its old coordinates when latilong is null; otherwise RESULT_OK carries radius, latitude,
     * longitude and name, and nothing is set when no point was ever chosen.
     */
    public void closeActivity() {
        if (isLocationSearchIntent) {
            if (communityLocation != null) {
                // Name order is currentLocationName, then the selected display name, else null;
                // after a map drag both remembered names are null, so the address name from the
                // broadcast is used.
                communityLocation.setName(TextUtils.isEmpty(currentLocationName)?
                        TextUtils.isEmpty(selectedLocationName.toString())? null:selectedLocationName.toString() :currentLocationName);
                if (latilong != null) {
                    communityLocation.setLatitude(String.valueOf(latilong.latitude));
                    communityLocation.setLongitude(String.valueOf(latilong.longitude));
                }
                communityLocation.setRadius(String.valueOf(geoFenceRadius));
                getIntent().putExtra("community.location.object", communityLocation);
                getIntent().putExtra("name", locationNameFromSearch);
                setResult(111, getIntent());
            }
        } else if (latilong != null) {
            getIntent().putExtra("radius", geoFenceRadius);
            if (latilong != null) {
                getIntent().putExtra("latitude", String.valueOf(latilong.latitude));
                getIntent().putExtra("longitude", String.valueOf(latilong.longitude));
            }
            // The plain result prefers the name that came with the CommunityLocation, then the
            // selected display name, else null.
            getIntent().putExtra("name", TextUtils.isEmpty(locationNameFromSearch) ? (TextUtils.isEmpty(selectedLocationName.toString())?null :selectedLocationName.toString()): locationNameFromSearch);
            setResult(RESULT_OK, getIntent());
        }
    }

    private void clearGeoFence() {
        if (geoFenceLimits != null) {
            geoFenceLimits.remove();
        }
    }

    /**
     * The old circle is removed first so only one circle is ever on the map. While latilong is
     * still null, no new circle is drawn.
     */
    private void createGEOFENCE() {
        clearGeoFence();
        createGeoFence(latilong, geoFenceRadius);
    }

    private void createGeoFence(LatLng latLng, int radius) {
        // Converts the kilometre radius to metres, draws a translucent grey circle and zooms to
        // fit it; radius 0 or a null point only removes the old circle. Example: radius 3 gives
        // 3000 m, and getZoomLevel yields 16 - log2(7.5), about 13.09, so zoom 13.
        if (radius > 0 && latLng != null) {
            float fence_Radius = radius * 1000.0F;
            Geofence geofence = createGeofence(latLng, fence_Radius);
            createGeofenceRequest(geofence);
            CircleOptions circleOptions = new CircleOptions()
                    .center(latLng)
                    .strokeColor(Color.argb(80, 255, 255, 255))
                    .fillColor(Color.argb(100, 150, 150, 150))
                    .radius(fence_Radius);
            geoFenceLimits = map.addCircle(circleOptions);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, getZoomLevel(geoFenceLimits));
            map.animateCamera(cameraUpdate);
        } else {
            if (geoFenceLimits != null) {
                geoFenceLimits.remove();
            }
        }
    }

    private Geofence createGeofence(LatLng latLng, float radius) {
        // Circular region around the point in metres, expiring after GEO_DURATION ms and reporting
        // both entering and leaving.
        return new Geofence.Builder()
                .setRequestId(GEOFENCE_REQ_ID)
                .setCircularRegion(latLng.latitude, latLng.longitude, radius)
                .setExpirationDuration(GEO_DURATION)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER
                        | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    private GeofencingRequest createGeofenceRequest(Geofence geofence) {
        // Asks for an enter trigger at once when the device is already inside the fence.
        return new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofence(geofence)
                .build();
    }

    private void createGoogleApi() {
        // Builds the client only once; onStart starts the connection and this activity receives
        // its callbacks.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    // Get Address for the requested latLng.
    private void getAddress(double latitude, double longitude) {

        if (Util.isConnectedToNetwork(this)) {
            // Skips the lookup only when both coordinates truncate to 0: (0.4, 0.7) is skipped
            // while (0.4, 1.2) is sent, since intValue drops the fraction before comparing.
            if ((Double.valueOf(latitude).intValue() != 0) || (Double.valueOf(longitude).intValue() != 0)) {

                Intent intent = new Intent(this, AddressFetchIntentService.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                Util.startService(this, intent);
            }

        } else {
            // Offline, no service is started and the label keeps its current text.
            Util.displayNoNetworkToast(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {

                // An empty place, or one without coordinates, leaves the current pick unchanged.
                Place place = PlaceAutocomplete.getPlace(this, data);
                if (place == null || place.getLatLng() == null) {
                    return;
                }
                // From here on getLastKnownLocation no longer reads the device location.
                isOnActivityCalled = true;
                closeButton.setVisibility(View.VISIBLE);

                // A searched place in community mode starts at 50 km with a 200 km ceiling;
                // otherwise the radius returns to 0 and no circle is drawn.
                if (isLocationSearchIntent) {
                    geoFenceRadius = 50;
                    radiusSeekBar.setValue(50);
                    radiusSeekBar.setMax(200);
                } else {
                    geoFenceRadius = 0;
                    radiusSeekBar.setValue(0);
                }

                latilong = place.getLatLng();
                // The builder is cleared before the place name is appended, so names never run
                // together.
                selectedLocationName.setLength(0);
                selectedLocationName.trimToSize();
                if (place.getName() != null && !TextUtils.isEmpty(place.getName())) {
                    selectedLocationName.append(place.getName());
                    currentLocationName = place.getName().toString();
                }

                // Dropping model and the community id and type id cuts the pick off from any
                // earlier stored location.
                if (model != null) {
                    model = null;
                }
                if (communityLocation != null) {
                    communityLocation.setId(null);
                    communityLocation.setCommunityTypeId(null);
                }
                // The label is rebuilt first, then markerLocation moves the camera and redraws the
                // circle.
                radiusData("");
                markerLocation(latilong);

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);

            } else if (resultCode == RESULT_CANCELED) {

            } else if (requestCode == REQUEST_PERMISSION_SETTING) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == 0 && !isLocationSearchIntent) {
                    getLastKnownLocation();
                }
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS) {
            // 0 equals RESULT_CANCELED: declining the settings dialog closes the screen.
            if (resultCode == 0) {
                finish();
                Toast.makeText(this, "Please enable location", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // closeActivity must run before finish so the result is in place while finishing; the
        // custom transition is skipped on notch devices.
        closeActivity();
        finish();
        if (!Util.isNotchDevice(this))
            overridePendingTransition(R.anim.activity_open_scale,
                    R.anim.activity_close_translate);
        super.onBackPressed();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Runs after each connect from onStart; isCurrentLocationFetched limits the device fetch
        // to the first connection, and community mode never fetches.
        if (!isCurrentLocationFetched && !isLocationSearchIntent)
            getLastKnownLocation();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection simply retries connect; any exception from the retry is caught and
        // ignored.
        try {
            if (googleApiClient != null) {
                googleApiClient.connect();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is retried the same way as a failed one.
        try {
            if (googleApiClient != null) {
                googleApiClient.connect();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering the callbacks before disconnecting keeps late connection events from
        // reaching a destroyed activity.
        if (googleApiClient != null) {
            googleApiClient.unregisterConnectionCallbacks(this);
            googleApiClient.unregisterConnectionFailedListener(this);
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {

        // Only the first non-null fix is used: it becomes latilong, moves the camera and starts an
        // address lookup.
        if (location != null && !isLocationNotAvaliable) {
            isLocationNotAvaliable = true;
            this.lastLocation = location;
            writeActualLocation(lastLocation);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        try {
            // Applies the raw style_json resource; a failed parse or missing resource only shows a
            // toast and the default style stays.
            boolean success = map.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            this, R.raw.style_json));

            if (!success) {
                Toast.makeText(this, "Style parsing failed", Toast.LENGTH_LONG).show();
            }
        } catch (Resources.NotFoundException e) {
            Toast.makeText(this, "Can't find style. Error", Toast.LENGTH_LONG).show();
        }


        // Community mode with stored coordinates centres on them and draws their circle; both
        // strings must parse as doubles.
        if (isLocationSearchIntent) {
            if (communityLocation != null && (communityLocation.getLatitude() != null && communityLocation.getLongitude() != null)) {
                writeLocationChange(communityLocation);
                latilong = new LatLng(Double.parseDouble(communityLocation.getLatitude()), Double.parseDouble(communityLocation.getLongitude()));
                createGEOFENCE();
            }
        } else
            this.map = googleMap;
        if (map != null) {
            // Turns on the my-location layer when fine location is granted, otherwise asks for it.
            if (checkPermission()) {
                map.setMyLocationEnabled(true);
            } else {
                askPermission();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant starts the device location fetch outside community mode. On denial, when the
        // system says no rationale should be shown, CustomPermissionsDialog opens with
        // REQUEST_PERMISSION_SETTING; otherwise a toast reports the denial.
        switch (requestCode) {
            case REQ_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (!isLocationSearchIntent)
                        getLastKnownLocation();

                } else {

                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        DialogFragment newFragment = new CustomPermissionsDialog(REQUEST_PERMISSION_SETTING);
                        FragmentManager fm = getFragmentManager();
                        Bundle bundle = new Bundle();
                        newFragment.setArguments(bundle);
                        newFragment.show(fm, "Sample Fragment");
                    } else {
                        Toast.makeText(getBaseContext(), "Unable to get Permission",
                                Toast.LENGTH_LONG).show();
                    }

                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view on every resume, including returns from the autocomplete and settings
        // screens.
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting leads to onConnected; the receiver then catches address results. onStop
        // undoes both, and the next onStart reconnects.
        googleApiClient.connect();

        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Updates must be removed while the client is still connected, so removeLocationUpdates
        // comes before disconnect; any exception is logged, not rethrown.
        try {
            unregisterReceiver(broadcastReceiver);
            if (googleApiClient != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                googleApiClient.disconnect();
            }
        } catch (Exception e) {
            Timber.e(e, "Exception unbinding the googleapiclient");
        }

    }

    private void getLastKnownLocation() {
        // Uses the cached fused location when one exists, otherwise starts live updates that reach
        // onLocationChanged. The fetch is marked done before reading, so onConnected will not
        // repeat it.
        if (checkPermission() && !isOnActivityCalled) {
            isCurrentLocationFetched = true;
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (lastLocation != null) {
                writeLastLocation();
            } else {
                Log.w(TAG, "No location retrieved yet");
                startLocationUpdates();
            }
        } else askPermission();
    }

    private float getZoomLevel(Circle circle) {
        // Each doubling of the circle radius above 400 m lowers the zoom by one from 16, truncated
        // to an int. Example: 1000 m gives scale 2.5, log2 about 1.32, 16 - 1.32 = 14.68, so 14; a
        // null circle gives 11.
        int zoomLevel = 11;
        if (circle != null) {
            double scale = circle.getRadius() / 400;
            zoomLevel = (int) (16 - Math.log(scale) / Math.log(2));
        }
        return zoomLevel;
    }

    private void initGMaps() {

        // getMapAsync calls onMapReady later; the lookup below runs at once and moves
        // locationButton to the bottom right with 30 px right and 180 px bottom margins, and a
        // failed lookup is only logged.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        try {
            View locationButton = ((View) mapFragment.getView().findViewById(Integer.parseInt("1")).
                    getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // position on right bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, 30, 180);
        } catch (Exception e) {
            Timber.e(TAG, "unable to set location button params");
        }

    }

    private void markerLocation(LatLng latLng) {

        // Does nothing until the map is ready. Otherwise it shows the fixed centre pin, animates
        // to zoom 14 on the point, draws the circle when the radius is positive, and installs a
        // camera-idle listener that replaces any set by an earlier call.
        if (map != null) {

            location_marker.setVisibility(View.VISIBLE);

            if (isLocationSearchIntent) {
                if (communityLocation != null) {
                    TextUtils.isEmpty(communityLocation.getId());
                }
            }

            CameraUpdate center =
                    CameraUpdateFactory.newLatLngZoom(latLng, 14);
            map.animateCamera(center);

            if (geoFenceRadius > 0)
                createGEOFENCE();

            map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    // Each shown caller of markerLocation sets latilong before the call, so it
                    // holds a point by the time the camera settles.
                    LatLng centerMapLatLng = map.getCameraPosition().target;
                    DecimalFormat format = new DecimalFormat(".####");
                    format.setRoundingMode(RoundingMode.HALF_UP);
                    Timber.d(format.format(latilong.latitude)+" "+format.format(centerMapLatLng.latitude)+" "+format.format(latilong.longitude)+"  "+format.format(centerMapLatLng.longitude));
                    // A camera stop counts as a move when the latitude or the longitude
                    // differs after rounding to 4 decimals (about 11 m of latitude). The first idle
                    // after markerLocation's own animation lands on latilong, so it changes
                    // nothing.
                    if (!(centerMapLatLng == null) && (!(format.format(latilong.latitude).equals(
                            format.format(centerMapLatLng.latitude)))
                            || !(format.format(latilong.longitude).equals(
                            format.format(centerMapLatLng.longitude))))) {

                        // A drag cuts the pick off from the stored or searched location: model,
                        // ids and both remembered names are cleared, so closeActivity falls back
                        // to the address name that arrives later.
                        if (model != null) {
                            model = null;
                        }
                        if (communityLocation != null) {
                            communityLocation.setId(null);
                            communityLocation.setCommunityTypeId(null);
                        }

                        if (!TextUtils.isEmpty(locationNameFromSearch)) {
                            locationNameFromSearch = null;
                        }

                        if (!TextUtils.isEmpty(currentLocationName)) {
                            currentLocationName = null;
                        }

                        // The placeholder stays until broadcastReceiver delivers the address for
                        // the new centre.
                        locationName.setText(getString(R.string.getting_location));
                        latilong = centerMapLatLng;
                        getAddress(latilong.latitude,latilong.longitude);

                        // When the radius is positive the circle is redrawn and the camera
                        // animates to this same centre, so the next idle matches latilong and
                        // changes nothing.
                        createGEOFENCE();
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }
            });


        }
    }

    private void radiusData(String location) {

        // Builds the location label and the radius sentence. Example: radius 1 with name Park
        // gives "1 km from Park", radius 5 gives "5 kms from Park", and radius 0 gives the
        // suggestion string. A non-empty location argument is put before the name.
        if (isLocationSearchIntent) {
            // Only the first call in community mode with a named CommunityLocation takes this
            // branch: it shows the stored name, prefixes "Entire " when no radius is stored, then
            // clears isLocationNameFirstTime so later calls take the general path.
            if (isLocationNameFirstTime) {
                if (communityLocation != null) {
                    if (!TextUtils.isEmpty(communityLocation.getName())) {
                        locationName.setText(communityLocation.getName());
                        isLocationNameFirstTime = false;
                        String finalScreenName = location + selectedLocationName.toString();
                        if (!TextUtils.isEmpty(location)) finalScreenName = location + selectedLocationName.toString();
                        else {
                            if (TextUtils.isEmpty(communityLocation.getRadius())) {
                                finalScreenName = "Entire " + selectedLocationName.toString();
                            } else {
                                finalScreenName = selectedLocationName.toString();
                            }
                        }
                        radiustv.setText(geoFenceRadius == 0 ? getResources().getString(R.string.radius_selection_suggestion) :
                                (geoFenceRadius + ((geoFenceRadius > 1) ? " kms from " : " km from ") + finalScreenName));
                        return;
                    }
                }
            }
        }
        String finalScreenName = location + selectedLocationName.toString();
        if (!TextUtils.isEmpty(location)) finalScreenName = location + selectedLocationName.toString();
        else finalScreenName = selectedLocationName.toString();
        // In the general path the label shows the selected name alone, without the location
        // argument.
        locationName.setText(selectedLocationName.toString());
        radiustv.setText(geoFenceRadius == 0 ? getResources().getString(R.string.radius_selection_suggestion) : (geoFenceRadius + ((geoFenceRadius > 1) ? " kms from " : " km from ") + finalScreenName));
    }

    private void startLocationUpdates() {
        // Create the location request
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL);

        // Request location updates
        if (checkPermission()) {
            // With permission, updates and the settings check start only when
            // this is not a community search.
            if (!isLocationSearchIntent) {
                // Updates go to onLocationChanged; the settings check below then decides whether
                // high-accuracy location can be used.
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                        locationRequest, this);
                builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest);
                PendingResult<LocationSettingsResult> result =
                        LocationServices.SettingsApi.checkLocationSettings(googleApiClient,
                                builder.build());
                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(@NonNull LocationSettingsResult result) {
                        final Status status = result.getStatus();
                        // SUCCESS registers the same listener again after re-checking fine or
                        // coarse permission; RESOLUTION_REQUIRED opens the system dialog whose
                        // answer returns under REQUEST_CHECK_SETTINGS; SETTINGS_CHANGE_UNAVAILABLE
                        // only shows a toast.
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                if (ContextCompat.checkSelfPermission(GoogleMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(GoogleMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, GoogleMapActivity.this);
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    status.startResolutionForResult(GoogleMapActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                Toast.makeText(GoogleMapActivity.this, "Unable to get accurate location. Please update your location settings!",
                                        Toast.LENGTH_LONG).show();
                                break;

                        }
                    }
                });
            }
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                    locationRequest, this);

        }

    }

    private void writeActualLocation(Location location) {
        // Turns a device fix into the current pick: stores latilong, centres the map and starts an
        // address lookup; a null location is ignored.
        if (location != null) {
            latilong = new LatLng(location.getLatitude(), location.getLongitude());
            markerLocation(latilong);
            getAddress(location.getLatitude(), location.getLongitude());
        }
    }

    private void writeLastLocation() {
        writeActualLocation(lastLocation);
    }

    private void writeLocationChange(CommunityLocation communityLocation) {
        // Centres on a stored CommunityLocation whose coordinate strings must parse as doubles. In
        // community mode the label is rebuilt from the stored names instead of looking up an
        // address.
        if (communityLocation != null) {
            Double latitude = Double.parseDouble(communityLocation.getLatitude());
            Double longitude = Double.parseDouble(communityLocation.getLongitude());
            latilong = new LatLng(latitude, longitude);
            markerLocation(latilong);
            if (!isLocationSearchIntent) {
                getAddress(latitude, longitude);
            } else {
                radiusData("");
            }
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            final String result = intent.getStringExtra("result");
            currentLocationName = intent.getStringExtra("name");
            selectedLocationName.setLength(0);
            selectedLocationName.trimToSize();
            if (!TextUtils.isEmpty(result)) selectedLocationName.append(result);
            radiusData("");
        }
    };

}
