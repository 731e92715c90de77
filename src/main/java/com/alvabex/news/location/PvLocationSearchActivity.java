/*
 * Activity that lets the user pick one location from a searchable list and returns it to the
 * caller. onCreate wires the views, then either copies the locations kept in LabelsDatabase into
 * allLocations or, when none are stored, asks the server through a ResponseHandler whose answer
 * arrives in onResponse. Every change to allLocations or to the search text goes through filter,
 * which rebuilds shownLocations and the adapter's names together, so a list position means the
 * same entry in both. A tap hands that entry to returnLocation, which turns it into a
 * LocationsModel through a Gson JsonObject and finishes with RESULT_OK.
 */
package com.alvabex.news.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLabel;
import com.alvabex.news.community.model.CommunityLabelResponse;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the app's own list of locations by name, as the alternative to the map search. The
 * stored locations are used, or fetched when none are stored. The picked place is returned in the
 * "location" extra as a LocationsModel.
 */
public class PvLocationSearchActivity extends AppCompatActivity implements ResponseHandler.ResponseHandlerListener {

    public static final String PAGE_NAME = "location_search";
    /**
     * Type tag given to the ResponseHandler and checked in onResponse, so only this request's
     * answer can fill the list.
     */
    private static final int LOCATIONS_REQUEST = 109;

    /**
     * Every known location; it is never narrowed, so each filter pass starts from the full set.
     */
    private List<CommunityLabel> allLocations = new ArrayList<>();
    /**
     * The entries currently listed, in the same order as the adapter's strings; the item click
     * depends on the positions matching.
     */
    private List<CommunityLabel> shownLocations = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText searchView;
    private ProgressBar progressBar;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Builds the app's chosen language as the default Locale before the base context is
        // attached, so resources resolve in it; filter's lowercasing also uses this default.
        Locale locale = new Locale(Util.getLocalizationString());
        Locale.setDefault(locale);
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the layout inflates
        // with it; a night mode of 0 picks the day theme and any other value the night one.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pv_location_search);
        searchView = findViewById(R.id.search_text);
        progressBar = findViewById(R.id.progress_bar);
        ListView listView = findViewById(R.id.list_view);
        ImageButton backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Starts empty; filter is the only place that fills it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shownLocations because filter added each name to the adapter in
                // the same order it added the entry.
                returnLocation(shownLocations.get(position));
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit and rescans all of allLocations each time.
                filter();
            }
        });

        // Stored locations are used as they are and no request is made; only a null or empty store
        // triggers the fetch.
        List<CommunityLabel> stored = LabelsDatabase.getInstance().getCommunityLabelsList();
        if (stored != null && !stored.isEmpty()) {
            allLocations.addAll(stored);
            filter();
        } else {
            fetchLocations();
        }
    }

    private void fetchLocations() {
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://api.newsfeed.example/pvrest-2/restapi/community/locations?userid=" + AppContext.getUserId_2() + "&" + Util.getDefaultParamsOld();
        ResponseHandler responseHandler = new ResponseHandler(this);
        responseHandler.setClazz(CommunityLabelResponse.class);
        responseHandler.setListener(this);
        responseHandler.setType(LOCATIONS_REQUEST);
        responseHandler.makeRequest(url);
    }

    /**
     * Shows the locations whose name contains the search text, ignoring case; all of them for an
     * empty search.
     */
    private void filter() {
        // Trimmed and lowercased, so "  Park " becomes "park" and matches "Central Park".
        String query = searchView.getText().toString().trim().toLowerCase(Locale.getDefault());
        shownLocations.clear();
        List<String> names = new ArrayList<>();
        for (CommunityLabel location : allLocations) {
            String name = location.getLocationName();
            // Entries with no name are skipped even for an empty query, so they can never be shown
            // or picked.
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (query.isEmpty() || name.toLowerCase(Locale.getDefault()).contains(query)) {
                shownLocations.add(location);
                names.add(name);
            }
        }
        // clear then addAll replaces every row, keeping the adapter in step with shownLocations.
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
    }

    private void returnLocation(CommunityLabel location) {
        // Gson ignores keys the target class does not map, so these keys, spelled exactly as here,
        // decide which values reach the LocationsModel.
        JsonObject json = new JsonObject();
        json.addProperty("locationId", location.getId());
        json.addProperty("locationName", location.getLocationName());
        json.addProperty("tableId", location.getCommunityTypeId());
        json.addProperty("lattitude", location.getLatitude());
        json.addProperty("longitude", location.getLongitude());
        Intent result = new Intent();
        result.putExtra("location", new Gson().fromJson(json, LocationsModel.class));
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onResponse(Object response, int type) {
        // Hidden first, whatever the type or content of the answer.
        progressBar.setVisibility(View.GONE);
        if (type == LOCATIONS_REQUEST && response instanceof CommunityLabelResponse) {
            List<CommunityLabel> locations = ((CommunityLabelResponse) response).getList();
            // A null list leaves allLocations as it was, so the screen keeps its current rows.
            if (locations != null) {
                allLocations.clear();
                allLocations.addAll(locations);
                filter();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        // On failure the list is left as is, which is empty when nothing was stored.
        progressBar.setVisibility(View.GONE);
        Util.displayApiFailureToast(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
