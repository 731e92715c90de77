/*
 * Shows an opened news post in a swipeable pager built from the feed the post was opened from.
 * Between posts it can place native full-page ads or show interstitials, it loads more posts as
 * the reader nears the end, and it logs view analytics. onCreate reads the launch intent and
 * handles notification bookkeeping. buildViewPagerPosts then fills the posts list, and the nested
 * adapter holds that same list by reference, so later appends and ad inserts need only
 * notifyDataSetChanged. The page-change listener places ads two pages ahead, tracks the current
 * and previous post on a background thread, and asks loadFromUrl for the next batch, which comes
 * back through onResponse with isLoadingNextBatch allowing one request at a time.
 */
package com.alvabex.news.other;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.cache.SessionCache;
import com.alvabex.news.cache.ViewPagerDataSet;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.community.question.BackPressCallBack;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.detailed.BucketResponse;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.ToastMaster;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.OnViewInflateListener;

import org.apache.http.NameValuePair;

/**
 * Acts as the listener for its own paging requests and receives values handed back from child
 * screens through callBackPress.
 */
public class NewsDetailActivity extends AppCompatActivity implements ResponseHandler.ResponseHandlerListener, BackPressCallBack {
    public static final String PAGE_NAME = "post";
    private static final String TAG = NewsDetailActivity.class.getSimpleName();
    /**
     * Request code for the overlay-settings screen, matched in onActivityResult and
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_OVERLAY_CONSTANT = 1231;

    private int answerDeltaChange;
    private boolean isMapPoint;
    /**
     * Index of the opened post inside the pager list, which differs from the feed index once
     * filtered items are skipped.
     */
    private int postPositionInList;
    /**
     * Index of the opened post in the ViewPagerDataSet feed as passed in the intent; -1 when the
     * intent has none.
     */
    private int actualPositionInList;
    private FrameLayout prevVideoContainer;
    private boolean isAdsEnabled;
    private ViewPager viewpager;
    private CommunityPost currentPost;
    private String notificationId;
    /**
     * The pager's item list. It holds CommunityPost and Ad objects and is shared with the adapter,
     * which reads this same instance.
     */
    public List<Object> posts = new ArrayList<>();
    private String postId;
    private String type;
    private String persistentNotification;
    private boolean isHideHeaderFooter;
    private String contentText;
    private String viewPagerUrl;
    private String viewPagerBatchId;
    /**
     * Base URL, next batch id and query parameters for paging, copied from ViewPagerDataSet and
     * advanced by each successful response.
     */
    private List<NameValuePair> viewPagerQParams;
    private int viewPagerTypeId;
    /**
     * True while a paging request of type 12 is in flight; cleared by both the response and the
     * error callbacks.
     */
    private boolean isLoadingNextBatch;

    /**
     * Adapter over the shared posts list. It builds a FullPageAdFragment for Ad items and a
     * NewsDetailFragment for everything else, passing the launch values through fragment
     * arguments.
     */
    private static class NewsDetailPagerAdapter extends FragmentStatePagerAdapter {
        private List<Object> posts;
        private CommunityPost currentPost;
        private int postPositionInList;
        private String sourcePage;
        private boolean isMapPoint;
        private String contactNo;
        private String notificationId;
        /**
         * Counts getItem calls, so each new fragment receives the number of fragments this adapter
         * built before it.
         */
        private int pageNumber;
        /**
         * Becomes true on the first page selection, so only pages created after the reader has
         * swiped get is.page.loaded set to true.
         */
        private boolean isPageScrolled;
        private String screenLocation;
        private String magazineType;
        private boolean isHideHeaderFooter;
        private String cardType;
        private boolean cardShare;
        private List<String> contentParams = new ArrayList<>();

        /**
         * Keeps the caller's list reference rather than a copy, which lets the activity append
         * posts or insert ads and then just notify the adapter.
         */
        public NewsDetailPagerAdapter(FragmentManager fm, List<Object> postList, int postPositionInList, String sourcePage,
                                      boolean isMapPoint, String contactNo, String notificationId, String screenLocation,
                                      String magazineType, boolean isHideHeaderFooter, String cardType, boolean cardshare, List<String> contentParamsList) {
            super(fm);
            this.posts = postList;
            this.postPositionInList = postPositionInList;
            this.sourcePage = sourcePage;
            this.isMapPoint = isMapPoint;
            this.contactNo = contactNo;
            this.notificationId = notificationId;
            this.screenLocation = screenLocation;
            this.magazineType = magazineType;
            this.isHideHeaderFooter = isHideHeaderFooter;
            this.cardType = cardType;
            this.cardShare = cardshare;
            this.contentParams = contentParamsList;
        }

        private boolean isPageScrolled() {
            return isPageScrolled;
        }

        private void setPageScrolled(boolean pageScrolled) {
            isPageScrolled = pageScrolled;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The base class removes the fragment through a transaction; the fragment's view is
            // also taken out of the container straight away.
            super.destroyItem(container, position, object);
            if (object instanceof Fragment) {
                Fragment fragment = (Fragment) object;
                View view = fragment.getView();
                container.removeView(view);
            }
        }

