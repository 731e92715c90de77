/*
 * Shows a collapsing-header screen with a feed of posts for one keyword topic. BuildParcelData
 * copies the keyword, title, banner address, source page and type from the launching intent, and
 * updateHeader relies on those fields, so they must be set before onCreate runs. onCreate applies
 * the day or night theme, binds views, fills the header and starts the inherited recycler feed,
 * which gets its request addresses from getMainFeedUrl and getPullToRequestUrl. While the activity
 * is on the shared Otto bus, each PostInfoChangedEvent reaches updatePost. onResume reports the
 * same intent values to analytics, and back navigation can relaunch the home screen.
 */
package com.alvabex.news.timeline;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.activities.DefaultRecyclerViewActivity;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class TimelineActivity extends DefaultRecyclerViewActivity {
    /**
     * Banner image address from the intent; when it is null or empty, the banner shows a local
     * gradient drawable instead of a Glide load.
     */
    private String bannerImageUrl;
    /**
     * Topic keyword from the intent; it passes through Util.decode before it is sent as the
     * keyword query parameter.
     */
    private String keyword;
    @BindView(R.id.banner)
    public ImageView banner;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.back_btn)
    public ImageButton backButton;
    @BindView(R.id.expanded_textview)
    public TextView expandedTextView;
    @BindView(R.id.collapse_toolbar)
    public CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.appbar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.bg_gradient)
    View bgGradient;

    public boolean show;
    private String title;
    /**
     * Where the screen was opened from; the value "unknown" makes back navigation relaunch the
     * home screen, and the value is also logged as the analytics origin.
     */
    private String sourcePage;
    /**
     * Launch type from the intent; "navigator" is reported to analytics as explore, and any other
     * value, null included, as custom_topic.
     */
    private String type;

    /**
     * Serves as both the page name and the card type, and is sent as the pagename query parameter.
     */
    public static final String PAGE_NAME = "timeline";

    @Override
    public void onCreate(){
        // A night-mode value of 0 selects the day theme and any other value selects the night
        // theme; setTheme has to run before setContentView so the inflated views take the theme.
        if(CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        }else{
            setTheme(R.style.AppMainThemeNight);
        }

        setContentView(R.layout.activity_timeline);
        // Fills the @BindView fields; every later step in onCreate dereferences them, so this
        // binding has to come first.
        ButterKnife.bind(this);

        Typeface robotoRegularTF = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");

        // Sets the app bar back to fully opaque on every scroll offset change, so collapsing never
        // leaves it faded.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarLayout.setAlpha(1.0f);

            }
        });
        // The activity itself is the click listener, so clicks go to the onClick it inherits.
        backButton.setOnClickListener(this);
        // The header is filled before the inherited recycler, adapter and first-load steps, which
        // then fetch through the address builders below.
        updateHeader();
        setRecyclerView();
        setupAdapter();
        loadInitialMainFeed();

        // Otto delivers PostInfoChangedEvent to onPostInfoChanged only while registered; onDestroy
        // undoes this.
        Bus bus = BusHandler.getInstance().getBus();
        bus.register(this);
    }

    /**
     * Fills the collapsing header. A null or empty title leaves all four title views untouched,
     * while the colours, banner, typefaces and scrim are set in every case.
     */
    private void updateHeader(){
        // getSupportActionBar below returns the bar backed by this toolbar only after this call.
        setSupportActionBar(toolbar);

        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
            collapsingToolbarLayout.setTitle(title);
            toolbar.setTitle(title);
            expandedTextView.setText(title);
        }
        collapsingToolbarLayout.setExpandedTitleColor(
                getResources().getColor(android.R.color.white));
        collapsingToolbarLayout.setCollapsedTitleTextColor(
                getResources().getColor(android.R.color.white));

        if (!TextUtils.isEmpty(bannerImageUrl)) {
            // When the context is not valid for Glide, nothing is loaded and the banner keeps the
            // image it was inflated with.
            if (Utils.isValidContextForGlide(this)) {
                Glide.with(this)
                        .load(bannerImageUrl)
                        .placeholder(R.drawable.placeholder_community_cards)
                        .error(R.drawable.placeholder_community_cards)
                        .into(banner);
            }
        } else{
            banner.setImageResource(R.drawable.breaking_news_gradient);
        }

        // The typeface is picked by the stored language id, turned into a string, so the title
        // font follows the selected language.
        Typeface typeFaceRegular = TypefaceUtils.getFontRegular( this,
                String.valueOf(CountrySharedPreference.getInstance().getLanguageId()) );
        collapsingToolbarLayout.setExpandedTitleTypeface(typeFaceRegular);
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeFaceRegular);

        GradientDrawable drawable = new GradientDrawable();

        // Colour the collapsing layout shows over its content once the header collapses.
        collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.hometitleopacity45));

    }

    /**
     * Absent extras come back as null, which the TextUtils.isEmpty checks elsewhere treat as
     * empty.
     */
    @Override
    public void BuildParcelData(Intent intent) {
        keyword = getIntent().getStringExtra("keyword");
        title = getIntent().getStringExtra("p.title");
        bannerImageUrl = getIntent().getStringExtra("preference.banner.image");
        sourcePage = getIntent().getStringExtra("source.page");
        type = getIntent().getStringExtra("type");
    }

    /**
     * Builds the first-page request for the keyword topic. Query pairs are rebuilt on each call
     * into the shared mainFeedQParams list. The etag pair takes the inherited etagOfMainFeed
     * field, while the etag argument is passed to Util.buildUrl on its own. mainFeedUrl records
     * the base address for the inherited feed code.
     */
    @Override
    public String getMainFeedUrl(String etag) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("topictype", "customgenre"));
        mainFeedQParams.add(Util.getNameValuePair("keyword", Util.decode(keyword)));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/searchtopic/batch/";
        return Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/posts/searchtopic/batch/", etag, mainFeedQParams);
    }

    /**
     * Same query as getMainFeedUrl, except that the etag pair carries toDate and fromDate is the
     * value passed to Util.buildUrl.
     */
    @Override
    public String getPullToRequestUrl(String toDate, String fromDate) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("topictype", "customgenre"));
        mainFeedQParams.add(Util.getNameValuePair("keyword", Util.decode(keyword)));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", toDate));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/searchtopic/batch/";
        return Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/posts/searchtopic/batch/", fromDate, mainFeedQParams);
    }

    @Override
    public void onDestroy() {
        // Unregistering an object that is not registered makes Otto throw; the exception is
        // swallowed so super.onDestroy still runs.
        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch(Exception e){

        }

        super.onDestroy();
    }


    /**
     * Hands each post change to the inherited updatePost so the matching card in the feed is
     * refreshed.
     */
    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent postInfoChangedEvent) {
        updatePost(postInfoChangedEvent);
    }

    @Override
    public void onBackPressed() {
        // The source page is compared without regard to case; a null source page never matches.
        if(!TextUtils.isEmpty(sourcePage) && sourcePage.equalsIgnoreCase("unknown")){
            Intent intent  = new Intent(this, HomeActivity.class);
            // NEW_TASK together with CLEAR_TASK replaces the current task with the home screen,
            // opened on the tab named in tab.selection.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("tab.selection", "vibe.tab");
            startActivity(intent);
        }
        // Whether or not the home screen was started, the activity finishes.
        finish();
        // The custom open and close animation is applied only on devices without a notch.
        if(!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        super.onBackPressed();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Logged on every resume, with the title as dim1 and sourcePage as origin, so a return to
        // the screen counts as another view.
        Bundle args = new Bundle();
        args.putString("type","navigator".equals(type) ? "explore": "custom_topic");
        args.putString("dim1", title);
        args.putString("origin", sourcePage);
        AnalyticsHelper.getInstance().logScreenView(getPageName(), args);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getCardType() {
        return PAGE_NAME;
    }

    /**
     * No ads are mixed into this feed.
     */
    @Override
    public boolean isAdsEnabledOnPage() {
        return false;
    }
}
