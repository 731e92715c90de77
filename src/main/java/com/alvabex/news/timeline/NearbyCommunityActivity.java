/*
 * Shows a feed of posts near the device, with a collapsing header built from launching-Intent
 * extras. Coordinates come either from the cached LocationResults singleton in onCreate, or, after
 * the user taps the enable button, from a chain that checks permission, then GPS, then asks
 * LocationRefreshHandler for a fix that onLocationChanged stores before reloading the feed. The
 * latitude and longitude strings decide what happens next: the feed URL builders return null
 * without them, the empty-state text depends on them, and the header subtitle is replaced by a
 * place name fetched for them. The activity is registered on the event bus from onCreate until
 * onDestroy, so post changes reported elsewhere reach this list.
 */
package com.alvabex.news.timeline;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.question.PostTypeSelectionActivity;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.activities.DefaultRecyclerViewActivity;
import com.alvabex.news.location.LocationRefreshHandler;
import com.alvabex.news.location.LocationResults;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class NearbyCommunityActivity extends DefaultRecyclerViewActivity {
    /**
     * Used as the "pagename" query value in both feed URLs and as the analytics screen name.
     */
    public static final String PAGE_NAME = "nearby_community";
    public boolean show;

    @BindView(R.id.banner)
    public ImageView banner;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.back_btn)
    public ImageButton backButton;

    @BindView(R.id.expanded_textview)
    public TextView expandedTextView;

    @BindView(R.id.subtitle)
    public TextView subTitleView;

    @BindView(R.id.description)
    public TextView descriptionView;

    /**
     * When this is "navigator", onResume logs the screen type as "explore" instead of
     * "nearbycommunity".
     */
    private String type;

    @BindView(R.id.collapse_toolbar)
    public CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.appbar)
    public AppBarLayout appBarLayout;

    @BindView(R.id.bg_gradient)
    View bgGradient;

    /**
     * Visible only when no cached coordinates exist; updateLocationName hides it as soon as it
     * gets a non-empty latitude.
     */
    @BindView(R.id.enable_gps_layout)
    public LinearLayout enableGapsLayout;

    @BindView(R.id.enable_button)
    public RelativeLayout enableButtonView;

    @BindView(R.id.post_floating)
    public FloatingActionButton postFloatingButton;

    private String title;
    private String subtitle;
    private String description;
    private String bannerImageUrl;
    /**
     * Kept as strings. Null or empty means no location is known yet, which the URL builders and
     * noPostsAvailable check.
     */
    private String latitude;
    private String longitude;

    /**
     * A value of "unknown", in any letter case, makes onBackPressed open the home screen instead
     * of only closing.
     */
    private String sourcePage;
    /**
     * Separate codes let the permission callback and the GPS-settings result each resume the
     * location chain at the right step.
     */
    private static final int REQ_PERMISSION_CODE = 1112;
    private static final int REQUEST_LOCATION = 1113;
    private String locationName;

    /**
     * Reads getIntent() rather than the parameter. Title and description fall back to string
     * resources when missing or empty, but subtitle has no fallback, so updateHeader hides it
     * until a place name arrives.
     */
    @Override
    public void BuildParcelData(Intent intent) {
        title = getIntent().getStringExtra("key.title");
        subtitle = getIntent().getStringExtra("subtitle");
        description = getIntent().getStringExtra("text");
        bannerImageUrl = getIntent().getStringExtra("preference.banner.image");
        sourcePage = getIntent().getStringExtra("source.page");
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.nearby);
        }
        if (TextUtils.isEmpty(description)) {
            description = getResources().getString(R.string.nearby_subtitle);
        }
    }

    @OnClick(R.id.post_floating)
    public void onGroupFABClick() {
        startActivity(new Intent(this, PostTypeSelectionActivity.class));
        // Notch devices keep the default transition; the same check is made in onBackPressed.
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public boolean isAdsEnabledOnPage() {
        return false;
    }

    /**
     * Returns null until coordinates are known. The parameter goes to Util.buildUrl as its second
     * argument, while the "etag" query value comes from the inherited etagOfMainFeed field.
     */
    @Override
    public String getMainFeedUrl(String etagOfMainFeedPreference) {
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            // A fresh list on each call keeps parameters from earlier calls from piling up in the
            // shared field.
            mainFeedQParams = new ArrayList<>();
            mainFeedQParams.add(Util.getNameValuePair("latitude", latitude));
            mainFeedQParams.add(Util.getNameValuePair("longitude", longitude));
            mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
            mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
            mainFeedUrl = "https://api.feedservice.example/pvrest-2/restapi/customerapp/nearby/batch/";
            return Util.buildUrl(mainFeedUrl, etagOfMainFeedPreference, mainFeedQParams);
        }
        return null;
    }

    /**
     * Builds the same URL as getMainFeedUrl, but uses newETag as the etag value and location as
     * the buildUrl argument. Without coordinates it also shows a toast asking the user to turn on
     * GPS.
     */
    @Override
    public String getPullToRequestUrl(String newETag, String location) {
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            mainFeedQParams = new ArrayList<>();
            mainFeedQParams.add(Util.getNameValuePair("latitude", latitude));
            mainFeedQParams.add(Util.getNameValuePair("longitude", longitude));
            mainFeedQParams.add(Util.getNameValuePair("etag", newETag));
            mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
            mainFeedUrl = "https://api.feedservice.example/pvrest-2/restapi/customerapp/nearby/batch/";
            return Util.buildUrl(mainFeedUrl, location, mainFeedQParams);
        } else {
            Toast.makeText(this, R.string.turn_on_gps, Toast.LENGTH_LONG).show();
            return null;
        }
    }

    @Override
    public void noPostsAvailable() {
        // An empty latitude means no fix was ever obtained, so the message asks for GPS rather
        // than saying there is no news.
        if (TextUtils.isEmpty(latitude)) {
            noPostsData.setText(R.string.turn_on_gps);
        } else {
            noPostsData.setText(R.string.no_news_found);
        }
    }

    @Override
    public void onCreate() {
        int nightMode = CountrySharedPreference.getInstance().getNightMode();
        // A night-mode value of 0 picks the day theme and any other value picks night. It must be
        // set before setContentView so the inflated views use it.
        if (nightMode == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.activity_nearby_community);
        ButterKnife.bind(this);

        Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        // Resets alpha to 1 on every offset change, which keeps the app bar fully opaque while it
        // collapses.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarLayout.setAlpha(1f);
            }
        });
        backButton.setOnClickListener(this);
        setCurrentLocationClickListener();
        LocationResults locResults = LocationResults.getInstance();
        // Cached coordinates are used only when a latitude is present. Otherwise the enable-GPS
        // panel is shown and the fields stay null, so the feed URL methods return null until
        // onLocationChanged fills them.
        if (locResults != null && !TextUtils.isEmpty(locResults.getLatitude())) {
            latitude = locResults.getLatitude();
            longitude = locResults.getLongitude();
        } else {
            enableGapsLayout.setVisibility(View.VISIBLE);
        }
        updateHeader();
        // The request is asynchronous, so its response can later overwrite the subtitle that
        // updateHeader just set.
        updateLocationName(latitude, longitude);
        setRecyclerView();
        setupAdapter();
        loadInitialMainFeed();

        // Needed for onPostInfoChanged to receive events; onDestroy undoes it.
        BusHandler.getInstance().getBus().register(this);
    }

    private void setCurrentLocationClickListener() {
        enableButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentLocation();
            }
        });
    }

    /**
     * Each missing step launches a system request whose result re-enters the chain:
     * onRequestPermissionsResult calls detectGPS, and onActivityResult calls detectLocation.
     */
    private void getCurrentLocation() {
        if (Utils.checkLocPermission(this)) {
            detectGPS();
        } else {
            Utils.reqLocPermission(this, REQ_PERMISSION_CODE);
        }
    }

    private void detectGPS() {
        if (Util.checkIsGpsEnabled(this)) {
            detectLocation();
        } else {
            Utils.enableGPS(this, REQUEST_LOCATION);
        }
    }

    /**
     * The listener is added before the request so the fix reaches onLocationChanged. It is removed
     * after the first non-zero fix, or in onDestroy.
     */
    private void detectLocation() {
        LocationRefreshHandler locationHandler = LocationRefreshHandler.getInstance(this);
        locationHandler.addListener(this);
        locationHandler.getCurrentLocation();
    }

    private void updateHeader() {
        setSupportActionBar(toolbar);
        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
            collapsingToolbarLayout.setTitle(title);
            toolbar.setTitle(title);
            expandedTextView.setText(title);
        }
        if (TextUtils.isEmpty(subtitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setText(subtitle);
            subTitleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        }

        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.white));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));

        // Glide loads only when the context is still usable, and shows the community placeholder
        // both while loading and on failure. Without a URL, a local gradient is shown instead.
        if (!TextUtils.isEmpty(bannerImageUrl)) {
            if (Utils.isValidContextForGlide(this)) {
                Glide.with(this).load(bannerImageUrl)
                        .placeholder(R.drawable.placeholder_community_cards)
                        .error(R.drawable.placeholder_community_cards).into(banner);
            }
        } else {
            banner.setImageResource(R.drawable.breaking_news_gradient);
        }
        // The font is chosen by the stored language id and applied to both the expanded and the
        // collapsed title.
        Typeface typeface = TypefaceUtils.getFontRegular(this, String.valueOf(CountrySharedPreference.getInstance().getLanguageId()));
        collapsingToolbarLayout.setExpandedTitleTypeface(typeface);
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);
        collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.hometitleopacity45));
    }

    @Override
    public void onLocationChanged(double latitude, double longitude, int locationStatus) {
        // A fix with either coordinate exactly 0.0 is ignored and the listener stays registered.
        // For example, a fix of 12.97, 77.59 is stored as "12.97" and "77.59", triggers the
        // place-name lookup and a feed reload, and then stops further updates.
        if (latitude != 0.0 && longitude != 0.0) {
            progressbar.setVisibility(View.GONE);
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);
            updateLocationName(String.valueOf(latitude), String.valueOf(longitude));
            loadInitialMainFeed();
            LocationRefreshHandler.getInstance(this).removeListener(this);
        }
    }

    /**
     * Returns early when latitude is empty. Otherwise it hides the enable panel, sends the
     * coordinates with the API key, and parses the JSON into CommunityLocation with Gson. Only a
     * non-empty name replaces the subtitle; network errors, parse failures and any exception
     * thrown while building the request leave the screen unchanged.
     */
    private void updateLocationName(String latitude, String longitude) {
        try {
            if (TextUtils.isEmpty(latitude)) {
                return;
            }
            enableGapsLayout.setVisibility(View.GONE);
            List<NameValuePair> qParams = new ArrayList<>();
            qParams.add(Util.getNameValuePair("currentlatitude", latitude));
            qParams.add(Util.getNameValuePair("currentlongitude", longitude));
            String url = Util.buildUrl("https://api.feedservice.example/pvrest-2/restapi/community/nearbylocation", qParams);
            url = Util.appendApiKey(url);
            JsonObjectRequest restApiRequest = new JsonObjectRequest(Request.Method.GET,
                    url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(final JSONObject response) {
                            if (response != null) {
                                try {
                                    final Gson gson = new Gson();
                                    CommunityLocation location = gson.fromJson(response.toString(), CommunityLocation.class);
                                    if (location != null && !TextUtils.isEmpty(location.getName())) {
                                        subTitleView.setText(location.getName());
                                        subTitleView.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // Volley delivers the listener callbacks on the main thread, so the views can be
            // updated directly in onResponse.
            AppContext.getInstance().addToRequestQueue(restApiRequest);
        } catch (Throwable e) {
            // DO nothing
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the GPS-enabling request continues the chain, and it goes straight
        // to detectLocation without checking GPS again.
        if (requestCode == REQUEST_LOCATION && resultCode == Activity.RESULT_OK) {
            detectLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_PERMISSION_CODE:
                // Only the first grant result is checked. A denial does nothing, so the enable
                // panel stays visible for another try.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    detectGPS();
                }
                break;
        }
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent postInfoChangedEvent) {
        // updatePost is inherited and applies the change to the posts this list shows.
        updatePost(postInfoChangedEvent);
    }

    @Override
    public void onDestroy() {
        // If removeListener throws, the bus unregister is skipped too, but super.onDestroy still
        // runs.
        try {
            LocationRefreshHandler.getInstance(this).removeListener(this);
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With no known previous screen, it starts the home screen in a cleared task with the
        // "vibe.tab" tab selected before this activity finishes.
        if (!TextUtils.isEmpty(sourcePage) && sourcePage.equalsIgnoreCase("unknown")) {
            Intent homepage = new Intent(this, HomeActivity.class);
            homepage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            homepage.putExtra("tab.selection", "vibe.tab");
            startActivity(homepage);
        }
        finish();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        // Runs on every resume, so each return to this screen is logged as another screen view.
        bundle.putString("type", "navigator".equals(type) ? "explore" : "nearbycommunity");
        bundle.putString("dim1", title);
        bundle.putString("origin", sourcePage);
        AnalyticsHelper.getInstance().logScreenView(getPageName(), bundle);
    }
}