        @Override
        public int getCount() {
            // An empty or null list yields zero pages rather than failing.
            if (!CollectionUtils.isEmpty(posts)) {
                return posts.size();
            } else {
                return 0;
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment newsDetailFragment;
            Object obj = posts.get(position);
            // Ad pages receive only their position and the source page.
            if (obj instanceof Ad) {
                Bundle bundle = new Bundle();
                bundle.putInt("page.position", position);
                bundle.putString("source.page", sourcePage);
                newsDetailFragment = new FullPageAdFragment();
                newsDetailFragment.setArguments(bundle);
            } else {
                newsDetailFragment = new NewsDetailFragment();
                if (obj instanceof CommunityPost) {
                    CommunityPost post = (CommunityPost) obj;
                    Bundle bundle = new Bundle();
                    if (post != null) {
                        bundle.putParcelable("post.object", post);
                        // post.getPosition() is the feed index set in buildViewPagerPosts, not the
                        // pager position, which is sent separately as page.position.
                        bundle.putInt("post.position.in.list", post.getPosition());
                    }

                    bundle.putString("source.page", sourcePage);
                    bundle.putString("phone.number", contactNo);
                    bundle.putBoolean("is.map.point", isMapPoint);
                    bundle.putBoolean("card.share.type", cardShare);
                    bundle.putString("notification.id", notificationId);
                    bundle.putInt("page.position", position);
                    bundle.putInt("page.number", pageNumber);
                    bundle.putBoolean("is.page.loaded", isPageScrolled);
                    bundle.putString("screen.location", screenLocation);
                    bundle.putString("magazine.notification.type", magazineType);
                    bundle.putBoolean("hide.header.footer", isHideHeaderFooter);
                    bundle.putString("card.type", cardType);
                    // The cast requires the content params to be an ArrayList; a null list is
                    // stored as null.
                    bundle.putStringArrayList("content.params", (ArrayList<String>) contentParams);
                    newsDetailFragment.setArguments(bundle);
                }
            }

            // Incremented after every fragment is built, including ad pages, so the numbers follow
            // creation order rather than page order.
            pageNumber++;
            return newsDetailFragment;
        }

        @Override
        public Parcelable saveState() {
            Bundle bundle = (Bundle) super.saveState();

            if (bundle != null) {
                // Overwrites the per-page fragment states in the saved bundle with null, so a
                // restored adapter does not bring back earlier page states.
                bundle.putParcelableArray("states", null);
            }

            return bundle;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every existing page as unchanged, so notifyDataSetChanged only re-reads the
            // count; pages already built are not recreated or moved.
            return POSITION_UNCHANGED;
        }
    }

    private NewsDetailPagerAdapter pagerAdapter;
    /**
     * Minimum gap in pages between ads, counted from the last ad position.
     */
    public int adInterval;
    /**
     * First pager position that may take an ad while no ad has been placed: 6 when interstitials
     * are enabled, otherwise 4.
     */
    public int adStartPosition;
    /**
     * Zero means no ad has been placed yet; otherwise it is the position of the last inserted or
     * shown ad.
     */
    public int previousAdPosition = 0;
    /**
     * Position selected before the current one; used to send the completed-view event for the page
     * just left.
     */
    private int previousPosition;
    /**
     * Number of page selections so far; ads wait until at least 2 and interstitials until at least
     * 5.
     */
    private int pageCount;
    private CommunityPost postObj;
    private String fromScreen;

    private String screenLocation;
    private String magazineType;
    private boolean cardShare;
    private String cardType;
    private String contentTitle;
    private List<String> contentParams = new ArrayList<>();
    private String redirectionPage;
    private String contactNo;
    private String sourcePage;

    @Override
    public void callBackPress(String postId, CommunityPost obj, String fromScreen, int delta) {
        postObj = obj;
        this.fromScreen = fromScreen;
        this.answerDeltaChange = delta;
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only reacts to finished video
     * downloads while this screen is in the foreground.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String videoPath = intent.getStringExtra("video.file.directory");
            final String videoName = intent.getStringExtra("video.file.name");
            final String videoPvLink = intent.getStringExtra("share.pvlink");
            final String postId = intent.getStringExtra("post.id");

            // One notification number is read here and reused by the share notification and the
            // snackbar action, so both refer to the same notification.
            final int notificationNumber = AppMetrics.getInstance().getNotificationNumber();
            Utils.showNotificationShare(NewsDetailActivity.this, videoName, videoPath, notificationNumber, videoPvLink, postId);
            // The snackbar stays visible for 25000 milliseconds and offers a share action for the
            // downloaded file.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinator), getString(R.string.video_download_success) + videoName, 25000)
                    .setAction(getString(R.string.share), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.shareVideo(NewsDetailActivity.this, videoPath, notificationNumber, videoPvLink, postId);
                        }
                    }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

