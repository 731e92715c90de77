/*
 * Shows the list of e-paper channels in a two-column grid. The channels come from those stored in
 * LabelsDatabase when any exist, and otherwise from a network request. onCreate applies the day or
 * night theme, binds the views, and sets up the grid and a scroll-to-top button. It then calls
 * latestEpapersLoad, which either shows the offline layout, displays the stored channels, or sends
 * a request through ResponseHandler. onResponse replaces the stored channels, refills latestItems
 * through storeListBuckets and installs a fresh adapter with setAdapter, while onErrorResponse
 * hides the progress bar and may show the not-found text. latestItems is the one list shared by
 * every path, and each path that fills it clears it first.
 */
package com.alvabex.news.epaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.customviews.ItemOffsetDecoration;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.epaper.adapter.EpaperListAdapter;
import com.alvabex.news.epaper.model.EpapersModel;
import com.alvabex.news.epaper.model.EpapersResponse;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EpaperActivity extends Activity implements ResponseHandler.ResponseHandlerListener {
    private static final String TAG = EpaperActivity.class.getSimpleName();
    @BindView(R.id.card_recycler_view)
    public RecyclerView mRecyclerView;
    public boolean show;
    @BindView(R.id.tv_no_postData)
    TextView noPostsData;
    @BindView(R.id.child_progressbar)
    ProgressBar customprogress;
    @BindView(R.id.scrolltotop)
    Button scrolltotop;
    private LinearLayoutManager layoutManager;
    /**
     * mFirstVisibleItem and mCurrentVisibleItem hold the first visible grid position seen at the
     * last change and are always written together. scrollingUpCount counts upward scroll steps,
     * and showStartButton keeps it at zero or above.
     */
    private int mFirstVisibleItem, mCurrentVisibleItem, scrollingUpCount;
    public static final String PAGE_NAME = "epapers";
    private LinearLayout offlinelayout;
    private EpaperListAdapter mAdapter;
    /**
     * Passed to each new EpaperListAdapter. It is cleared and refilled in place and is reassigned
     * only if it is null in setAdapter.
     */
    private List<EpapersModel> latestItems = new ArrayList<>();
    /**
     * Value of the source.page extra. When it equals unknown, ignoring case, going back opens
     * HomeActivity before this screen finishes.
     */
    private String sourcePage;
    private List<EpapersModel> detailedData;


    /**
     * Forces the locale named by Util.getLocalizationString onto this activity's configuration, as
     * well as making it the JVM default locale.
     */
    @Override
    protected void attachBaseContext(Context base) {
        String localization = Util.getLocalizationString();
        Locale locale = new Locale(localization);
        Locale.setDefault(locale);
        Configuration configuration = AppContext.getInstance().getResources().getConfiguration();
        configuration.setLocale(locale);
        // applyOverrideConfiguration is only accepted before the context's resources are first
        // used, which is why it comes before super.attachBaseContext.
        applyOverrideConfiguration(configuration);
        super.attachBaseContext(base);
    }


    /**
     * Toolbar back button. It runs the same back handling, then replays the exit animation unless
     * Util.isNotchDevice reports a notched device.
     */
    @OnClick(R.id.btnBackEditProfile)
    public void onBackBtnClicked() {
        onBackPressed();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    @Override
    public void onBackPressed() {
        // TextUtils.isEmpty covers null, so equalsIgnoreCase never runs on null. A null or empty
        // source goes straight to finish. A source of unknown first starts HomeActivity as the
        // root of a new, cleared task with tab.selection set to vibe.tab.
        if (!TextUtils.isEmpty(sourcePage) && sourcePage.equalsIgnoreCase("unknown")) {
            Intent intent = new Intent(EpaperActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("tab.selection", "vibe.tab");
            startActivity(intent);

        }
        finish();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme must come before setContentView so the layout inflates with the chosen theme. A
        // night mode value of 0 picks the day theme and any other value picks the night theme.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.activity_epaper);
        // Binding has to follow setContentView, because the bound views only exist once the layout
        // is inflated.
        ButterKnife.bind(this);


        if (getIntent() != null) {
            sourcePage = getIntent().getStringExtra("source.page");
        }
        offlinelayout = findViewById(R.id.home_pocket_offline);
        noPostsData.setText(R.string.epapers_not_found);
        noPostsData.setVisibility(View.GONE);

        mRecyclerView.setHasFixedSize(true);
        // A GridLayoutManager is a LinearLayoutManager, so it fits the layoutManager field and
        // still answers findFirstVisibleItemPosition for the scroll listener.
        layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.genre_gridspacing);
        mRecyclerView.addItemDecoration(itemDecoration);

        TypefaceUtils.setFontRegular(scrolltotop, this, AppContext.getInstance().getLanguageId());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when the scroll state changes and rows are on screen. With no children
                // there is no visible position to report.
                if (recyclerView != null && recyclerView.getChildCount() > 0) {
                    int firstvisibleitem = layoutManager.findFirstVisibleItemPosition();
                    showStartButton(firstvisibleitem);
                }

            }
        });
        scrolltotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the first item without animating and hides the button itself.
                mRecyclerView.getLayoutManager().scrollToPosition(0);
                v.setVisibility(View.GONE);
            }
        });
        latestEpapersLoad();

    }

    /**
     * Decides whether the scroll-to-top button shows. All fields start at 0. Scrolling down to
     * position 12 takes the else branch: the count drops to -1 and is clamped to 0, the button is
     * hidden, and both fields become 12. Scrolling back up to 10 gives 10 < 12, so the count
     * becomes 1, and because 10 > 8 the button shows. Scrolling further up to 3 raises the count
     * to 2 and skips the show step, since 3 is not above 8. The final check then hides the button.
     */
    private void showStartButton(int firstVisibleItem) {
        if (mFirstVisibleItem != firstVisibleItem) {
            if (firstVisibleItem < mCurrentVisibleItem) {
                scrollingUpCount++;
                if (firstVisibleItem > 8 && scrollingUpCount > 0) {
                    scrolltotop.setVisibility(View.VISIBLE);
                }
            } else {
                scrollingUpCount--;
                if (scrollingUpCount <= 0) {
                    scrollingUpCount = 0;
                }
                scrolltotop.setVisibility(View.GONE);
            }
            mFirstVisibleItem = firstVisibleItem;
            mCurrentVisibleItem = firstVisibleItem;
        }

        // Whatever the direction, a first visible position of 4 or lower hides the button.
        if(firstVisibleItem <=4){
            scrolltotop.setVisibility(View.GONE);
        }
    }



    @Override
    protected void onDestroy() {
        try {
            // Removes the scroll listener, which refers to layoutManager and the button, before
            // the activity is destroyed. Any exception is only logged.
            if (mRecyclerView != null) {
                mRecyclerView.clearOnScrollListeners();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception destroying the adapter " + e);
        }
        super.onDestroy();
    }


    /**
     * Without a network the list is emptied and the offline layout shown. notifyAdapter does
     * nothing if no adapter has been set yet.
     */
    private void latestEpapersLoad(){
        if (!Util.isConnectedToNetwork(EpaperActivity.this)) {
            latestItems.clear();
            notifyAdapter();
            offlinelayout.setVisibility(View.VISIBLE);
        } else {
            latestFirstRequest();
        }
    }

    private void latestFirstRequest() {
        try {
            // Channels stored by an earlier onResponse are shown straight away. While the store is
            // non-empty, this screen makes no request.
            detailedData = LabelsDatabase.getInstance().getEpapersChannels();
            if (detailedData != null && !detailedData.isEmpty()) {
                latestItems.clear();
                offlinelayout.setVisibility(View.GONE);
                storeListBuckets(detailedData);
                setAdapter();
            } else if (detailedData == null || detailedData.isEmpty() || detailedData.size() <= 0) {
                if (detailedData != null) {
                    detailedData.clear();
                }
                latestItems.clear();
                customprogress.setVisibility(View.VISIBLE);
                // With nothing stored, the channel list is requested. Type 11 tags the request,
                // and onResponse checks for that type.
                String url = "https://api.newsreader.example/pvrest-2/restapi/labels/epaperchannels?" + getParams_2();
                url = Util.appendApiKey(url);
                ResponseHandler handler = new ResponseHandler(this);
                handler.setClazz(EpapersResponse.class);
                handler.setListener(this);
                handler.setType(11);
                // Connectivity is checked again here; if it fails, only a toast appears and no
                // request starts.
                if (Util.isConnectedToNetwork(EpaperActivity.this)) {
                    customprogress.setVisibility(View.VISIBLE);
                    handler.makeRequest(url);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.please_connect_to_network), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception from the database or from setting up the request is logged, and the
            // screen is left as it was.
            Log.e(TAG, "Exception making the rest " + e);
        }
    }

    public String getParams_2() {
        return Util.getDefaultParamsOld();
    }

    @Override
    public void onResponse(Object response, int type) {
        if (response != null) {
            EpapersResponse epapersResponse = (EpapersResponse) response;
            if (epapersResponse.getEpapers() != null) {
                // Whenever the response carries a list, the stored channels are replaced before
                // the type is checked. An empty list therefore also empties the store, and the
                // next visit fetches again.
                LabelsDatabase.getInstance().removeEpapersChannel();
                LabelsDatabase.getInstance().saveEpapersChannels(epapersResponse.getEpapers());
                if (type == 11) {
                    // An empty list shows the not-found text. The progress bar is hidden here
                    // because the return skips the hiding at the end.
                    if (epapersResponse.getEpapers() == null || epapersResponse.getEpapers().isEmpty() || epapersResponse.getEpapers().size() <= 0) {
                        latestItems.clear();
                        noPostsData.setVisibility(View.VISIBLE);
                        noPostsData.setText(R.string.epapers_not_found);
                        customprogress.setVisibility(View.GONE);
                        return;
                    } else {
                        if ((epapersResponse != null && epapersResponse.getEpapers() != null) && (!epapersResponse.getEpapers().isEmpty())) {
                            latestItems.clear();
                            storeListBuckets(epapersResponse.getEpapers());
                            setAdapter();
                        }
                    }
                }
            }
        }

        // Reached on every path except the empty-list return above, including when the response is
        // null.
        if (customprogress != null) {
            customprogress.setVisibility(View.GONE);
        }
    }

    private void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call builds a new adapter around latestItems and sets it, instead of notifying the old
     * adapter.
     */
    private void setAdapter() {
        if (latestItems == null) {
            latestItems = new ArrayList<>();
        }
        mAdapter = new EpaperListAdapter(EpaperActivity.this, latestItems, "epapers_list_page");
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Appends without clearing; both callers clear latestItems first, so repeated loads do not
     * duplicate channels. A null or empty input leaves the list untouched.
     */
    private void storeListBuckets(List<EpapersModel> parsedData) {
        if (parsedData == null || parsedData.size() == 0) {
            return;
        }
        latestItems.addAll(parsedData);
    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        customprogress.setVisibility(View.GONE);
        // The not-found text appears only when no channels are held, so a failure after channels
        // were shown leaves them in place.
        if (latestItems.size() <= 0) {
            noPostsData.setText(R.string.epapers_not_found);
            noPostsData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen view under PAGE_NAME on every resume, not just after creation.
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
