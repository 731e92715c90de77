/*
 * Runs the first onboarding step, where the user picks one or more news languages from a
 * two-column grid of seven fixed entries before going on to the location screen. The adapter
 * reports each change in selection through toggleLanguageNextButton, which stores the set in
 * selectionLanguageList and restyles the next button. The button's click handler reads that shared
 * set, logs analytics, and only moves on when the set is non-empty. The steps must run in order:
 * attachBaseContext applies the locale, then onCreate sets the theme, inflates the layout and
 * binds views, and only then builds the list.
 */
package com.alvabex.news.home.initial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.filterbean.InitialLanguageModel;
import com.alvabex.news.other.LanguagesRecyclerViewAdapter;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.preferences.LanguageSharedPreference;
import com.alvabex.news.utils.RedirectionActivity;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class InitialLanguageSelectionActivity extends Activity implements LanguagesRecyclerViewAdapter.LanguageInterface{

    public static final String PAGE_NAME = "intro_language";

    @BindView(R.id.next_screen)
    TextView moveToLocationScreenView;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.child_progressbar)
    ProgressBar progressbarView;
    private LanguagesRecyclerViewAdapter languagesRecyclerViewAdapter;
    private ArrayList<InitialLanguageModel> languagesArray;
    /**
     * A LinkedHashSet keeps insertion order, so the comma-joined analytics string lists ids in the
     * order they were added. The adapter's own set replaces it in toggleLanguageNextButton.
     */
    private Set<String> selectionLanguageList = new LinkedHashSet<>();
    private RedirectionActivity deepLinkActivity;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is built from Util's string and applied through an override configuration
        // before super.attachBaseContext, so resources for this activity resolve in that language.
        String localizationString = Util.getLocalizationString();
        Locale locale = new Locale(localizationString);

        // Locale.setDefault changes the default for the whole process, which affects formatting
        // everywhere, not just on this screen.
        Locale.setDefault(locale);

        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);

        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }

    /**
     * Needs recyclerView to be bound already, so onCreate calls it only after ButterKnife.bind.
     * The ids do not follow list order: English has id 1 but is shown third.
     */
    public void getLanguages() {
        languagesArray = new ArrayList<>();
        languagesArray.add(new InitialLanguageModel(3, "हिंदी"));
        languagesArray.add(new InitialLanguageModel(2, "తెలుగు"));
        languagesArray.add(new InitialLanguageModel(1, "English"));
        languagesArray.add(new InitialLanguageModel(4, "தமிழ்"));
        languagesArray.add(new InitialLanguageModel(5, "ಕನ್ನಡ"));
        languagesArray.add(new InitialLanguageModel(6, "മലയാളം"));
        languagesArray.add(new InitialLanguageModel(7, "বাংলা"));

        languagesRecyclerViewAdapter = new LanguagesRecyclerViewAdapter(languagesArray,this);
        // Registers this activity for selection callbacks, which feed toggleLanguageNextButton.
        languagesRecyclerViewAdapter.setLanguageInterface(this);
        recyclerView.setAdapter(languagesRecyclerViewAdapter);
        languagesRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Wipes the LanguageSharedPreference store before the default back behaviour finishes the
        // activity.
        LanguageSharedPreference.getInstance().clear();
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A night mode value of 0 selects the day theme and any other value selects the night
        // theme. The theme has to be set before setContentView so the inflated views use it.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        // requestWindowFeature must come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.languages_screen);
        ButterKnife.bind(this);
        recyclerView.setHasFixedSize(true);
        // With two columns, the seven languages fill four rows, and the last row holds a single
        // item.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            try {
                // The deep-link object is only passed on to the location screen. If reading it
                // fails, the exception is swallowed and the field stays null, and that null is
                // forwarded as the extra.
                deepLinkActivity  = (RedirectionActivity) extras.getParcelable("deep.link.activity");
            } catch (Exception e) {
            }
        }
        getLanguages();

        moveToLocationScreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Joins the selected ids with commas, so the set {"3","1"} becomes "3,1". If
                // nothing is selected, the bundle has no "languages" key.
                Bundle eventValue = new Bundle();
                if (!CollectionUtils.isEmpty(selectionLanguageList)) {
                    StringBuilder languagesList = null;
                    for (String languageId : selectionLanguageList) {
                        if(languagesList == null){ languagesList = new StringBuilder();
                        }
                        if (languagesList.length() > 0) {
                            languagesList.append(",");
                        }
                        languagesList.append(languageId);

                    }
                    if (languagesList != null) {
                        eventValue.putString("languages", languagesList.toString());
                    }
                }

                // The click event is logged on every tap, before the network and selection checks.
                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(PAGE_NAME)+"_click", eventValue);
                // When offline, this only shows a toast and logs an event; it does not return, so
                // the selection branch below still runs.
                if (!Util.isConnectedToNetwork(InitialLanguageSelectionActivity.this)) {
                    Toast.makeText(InitialLanguageSelectionActivity.this, getResources().getString(R.string.not_connected_to_internet), Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    bundle.putString("languages", CountrySharedPreference.getInstance().getMultiAppLanguageId());
                    bundle.putInt("language", CountrySharedPreference.getInstance().getLanguageId());
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(PAGE_NAME)+"_no_network",bundle);
                }

                // Navigation happens only when at least one language is selected. Otherwise the
                // user gets a hint toast and a "_without_language" event.
                if (!CollectionUtils.isEmpty(selectionLanguageList)) {
                    // The adapter call runs before the CountrySharedPreference reads below.
                    if(languagesRecyclerViewAdapter != null) languagesRecyclerViewAdapter.setMultiLanguageSharedPrefernce();
                    UserSharedPref.getInstance().putInitialLanguage(Integer.toString(CountrySharedPreference.getInstance().getLanguageId()));
                    Bundle value = new Bundle();
                    value.putString("languages",CountrySharedPreference.getInstance().getMultiAppLanguageId());
                    value.putInt("language", CountrySharedPreference.getInstance().getLanguageId());
                    // The Firebase user property is set only when a non-empty device id is stored.
                    if(!TextUtils.isEmpty(UserSharedPref.getInstance().getDeviceId())){
                        updateLanguageUserProperty(UserSharedPref.getInstance().getDeviceId(), CountrySharedPreference.getInstance().getLanguageId());
                    }
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(PAGE_NAME), value);
                    Intent intent = new Intent(InitialLanguageSelectionActivity.this, InitialLocationSelectionActivity.class);
                    intent.putExtra("deep.link.activity",deepLinkActivity);
                    // FLAG_ACTIVITY_CLEAR_TOP, together with finish(), means pressing back on the
                    // location screen does not return to this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    InitialLanguageSelectionActivity.this.finish();
                } else {

                    Toast.makeText(InitialLanguageSelectionActivity.this, getResources().getString(R.string.languagehint), Toast.LENGTH_SHORT).show();

                    Bundle extras = new Bundle();
                    extras.putString("languages", CountrySharedPreference.getInstance().getMultiAppLanguageId());
                    extras.putInt("language", CountrySharedPreference.getInstance().getLanguageId());
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(PAGE_NAME) + "_without_language", extras);
                }
            }
        });

        Bundle bundle = new Bundle();
        // The "_init" event is logged once per onCreate with an empty bundle, while the screen
        // view in onResume is logged on every resume.
        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(PAGE_NAME) + "_init", bundle);
    }


    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void toggleLanguageNextButton(boolean toggle, Set<String> selectionList) {
        if (!CollectionUtils.isEmpty(selectionList)) {
            selectionLanguageList = selectionList;

            moveToLocationScreenView.setVisibility(View.VISIBLE);
            moveToLocationScreenView.setBackgroundResource(R.drawable.genres_next_bg);
        } else {
            moveToLocationScreenView.setBackgroundResource(R.drawable.genre_next_unselect);
        }
    }

    /**
     * Method is used to update user language property.
     */
    private void updateLanguageUserProperty(String deviceId, int languageId) {
        // Any exception from Firebase is caught and printed, so a failure here does not stop the
        // click handler from navigating.
        try {
            FirebaseAnalytics.getInstance(AppContext.getInstance())
                    .setUserProperty("device_language_id", Integer.toString(languageId));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
