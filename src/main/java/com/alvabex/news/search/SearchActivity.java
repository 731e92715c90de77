/*
 * Fills SimpleRecyclerViewActivity's URL hooks, which return null while keyword is empty. search()
 * sets keyword, records it in a recent list persisted in SharedPreferences as a JSON array of
 * strings, and reloads the feed. Back from the results clears keyword and shows the list again.
 * filtersSearch is shared between the filter screen round trip and the query parameters, so a new
 * filter reloads the current keyword at once.
 */
package com.alvabex.news.search;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.constants.PageNameConstants;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.myfeeds.Label;
import com.alvabex.news.other.SimpleRecyclerViewActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * News search: a keyword box, the recent searches under it, and the results as small cards from
 * posts/search. The filter button opens SearchFilterActivity; its date choice goes with every
 * search as "date" (1 today, 2 last 7 days, 3 last 30 days, 4 last year). Up to
 * MAX_RECENT_SEARCHES keywords are kept, newest first.
 */
public class SearchActivity extends SimpleRecyclerViewActivity {

    public static final String PAGE_NAME = PageNameConstants.PAGE_SEARCH;
    private static final String SEARCH_URL = "https://api.newsfeed.example/pvrest-2/restapi/posts/search/batch/";
    /**
     * Request code that onActivityResult matches to recognise the filter screen's answer.
     */
    private static final int FILTER_REQUEST = 1;
    /**
     * When an 11th keyword arrives, the oldest one at the end is dropped.
     */
    private static final int MAX_RECENT_SEARCHES = 10;
    private static final String RECENT_PREFS = "recent_searches";
    private static final String RECENT_KEY = "keywords";

    private EditText searchView;
    private ListView recentSearchListView;
    private View resultsView;
    private RecentSearchAdapter recentSearchAdapter;
    /**
     * Each Label holds a keyword in altLabel. The list is final and shared with the adapter, so it
     * is changed in place and the adapter is then notified, never replaced.
     */
    private final ArrayList<Label> recentSearches = new ArrayList<>();
    /**
     * Replaced by a copy of the filter screen's map on each result. Only its "date" entry is read.
     */
    private HashMap<String, Integer> filtersSearch = new HashMap<>();
    /**
     * Null before the first search and after back from the results; it gates both URL builders.
     */
    private String keyword;

