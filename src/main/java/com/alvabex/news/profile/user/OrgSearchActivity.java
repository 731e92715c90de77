/*
 * Lets the user pick an organization from a searchable list and returns it to the caller as the
 * activity result. The list comes from LabelCache when it holds entries. Otherwise it comes from a
 * network request, answered through the PreferenceListner callbacks, with a loader dialog shown in
 * the meantime. allItems keeps the full list and filteredItems the subset the adapter shows.
 * Typing schedules a delayed prefix filter that rewrites filteredItems in place. Tapping a row
 * puts its id and name into the intent and finishes the activity.
 */
package com.alvabex.news.profile.user;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.util.LabelCache;
import com.alvabex.news.myfeeds.PreferenceHanlder;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.spotdalog.LoaderDialog;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class OrgSearchActivity extends AppCompatActivity implements PreferenceHanlder.PreferenceListner {
    public static final String PAGE_NAME = "org_search";
    @BindView(R.id.role_list)
    ListView roleListview;//List view for showing the organization items
    @BindView(R.id.et_topics_search)
    EditText autoCompleteRoleName;//autocomplete textview for entering the organization name

    /**
     * The adapter holds filteredItems by reference. Filtering must therefore change that list in
     * place and then notify the adapter; a new list needs a new adapter, as in onResponse.
     */
    private List<Organization> allItems, filteredItems;
    private OrganizationSearchAdapter adapter;
    private LoaderDialog loaderdialog;
    /**
     * A single handler serves all filter runs, so removeCallbacksAndMessages(null) inside one run
     * cancels every other pending run.
     */
    private
    Handler mHandler = new Handler();


    /**
     * NetWork Requset - To get organization list from server
     */
    private void requsetToNetWork() {
        // The dialog is created lazily and shown only if not already visible, so repeated calls do
        // not stack loaders.
        if (loaderdialog == null) {
            loaderdialog = LoaderDialog.getInstance();
        }
        if (!loaderdialog.isShowing()) {
            loaderdialog.showLoading(this);
        }
        PreferenceHanlder preferenceHanlder = new PreferenceHanlder();
        preferenceHanlder.setType(1);
        preferenceHanlder.setPreferenceListner(this);
        // The response is parsed into OrganizationResponse, which onResponse casts back.
        preferenceHanlder.setClassType(OrganizationResponse.class);
        preferenceHanlder.makePreferenceRequest("https://api.newsfeed.example/pvrest-2/restapi/labels/organizations");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Sets the app's localization language as the default locale and as this activity's
        // override configuration before the base context is attached.
        String lang = Util.getLocalizationString();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = AppContext.getInstance().getResources().getConfiguration();
        configuration.setLocale(locale);
        applyOverrideConfiguration(configuration);
        super.attachBaseContext(newBase);
    }

    @OnClick(R.id.btnBackEditProfile)
    public void backButton(View view) {
        // The id check limits the handler to the back button even though it accepts any view.
        if (view.getId() == R.id.btnBackEditProfile) {
            onBackPressed();
        }
    }

    /**
     * Hide keyboard
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Notch devices keep the default transition; all others get the scale/translate animation
        // pair.
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the inflated views use it. A night mode
        // value of 0 selects the day theme and any other value the night theme.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.activity_org_search);
        ButterKnife.bind(this);
        allItems = LabelCache.getInstance().getAllOrgnaizationList();
        TypefaceUtils.setFontRegular(autoCompleteRoleName, this);
        // filteredItems is a copy, so filtering never removes entries from the cached list. With
        // no cache it starts empty.
        filteredItems = allItems == null ? new ArrayList<>() : new ArrayList<>(allItems);
        // With nothing cached, no adapter is set here. The list stays empty until onResponse gets
        // a non-empty result.
        if (allItems == null || allItems.isEmpty()) {
            requsetToNetWork();
        } else {
            adapter = new OrganizationSearchAdapter(this, filteredItems);
            roleListview.setAdapter(adapter);
        }
        AppContext.getInstance().setRegularFont(autoCompleteRoleName);
        autoCompleteRoleName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // A filter run is scheduled when there is a connection or an adapter already
                // exists. The run itself does nothing while adapter is null.
                if (Util.isConnectedToNetwork(OrgSearchActivity.this) || adapter != null) {
                    // Each keystroke posts a run for 1000 ms later. The first run to fire filters
                    // and then clears all pending runs. For example, three keys pressed within a
                    // second post three runs; the first fires and removes the other two.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (adapter == null) {
                                return;
                            }
                            filteredItems.clear();
                            // Keeps organizations whose lower-cased name starts with the
                            // lower-cased sequence given to beforeTextChanged. An empty sequence
                            // keeps them all.
                            for (Organization organization : allItems) {
                                if (organization.getName().toLowerCase().startsWith(charSequence.toString().toLowerCase())) {
                                    filteredItems.add(organization);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            mHandler.removeCallbacksAndMessages(null);
                        }
                    }, 1000);
                } else {
                    // Without a network and with no list loaded, no filtering runs. The user gets
                    // one toast per keystroke instead.
                    Toast.makeText(OrgSearchActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        roleListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes filteredItems, the list the adapter shows, so the returned
                // id and name belong to the tapped row.
                getIntent().putExtra("id", filteredItems.get(i).getId());
                getIntent().putExtra("name", filteredItems.get(i).getName());
                setResult(RESULT_OK, getIntent());
                finish();
                hideKeyboard(view);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only dismisses the loader and shows a generic toast. The list and adapter stay as they
        // were.
        if (loaderdialog != null) {
            loaderdialog.dismissLoader();
        }
        Timber.e(error, "Error fetching organization");
        Toast.makeText(this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object response, int type) {
        if (loaderdialog != null) {
            loaderdialog.dismissLoader();
        }
        OrganizationResponse profileTypeResponse = (OrganizationResponse) response;
        // Only a non-null response with a non-empty list replaces the data; anything else leaves
        // the screen unchanged.
        if (profileTypeResponse != null && profileTypeResponse.getOrganization() != null &&
                profileTypeResponse.getOrganization().size() != 0) {

            allItems = ((OrganizationResponse) response).getOrganization();
            filteredItems = new ArrayList<>(allItems);
            // A fresh adapter is needed because any earlier one still holds the previous
            // filteredItems list.
            adapter = new OrganizationSearchAdapter(this, filteredItems);
            roleListview.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME,null);
    }
}
