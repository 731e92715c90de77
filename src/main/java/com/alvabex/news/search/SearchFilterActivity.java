package com.alvabex.news.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.news.R;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The search filters. It starts from the "filters" map of the intent, lets SearchDateFrament
 * change its "date" entry (0 none, otherwise the date row + 1), and hands the map back under
 * "filters" on Apply. Clear empties the choice.
 */
public class SearchFilterActivity extends AppCompatActivity {

    public static final String FILTERS = "filters";

    /**
     * The choices being edited; the date fragment and its adapter write into it.
     */
    public HashMap<String, Integer> filtersSearch = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter);

        Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        Serializable filters = source != null ? source.getSerializable(FILTERS) : null;
        if (filters instanceof HashMap) {
            filtersSearch = new HashMap<>((HashMap<String, Integer>) filters);
        }

        findViewById(R.id.btn_back_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.apply_filters).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(FILTERS, filtersSearch);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.clear_filters).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtersSearch.put("date", 0);
                showDateFilter();
            }
        });
        if (savedInstanceState == null) {
            showDateFilter();
        }
    }

    /**
     * A new fragment reads the current choice when it is created.
     */
    private void showDateFilter() {
        getFragmentManager().beginTransaction()
                .replace(R.id.filters_container, new SearchDateFrament())
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(FILTERS, filtersSearch);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }
}
