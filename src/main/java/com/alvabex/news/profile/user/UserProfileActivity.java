/*
 * Shows a member's or a channel's profile screen: onCreate reads the intent extras, clears any
 * notification that opened it, and requests the profile through ResponseHandler with type 1.
 * onResponse for counter 1 stores the Member, decides member versus channel from its type id, sets
 * the follow button, fills the header and calls setupTabs. setupTabs either lays out the pager at
 * once for members or first fetches genre tabs for channels. The shared tabs list drives
 * CustomPagerAdapter, which maps TabEnum entries to fixed fragments and CommunityLabelInfo entries
 * to custom-tab fragments. The download receiver is registered in onResume and unregistered in
 * onPause, and IntentBuilder assembles the extras onCreate reads.
 */
package com.alvabex.news.profile.user;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.channel.ChannelSpecifiedGenreList;
import com.alvabex.news.channel.GenreItem;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.customviews.CustomCircularImageView;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.labels.LabelsDBservice;
import com.alvabex.news.member.Member;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.FollowEventChanged;
import com.alvabex.news.messaging.event.UnFollowEventChanged;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.other.ShareDialogFragment;
import com.alvabex.news.other.TabEnum;
import com.alvabex.news.photos.PhotosFullscreenActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.spotdalog.LoaderDialog;
import com.alvabex.news.utils.MemberUtils;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import timber.log.Timber;