    @Override
    public void onCreate() {
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        backBtn.setOnClickListener(this);
        searchView = findViewById(R.id.search_text);
        recentSearchListView = findViewById(R.id.recent_search_list);
        resultsView = findViewById(R.id.search_results);

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME search action or a hardware Enter key-down; event is null for
                // IME actions, hence the check. A key-up returns false, so one press searches
                // once.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchView.getText().toString());
            }
        });
        findViewById(R.id.search_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this, SearchFilterActivity.class);
                // The current filters go along so the filter screen starts from the present
                // choice.
                intent.putExtra(SearchFilterActivity.FILTERS, filtersSearch);
                startActivityForResult(intent, FILTER_REQUEST);
            }
        });

        // The list is filled before the adapter is built so the adapter starts with the stored
        // keywords.
        loadRecentSearches();
        recentSearchAdapter = new RecentSearchAdapter(this, recentSearches);
        recentSearchAdapter.addListener(new RecentSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemRemoved(int position) {
                // The bounds check ignores a stale position, leaving the list and the stored copy
                // untouched.
                if (position >= 0 && position < recentSearches.size()) {
                    recentSearches.remove(position);
                    saveRecentSearches();
                    recentSearchAdapter.notifyDataSetChanged();
                }
            }
        });
        recentSearchListView.setAdapter(recentSearchAdapter);
        recentSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped keyword fills the box with the caret at its end and is searched, which
                // also moves it back to the top.
                String text = recentSearches.get(position).getAltLabel();
                searchView.setText(text);
                searchView.setSelection(text.length());
                search(text);
            }
        });

        setRecyclerView();
        setupAdapter();
        // The screen opens on the recent list with the results hidden.
        showRecentSearches();
        BusHandler.getInstance().getBus().register(this);
    }

    /**
     * Runs a search for the keyword from the first page and remembers the keyword.
     */
    private void search(String text) {
        // A null text becomes empty and surrounding spaces are trimmed, e.g. "  rain " becomes
        // "rain". Blank input returns without touching keyword or the views.
        String query = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        keyword = query;
        addRecentSearch(query);
        hideKeyboard();
        recentSearchListView.setVisibility(View.GONE);
        resultsView.setVisibility(View.VISIBLE);
        // The flag is reset before each fresh load, here and after a filter change.
        isMainFeedAPIRunning = false;
        loadInitialMainFeed();
    }

    private void showRecentSearches() {
        recentSearchAdapter.notifyDataSetChanged();
        recentSearchListView.setVisibility(View.VISIBLE);
        resultsView.setVisibility(View.GONE);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void loadRecentSearches() {
        recentSearches.clear();
        // No stored value leaves the list empty.
        String stored = getSharedPreferences(RECENT_PREFS, MODE_PRIVATE).getString(RECENT_KEY, null);
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                Label label = new Label();
                label.setAltLabel(array.getString(i));
                recentSearches.add(label);
            }
        } catch (JSONException e) {
            // A corrupt stored value drops any keywords already added, so the list starts empty
            // rather than partial.
            recentSearches.clear();
        }
    }

    private void saveRecentSearches() {
        // Keeps the list order, so index 0, the newest, is stored first and read back first.
        JSONArray array = new JSONArray();
        for (Label label : recentSearches) {
            array.put(label.getAltLabel());
        }
        SharedPreferences.Editor editor = getSharedPreferences(RECENT_PREFS, MODE_PRIVATE).edit();
        editor.putString(RECENT_KEY, array.toString());
        // apply() writes the preferences asynchronously.
        editor.apply();
    }

    /**
     * The keyword moves to the top; the same keyword in another case is dropped.
     */
    private void addRecentSearch(String query) {
        // Walking backwards keeps unvisited indexes valid while removing. Example: [Rain, sun,
        // rain] with query "rain" removes index 2, then index 0, leaving [sun], and the add gives
        // [rain, sun].
        for (int i = recentSearches.size() - 1; i >= 0; i--) {
            if (query.equalsIgnoreCase(recentSearches.get(i).getAltLabel())) {
                recentSearches.remove(i);
            }
        }
        Label label = new Label();
        label.setAltLabel(query);
        recentSearches.add(0, label);
        // At most one entry is over the cap here, since the list held at most 10 before the add.
        while (recentSearches.size() > MAX_RECENT_SEARCHES) {
            recentSearches.remove(recentSearches.size() - 1);
        }
        saveRecentSearches();
        recentSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public String getMainFeedUrl(String batchId) {
        if (TextUtils.isEmpty(keyword)) {
            // Null while no keyword is set, so nothing is requested before the first search.
            return null;
        }
        // A fresh list on each call, because addCommonParams appends; reusing the old list would
        // repeat parameters.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("keyword", keyword));
        // The first load sends etagOfMainFeed, while pull-to-refresh sends the etag it is given.
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        addCommonParams();
        // Records the base URL without batch id or parameters.
        mainFeedUrl = SEARCH_URL;
        return Util.buildUrl(SEARCH_URL, batchId, mainFeedQParams);
    }

    @Override
    public String getPullToRequestUrl(String etag, String batchId) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("keyword", keyword));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        addCommonParams();
        mainFeedUrl = SEARCH_URL;
        return Util.buildUrl(SEARCH_URL, batchId, mainFeedQParams);
    }

    private void addCommonParams() {
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        Integer date = filtersSearch.get("date");
        // An absent date or 0 (after Clear) sends no date parameter; values 1 to 4 go as text.
        if (date != null && date > 0) {
            mainFeedQParams.add(Util.getNameValuePair("date", String.valueOf(date)));
        }
    }

    @Override
    public String getCardType() {
        return "small";
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER_REQUEST && resultCode == RESULT_OK && data != null) {
            // instanceof is also false for a missing extra, which keeps the old filters. A map is
            // copied rather than kept.
            Serializable filters = data.getSerializableExtra(SearchFilterActivity.FILTERS);
            if (filters instanceof HashMap) {
                filtersSearch = new HashMap<>((HashMap<String, Integer>) filters);
            }
            // A changed filter applies to the keyword on screen at once.
            if (!TextUtils.isEmpty(keyword)) {
                isMainFeedAPIRunning = false;
                loadInitialMainFeed();
            }
        }
    }

    /**
     * Back from the results returns to the recent searches; back from there closes the screen.
     */
    @Override
    public void onBackPressed() {
        // While the results are visible, back only returns to the recent list. Clearing keyword
        // makes later URL requests return null.
        if (resultsView.getVisibility() == View.VISIBLE) {
            keyword = null;
            showRecentSearches();
            return;
        }
        super.onBackPressed();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view with no extra parameters on every resume.
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
