/*
 * Shows the current member's reporter locations as grouped, expandable rows and hands the ticked
 * ones back to the screen that opened it. On creation it applies the day or night theme and shows
 * the locations cached in UserSharedPref. It requests them from the server, sending the cached
 * etag, only when that cache is missing or empty and the user is a reporter. PreferenceHanlder
 * delivers the parsed reply to onResponse under request type 11; that reply is stored and the list
 * is rebuilt from it.
 */
package com.alvabex.news.community.question;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityLabelResponse;
import com.alvabex.news.community.model.GroupLabelInfo;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.myfeeds.PreferenceHanlder;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReporterLocationActivity extends AppCompatActivity implements PreferenceHanlder.PreferenceListner {
    /**
     * Stays null until a non-empty location list is shown, and while it is null onBackPressed
     * returns no result.
     */
    private ReporterLocationsAdapter adapter;
    @BindView(R.id.mExpandabelListView)
    ExpandableListView expandableListView;
    /**
     * Sets the app's chosen language as the default locale and applies it as an override
     * configuration before super.attachBaseContext, so the activity's resources are created in
     * that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        final String language = Util.getLocalizationString();
        final Locale locale = new Locale(language);
        Locale.setDefault(locale);
        final Configuration configuration = AppContext.getInstance().getResources().getConfiguration();
        configuration.setLocale(locale);
        applyOverrideConfiguration(configuration);
        super.attachBaseContext(newBase);
    }

    @OnClick(R.id.back_button)
    public void backButton() {
        onBackPressed();
    }

    /**
     * Returns a result only when at least one location is ticked: the labels go into the launching
     * intent under "locations" with RESULT_OK. With no adapter or an empty selection, no result is
     * set and the caller sees the default cancelled result.
     */
    @Override
    public void onBackPressed() {
        if (adapter != null) {
            final Map<String, CommunityLabelInfo> selectedLocation = adapter.getSelectedLocations();
            if (null != selectedLocation) {
                if (!selectedLocation.isEmpty()) {
                    if (null != getIntent()) {
                        final ArrayList<CommunityLabelInfo> selectedLabels = new ArrayList<>(selectedLocation.values());
                        getIntent().putParcelableArrayListExtra("locations", selectedLabels);
                        setResult(Activity.RESULT_OK, getIntent());
                    }
                }
            }
        }
        finish();
        super.onBackPressed();
    }

    /**
     * The theme is set before setContentView so the inflated layout picks up its styles; a
     * night-mode value of 0 selects the day theme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.activity_reporter_location);
        ButterKnife.bind(this);
        // A cached response is shown without any network call, and a user with no cache who is not
        // a reporter gets an empty list.
        final CommunityLabelResponse cachedResponse = UserSharedPref.getInstance().getReporterLocations();
        if (cachedResponse != null && !CollectionUtils.isEmpty(cachedResponse.getList())) {
            List<GroupLabelInfo> groupLabelInfos = LabelHelper.getCategorizedCommunityLocations(cachedResponse.getList());
            updateLocations(groupLabelInfos);
        } else if (Util.amIReporter()) {
            fetchReporterLocations();
        }
    }

    /**
     * Builds the URL from the member id, the default query parameters and the stored etag.
     * PreferenceHanlder parses the reply into CommunityLabelResponse and passes it to onResponse
     * with type 11.
     */
    private void fetchReporterLocations() {
        StringBuilder apiBuilder = new StringBuilder("https://api.newsportal.example/pvrest-2/restapi/");
        apiBuilder.append("community/reporter/");
        apiBuilder.append(AppContext.getMemberId());
        apiBuilder.append("/locations?");
        apiBuilder.append(Util.getDefaultParamsOld());
        apiBuilder.append("&etag=");
        apiBuilder.append(UserSharedPref.getInstance().getReporterLocationsEtag());
        PreferenceHanlder preferenceHanlder = new PreferenceHanlder();
        preferenceHanlder.setType(11);
        preferenceHanlder.setPreferenceListner(this);
        preferenceHanlder.setClassType(CommunityLabelResponse.class);
        preferenceHanlder.makePreferenceRequest(apiBuilder.toString());
    }

    /**
     * An empty or null list keeps the current adapter; otherwise a fresh adapter replaces it, so
     * ticks made in the old one are dropped.
     */
    private void updateLocations(List<GroupLabelInfo> groupLabelInfos) {
        if (!CollectionUtils.isEmpty(groupLabelInfos)) {
            adapter = new ReporterLocationsAdapter(this, groupLabelInfos);
            expandableListView.setAdapter(adapter);
            expandAndCloseGroup();
        }
    }

    @Override
    public void onResponse(Object response, int type) {
        // Only type 11 replies are handled, and a reply with an empty list changes neither the
        // cache nor the screen. Any exception while casting, caching or rebuilding is ignored.
        if (response == null) {
            return;
        }

        if (type == 11) {
            try {
                final CommunityLabelResponse labelResponse = (CommunityLabelResponse) response;
                if (null != labelResponse && !CollectionUtils.isEmpty(labelResponse.getList())) {
                    final UserSharedPref userSharedPref = UserSharedPref.getInstance();
                    // The etag is saved with the response so the next fetch sends it with the
                    // request.
                    userSharedPref.putReporterLocationsEtag(labelResponse.getEtag());
                    userSharedPref.putReporterLocations(labelResponse);
                    // update locations adapter
                    updateLocations(LabelHelper.getCategorizedCommunityLocations(labelResponse.getList()));
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Network errors are ignored, leaving whatever list is already shown.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * Called only after an adapter with at least one group is set, so group 0 exists. With two or
     * more groups the first one is collapsed; with exactly one, it is expanded.
     */
    private void expandAndCloseGroup() {
        if (adapter.getGroupCount() > 1) {
            expandableListView.collapseGroup(0);
        } else {
            expandableListView.expandGroup(0);
        }
    }
}