public class UserProfileActivity extends AppCompatActivity implements ResponseHandler.ResponseHandlerListener,
        ViewPager.OnPageChangeListener {

    /**
     * Used both as the screen name for analytics in onResume and as the page passed to the share
     * dialog.
     */
    public static final String PAGE_NAME = "member_profile";

    private static final String TAG = UserProfileActivity.class.getSimpleName();

    /**
     * Created once by the first loadLayout call; later calls only notify it of data changes.
     */
    public CustomPagerAdapter adapter;

    @BindView(R.id.appbar)
    AppBarLayout appBarLayoutView;
    @BindView(R.id.collapse_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayoutView;
    private String contentText;
    private String contentTitle;
    @BindView(R.id.follow_btn)
    Button followButtonView;

    /**
     * When true, the follow button is hidden even for profiles other than the signed-in user's
     * own.
     */
    private boolean hideFollow;
    @BindView(R.id.profile_image)
    CustomCircularImageView imageView;
    /**
     * Only read by loadLayout and never assigned here, so it keeps its default 0 and the pager
     * opens on the first tab.
     */
    private int initialPosition;
    private LoaderDialog loaderDialog;

    @BindView(R.id.profile_location_layout)
    LinearLayout locationLayout;
    @BindView(R.id.profile_location)
    TextView locationView;
    private Context mContext;
    private String memberId;

    public int mode;

    /**
     * Zero means the screen was not opened from a notification; onBackPressed and onCreate both
     * branch on this.
     */
    private long notificationId;


    /**
     * Read from the "vibe_peoples_page" extra; the value "unknown" makes back navigation relaunch
     * HomeActivity, and it is forwarded to the photo viewer.
     */
    private String pageName;
    private PreferencesDB preferencesDB;

    @BindView(R.id.profile_name)
    TextView profileNameView;

    @BindView(R.id.profile_tag)
    TextView profileTagView;
    /**
     * Read from the "activity.name" extra and used by onBackPressed to pick which HomeActivity tab
     * to open.
     */
    private String redirectionPage;
    @BindView(R.id.role_image)
    NewCircularImageView roleImageView;

    @BindView(R.id.share)
    ImageButton shareButtonView;
    public boolean show;
    private String sourcePage;

    @BindView(R.id.tabs)
    TabLayout tabLayoutView;
    /**
     * Entries are only appended: HOME and VIDEOS first, then any channel genres, and the adapter
     * reads this list directly for counts, fragments and titles.
     */
    public List<Object> tabs = new ArrayList<>(); // Holds TabEnum and CommunityLabelInfo entries

    private Member userProfile;

    @BindView(R.id.verified_image)
    ImageView verifiyImage;

    @BindView(R.id.pager)
    ViewPager viewPagerView;

    /**
     * Stays true until a profile response arrives; it then selects member or channel behaviour for
     * follow type, display name and tab setup.
     */
    boolean isMember = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The chosen app language is applied before the base context is attached, so resources
        // loaded by this activity resolve in that locale; it also replaces the process-wide
        // default Locale.
        String languageCode = Util.getLocalizationString();
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }


    /**
     * Handles "DownloadFileService" broadcasts only while the activity is resumed, posting a share
     * notification and a Snackbar whose Share action shares the same downloaded file.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String file_url = intent.getStringExtra("video.file.directory");
            final String file_name = intent.getStringExtra("video.file.name");
            final String pv_link = intent.getStringExtra("share.pvlink");
            final String postId = intent.getStringExtra("post.id");
            // The same notification number goes to both the notification and the Snackbar's share
            // action so both refer to one notification.
            final int notificationNumber = AppMetrics.getInstance().getNotificationNumber();

            Log.e("File path", file_url);
            Utils.showNotificationShare(UserProfileActivity.this, file_name, file_url, notificationNumber, pv_link, postId);

            //set a Snackbar when file is downloaded
            Snackbar snackbar = Snackbar.make(findViewById(R.id.tabLayout), getString(R.string.video_download_success) + file_name, 25000).setAction("Share", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.shareVideo(UserProfileActivity.this, file_url, notificationNumber, pv_link, postId);
                }
            }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
            TypefaceUtils.setFontRegular((TextView) snackbar.getView().findViewById(R.id.snackbar_text), UserProfileActivity.this);
            TypefaceUtils.setFontRegular((TextView) snackbar.getView().findViewById(R.id.snackbar_action), UserProfileActivity.this);
            snackbar.show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.back_img)
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A screen opened from a notification, or from a page named "unknown", has no useful back
        // stack, so back starts HomeActivity in a fresh task.
        if (notificationId != 0
                || (!TextUtils.isEmpty(pageName) && pageName.equalsIgnoreCase("unknown"))) {

            // Valid redirections map "videos" to "notification.tab", "news" to "news.tab" and
            // "wow" to "trends.tab"; any other valid value opens HomeActivity with no tab extra.
            if (Utils.isValidActivityRedirection(redirectionPage)) {
                Intent intent = new Intent(this, HomeActivity.class);
                if (redirectionPage.equalsIgnoreCase("videos")) {
                    intent.putExtra("tab.selection", "notification.tab");
                } else if (redirectionPage.equalsIgnoreCase("news")) {
                    intent.putExtra("tab.selection", "news.tab");
                } else if (redirectionPage.equalsIgnoreCase("wow")) {
                    intent.putExtra("tab.selection", "trends.tab");
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                // Without a valid redirection the home screen opens on "vibe.tab".
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("tab.selection", "vibe.tab");
                setResult(Activity.RESULT_OK, intent);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        // When the caller passed an "itemPosition", the launching intent is returned as RESULT_OK
        // data so the caller gets the same position back.
        if (getIntent() != null && getIntent().hasExtra("itemPosition")) {
            getIntent().putExtra("itemPosition",
                    getIntent().getIntExtra("itemPosition", -1));
            setResult(Activity.RESULT_OK, getIntent());
        }
        finish();

        // The custom exit animation is skipped on notch devices, which keep the default
        // transition.
        if (!Util.isNotchDevice(this))
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be set before setContentView so the layout inflates with it; a night
        // mode value of 0 selects the day theme.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }

        setContentView(R.layout.activity_user_profile);
        mContext = this;
        ButterKnife.bind(this);
        // Without extras there is no member to show, so the layout stays empty and no listener,
        // bus registration or request is set up.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        // A one-element array lets the anonymous listener below change this flag.
        final boolean[] isShow = {true};

        // The title appears only when the bar is fully collapsed: with a scroll range of 300, an
        // offset of -300 gives 0 and shows the name, while -120 gives 180 and blanks it once.
        appBarLayoutView.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // -1 marks the range as not yet measured; it is cached on the first callback.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                if (scrollRange + i <= 0) {
                    if (userProfile != null && userProfile.getName() != null) {
                        collapsingToolbarLayoutView.setTitle(userProfile.getName());
                    }
                    TypefaceUtils.setFontRegular(collapsingToolbarLayoutView, UserProfileActivity.this);
                    collapsingToolbarLayoutView.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
                    isShow[0] = true;
                } else if (isShow[0]) {
                    collapsingToolbarLayoutView.setTitle(" ");
                    isShow[0] = false;
                }
            }
        });


        preferencesDB = PreferencesDB.getInstance();

        memberId = getIntent().getStringExtra("member.id");

        notificationId = getIntent().getLongExtra("notification.id", 0);

        contentTitle = getIntent().getStringExtra("content.title");

        contentText = getIntent().getStringExtra("content.text");

        sourcePage = getIntent().getStringExtra("source.page");

        redirectionPage = getIntent().getStringExtra("activity.name");

        // For a notification launch the notification is cancelled, the click is logged, it is
        // marked seen, a custom broadcast is sent and the badge count is reset from the seen
        // count.
        if (notificationId != 0) {
            // The long id is narrowed to int because NotificationManager cancels by int id.
            cancelNotification((int) notificationId);
            Bundle bundle = new Bundle();
            bundle.putString("notif_uid", String.valueOf(notificationId));
            AnalyticsHelper.getInstance().logEvent("trk_notification_click", bundle);
            preferencesDB.updateNotifIsseen(notificationId);
            Intent pvAppIntent = new Intent("com.alvabex.news.A_CUSTOM_INTENT");
            sendBroadcast(pvAppIntent);
            Utils.updateNotificationCount(preferencesDB.getIsSeenCount());
        }
        BusHandler.getInstance().getBus().register(this);

        hideFollow = getIntent().getBooleanExtra("hide.follow", false);

        pageName = getIntent().getStringExtra("vibe_peoples_page");

        TypefaceUtils.setFontRegular(followButtonView, this);
        loaderDialog = LoaderDialog.getInstance();
        // The flag is set right after starting the labels service, so later profile screens skip
        // starting it again.
        if (!AppContext.getInstance().isLabelsFetched()) {
            Intent service = new Intent(this, LabelsDBservice.class);
            Util.startService(this, service);
            AppContext.getInstance().setLabelsFetched(true);
        }

        // The bus is already registered here; onDestroy still runs after finish and unregisters
        // it.
        if (TextUtils.isEmpty(memberId)) {
            finish();
            return;
        }
        // Offline, only a toast is shown and no request is made, so the header and tabs stay
        // empty.
        if (Util.isConnectedToNetwork(this)) {
            loadProfile();
        } else {
            Toast.makeText(this, "Sorry, please try after connecting to the network", Toast.LENGTH_SHORT).show();
        }

        // The group type extra is parsed as an int and used as a notification id to cancel; a
        // non-numeric value is swallowed by the catch.
        String notificationTag = getIntent().getStringExtra("notification.group.type");
        try {
            if (!TextUtils.isEmpty(notificationTag)) {
                int type = Integer.parseInt(notificationTag);
                cancelNotification(type);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The catch covers the case where onCreate returned early and never registered on the
            // bus.
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception ex) {
            Log.e(TAG, "Exception destroying the adapter " + ex);
        }
        super.onDestroy();
    }

    /**
     * Fills the header from the profile: image through ImageLoader, role badge, display name,
     * status and location.
     */
    private void appendUserProfile(Member userProfile) {
        ImageLoader.getInstance().displayImage(userProfile.getImageUrl(), imageView, Utils.getDisplayImageOptionsCommunityProfile());
        String roleImage = Util.getRoleImageUrl();

        // The badge is shown only for role id "49" and loaded with Glide only when the context is
        // still valid for it.
        if (userProfile != null && "49".equalsIgnoreCase(userProfile.getRoleId())) {
            roleImageView.setVisibility(View.VISIBLE);
            if (Utils.isValidContextForGlide(this)) {
                Glide.with(this).load(roleImage).placeholder(R.drawable.default_profile_image).error(R.drawable.default_profile_image).into(roleImageView);
            }
        } else {
            roleImageView.setVisibility(View.GONE);
        }

        String userName = null;

        // For channels the name stored by LabelHelper for the id wins, with the profile's own name
        // as the fallback when that is empty.
        if (!isMember) {
            userName = LabelHelper.getChannelName(userProfile.getId());
        }

        if (TextUtils.isEmpty(userName)) {
            userName = userProfile.getName();
        }

        // Empty name and status hide their views, while an empty location leaves the location text
        // as the layout set it.
        if (!TextUtils.isEmpty(userName)) {
            profileNameView.setText(userName);
        } else {
            profileNameView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userProfile.getStatus())) {
            profileTagView.setText(userProfile.getStatus());
        } else {
            profileTagView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userProfile.getLocation())) {
            locationView.setText(userProfile.getLocation());
        }

    }

    /**
     * Any exception from cancel is printed and ignored, so a failed cancel never interrupts
     * onCreate.
     */
    private void cancelNotification(int id) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            notificationManager.cancel(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.follow_btn)
    public void onFollowClicked() {

        // The click is logged even when the profile has not loaded yet and nothing else happens.
        AnalyticsHelper.getInstance().logEvent("trk_member_follow", null);

        if (userProfile == null) {
            return;
        }

        CommunityTypeEnum type = CommunityTypeEnum.MEMBER;
        if (!isMember) {
            type = CommunityTypeEnum.CHANNEL;
        }

        // The button's activated state doubles as the current follow state: not activated means
        // follow now, activated means unfollow.
        if (!followButtonView.isActivated()) {
            BusHandler.getInstance().getBus().post(new FollowEventChanged(true));
            // The bus event is posted before the follow call so other screens subscribed to it
            // hear of the change.
            MemberUtils.follow(memberId, type, userProfile.getName(), userProfile.getImageUrl(), "1");
        } else {
            BusHandler.getInstance().getBus().post(new UnFollowEventChanged(true));
            MemberUtils.unfollow(memberId, type);
        }
        // The button flips to the opposite of its previous state right after the call returns,
        // without waiting for any server result.
        updateFollowStatus(!followButtonView.isActivated());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering pairs with the registration in onResume; the catch covers a receiver that
        // is not currently registered.
        try {
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int counter) {
        // Only a failure of the profile request, type 1, dismisses the loader; the tabs are then
        // never set up.
        if (counter == 1 && loaderDialog != null) {
            loaderDialog.dismissLoader();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onResponse(Object object, int counter) {

        // The loader is dismissed for every response, including a null one.
        if (loaderDialog != null) {
            loaderDialog.dismissLoader();
        }

        if (object == null) {
            return;
        }

        // Counter 1 is the type set in loadProfile, so this branch handles only the profile
        // request.
        if (counter == 1) { // userprofile
            userProfile = (Member) object;
            if (userProfile == null) {
                return;
            }
            // isMember has to be set first because updateFollowStatus, appendUserProfile and
            // setupTabs all read it.
            isMember = Util.isMember(userProfile.getTypeId());
            // The follow button shows only when not hidden by the extra and the profile is not the
            // signed-in user's own; ids are compared ignoring case.
            if (!hideFollow && (TextUtils.isEmpty(memberId) || !memberId.equalsIgnoreCase(UserSharedPref.getInstance().getMemberId()))) {
                if (isMember) {
                    updateFollowStatus(LabelHelper.isFollowing(memberId, CommunityTypeEnum.MEMBER));
                } else {
                    updateFollowStatus(LabelHelper.isFollowing(memberId, CommunityTypeEnum.CHANNEL));
                }
            } else {
                followButtonView.setVisibility(View.GONE);
            }
            appendUserProfile(userProfile);
            // Each profile response appends HOME and VIDEOS to the tab list again through
            // setupTabs.
            setupTabs();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle b2 = new Bundle();
        // The member id is sent as dim1 and the source page as origin with each screen view.
        b2.putString("dim1", memberId);
        b2.putString("origin", sourcePage);
        AnalyticsHelper.getInstance().logScreenView(Utils.getScreenName(PAGE_NAME, null, null, null, null), b2);

        // Registered on every resume and unregistered on every pause, so download broadcasts are
        // handled only while visible.
        registerReceiver(broadcastReceiver, new IntentFilter("DownloadFileService"));

    }


    @OnClick(R.id.profile_image)
    public void profileImageClick() {
        // A missing profile or image URL makes the tap do nothing.
        if (userProfile == null || TextUtils.isEmpty(userProfile.getImageUrl())) {
            return;
        }
        launchPhotoActivity(userProfile.getImageUrl());
    }

    @OnClick(R.id.share)
    public void shareProfileData() {
        if (userProfile == null) {
            return;
        }
        // ShareDialogFragment is a platform DialogFragment, so it is shown through
        // getFragmentManager rather than the support manager.
        DialogFragment shareFragment = new ShareDialogFragment("userProfile", PAGE_NAME);
        shareFragment.setStyle(android.R.style.Theme_Black_NoTitleBar, android.R.style.Theme_Black_NoTitleBar);
        Bundle args = new Bundle();
        // Only non-empty values are put, so the dialog receives just the id, image and name that
        // exist.
        if (!TextUtils.isEmpty(userProfile.getId())) {
            args.putString("post.id", userProfile.getId());
        }
        if (!TextUtils.isEmpty(userProfile.getImageUrl())) {
            args.putString("image.url", userProfile.getImageUrl());
        }
        if (!TextUtils.isEmpty(userProfile.getName())) {
            args.putString("channel", userProfile.getName());
        }
        shareFragment.setArguments(args);
        shareFragment.show(getFragmentManager(), "share");
    }

    public void updateFollowStatus(boolean isFollowing) {
        // Influencer roles leave the button exactly as it is; for members the button is set GONE
        // while its state is still updated below.
        if (Util.isInfluencer(userProfile.getRoleId())) {
            return;
        } else if (isMember) {
            followButtonView.setVisibility(View.GONE);
        }
        // Following shows the unfollow text in white with the button activated; otherwise the
        // follow text in green with it deactivated.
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
     * The single profile image is wrapped in a CommunityPost with the same one-item list for
     * large, medium and small sizes, opened at position 0 with all extra controls hidden.
     */
    private void launchPhotoActivity(String imageUrl) {
        Intent intent = new Intent(this, PhotosFullscreenActivity.class);
        CommunityPost post = new CommunityPost();
        List<String> photoUrl = new ArrayList<>();
        photoUrl.add(imageUrl);
        post.setImageUrlLarge(photoUrl);
        post.setImageUrlMedium(photoUrl);
        post.setImageUrlSmall(photoUrl);
        intent.putExtra("page.name", pageName);
        intent.putExtra("post.object", post);
        intent.putExtra("position.in.list", 0);
        intent.putExtra("image.position", 0);
        intent.putExtra("hide.all", true);
        startActivity(intent);

    }

    private void loadGenres() {

        // Asks the server for the genres of this channel, using the member id as the channel id
        // together with the default parameters.
        String requestURL = "https://api.newsapp.example/pvrest-2/restapi/dimlabels/genre?channel=" + memberId + "&" + Util.getDefaultParamsOld();

        requestURL = Util.appendApiKey(requestURL);
        JsonObjectRequest headlineFeedRequest = new JsonObjectRequest(
                Request.Method.GET, requestURL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            ChannelSpecifiedGenreList genreList = new Gson().fromJson(response.toString(), ChannelSpecifiedGenreList.class);
                            if (genreList != null && !CollectionUtils.isEmpty(genreList.getItems())) {
                                for (GenreItem genreItem : genreList.getItems()) {
                                    // Each genre becomes a CommunityLabelInfo with type "3" and
                                    // its alternate label, appended after HOME and VIDEOS.
                                    CommunityLabelInfo labelInfo = new CommunityLabelInfo(genreItem.getId(), "3", genreItem.getAltLabel());
                                    tabs.add(labelInfo);

                                }
                            }
                        }
                        // loadLayout runs on success, on an empty result and on error, so the
                        // pager always appears, with just the two fixed tabs when the request
                        // fails.
                        loadLayout();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadLayout();
            }
        });
        // Volley delivers both listeners on the main thread, so they can touch views and the tabs
        // list directly.
        AppContext.getInstance().addToRequestQueue(headlineFeedRequest);
    }

    private void loadLayout() {

        tabLayoutView.setVisibility(View.VISIBLE);
        // More than three tabs scroll: a channel with HOME, VIDEOS and two genres has 4 and
        // scrolls, while a member's two tabs stay fixed.
        if (tabs != null && tabs.size() > 3) {
            tabLayoutView.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayoutView.setTabMode(TabLayout.MODE_FIXED);
        }

        // Removing the page listener before adding it again keeps repeated loadLayout calls from
        // registering it twice.
        viewPagerView.removeOnPageChangeListener(this);
        // The first call builds the adapter and links the TabLayout; later calls notify it, and
        // POSITION_NONE makes every page rebuild.
        if (adapter == null) {
            adapter = new CustomPagerAdapter(getSupportFragmentManager());
            viewPagerView.setAdapter(adapter);
            tabLayoutView.setupWithViewPager(viewPagerView);
        } else {
            adapter.notifyDataSetChanged();
        }
        for (int i = 0; i < tabLayoutView.getTabCount(); i++) {
            // The TabLayout's first child is the strip holding the tab views, so each tab view
            // gets the regular font.
            TypefaceUtils.setFontRegular(((ViewGroup) tabLayoutView.getChildAt(0)).getChildAt(i), AppContext.getInstance().getApplicationContext());
        }
        viewPagerView.addOnPageChangeListener(this);
        if (viewPagerView != null) {
            // Jumps to initialPosition without a scroll animation.
            viewPagerView.setCurrentItem(initialPosition, false);
        }

    }

    /**
     * Function to fetch the user profile from the server
     */
    private void loadProfile() {

        // The URL joins the member id, the current user id and the default parameters.
        String requestURL = "https://api.newsapp.example/pvrest-2/restapi/member/" + memberId + String.format("?userid=%s&", AppContext.getUserId_2()) + Util.getDefaultParamsOld();

        Timber.d(" userProfileRequest " + requestURL);
        ResponseHandler handler = new ResponseHandler(this);
        handler.setClazz(Member.class);
        handler.setListener(this);
        // Type 1 is the counter that onResponse and onErrorResponse later use to recognise this
        // request.
        handler.setType(1);
        // The loader is shown only if not already visible, so repeated loads do not stack dialogs.
        if (!loaderDialog.isShowing()) {
            loaderDialog.showLoading(mContext);
        }
        handler.makeRequest(requestURL);
    }

    /**
     * HOME and VIDEOS are appended to any tabs already in the list, then the layout is refreshed;
     * a channel's genre tabs follow them.
     */
    private void setupTabs() {
        tabs.add(TabEnum.HOME);
        tabs.add(TabEnum.VIDEOS);
        if (isMember) {
            loadLayout();
        } else {
            loadGenres();
        }
    }


    /**
     * Reads the outer tabs list, memberId and isMember on every call, so each page reflects the
     * activity's state when it is built.
     */
    public class CustomPagerAdapter extends FragmentStatePagerAdapter {

        public CustomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the base class removes the fragment, its drawables are unbound and its view
            // removed from the container to release memory.
            super.destroyItem(container, position, object);
            if (object instanceof Fragment) {
                Fragment fragment = (Fragment) object;
                Utils.unbindDrawables(fragment.getView());
                container.removeView(fragment.getView());
            }
        }

        @Override
        public int getCount() {
            // An empty list gives zero pages, so the pager shows nothing until setupTabs has run.
            if (tabs != null && tabs.size() > 0) {
                return tabs.size();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for an empty list, for an object of any other type, and for TabEnum
            // values other than HOME and VIDEOS.
            if (CollectionUtils.isEmpty(tabs)) {
                return null;
            }

            Fragment fragment = null;
            Object obj = tabs.get(position);
            if (obj instanceof TabEnum) {
                fragment = getTabsFragment((TabEnum) obj);
            } else if (obj instanceof CommunityLabelInfo) {
                CommunityLabelInfo labelInfo = (CommunityLabelInfo) obj;
                // Custom tabs are built from the member id, the label id and the member flag.
                fragment = ProfileCustomTabFragment.newInstance(memberId, labelInfo.getId(), isMember);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            if (CollectionUtils.isEmpty(tabs)) {
                return "";
            }
            Object obj = tabs.get(position);
            String title = "";
            if (obj instanceof TabEnum) {
                TabEnum tabEnum = (TabEnum) obj;
                // Fixed tabs take their title from the enum's string resource.
                title = getString(tabEnum.getNameResId());
            } else if (obj instanceof CommunityLabelInfo) {
                CommunityLabelInfo labelInfo = (CommunityLabelInfo) obj;
                title = labelInfo.getName();
                // A genre's own name is replaced by the cached GENRE label name when one exists
                // with a non-empty name.
                CommunityLabelInfo label = LabelHelper.getCommunityLabel(CommunityTypeEnum.GENRE, labelInfo.getId());
                if (label != null && !TextUtils.isEmpty(label.getName())) {
                    title = label.getName();
                }
            }
            return title;
        }

        private Fragment getTabsFragment(TabEnum tabEnum) {
            Fragment fragment = null;
            switch (tabEnum) {
                case HOME:
                    fragment = ProfileHomeTabFragment.newInstance(memberId, isMember);
                    break;
                case VIDEOS:
                    fragment = ProfileVideosTabFragment.newInstance(memberId, isMember);
                    break;
            }
            return fragment;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // A failed restore is logged and ignored, leaving the pager to build fresh fragments.
            try {
                super.restoreState(state, loader);
            } catch (Exception e) {
                Log.e("TAG", "Error Restore State of Fragment : " + e.getMessage(), e);
            }
        }

        @Override
        public Parcelable saveState() {
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
            }
            return bundle;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged recreate every fragment, which is how genre
            // tabs loaded later replace the earlier pages.
            return POSITION_NONE;
        }

    }

    /**
     * The constructor is private, so builders come only from getBuilder, and build copies the
     * collected extras into an intent for this activity.
     */
    public static class IntentBuilder {
        private Bundle mExtras;

        private IntentBuilder() {
            mExtras = new Bundle();
        }

        public static IntentBuilder getBuilder() {
            return new IntentBuilder();
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, UserProfileActivity.class);
            intent.putExtras(mExtras);
            return intent;
        }

        public IntentBuilder hideFollow(boolean hide) {
            mExtras.putBoolean("hide.follow", hide);
            return this;
        }

        public IntentBuilder setMemberId(String memberId) {
            mExtras.putString("member.id", memberId);
            return this;
        }

        /**
         * Also stores the member id; a non-numeric notification id is logged and left out, so
         * onCreate reads 0 and treats the launch as not from a notification.
         */
        public IntentBuilder setNotificationId(String memberId, String notificattionId) {
            mExtras.putString("member.id", memberId);
            try {
                mExtras.putLong("notification.id", Long.parseLong(notificattionId));
            } catch (NumberFormatException ex) {
                Log.e(TAG, "Invalid notification id " + notificattionId);
            }
            return this;
        }

        public IntentBuilder setPageName(String pageName) {
            // Stored under "vibe_peoples_page", the key onCreate reads into pageName.
            mExtras.putString("vibe_peoples_page", pageName);
            return this;
        }

    }
}
