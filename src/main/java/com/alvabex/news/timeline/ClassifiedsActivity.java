/*
 * Shows the classifieds feed in a collapsing-toolbar screen built on DefaultRecyclerViewActivity.
 * Intent extras supply the title, banner URL, source page and type. These drive the header, the
 * analytics screen-view event and where back navigation goes. The no-argument onCreate sets the
 * theme, binds views, builds the header, sets up the list and starts the first feed load. It then
 * registers on the Otto bus so post-change events update the list until onDestroy unregisters it.
 * Both feed URL builders overwrite the shared query-parameter list and base URL fields before
 * building the request URL.
 */
package com.alvabex.news.timeline;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.activities.DefaultRecyclerViewActivity;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ClassifiedsActivity extends DefaultRecyclerViewActivity {
    public static final String PAGE_NAME = "classifieds";

    @BindView(R.id.appbar)
    public AppBarLayout appBarLayout;

    @BindView(R.id.back_btn)
    public ImageButton backButton;

    @BindView(R.id.banner)
    public ImageView banner;

    @BindView(R.id.bg_gradient)
    View bgGradient;

    @BindView(R.id.collapse_toolbar)
    public CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.expanded_textview)
    public TextView expandedTextView;

    public boolean show;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    private String bannerImageUrl;
    private String sourcePage;
    private String title;
    private String type;

    /**
     * Requires views bound by ButterKnife, so it may only run after ButterKnife.bind in onCreate.
     */
    private void updateHeader() {
        setSupportActionBar(this.toolbar);
        // The title is written to the action bar, the collapsing layout, the toolbar and the
        // expanded text view together, so they cannot get out of step.
        if (!TextUtils.isEmpty(this.title)) {
            getSupportActionBar().setTitle(this.title);
            this.collapsingToolbarLayout.setTitle(this.title);
            this.toolbar.setTitle(this.title);
            this.expandedTextView.setText(this.title);
        }
        this.collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.white));
        this.collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));
        // A missing or empty banner URL falls back to a local gradient drawable. A non-empty URL
        // goes through Glide, using the community-card image both as placeholder and on error.
        if (TextUtils.isEmpty(this.bannerImageUrl)) {
            this.banner.setImageResource(R.drawable.breaking_news_gradient);
        } else if (Utils.isValidContextForGlide(this)) {
            Glide.with(this).load(this.bannerImageUrl).placeholder(R.drawable.placeholder_community_cards).error(R.drawable.placeholder_community_cards).into(this.banner);
        }
        // The font is picked from the stored language id, so expanded and collapsed titles follow
        // the user's language.
        Typeface fontRegular = TypefaceUtils.getFontRegular(this, String.valueOf(CountrySharedPreference.getInstance().getLanguageId()));
        this.collapsingToolbarLayout.setExpandedTitleTypeface(fontRegular);
        this.collapsingToolbarLayout.setCollapsedTitleTypeface(fontRegular);
        this.collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.hometitleopacity45));
    }

    /**
     * Values are read from getIntent(), not from the argument. A missing or empty "p.title"
     * becomes "Classifieds", so the header and analytics always get a title.
     */
    public void BuildParcelData(Intent intent) {
        this.title = getIntent().getStringExtra("p.title");
        this.bannerImageUrl = getIntent().getStringExtra("preference.banner.image");
        this.sourcePage = getIntent().getStringExtra("source.page");
        this.type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(this.title)) {
            this.title = "Classifieds";
        }
    }

    /**
     * Rebuilds the query list on each call, so no parameters carry over from an earlier request.
     * The etag comes from the stored main-feed etag, and str is passed to Util.buildUrl with the
     * shared base URL.
     */
    public String getMainFeedUrl(String str) {
        this.mainFeedQParams = new ArrayList<>();
        this.mainFeedQParams.add(Util.getNameValuePair("etag", this.etagOfMainFeed));
        this.mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        this.mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/ads/classifieds/batch/";
        return Util.buildUrl(this.mainFeedUrl, str, this.mainFeedQParams);
    }

    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Same URL as the main feed, except that the caller supplies the etag (str) and str2 is the
     * value passed to Util.buildUrl.
     */
    public String getPullToRequestUrl(String str, String str2) {
        this.mainFeedQParams = new ArrayList<>();
        this.mainFeedQParams.add(Util.getNameValuePair("etag", str));
        this.mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        this.mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/ads/classifieds/batch/";
        return Util.buildUrl(this.mainFeedUrl, str2, this.mainFeedQParams);
    }

    /**
     * Always false, so no ads are mixed into this feed.
     */
    public boolean isAdsEnabledOnPage() {
        return false;
    }

    public void onBackPressed() {
        // When the opener is recorded as "unknown" (case-insensitive), there may be no screen to
        // return to, so Home is started first with the "vibe.tab" tab selected.
        if (!TextUtils.isEmpty(this.sourcePage) && this.sourcePage.equalsIgnoreCase("unknown")) {
            Intent intent = new Intent(this, HomeActivity.class);
            // Home starts as the only activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("tab.selection", "vibe.tab");
            startActivity(intent);
        }
        finish();
        // The custom close animation is skipped on notch devices and the default transition is
        // used.
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        super.onBackPressed();
    }

    public void onCreate() {
        // The theme must be set before setContentView; night mode is any stored value other than
        // 0.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.activity_timeline);
        ButterKnife.bind(this);
        Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        // Keeps the app bar fully opaque at every scroll offset.
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarLayout.setAlpha(1.0f);
            }
        });

        // Clicks go to this activity's own click handler.
        this.backButton.setOnClickListener(this);
        // Order matters: the header needs bound views, the adapter needs the recycler view, and
        // the first feed load needs the adapter.
        updateHeader();
        setRecyclerView();
        setupAdapter();
        loadInitialMainFeed();
        // Registered last, so post-change events only reach a screen whose list is already set up.
        BusHandler.getInstance().getBus().register(this);
    }

    public void onDestroy() {
        try {
            // Otto throws when an object that was never registered is unregistered, for example
            // when onCreate failed before reaching registration; that exception is ignored here so
            // super.onDestroy still runs.
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception unused) {
        }
        super.onDestroy();
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent postInfoChangedEvent) {
        // Delivered by the bus while this screen is registered, so changes made to a post
        // elsewhere show up in this list.
        updatePost(postInfoChangedEvent);
    }

    public void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        // For example, type "navigator" is logged as "explore"; any other value, including null,
        // is logged as "classifieds".
        bundle.putString("type", "navigator".equals(this.type) ? "explore" : "classifieds");
        bundle.putString("dim1", this.title);
        bundle.putString("origin", this.sourcePage);
        AnalyticsHelper.getInstance().logScreenView(getPageName(), bundle);
    }
}
