/*
 * Shows one community group's feed under a collapsing header and lets the user follow or unfollow
 * the group. BuildParcelData resolves the group, onCreate builds the header from it and loads the
 * feed, and the feed URL builders turn the group id and the user's selected communities into query
 * parameters. genreModel and communities are shared by every method, and most of them skip work
 * when genreModel is null. Post changes arrive over the Otto bus, which is registered at the end
 * of onCreate and unregistered in onDestroy.
 */
package com.alvabex.news.community.group;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.Community;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.question.PostTypeSelectionActivity;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.activities.DefaultRecyclerViewActivity;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.MemberUtils;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class CommunityGroupActivity extends DefaultRecyclerViewActivity {

    public static final String PAGE_NAME = "group";

    @BindView(R.id.banner)
    public ImageView banner;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.back_btn)
    public ImageButton backButton;
    @BindView(R.id.header_textview)
    public TextView headerTextView;
    @BindView(R.id.expanded_textview)
    public TextView expandedTextView;
    @BindView(R.id.collapse_toolbar)
    public CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.appbar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.bg_gradient)
    View bgGradient;
    public boolean show;
    /**
     * Holds the user's selected communities, loaded in onCreate. They pick the feed endpoint in
     * getMainFeedUrl() and supply the location and radius query parameters.
     */
    public List<CommunityLocation> communities = new ArrayList<>();
    @BindView(R.id.follow_btn)
    Button followBtn;
    @BindView(R.id.groupFAB)
    public FloatingActionButton groupFAB;
    private String sourcePage;
    /**
     * The group shown on this page. It comes from the intent's parcelable extra or, failing that,
     * a lookup by id. It stays null if neither is found.
     */
    private Community genreModel;

    /**
     * Hides the location header for type ids "1", "2", "10", "11" and "12". onCreate later calls
     * updateLocationText, which sets the header's visibility again from the location names.
     */
    private void hideHeader(String collectionType) {
        if (!TextUtils.isEmpty(collectionType)) {
            if (collectionType.equals("1") || collectionType.equals("2") ||
                    collectionType.equals("10") || collectionType.equals("11") || collectionType.equals("12")) {
                headerTextView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * setSupportActionBar must run first so that getSupportActionBar() returns this toolbar for
     * the title call below.
     */
    private void updateHeader() {
        setSupportActionBar(toolbar);
        if (genreModel != null && !TextUtils.isEmpty(genreModel.getName())) {
            getSupportActionBar().setTitle(genreModel.getName());
            collapsingToolbarLayout.setTitle(genreModel.getName());
            toolbar.setTitle(genreModel.getName());
            expandedTextView.setText(genreModel.getName());
        }
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.white));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));
        // Without a background image URL, the banner falls back to a local gradient drawable.
        if (genreModel != null && !TextUtils.isEmpty(genreModel.getBackgroundImageUrl())) {
            ImageLoader.getInstance().displayImage(genreModel.getBackgroundImageUrl(),
                    banner, Utils.getDisplayImageOptionsArticle());
        } else {
            banner.setImageResource(R.drawable.breaking_news_gradient);
        }
        Typeface typeface = TypefaceUtils.getFontRegular(this, String.valueOf(CountrySharedPreference.getInstance().getLanguageId()));
        collapsingToolbarLayout.setExpandedTitleTypeface(typeface);
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);
        // Group names "business", "sports" and "travel", unmatched names and a null group all keep
        // these default colors. The empty branches leave them unchanged.
        int startColor = R.color.start_color;
        int endColor = R.color.end_color;
        GradientDrawable shape = new GradientDrawable();
        if (genreModel != null && !TextUtils.isEmpty(genreModel.getName()) && genreModel.getName().equalsIgnoreCase("politics")) {
            startColor = R.color.politics_start_color;
            endColor = R.color.politics_end_color;
        } else if (genreModel != null && !TextUtils.isEmpty(genreModel.getName()) && genreModel.getName().equalsIgnoreCase("entertainment")) {
            startColor = R.color.entertainment_start_color;
            endColor = R.color.entertainment_end_color;
        } else if (genreModel != null && !TextUtils.isEmpty(genreModel.getName()) && genreModel.getName().equalsIgnoreCase("business")) {

        } else if (genreModel != null && !TextUtils.isEmpty(genreModel.getName()) && genreModel.getName().contains("tech")) {
            startColor = R.color.techauto_start_color;
            endColor = R.color.techauto_end_color;

        } else if (genreModel != null && !TextUtils.isEmpty(genreModel.getName()) && genreModel.getName().equalsIgnoreCase("sports")) {

        } else if (genreModel != null && !TextUtils.isEmpty(genreModel.getName()) && genreModel.getName().equalsIgnoreCase("health")) {
            startColor = R.color.health_start_color;
            endColor = R.color.health_end_color;
        } else if (genreModel != null && !TextUtils.isEmpty(genreModel.getName()) && genreModel.getName().equalsIgnoreCase("lifestyle")) {
            startColor = R.color.lifestyle_start_color;
            endColor = R.color.lifestyle_end_color;
        } else if (genreModel != null && !TextUtils.isEmpty(genreModel.getName()) && genreModel.getName().equalsIgnoreCase("travel")) {

        }
        // On releases older than Jelly Bean the colors are never set, so the gradient shape has no
        // colors.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
            shape.setColors(new int[]{getResources().getColor(startColor), getResources().getColor(endColor)});
        }
        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shape.setShape(GradientDrawable.RECTANGLE);
        bgGradient.setBackgroundDrawable(shape);
        collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.hometitleopacity45));

    }

    /**
     * A joined name string that is empty or the literal text "null" counts as no location, and the
     * header is hidden. Otherwise the names are shown.
     */
    private void updateLocationText(List<CommunityLocation> locations) {
        String locationNames = Util.getConcatenatedLocationNames(locations);
        if (TextUtils.isEmpty(locationNames) || locationNames.equalsIgnoreCase("null")) {
            headerTextView.setText("");
            headerTextView.setVisibility(View.GONE);
        } else {
            headerTextView.setText(locationNames);
            headerTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The group is taken from the passed intent, but the source page is read from getIntent().
     */
    @Override
    public void BuildParcelData(Intent intent) {
        genreModel = intent.getParcelableExtra("selected.group");
        sourcePage = getIntent().getStringExtra("source.page");
        if (genreModel == null) {
            // Fall back to looking the group up by id in the stored group list
            String genreId = intent.getStringExtra("selected.group.id");
            if (!TextUtils.isEmpty(genreId)) {
                // Matches by exact id against the stored group list. The first match wins, and
                // genreModel stays null when nothing matches.
                List<Community> communityList = LabelsDatabase.getInstance().getCommunityGroupList();
                for (Community community : communityList) {
                    if (community.getId().equals(genreId)) {
                        genreModel = community;
                        break;
                    }
                }
            }
        }
    }

    /**
     * userId goes only to buildUrl, while the "userid" parameter always comes from AppContext. The
     * call also stores the chosen endpoint in mainFeedUrl as a side effect.
     */
    @Override
    public String getMainFeedUrl(String userId) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        if (genreModel != null && !TextUtils.isEmpty(genreModel.getId())) {
            mainFeedQParams.add(Util.getNameValuePair("genre", genreModel.getId()));
        }
        // Only the first radius-based community supplies coordinates. Example: latitude "12.9",
        // longitude "77.6" and radius "0" add latitude and longitude but no radius, because "0"
        // and empty radii are skipped.
        CommunityLocation selectedRadiusCommunity = Util.getFirstRadiusBasedCommunity(communities);
        if (selectedRadiusCommunity != null) {
            if (!TextUtils.isEmpty(selectedRadiusCommunity.getLatitude()) && !TextUtils.isEmpty(selectedRadiusCommunity.getLongitude())) {
                mainFeedQParams.add(Util.getNameValuePair("latitude", selectedRadiusCommunity.getLatitude()));
                mainFeedQParams.add(Util.getNameValuePair("longitude", selectedRadiusCommunity.getLongitude()));
            }
            if (!TextUtils.isEmpty(selectedRadiusCommunity.getRadius()) &&
                    !selectedRadiusCommunity.getRadius().equals("0")) {
                mainFeedQParams.add(Util.getNameValuePair("radius", selectedRadiusCommunity.getRadius()));
            }
        }
        String locations = Util.getConcatenatedLocations(communities);
        if (!TextUtils.isEmpty(locations)) {
            mainFeedQParams.add(Util.getNameValuePair("locations", locations));
        }
        // getMainFeedUrl() is overridable, so a subclass changes the endpoint while keeping these
        // parameters.
        return Util.buildUrl(mainFeedUrl = getMainFeedUrl(), userId, mainFeedQParams);
    }

    /**
     * Same parameters as the initial feed URL, except the etag is the one passed in rather than
     * etagOfMainFeed.
     */
    @Override
    public String getPullToRequestUrl(String etag, String userId) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        if (genreModel != null && !TextUtils.isEmpty(genreModel.getId())) {
            mainFeedQParams.add(Util.getNameValuePair("genre", genreModel.getId()));
        }
        CommunityLocation selectedRadiusCommunity = Util.getFirstRadiusBasedCommunity(communities);
        if (selectedRadiusCommunity != null) {
            if (!TextUtils.isEmpty(selectedRadiusCommunity.getLatitude()) && !TextUtils.isEmpty(selectedRadiusCommunity.getLongitude())) {
                mainFeedQParams.add(Util.getNameValuePair("latitude", selectedRadiusCommunity.getLatitude()));
                mainFeedQParams.add(Util.getNameValuePair("longitude", selectedRadiusCommunity.getLongitude()));
            }
            if (!TextUtils.isEmpty(selectedRadiusCommunity.getRadius()) &&
                    !selectedRadiusCommunity.getRadius().equals("0")) {
                mainFeedQParams.add(Util.getNameValuePair("radius", selectedRadiusCommunity.getRadius()));
            }
        }
        String locations = Util.getConcatenatedLocations(communities);
        if (!TextUtils.isEmpty(locations)) {
            mainFeedQParams.add(Util.getNameValuePair("locations", locations));
        }
        return Util.buildUrl(mainFeedUrl = getMainFeedUrl(), userId, mainFeedQParams);
    }

    /**
     * When the page was opened from an unknown source, a fresh home task is started on the vibe
     * tab, clearing the existing task, so back does not drop the user out of the app.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(sourcePage) && sourcePage.equalsIgnoreCase("unknown")) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("tab.selection", "vibe.tab");
            startActivity(intent);
        }
        finish();
        // The custom transition is skipped on notch devices.
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        super.onBackPressed();
    }

    /**
     * The theme must be set before setContentView, and ButterKnife.bind must follow it so that the
     * bound views exist. Everything below reads genreModel, which BuildParcelData has already set.
     */
    @Override
    public void onCreate() {
        int themeResourceId = CountrySharedPreference.getInstance().getNightMode() == 0 ? R.style.AppMainTheme : R.style.AppMainThemeNight;
        setTheme(themeResourceId);
        setContentView(R.layout.activity_community_group_detailed);
        ButterKnife.bind(this);
        Typeface type = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        followBtn.setTypeface(type);
        // Forces the app bar to stay fully opaque at every scroll offset.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarLayout.setAlpha(1.0f);
            }
        });
        if (genreModel != null && !TextUtils.isEmpty(genreModel.getCommunityTypeId())) {
            hideHeader(genreModel.getCommunityTypeId());
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The follow button shows its stored state only when the group has an id. Otherwise it
        // keeps its layout default.
        if (genreModel != null && !TextUtils.isEmpty(genreModel.getId())) {
            boolean isFollowing = LabelHelper.isFollowing(genreModel.getId(), CommunityTypeEnum.GROUP);
            updateFollowStatus(isFollowing);
        }
        // communities must be loaded before updateLocationText and loadInitialMainFeed, because
        // both the header text and the feed URL depend on it.
        communities = UserSharedPref.getInstance().getSelectedCommunities();
        updateHeader();
        updateLocationText(communities);
        setRecyclerView();
        setupAdapter();
        loadInitialMainFeed();
        // Registered last, so post-change events are delivered only after the adapter exists.
        BusHandler.getInstance().getBus().register(this);
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is ignored, so super.onDestroy still runs.
        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * The button's activated flag is the only follow state: not activated means follow, activated
     * means unfollow. The UI flips right after the MemberUtils call, without waiting for any
     * result.
     */
    @OnClick(R.id.follow_btn)
    public void onFollowClicked() {
        if (genreModel == null) {
            return;
        }
        if (!followBtn.isActivated()) {
            MemberUtils.follow(genreModel.getId(), CommunityTypeEnum.GROUP, genreModel.getName(), genreModel.getImageUrl(), "1");
        } else {
            MemberUtils.unfollow(genreModel.getId(), CommunityTypeEnum.GROUP);
        }
        boolean updatedFollowStatus = !followBtn.isActivated();
        updateFollowStatus(updatedFollowStatus);
    }

    @OnClick(R.id.groupFAB)
    public void onGroupFABClick() {
        startActivity(new Intent(this, PostTypeSelectionActivity.class));
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    }

    /**
     * Forwards each bus post-change event to the base activity's updatePost.
     */
    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle params = new Bundle();
        // dim1 carries the group id, or null when no group was resolved.
        params.putString("dim1", genreModel != null ? genreModel.getId() : null);
        params.putString("origin", sourcePage);
        AnalyticsHelper.getInstance().logScreenView(getPageName(), params);
    }

    /**
     * Both states use white text. Only the activated flag and the label differ, and the flag is
     * what onFollowClicked reads next time.
     */
    public void updateFollowStatus(boolean updatedFollowStatus) {
        if (updatedFollowStatus) {
            followBtn.setActivated(true);
            followBtn.setText(R.string.unfollow);
            followBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            followBtn.setActivated(false);
            followBtn.setText(R.string.channelfollow);
            followBtn.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Location-based communities are checked before radius-based ones. When neither applies, the
     * general latest endpoint is used.
     */
    public String getMainFeedUrl() {
        String url = null;
        if (Util.isLocationBasedCommunity(communities)) {
            url = "https://api.communityfeed.example/rest-2/restapi/customerapp/unifiedlocation/latest/batch/";
        } else if (Util.isRadiusBasedCommunity(communities)) {
            url = "https://api.communityfeed.example/rest-2/restapi/customerapp/nearby/batch/";
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://api.communityfeed.example/rest-2/restapi/customerapp/latest/batch/";
        }
        return url;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
