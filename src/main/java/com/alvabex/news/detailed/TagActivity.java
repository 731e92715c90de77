/*
 * Shows a feed screen for one topic tag: a collapsing header with the tag's name, image, follow
 * button and share button, above a recycler feed run by SimpleRecyclerViewActivity.
 * BuildParcelData copies the tag id, title, location, genre, keyword and image from the launching
 * Intent into fields. The URL builders, header, share dialog and follow calls all read those
 * fields, so they must be filled before onCreate builds the header and feed. The activity
 * registers on the event bus in onCreate, unregisters in onDestroy, receives post change events
 * and posts follow and unfollow events.
 */
package com.alvabex.news.detailed;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.customviews.CustomCircularImageView;
import com.alvabex.news.home.views.main.adapters.MainFeedRecyclerViewAdapter;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.FollowEventChanged;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.messaging.event.UnFollowEventChanged;
import com.alvabex.news.other.ShareDialogFragment;
import com.alvabex.news.other.SimpleRecyclerViewActivity;
import com.alvabex.news.photos.PhotosFullscreenActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.MemberUtils;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TagActivity extends SimpleRecyclerViewActivity {
    private static final String TAG = TagActivity.class.getSimpleName();
    public static final String PAGE_NAME = "tag_activity";

    /**
     * These are filled from the launching Intent's extras. title is inherited from the base class
     * and is read alongside them.
     */
    String tagId, subTitle, imageUrl, locationTypeId, locationId, genreId, keyword;

    @BindView(R.id.appbar)
    AppBarLayout appBarLayoutView;

    @BindView(R.id.collapse_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayoutView;

    @BindView(R.id.profile_image)
    CustomCircularImageView imageView;

    @BindView(R.id.role_image)
    NewCircularImageView roleImageView;

    @BindView(R.id.back_button)
    ImageButton backBtn;

    @BindView(R.id.profile_name)
    TextView titleView;

    @BindView(R.id.profile_tag)
    TextView profileTagView;

    @BindView(R.id.profile_location)
    TextView locationView;

    @BindView(R.id.profile_location_layout)
    LinearLayout locationLayout;

    @BindView(R.id.follow_btn)
    Button followButtonView;

    @BindView(R.id.share)
    ImageButton shareButtonView;

    @BindView(R.id.post_btn)
    TextView messageButtonView;

    @BindView(R.id.verified_image)
    ImageView verifiyImage;

    /**
     * A key that is missing from the extras leaves its field null. The URL builders treat a null
     * genre, keyword or location as absent.
     */
    @Override
    public void BuildParcelData(Intent intent) {
        if (intent != null) {
            Bundle data = intent.getExtras();
            tagId = data.getString("tag.id");
            title = data.getString("key.title");
            locationTypeId = data.getString("location.type.id");
            locationId = data.getString("location.id");
            genreId = data.getString("genreid");
            subTitle = data.getString("type");
            imageUrl = data.getString("image.url");
            keyword = data.getString("keyword");

            // An empty title becomes "Topic", which keeps getHeaderTitle non-null for the
            // capitalisation in onCreate.
            if (TextUtils.isEmpty(title)) {
                title = "Topic";
            }
        }
    }

    /**
     * Filters the adapter by the tag's title, not its id; for example, a title of "Cricket" gives
     * "tag=Cricket".
     */
    @Override
    public void addContentParams() {
        MainFeedRecyclerViewAdapter mAdapter = this.mAdapter;
        if (mAdapter != null) {
            mAdapter.addParams("tag="+title);
        }
    }


    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Appends the type extra when present; for example, title "Cricket" with subTitle "Sports"
     * gives "Cricket - Sports".
     */
    @Override
    public String getHeaderTitle() {
        if (!TextUtils.isEmpty(subTitle)) {
            return title + " - " + subTitle;
        }
        return title;
    }

    /**
     * Rebuilds the query list on every call, so parameters from a previous page do not pile up.
     * The tag id is sent as both id and tagid, together with the stored main-feed etag. Genre and
     * keyword are added only when non-empty. A location id switches to the location endpoint and
     * is sent as locations; otherwise the tagged endpoint is used.
     */
    @Override
    public String getMainFeedUrl(String cursor) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("id", tagId));
        mainFeedQParams.add(Util.getNameValuePair("tagid", tagId));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        if (!TextUtils.isEmpty(genreId)) {
            mainFeedQParams.add(Util.getNameValuePair("genre", genreId));
        }
        if (!TextUtils.isEmpty(keyword)) {
            mainFeedQParams.add(Util.getNameValuePair("keyword", keyword));
        }


        if (TextUtils.isEmpty(locationId)) {
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/tagged/batch/";
        } else {
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/unifiedlocation/latest/batch/";
            mainFeedQParams.add(Util.getNameValuePair("locations", locationId));
        }

        return Util.buildUrl(mainFeedUrl, cursor, mainFeedQParams);
    }


    /**
     * Matches getMainFeedUrl except that the etag comes from the caller. Both methods overwrite
     * the shared mainFeedUrl and mainFeedQParams fields, so the last one to run decides their
     * contents, and the two must be changed together.
     */
    @Override
    public String getPullToRequestUrl(String etag, String cursor) {

        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("id", tagId));
        mainFeedQParams.add(Util.getNameValuePair("tagid", tagId));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));

        if (!TextUtils.isEmpty(genreId)) {
            mainFeedQParams.add(Util.getNameValuePair("genre", genreId));
        }
        if (!TextUtils.isEmpty(keyword)) {
            mainFeedQParams.add(Util.getNameValuePair("keyword", keyword));
        }


        if (TextUtils.isEmpty(locationId)) {
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/tagged/batch/";
        } else {
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/unifiedlocation/latest/batch/";
            mainFeedQParams.add(Util.getNameValuePair("locations", locationId));
        }

        return Util.buildUrl(mainFeedUrl, cursor, mainFeedQParams);
    }

    @Override
    public void onCreate(){
        // The theme is set before setContentView so the inflated views pick it up. A night-mode
        // value of 0 selects AppMainTheme, and any other value selects AppMainThemeNight.
        if(CountrySharedPreference.getInstance().getNightMode()==0) {
            setTheme(R.style.AppMainTheme);
        }else{
            setTheme(R.style.AppMainThemeNight);

        }
        setContentView(R.layout.default_header_with_recycler_view_layout);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; every bound field is null until then.
        ButterKnife.bind(TagActivity.this);
        // Shows the title only when the bar is fully collapsed. scrollRange is read once, on the
        // first callback. verticalOffset runs from 0 down to minus the range, so with a range of
        // 300 an offset of -300 sums to 0 and sets the title, while -120 sums to 180 and blanks
        // it. isShow ensures the blanking runs once per expansion rather than on every offset.
        appBarLayoutView.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                try {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    if (scrollRange + verticalOffset <= 0) {
                        if (!TextUtils.isEmpty(title)) {
                            collapsingToolbarLayoutView.setTitle(title);
                        }
                        TypefaceUtils.setFontRegular(collapsingToolbarLayoutView, TagActivity.this);
                        collapsingToolbarLayoutView.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
                        isShow = true;

                    } else if (isShow) {
                        collapsingToolbarLayoutView.setTitle(" ");
                        isShow = false;
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        });


        // Upper-cases only the first character, so "cricket - sports" becomes "Cricket - sports".
        // A title of two characters or fewer skips this, and titleView keeps its layout text.
        String headerTitle = getHeaderTitle();
        if (headerTitle.length() > 2) {
            String channelFirstLetter = headerTitle.substring(0, 1).toUpperCase();
            headerTitle = headerTitle.substring(1);
            headerTitle = channelFirstLetter + headerTitle;
            titleView.setText(headerTitle);
        }

        backBtn.setOnClickListener(this);

        TypefaceUtils.setFontRegular(followButtonView, TagActivity.this);
        TypefaceUtils.setFontRegular(messageButtonView, TagActivity.this);

        // Glide starts only when the context passes isValidContextForGlide. The default profile
        // drawable shows while the image loads and when it fails.
        if (Utils.isValidContextForGlide(this)) {
            Glide.with(this).load(imageUrl)
                    .placeholder(R.drawable.default_profile_image)
                    .error(R.drawable.default_profile_image)
                    .into(imageView);
        }

        // The recycler view and adapter are set up before loadInitialMainFeed requests the first
        // page.
        setRecyclerView();

        setupAdapter();

        loadInitialMainFeed();

        // The initial button state comes from LabelHelper's follow record for this tag as a topic.
        // Registering on the bus afterwards lets onPostInfoChanged receive updates.
        boolean isAlreadyFollowing = LabelHelper.isFollowing(tagId, CommunityTypeEnum.TOPIC);
        updateFollowStatus(isAlreadyFollowing);
        BusHandler.getInstance().getBus().register(this);


    }


    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    /**
     * Only non-empty values are put in the Bundle, so the dialog sees missing keys rather than
     * empty strings. tagId goes under "post.id" and the title under "channel".
     */
    @OnClick(R.id.share)
    public void shareProfileData() {
        FragmentManager fm = getFragmentManager();
        DialogFragment dialogFragment = new ShareDialogFragment("tag", PAGE_NAME);
        dialogFragment.setStyle(android.R.style.Theme_Black_NoTitleBar, android.R.style.Theme_Black_NoTitleBar);
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(tagId)) {
            data.putString("post.id", tagId);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            data.putString("image.url", imageUrl);
        }
        if (!TextUtils.isEmpty(title)) {
            data.putString("channel", title);
        }
        dialogFragment.setArguments(data);
        dialogFragment.show(fm, "share");
    }

    @Override
    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent postInfoChangedEvent) {
        updatePost(postInfoChangedEvent);
    }

    /**
     * The button's activated state acts as the follow flag: inactive means follow now, and active
     * means unfollow. The second check reads the same state as the first, because
     * updateFollowStatus runs only after it and so sets the opposite state. Each branch also posts
     * its follow or unfollow event on the bus.
     */
    @OnClick(R.id.follow_btn)
    public void onFollowClicked() {
        AnalyticsHelper.getInstance().logEvent("trk_tag_follow", null);
        CommunityTypeEnum communityTypeEnum = CommunityTypeEnum.TOPIC;
        if (!followButtonView.isActivated()) {
            MemberUtils.follow(tagId, communityTypeEnum, title, imageUrl, "1");
            BusHandler.getInstance().getBus().post(new FollowEventChanged(true));
        } else {
            MemberUtils.unfollow(tagId, communityTypeEnum);
            BusHandler.getInstance().getBus().post(new UnFollowEventChanged(true));
        }

        if (!followButtonView.isActivated()) {
            updateFollowStatus(true);
        } else {
            updateFollowStatus(false);
        }
    }

    @OnClick(R.id.profile_image)
    public void profileImageClick() {
        if (!TextUtils.isEmpty(imageUrl)) {
            launchPhotoActivity(imageUrl);
        }
    }

    /**
     * Wraps the single URL in a CommunityPost, using one one-item list for the large, medium and
     * small sizes. The viewer then opens at position 0 with hide.all set.
     */
    private void launchPhotoActivity(String imageUrl) {
        Intent intent = new Intent(TagActivity.this, PhotosFullscreenActivity.class);
        CommunityPost post = new CommunityPost();
        List<String> imageList = new ArrayList<>();
        imageList.add(imageUrl);

        post.setImageUrlLarge(imageList);
        post.setImageUrlMedium(imageList);
        post.setImageUrlSmall(imageList);
        intent.putExtra("page.name", getPageName());
        intent.putExtra("post.object", post);
        intent.putExtra("position.in.list", 0);
        intent.putExtra("image.position", 0);
        intent.putExtra("hide.all",true);
        startActivity(intent);
    }


    /**
     * Keeps the activated flag, label and text colour in step. onFollowClicked treats the
     * activated flag as the current follow state, so this method must set it.
     */
    public void updateFollowStatus(boolean isFollowing) {

        if (isFollowing) {
            followButtonView.setActivated(true);
            followButtonView.setText(R.string.unfollow);
            followButtonView.setTextColor(getResources().getColor(R.color.white));
        } else {
            followButtonView.setActivated(false);
            followButtonView.setText(R.string.channelfollow);
            followButtonView.setTextColor(getResources().getColor(R.color.green_color));
        }


    }

    /**
     * Unregistering is wrapped because the bus throws if this object is not registered, for
     * example when onCreate stopped before registering.
     */
    @Override
    public void onDestroy() {
        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception ignore) {
        }
        super.onDestroy();
    }

}
