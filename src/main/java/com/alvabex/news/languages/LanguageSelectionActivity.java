/*
 * Shows the app's languages in a list and closes as soon as one is picked. The adapter reports a
 * pick through toggleLanguageNextButton, which parses the first selected id as an int, hands it to
 * the static listener and finishes with RESULT_OK. The listener is static, so whoever starts the
 * screen sets it beforehand through setSingleLanguage, and it is cleared only when the screen
 * finishes. The locale and theme are applied before any view is made, and the page name from the
 * intent is logged as a screen view on each resume.
 */
package com.alvabex.news.languages;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.filterbean.InitialLanguageModel;
import com.alvabex.news.other.LanguagesRecyclerViewAdapter;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

/**
 * Picks one app language from the app's languages. The choice goes to the listener set with
 * setSingleLanguage, which saves it when this screen returns; the screen then closes.
 */
public class LanguageSelectionActivity extends AppCompatActivity implements LanguagesRecyclerViewAdapter.LanguageInterface {

    /**
     * Receives the id of the picked language.
     */
    public interface fetchSingleLanguage {
        void selectSingleLanguage(int position);
    }

    /**
     * Shared by every instance of the screen; a later setSingleLanguage call replaces the earlier
     * listener.
     */
    private static fetchSingleLanguage singleLanguageListener;

    private String pageName;

    public static void setSingleLanguage(fetchSingleLanguage listener) {
        singleLanguageListener = listener;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The override is applied before super.attachBaseContext, so this activity's resources and
        // strings resolve in the app's chosen language rather than the device's.
        Locale locale = new Locale(Util.getLocalizationString());
        Locale.setDefault(locale);
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it. A stored value of 0 picks the day theme and any other value the night theme.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        // May be null when the starter omits the extra; it is only passed to analytics.
        pageName = getIntent().getStringExtra("page.name");
        TextView titleView = findViewById(R.id.title);
        titleView.setText(R.string.languagehint);
        ImageButton backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets a new list of the map's values, in the map's iteration order.
        LanguagesRecyclerViewAdapter adapter = new LanguagesRecyclerViewAdapter(
                new ArrayList<InitialLanguageModel>(Util.getLanguagesPrime9NewsMap().values()), this);
        adapter.setLanguageInterface(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void toggleLanguageNextButton(boolean isEnabled, Set<String> selectionString) {
        // The adapter reports the selection again on each redraw of the chosen row; the first
        // report closes the screen.
        if (!isEnabled || isFinishing()) {
            return;
        }
        if (singleLanguageListener != null) {
            // Needs a non-empty set whose first element is a decimal integer, or the iterator or
            // parseInt throws. If the set holds several ids, only the first in the set's iteration
            // order is used.
            singleLanguageListener.selectSingleLanguage(Integer.parseInt(selectionString.iterator().next()));
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom open and close animation is skipped on notch devices.
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(pageName, null);
    }

    @Override
    protected void onDestroy() {
        // A screen re-created on rotation still delivers the pick.
        if (isFinishing()) {
            singleLanguageListener = null;
        }
        super.onDestroy();
    }
}