            TextView snackBarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            TextView snackbarActionTextView = snackbar.getView().findViewById(R.id.snackbar_action);
            TypefaceUtils.setFontRegular(snackBarTextView, NewsDetailActivity.this);
            TypefaceUtils.setFontRegular(snackbarActionTextView, NewsDetailActivity.this);
            snackbar.show();
        }
    };

    private CallbackManager callbackManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Forces the app's chosen language on this activity and sets it as the JVM default locale.
        String language = Util.getLocalizationString();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        // The locale is set on the application's resource configuration, and that configuration is
        // then applied as this activity's override.
        Resources resources = AppContext.getInstance().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);

        // An override configuration has to be applied before this context's resources are first
        // used, so it comes before the base context is attached.
        applyOverrideConfiguration(configuration);
        super.attachBaseContext(newBase);
    }

    /**
     * Decides whether an ad may go at position hopCount, which must be non-zero and no larger than
     * listSize. While no ad has been placed, the position must reach adStartPosition. After that,
     * it must be more than adInterval past the last ad. For example, with the last ad at 6 and an
     * interval of 5, position 12 qualifies because 12 - 6 = 6, while position 11 does not because
     * the gap is exactly 5.
     */
    private boolean isAdPosition(int hopCount, int listSize) {
        if (hopCount != 0 && listSize >= hopCount) {
            if (previousAdPosition == 0) {
                if (hopCount >= adStartPosition)
                    return true;
            } else {
                if ((hopCount - previousAdPosition) > adInterval)
                    return true;
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook callback manager before checking for the
        // overlay-settings request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Coming back from the overlay settings screen only logs whether drawing over other apps
        // is now allowed.
        if (requestCode == PERMISSION_OVERLAY_CONSTANT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    Log.e("Permission overlay", "onActivityResult Granted");
                } else {
                    Log.e("Permission ", "onActivityResult Overlay denied");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A valid redirection page opens a fresh home task. Otherwise, arrivals from a
        // notification, an unknown source or comment writing go home with the vibe tab selected.
        if (Utils.isValidActivityRedirection(redirectionPage)) {
            Intent i = new Intent(this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else if (!TextUtils.isEmpty(sourcePage) && (sourcePage.equalsIgnoreCase("notification") ||
                sourcePage.equalsIgnoreCase("unknown") || sourcePage.equalsIgnoreCase("write_comment"))) {
            Intent i = new Intent(this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("tab.selection", "vibe.tab");
            startActivity(i);
        }

        int clickCount = AppMetrics.getInstance().getPostClickCount();
        // An interstitial is considered only when ads are enabled, the post road-blocker is on,
        // and at least one post click has been counted.
        if (isAdsEnabled && Util.isPostRoadBlockerAdEnabled() && clickCount > 0) {
            // The ad shows on every Nth post click. For example, with an interval of 3 it shows on
            // clicks 3, 6, 9 and so on.
            if ((clickCount % Util.getInterstitialAdOnPostClickInterval()) == 0) {
                // The buffer may return a Facebook, an AdMob or an Ad Manager interstitial. Each
                // one is shown only if it reports itself as loaded, and the Facebook one must also
                // not be invalidated.
                Object obj = AdBuffer.getInstance().getInterstitialAd();
                if (obj != null) {
                    if (obj instanceof InterstitialAd) {
                        InterstitialAd fbInterstitialAd = (InterstitialAd) obj;
                        if (fbInterstitialAd.isAdLoaded() && !fbInterstitialAd.isAdInvalidated())
                            fbInterstitialAd.show();
                    } else if (obj instanceof com.google.android.gms.ads.InterstitialAd) {
                        com.google.android.gms.ads.InterstitialAd ad = (com.google.android.gms.ads.InterstitialAd) obj;
                        if (ad.isLoaded())
                            ad.show();
                    } else if (obj instanceof PublisherInterstitialAd) {
                        PublisherInterstitialAd publisherInterstitialAd = (PublisherInterstitialAd) obj;
                        if (publisherInterstitialAd.isLoaded())
                            publisherInterstitialAd.show();
                    }
                }
            }
        }

        // Launches from the persistent notification also start the home screen before this one
        // closes.
        checkIsFromPersistentNotification();

        // Notch devices keep the default closing animation.
        if (!Util.isNotchDevice(this))
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        // The default back handling runs first and finish is then called explicitly; home-screen
        // intents started above do not stop this activity from closing.
        super.onBackPressed();
        finish();
    }

    /**
     * Brings the home screen to the front, reusing it when it is already at the top, so leaving
     * this screen lands on home instead of ending the app.
     */
    private void checkIsFromPersistentNotification() {
        if (!TextUtils.isEmpty(persistentNotification)) {
            Intent intent = new Intent(NewsDetailActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A night mode of 0 selects the light theme, and any other value selects the night theme;
        // the theme has to be set before the layout is inflated.
        int mode = CountrySharedPreference.getInstance().getNightMode();
        if (mode == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }

        setContentView(R.layout.light_weight_article_page);

        // FLAG_SECURE blocks screenshots and screen recording of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Created before any dialog or result can arrive, because onActivityResult forwards to it
        // unconditionally.
        callbackManager = CallbackManager.Factory.create();

        viewpager = findViewById(R.id.pager);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // The notification id arrives as a long and is kept as its string form; the default 0
        // becomes "0", which later checks treat as "not opened from a notification".
        notificationId = String.valueOf(intent.getLongExtra("notification.id", 0));
        // The same extra seeds both fields. actualPositionInList stays the feed index, and
        // postPositionInList is later rewritten to the pager index.
        actualPositionInList = intent.getIntExtra("post.position.in.list", -1);
        postPositionInList = intent.getIntExtra("post.position.in.list", -1);
        isMapPoint = intent.getBooleanExtra("is.map.point", false);
        contactNo = intent.getStringExtra("phone.number");
        sourcePage = intent.getStringExtra("source.page");
        cardShare = intent.getBooleanExtra("card.share.type", false);
        redirectionPage = intent.getStringExtra("activity.name");
        persistentNotification = intent.getStringExtra("persistent.notification");
        screenLocation = intent.getStringExtra("screen.location");
        magazineType = intent.getStringExtra("magazine.notification.type");
        type = intent.getStringExtra("type");
        isHideHeaderFooter = intent.getBooleanExtra("hide.header.footer",false);
        cardType = intent.getStringExtra("card.type");
        contentParams = intent.getStringArrayListExtra("content.params");

        CommunityPost post = null;
        // The opened post is looked up first in the post bundle and then as a direct extra. If
        // neither has it, the first posts of the passed buckets are used instead.
        Bundle bundle = getIntent().getBundleExtra("post.bundle");
        if (bundle != null)
            post = bundle.getParcelable("post.object");
        if (post == null) {
            // Fallback for deeplinks and push notifications
            post = intent.getParcelableExtra("post.object");
        }

        List<CommunityPost> postList = new ArrayList<>();

        if (post != null) {
            postList.add(post);
        }

        // Buckets are consulted only when no single post was found.
        List<BucketModel> bucketModelList = intent.getParcelableArrayListExtra("buckets");
        if (CollectionUtils.isEmpty(postList) && !CollectionUtils.isEmpty(bucketModelList)) {
            List<CommunityPost> communityPostList = Util.getPostListFromBucketList(bucketModelList);
            if (communityPostList != null) {
                postList.addAll(communityPostList);
            }
        }

        // Notification-launched opens set up the ad buffer, dismiss the notification, mark it seen
        // in the local database, broadcast a refresh, update the unread count and log the click.
        if (!TextUtils.isEmpty(notificationId) && !notificationId.equals("0")) {
            AdBuffer.getInstance().init(this);
            cancelNotification(notificationId);

            contentTitle = intent.getStringExtra("content.title");
            contentText = intent.getStringExtra("content.text");

            // Popup notifications need permission to draw over other apps, so the dialog asking
            // for it appears only when that feature is on, the OS is Android M or later, and the
            // permission is not yet granted.
            Utils.updateViewedUidString(notificationId);
            // Popup notifications need the permission to draw over other apps: asked for when one is opened.
            if (Util.isPopupNotificationEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                checkDrawOverlayPermission();
            }
            PreferencesDB database = PreferencesDB.getInstance();
            // Parsing cannot fail here because the string was built from a long extra.
            database.updateNotifIsseen(Long.parseLong(notificationId));
            sendBroadcast(new Intent("com.alvabex.news.A_CUSTOM_INTENT"));
            Utils.updateNotificationCount(database.getIsSeenCount());

            Bundle bundle1 = new Bundle();
            bundle1.putString("notif_uid", String.valueOf(notificationId));
            AnalyticsHelper.getInstance().logEvent("trk_notification_click", bundle1);
        }

        // A notification open without a network connection shows a toast and closes, because the
        // post cannot be loaded.
        if (!TextUtils.isEmpty(notificationId) && !notificationId.equals("0") && !Util.isConnectedToNetwork(this)) {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Ad spacing is read once at creation; a change in the interstitial setting while the
        // screen is open has no effect until the screen is recreated.
        adInterval = getAdInterval();
        adStartPosition = getAdStartPosition();

        isAdsEnabled = Util.isAdsEnabledwithMinAppOpenCount();

        // An empty list means nothing could be resolved from the intent, so the screen closes
        // before building the pager.
        if (CollectionUtils.isEmpty(postList)) {
            finish();
            return;
        }

        // Must run before the adapter is created, because it fills posts and sets
        // postPositionInList and the paging fields.
        buildViewPagerPosts(postList);

        // Near the end of the feed, for example 3 posts with the opened one at index 1, the next
        // batch is requested before any page is selected.
        if (shouldLoadNextBatch(actualPositionInList)) {
            loadFromUrl();
        }

        // The adapter receives the feed index, while setCurrentItem below uses the pager index
        // computed by buildViewPagerPosts.
        pagerAdapter = new NewsDetailPagerAdapter(getSupportFragmentManager(), posts, actualPositionInList, sourcePage, isMapPoint, contactNo, notificationId,
                screenLocation, magazineType, isHideHeaderFooter, cardType, cardShare, getContentParams());
        viewpager.setAdapter(pagerAdapter);
        viewpager.setCurrentItem(postPositionInList);
        previousPosition = postPositionInList;

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                // After the first swipe, newly built fragments are told the page has been scrolled
                // to.
                pagerAdapter.setPageScrolled(true);

                // Ads are placed two pages ahead so an inserted page is ready before the reader
                // reaches it. For example, selecting position 5 considers position 7.
                int upcomingRating = position + 2;
                if (isAdsEnabled) {
                    // Besides the position rule, ads wait until at least two pages have been
                    // selected.
                    if (isAdPosition(upcomingRating, posts.size()) && pageCount >= 2) {
                        Ad ad = AdBuffer.getInstance().getAd(6);
                        if (ad != null && ad.getNativeAd() != null) {
                            // Inserting at position + 2 is within bounds because isAdPosition
                            // requires the list size to be at least that index. The ad marker uses
                            // type 6, the same type requested from the buffer.
                            posts.add(upcomingRating, new Ad(6));
                            // Recording the insert position resets the spacing count for the next
                            // ad.
                            previousAdPosition = upcomingRating;
                            pagerAdapter.notifyDataSetChanged();
                        } else {
                            // When no native ad is ready, an interstitial may be shown instead,
                            // but only after five selections; only a shown interstitial moves
                            // previousAdPosition.
                            if (Util.isInterstialAdsEnabled() && pageCount >= 5) {
                                Object obj = AdBuffer.getInstance().getInterstitialAd();
                                if (obj != null) {
                                    if (obj instanceof InterstitialAd) {
                                        InterstitialAd fbInterstitialAd = (InterstitialAd) obj;
                                        if (fbInterstitialAd.isAdLoaded() && !fbInterstitialAd.isAdInvalidated()) {
                                            fbInterstitialAd.show();
                                            previousAdPosition = upcomingRating;
                                        }
                                    } else if (obj instanceof com.google.android.gms.ads.InterstitialAd) {
                                        com.google.android.gms.ads.InterstitialAd ad2 = (com.google.android.gms.ads.InterstitialAd) obj;
                                        if (ad2.isLoaded()) {
                                            ad2.show();
                                            previousAdPosition = upcomingRating;
                                        }
                                    } else if (obj instanceof PublisherInterstitialAd) {
                                        PublisherInterstitialAd publisherInterstitialAd = (PublisherInterstitialAd) obj;
                                        if (publisherInterstitialAd.isLoaded()) {
                                            publisherInterstitialAd.show();
                                            previousAdPosition = upcomingRating;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Ad pages leave currentPost null, so only posts are tracked.
                currentPost = null;
                if (posts.size() >= position) {
                    Object obj = posts.get(position);
                    if (obj instanceof CommunityPost) {
                        currentPost = (CommunityPost) obj;
                    }
                }

                // The page left behind is resolved the same way, so it can receive a
                // completed-view event if it was a post.
                CommunityPost previousPost = null;
                if (posts.size() >= previousPosition) {
                    Object obj = posts.get(previousPosition);
                    if (obj instanceof CommunityPost) {
                        previousPost = (CommunityPost) obj;
                    }
                }

                // Analytics for the new and previous page run off the main thread.
                startWorkOnNewThread(currentPost, previousPost);

                // Paging is triggered once five or fewer items remain past the selected position.
                if (shouldLoadNextBatch(position)) {
                    loadDataFromServer(notificationId);
                }

                // Updated last so the checks above still compare against the page that was just
                // left.
                previousPosition = position;
                pageCount++;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // If the earlier request from onCreate is still in flight, the isLoadingNextBatch check
        // makes this call return without starting a second one.
        if (shouldLoadNextBatch(actualPositionInList)) {
            loadDataFromServer(notificationId);
        }

        // Shows the swipe hint on first use, and on every open from a see-all card.
        if (displayLeftandRightTutorialScreen()) {
            displayLeftAndRightScrollTutorial();
        }

        // Logs a click for the opened post itself; later pages are logged as views from the
        // page-change listener.
        if (!CollectionUtils.isEmpty(postList)) {
            trackPost(postList.get(0), "click");
        }

        // Both the persistent and the session click counters are raised once per open;
        // onBackPressed reads the persistent count to space interstitials.
        AppMetrics.getInstance().incrementPostClickCount();
        SessionCache.getInstance().incrementPostClickCount();
    }

    /**
     * Posts with a news type id are saved to the recently viewed list before the event is logged.
     */
    private void trackPost(CommunityPost post, final String event) {
        if (post == null)
            return;

        // Posts without a news type id are still logged but not saved as recently viewed.
        if (!TextUtils.isEmpty(post.getNewsTypeId())) {
            Utils.saveArticleForRecentView(post);
        }

        sendEvent(post, event);
    }

    private void sendEvent(CommunityPost post, final String event) {
        if (post == null)
            return;

        // Logs the post event, a screen view and a publisher screen view. Any exception is logged
        // and swallowed so analytics cannot break paging.
        try {
            Bundle bundle = AnalyticsUtil.getPostBundle(post, sourcePage, event);
            bundle.putString("post_link", post.getLink());
            bundle.putString("type", type);
            AnalyticsHelper.getInstance().logEvent("trk_post", bundle);
            AnalyticsHelper.getInstance().logScreenView(Utils.getScreenName(PAGE_NAME, contentTitle, contentText, post.getTitle(), post.getPostId()), bundle);
            AnalyticsHelper.getInstance().logPublisherScreenView(PAGE_NAME, bundle, this, post.getAnalyticsIdList());
        } catch (Exception e) {
            Log.e(TAG, "Unable to send event " + e);
        }
    }

    /**
     * Pages register the container holding their video so the activity can tear the player down on
     * resume and destroy.
     */
    public void setPrevVideoContainer(FrameLayout videoContainer) {
        prevVideoContainer = videoContainer;
    }

    public FrameLayout getPrevVideoContainer() {
        return prevVideoContainer;
    }

    public CallbackManager getFbCallbackManager() {
        return callbackManager;
    }

    /**
     * Shows a non-cancelable dialog asking for the overlay permission. Yes opens the system
     * overlay settings for this package; No logs the refusal and leaves the screen through
     * onBackPressed.
     */
    public void checkDrawOverlayPermission() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(false);

        builder.setTitle(getString(R.string.draw_over_lay_title));
        builder.setMessage(getString(R.string.draw_over_lay_message));

        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //Open the specific App Info page:
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                }
                // The result returns to onActivityResult under PERMISSION_OVERLAY_CONSTANT.
                startActivityForResult(intent, PERMISSION_OVERLAY_CONSTANT);
                Bundle bundle = new Bundle();
                bundle.putString("origin", "post");
                AnalyticsHelper.getInstance().logEvent("trk_popup_notification_permission_yes", bundle);
            }
        });


        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Bundle bundle = new Bundle();
                bundle.putString("origin", "post");
                AnalyticsHelper.getInstance().logEvent("trk_popup_notification_permission_no", bundle);
                dialog.dismiss();
                // Declining closes this screen through the same back handling as the back key.
                onBackPressed();
            }
        });

        final AlertDialog alertDialog = builder.create();
        // The dialog's buttons and text views exist only once the dialog is shown, so fonts and
        // sizes are applied in the show listener.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                Button btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btnPositive.setTextSize(15.0f);
                Button btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                btnNegative.setTextSize(15.0f);
                TextView text = alertDialog.findViewById(android.R.id.message);
                TextView title = alertDialog.findViewById(android.R.id.title);
                if (title != null) {
                    TypefaceUtils.setBoldTitle(title, NewsDetailActivity.this);
                }

                if (text != null) {
                    TypefaceUtils.setFontRegular(text, NewsDetailActivity.this);
                }
                TypefaceUtils.setFontRegular(btnPositive, NewsDetailActivity.this);
                TypefaceUtils.setFontRegular(btnNegative, NewsDetailActivity.this);
            }
        });
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 1231 equals PERMISSION_OVERLAY_CONSTANT; only the first grant result is
        // read, and it is only logged.
        switch (requestCode) {
            case 1231:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission overlay", "Granted");
                } else {
                    Log.e("Permission ", "Overlay denied");
                }
                break;

        }
    }

    /**
     * Reports whether write access to external storage is currently granted.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the swipe tutorial count is still zero, or when the card type matches SEE_ALL
     * ignoring case.
     */
    private boolean displayLeftandRightTutorialScreen() {
        return AppMetrics.getInstance().getArticleSwipeTutorialScreenCount() == 0 || CardType.SEE_ALL.toString().equalsIgnoreCase(cardType);
    }

    protected void displayLeftAndRightScrollTutorial() {
        FancyShowCaseView fancyShowCaseView = new FancyShowCaseView.Builder(this)
                .customView(R.layout.custom_view_arrow, new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(@NonNull View view) {
                    }
                })
                .enableTouchOnFocusedView(true)
                .build();
        fancyShowCaseView.show();
        // Raising the count keeps the tutorial from reappearing, except for see-all cards.
        AppMetrics.getInstance().incrementArticleSwipeTutorialScreenCount();
    }


    /**
     * Starts a new thread for every page change, tracking a view for the current post and a
     * completed view for the previous one.
     */
    private void startWorkOnNewThread(final CommunityPost currentPost, final CommunityPost previousPost) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (currentPost != null) {
                    trackPost(currentPost, "view");
                }

                if (previousPost != null) {
                    sendViewCompletedEvent(previousPost);
                }
            }
        }).start();
    }

    /**
     * Logs trk_post_completed for a page the reader has left; failures are logged and not
     * rethrown.
     */
    private void sendViewCompletedEvent(CommunityPost postObj) {
        if (postObj == null)
            return;

        try {
            Bundle bundle = AnalyticsUtil.getPostBundle(postObj, sourcePage, "view");
            AnalyticsHelper.getInstance().logEvent("trk_post_completed", bundle);
        } catch (Exception e) {
            Log.e(TAG, "Unable to send event " + e);
        }
    }

    /**
     * Notification ids arrive as strings of a long. The id is narrowed to an int the same way
     * the notification was posted with it.
     */
    private void cancelNotification(String notificationUId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            // The long is narrowed to an int. For example, 4294967297 becomes 1. A non-numeric id
            // throws inside the try and is only printed.
            notificationManager.cancel((int) Long.parseLong(notificationUId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any YouTube player left in the previous video container is torn down whenever the screen
        // comes back to the foreground.
        destroyYoutubeViewIfExists();
        // The receiver is registered as not exported, so other apps cannot deliver this action to
        // it.
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("DownloadFileService"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws, so the call is wrapped and the
        // error only printed.
        try {
            if (broadcastReceiver != null)
                unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The page being shown at destroy time also receives its completed-view event.
            if (!CollectionUtils.isEmpty(posts) && posts.size() >= previousPosition) {
                Object obj = posts.get(previousPosition);
                if (obj instanceof CommunityPost) {
                    sendViewCompletedEvent((CommunityPost) obj);
                }
            }

            // Cleanup runs inside one try block, so a failure stops the steps after it; the error
            // is only logged.
            ToastMaster.cancelToast();

            if (viewpager != null)
                viewpager.clearOnPageChangeListeners();

            destroyYoutubeViewIfExists();

            // Empties and forgets the video container so its views are not kept after the activity
            // ends.
            if (getPrevVideoContainer() != null) {
                getPrevVideoContainer().removeAllViews();
                prevVideoContainer = null;
            }

            pagerAdapter = null;
            viewpager = null;
        } catch (Exception e) {
            Log.e(TAG, "onDestroy " + e);
        }
    }


    /**
     * Looks for a YouTube player view in the previous video container, removes it, and calls its
     * fragment's onDestroy directly rather than through a fragment transaction.
     */
    private void destroyYoutubeViewIfExists() {
        try {
            if (getPrevVideoContainer() != null) {
                View view = getPrevVideoContainer().findViewById(R.id.youtube_layout_view);
                if (view != null) {
                    YouTubePlayerSupportFragment youtubeFragmentplayer = (YouTubePlayerSupportFragment) getSupportFragmentManager().
                            findFragmentById(R.id.youtube_layout_view);
                    getPrevVideoContainer().removeView(view);
                    if (youtubeFragmentplayer != null) {
                        youtubeFragmentplayer.onDestroy();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "destroyYoutubeViewIfExists Exception stopping the youtube player " + e);
        }
    }

    /**
     * Returns how many pixels the system bar takes: the real display height minus the usable
     * height. For example, 2280 real and 2160 usable gives 120. On older APIs, or when the heights
     * are equal, it returns 0.
     */
    @SuppressLint("NewApi")
    private int getSoftbuttonsbarHeight() {
        // getRealMetrics is only available with API 17 and +
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    @Override
    public void onResponse(Object response, int requestId) {
        // The loading flag is cleared before the null check, so an empty response still allows a
        // later page selection to request again.
        if (requestId == 12)
            isLoadingNextBatch = false;
        if (response == null)
            return;

        try {
            if (requestId == 12) {
                if (response instanceof BucketResponse) {
                    BucketResponse bucketResponse = (BucketResponse) response;
                    if (bucketResponse != null && !CollectionUtils.isEmpty(bucketResponse.getBuckets())) {
                        // This local list shadows the posts field; addToPosts appends the
                        // converted bucket posts to the field.
                        List<CommunityPost> posts = Util.getPostListFromBucketList(bucketResponse.getBuckets());
                        // Each response moves the batch id forward, so the next request asks for
                        // the following batch.
                        viewPagerBatchId = bucketResponse.getNextBatchId();
                        addToPosts(posts);
                    }
                } else if (response instanceof PostResponse) {
                    PostResponse postResponse = (PostResponse) response;
                    if (postResponse != null && !CollectionUtils.isEmpty(postResponse.getPosts())) {
                        viewPagerBatchId = postResponse.getNextBatchId();
                        addToPosts(postResponse.getPosts());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "onResponse " + e);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int tag) {
        // Clearing the flag on error lets the next page selection near the end retry the request.
        if (tag == 12)
            isLoadingNextBatch = false;
    }

    /**
     * Loads more only when a paging URL exists; the argument does not affect the request.
     */
    private void loadDataFromServer(String value) {
        if (!TextUtils.isEmpty(viewPagerUrl))
            loadFromUrl();
    }

    private void loadFromUrl() {
        // No URL or a request already in flight returns at once, so page changes cannot stack
        // requests.
        if (TextUtils.isEmpty(viewPagerUrl) || isLoadingNextBatch)
            return;

        // The request URL combines the base URL, the next batch id and the query parameters.
        String url = Util.buildUrl(viewPagerUrl, viewPagerBatchId, viewPagerQParams);

        try {
            ResponseHandler handler = new ResponseHandler(this);
            // The response class is picked from the URL, and type 12 marks the request so
            // onResponse and onErrorResponse can recognize it.
            handler.setClazz(Util.getResponseType(url));
            handler.setListener(this);
            handler.setType(12);
            handler.makeRequest(url);
            // The flag is set only after makeRequest returns; if building or sending the request
            // throws, it stays false and a later call can retry.
            isLoadingNextBatch = true;
        } catch (Throwable e) {
            Log.e(TAG, "loadDataFromServer " + e);
        }
    }

    /**
     * Appends fetched posts that pass the pager filter and refreshes the adapter, which may still
     * be null while onCreate runs.
     */
    private void addToPosts(List<CommunityPost> communityPosts) {
        if (CollectionUtils.isEmpty(communityPosts))
            return;

        for (CommunityPost post : communityPosts) {
            String activityName = post.getActivityName();
            boolean isDirectLink = post.isDirectLink();
            // Posts meant to open in another activity are skipped, as in buildViewPagerPosts.
            if (shouldAddToViewPager(activityName, isDirectLink)) {
                posts.add(post);
            }
        }

        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds posts from the shared feed snapshot, putting the opened post at its feed index and
     * keeping other feed items that pass the filter. For example, a feed of four items opened at
     * index 3, with item 1 filtered out, gives three pages, and the opened post sits at pager
     * index 2.
     */
    private void buildViewPagerPosts(List<CommunityPost> postList) {
        if (CollectionUtils.isEmpty(postList))
            return;

        boolean openedPostAdded = false;
        // Items are Community posts or buckets; any other type in the feed is skipped.
        List<Object> objectList = ViewPagerDataSet.getInstance().getPosts();
        if (!CollectionUtils.isEmpty(objectList)) {
            int i = 0;
            for (Object obj : objectList) {
                // The opened post replaces whatever the feed holds at its index, so the copy
                // passed in the intent is the one shown.
                if (i == actualPositionInList) {
                    CommunityPost communityPost = postList.get(0);
                    communityPost.setPosition(actualPositionInList);
                    posts.add(communityPost);
                    // The pager index is the count of items kept so far, minus one.
                    postPositionInList = posts.size() - 1;
                    openedPostAdded = true;
                } else {
                    if (obj instanceof CommunityPost) {
                        CommunityPost communityPost = (CommunityPost) obj;
                        String activityName = communityPost.getActivityName();
                        boolean isDirectLink = communityPost.isDirectLink();
                        if (shouldAddToViewPager(activityName, isDirectLink)) {
                            // Each kept post records its feed index, which the adapter passes on
                            // as post.position.in.list.
                            communityPost.setPosition(i);
                            posts.add(communityPost);
                        }
                    } else if (obj instanceof BucketModel) {
                        BucketModel bucketModel = (BucketModel) obj;
                        // A bucket contributes only its first post, and only when it has any.
                        if (!CollectionUtils.isEmpty(bucketModel.getPostBuckets())) {
                            CommunityPost communityPost = (CommunityPost) bucketModel.getPostBuckets().get(0);
                            String activityName = communityPost.getActivityName();
                            boolean isDirectLink = communityPost.isDirectLink();
                            if (shouldAddToViewPager(activityName, isDirectLink)) {
                                communityPost.setPosition(i);
                                posts.add(communityPost);
                            }
                        }
                    }
                }
                i++;
            }
        }

        // Fall back to the opened post alone when it was not placed from the feed
        if (!openedPostAdded) {
            // A non-empty list here means the feed produced pages without the opened post, so the
            // feed is treated as unrelated.
            boolean unrelatedFeed = !posts.isEmpty();
            // Whatever the feed contributed is discarded, and the opened post alone becomes page
            // 0.
            posts.clear();
            postPositionInList = 0;
            CommunityPost communityPost = postList.get(0);
            posts.add(0, communityPost);
            if (unrelatedFeed)
                return;
        }

        // Paging state is copied only when the opened post was placed in the feed or the feed
        // contributed nothing; an unrelated feed returns above and leaves paging off.
        viewPagerUrl = ViewPagerDataSet.getInstance().getUrl();
        viewPagerBatchId = ViewPagerDataSet.getInstance().getNextBatchId();
        viewPagerQParams = ViewPagerDataSet.getInstance().getqParams();
        viewPagerTypeId = ViewPagerDataSet.getInstance().getFeedTypeId();
    }

    /**
     * Keeps posts whose activity name is empty or equals webview ignoring case; posts with any
     * other activity name are left out of the pager.
     */
    private boolean shouldAddToViewPager(String activityName, boolean isDeeplink) {
        return TextUtils.isEmpty(activityName) || "webview".equalsIgnoreCase(activityName);
    }

    private int getTotalItemCount() {
        if (CollectionUtils.isEmpty(posts))
            return 0;

        return posts.size();
    }

    /**
     * True when five or fewer items remain from position to the end. For example, with 20 items,
     * position 15 gives 5 and triggers a load, while position 14 gives 6 and does not.
     */
    private boolean shouldLoadNextBatch(int position) {
        int totalCount = getTotalItemCount();
        return (((totalCount - position) <= 5));
    }

    /**
     * The spacing comes from the interstitial setting when interstitials are enabled, and from the
     * full-page setting otherwise.
     */
    public int getAdInterval() {
        if (Util.isInterstialAdsEnabled())
            return Util.getInterstitialAdInterval();
        else
            return Util.getFullPageAdInterval();
    }

    /**
     * Ads may begin at position 6 when interstitials are enabled, and at position 4 otherwise.
     */
    public int getAdStartPosition() {
        if (Util.isInterstialAdsEnabled())
            return 6;
        else
            return 4;
    }

    public List<String> getContentParams() {
        return contentParams;
    }

    public void setContentParams(List<String> contentParams) {
        this.contentParams = contentParams;
    }
}
