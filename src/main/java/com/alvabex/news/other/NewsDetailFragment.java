/*
 * Shows one post in full and keeps it in step with the server and with the list that opened it.
 * onCreate reads the post and page settings from the arguments. onActivityCreated fills the
 * header, then either loads the post's link into a WebView or builds the native layout and
 * requests the full post. onResponse swaps in the fetched post and renders the description, tags,
 * image and the question view that fits its news type id. Scroll and layout callbacks then pull
 * ads and recommendations. Like, vote and rating handlers change postObj and postStats together;
 * back navigation and notifyPostChanges publish the result as bus events, and onDestroyView
 * releases ads, players, web views and listeners.
 */
package com.alvabex.news.other;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appbase.AppPrefs;
import com.alvabex.news.cache.ViewPagerDataSet;
import com.alvabex.news.community.answer.CommentsDisplayActivity;
import com.alvabex.news.community.group.CommunityGroupActivity;
import com.alvabex.news.community.model.CommunityIssuesLabelInfo;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.CommunityPostStats;
import com.alvabex.news.community.model.CommunityPostStatsResponse;
import com.alvabex.news.community.model.Option;
import com.alvabex.news.community.model.PollResponse;
import com.alvabex.news.community.model.PostStats;
import com.alvabex.news.community.model.Reaction;
import com.alvabex.news.community.model.TagModel;
import com.alvabex.news.community.model.Who;
import com.alvabex.news.community.model.You;
import com.alvabex.news.community.question.BackPressCallBack;
import com.alvabex.news.community.question.PostTypeSelectionActivity;
import com.alvabex.news.community.util.CardBottomSheetDialogue;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.customviews.chromecustomtabs.CustomTabActivityHelper;
import com.alvabex.news.customviews.chromecustomtabs.WebviewFallback;
import com.alvabex.news.customviews.shinelw.library.ColorArcProgressBar;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.detailed.DescriptionElementsP;
import com.alvabex.news.detailed.NewsShareOthers;
import com.alvabex.news.detailed.SplitP;
import com.alvabex.news.detailed.TagActivity;
import com.alvabex.news.detailed.TopAlignedImageView;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.fragments.WrapContentLinearLayoutManager;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.adapters.MainFeedRecyclerViewAdapter;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.location.LocationResults;
import com.alvabex.news.member.Member;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangeEventLivePolls;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.pagination.DescriptionSplit;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.photos.PhotosFullscreenActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.profile.user.UserProfileActivity;
import com.alvabex.news.pushnotifications.Bucket;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.DisplayUtils;
import com.alvabex.news.utils.FontResizeUtils;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.NumberUtils;
import com.alvabex.news.utils.ToastMaster;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.alvabex.news.video.DownloadFileIntentService;
import com.alvabex.news.video.FullscreenVideoActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.taboola.android.TaboolaWidget;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Detail screen for one community post: header, poll or quiz options, stats and ads. It also
 * listens for scroll, layout, item clicks and responses. It builds the question view that matches
 * the post's news type id and wires up its voting, rating, audio and navigation actions. It fills
 * the article from request callbacks, loads recommendations and ads as the user scrolls, drives a
 * poll refresh timer, and tears all of this down in onDestroyView.
 */
public class NewsDetailFragment extends Fragment implements NestedScrollView.OnScrollChangeListener,
        View.OnLayoutChangeListener, OnNewsItemClickListener, ResponseHandler.ResponseHandlerListener {

    /**
     * Mean Earth radius in kilometres. DistanceTask declares its own local radius of 6371 for the
     * same great-circle distance, so a change here does not reach that calculation.
     */
    public static final double AVERAGE_RADIUS_OF_EARTH_KM = 6371;
    /**
     * Request code for the comment screen. Both comment launches in ShareArticleListener pass the
     * literal 3, and onActivityResult matches the literals 3 and 4 rather than these constants, so
     * a change here must be mirrored there.
     */
    private static final int POSTCOMMENT = 3;
    /**
     * Second comment request code; onActivityResult accepts it together with 3 and handles both
     * the same way.
     */
    private static final int POSTCOMMENT_EDIT = 4;
    private static final String TAG = NewsDetailFragment.class.getSimpleName();
    /**
     * Index of the next drawable in the progressDrawables array for an unblurred poll bar. Being
     * static, it is shared by every instance of this fragment and keeps its value between builds.
     * buildProgressbarLayout resets it to 0 when it is negative or past the array end, so
     * successive bars cycle through the drawables. Starting at -1 forces that reset on first use.
     */
    private static int count = -1;
    /**
     * Progress bar of the audio question, assigned when updateStatsInfo inflates the audio layout;
     * the countdown updates it each second.
     */
    ProgressBar prog;
    /**
     * Countdown ticks since audio playback started. The bar shows this times 100 divided by the
     * clip length in whole seconds, and it is reset to 0 when the clip finishes or is stopped.
     */
    int progressvalue = 0;
    /**
     * True while audio started by the play button is running; the next tap takes the stop branch
     * instead of starting a new player.
     */
    boolean check = false;
    private Uri uri;
    private View view;
    /**
     * Host context, set in onAttach and cleared in onDestroy and onDetach. Request callbacks and
     * helpers check it for null before inflating views, loading images or fetching ads, because
     * responses can arrive after detachment.
     */
    private Context context;
    private ConstraintLayout descPageActionsLayout;
    private LinearLayout contentLayout, tagsLayout;
    private LinearLayout containerLayout;
    private LinearLayout tvDescriptionT;
    private TextView titleTextView;
    private TextView titleTextViewMap;
    private TextView publishedTimeTextView;
    private TextView memberNameTextView;
    private HorizontalScrollView horizontalScrollView;
    private ProgressBar progressBarArticle, progressBarMain;
    private ImageButton btnBack;
    /**
     * Permission request code; shareData passes the literal 114 when it asks for storage access.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 114;

    private String notificationId;
    /**
     * Page position from the arguments. It is passed to Navigator for video and shared-news taps,
     * to the bottom sheet, and into the lite-ad analytics bundle.
     */
    private int position;
    // page number is needed for which position this fragment is in active
    // to check whether ad needs to be served or not on this
    private int pageNumber;
    /**
     * Index of this post in the calling list, sent in PostInfoChangedEvent and to the photo viewer
     * so the list can update or return to the right row.
     */
    private int postPositionInList;
    /**
     * Position copied off postObj before onResponse replaces it with the fetched object, then
     * written back so the new object keeps the list position the caller gave.
     */
    private int postionOfPost;

    private ProgressBar progressBarWebView;
    private ImageButton moreOptions;
    private ImageView channelImg;

    private FrameLayout relativeImgArticleView;
    private ImageView articleImageView;

    private ImageView verfiledImageView;

    private ImageView playImageView;
    private FrameLayout videoContainerView;
    MediaPlayer mediaPlayer;
    /**
     * True when the news type id is 98. It picks the video layout in addMainLayout and decides
     * whether loadPublicVibeView loads recommendations and lite ads at once and whether scroll
     * triggers the after-description ad.
     */
    private boolean isVideo = false;

    /**
     * Language id from Util.resolveLanguageId over the post's language and actual language ids; it
     * sets the fonts of article text and poll options. onResponse recomputes it for the fetched
     * post.
     */
    private String resolvedLanguageId;

    private CoordinatorLayout rootScreenShotLayout;

    private WebView webView;
    /**
     * Set once any TEXTVIEW split longer than 20 characters is rendered. onScrollChange loads the
     * after-description ad and recommendations only for non-video posts that have it.
     */
    private boolean hasTextView;

    private ImageView pvAdImageView;

    private AdView adBannerView;
    private PublisherAdView adxBannerView;
    private String screenLocation, phoneNumber;
    private ImageView appLogo;
    private String logoBackgroundColor;
    private String logoUrl;
    /**
     * Argument that lets lite ads load on a page other than the first; see
     * shouldServeAdsInViewPager.
     */
    private boolean isPageScrolled;

    private LinearLayout liteAdsLayout;
    /**
     * Set after setUserVisibleHint has sent the analytics view hits, so they go out once per
     * fragment.
     */
    private boolean adsLoaded;
    /**
     * Computed once in onCreate from Util.isAdsEnabledwithMinAppOpenCount; loadLiteAd and
     * loadAdAfterDescription return early when it is false.
     */
    private boolean isAdsEnabled;
    private LinearLayout pvLiteAdRootLayout;
    /**
     * Ad objects and their views are kept here as they are shown so onDestroyView can destroy each
     * one; every native ad loader in this class adds to one of these lists.
     */
    private List<UnifiedNativeAdView> admobAdViews = new ArrayList<>();
    private List<UnifiedNativeAd> admobNativeAds = new ArrayList<>();
    private List<NativeAd> fbNativeAds = new ArrayList<>();

    private String imageUrlOnReturn;
    private String magazineType;
    /**
     * True when the header image must stay hidden. loadLiteAd returns early while it is set, so a
     * post without a header image gets no lite ad either.
     */
    private boolean isHideImage;

    private LinearLayout adLayoutAfterDescription;
    /**
     * Running total in dp of the article children above the ad slot, added to by loadAdIfSpace and
     * compared with the visible screen height.
     */
    private int viewsHeight = 0;

    /**
     * Guards the after-description ad so onScrollChange requests it once.
     */
    private boolean isLargeAdDisplayedAfterDescription = false;
    /**
     * Set at the start of loadLiteAd; loadAdIfSpace and loadPublicVibeView check it so the lite
     * slot is tried once.
     */
    private boolean isLiteAdDisplayed = false;
    private List<String> imageUrls = new ArrayList<>();// Used to pass the urls to the photo activity
    /**
     * Set when a fetched poll is still active; onPause only clears isTimerActive when this is set.
     */
    private boolean activateTimer = false;
    /**
     * True while the stats runnable is scheduled. onResponse posts the runnable only when this is
     * false, which keeps a second fetch from starting a second refresh loop.
     */
    private boolean isTimerActive = false;

    /**
     * Handler bound to the looper of the thread that constructs the fragment, so the stats
     * runnable runs there and can touch views.
     */
    private Handler pollHandler = new Handler();
    /**
     * Delay in milliseconds between poll stats refreshes, parsed in onCreate from the remote
     * refresh setting.
     */
    private int requestStatsTime;

    public BackPressCallBack backPressCallBack;

    /**
     * Post being shown. It comes from the arguments and is replaced by the fetched copy in
     * onResponse. Votes, ratings and stats are written into it, and it is the object the bus
     * events carry back to the list.
     */
    private CommunityPost postObj;
    /**
     * Latest stats from loadReactions, or a fresh PostStats created on demand. Like handlers
     * change it first; updateStatsToPost then copies it into postObj before the change is
     * published.
     */
    private PostStats postStats;
    private OnNewsItemClickListener newsItemClickListener;

    //Comments block
    private LinearLayout loadMoreCommentsLayout;
    private TextView commentsHintText;
    private LinearLayout commentsbgLayout;
    LinearLayout customHeaderItemView;
    private LinearLayout article_comments;
    private TextView comment_layout;
    private TextView loadmore;
    private int answerChangeDelta;
    private CardView questionHintView;
    private LinearLayout questionPosting;

    //Videos block
    private View recommendationsProgressBar;
    private RecyclerView recommendationsRecyclerView;
    private MainFeedRecyclerViewAdapter recommendationsAdapter;
    private LinearLayoutManager layoutManager;
    private View recommendedVideosView;
    private List<CommunityPost> recommendedVideosList;
    private LinearLayout otherRecommendedLayout;

    /**
     * Countdown that drives the audio time label and progress; the stop branch and onDestroyView
     * cancel it.
     */
    private CountDownTimer cT;
    /**
     * Last footer animator created by showFooter; onDestroyView removes its listeners so the end
     * callback cannot run on released views.
     */
    private ObjectAnimator mAnimator;
    /**
     * Makes the first-scroll work in onScrollChange run only once.
     */
    private boolean hasExecutedOnScroll;
    private TextView noDataNotFound;

    private LinearLayout webViewContainer;
    /**
     * Set by onScrollChange when the scroll view reaches its last pixel; it is not cleared
     * afterwards.
     */
    private boolean hasReachedBottomOfPage;

    private LinearLayout newsMapRedirect;
    FloatingActionButton callButton;
    private boolean isMapPoint = false;
    ImageView markerImageView;
    TextView locationTextView;
    TextView textDistanceView;
    TextView tv;
    private TextView distanceTextview;
    private CardView footerLayout;
    private LinearLayout footerView;
    private boolean hideTime;
    /**
     * Backing list shared with recommendationsAdapter. onResponse appends recommended posts to it
     * and onItemClicked hands the same list to ViewPagerDataSet.
     */
    private List<Object> recommendedPosts = new ArrayList<>();
    /**
     * Raw key=value strings from the arguments; parseContentParams splits them into
     * contentParamsMap, which appendIssueDetails reads.
     */
    private List<String> contentParams = new ArrayList<>();
    private Map<String, String> contentParamsMap = new HashMap<>();
    /**
     * Set by likes, votes, ratings and comment changes. notifyPostChanges posts its events only
     * when this is true, so an untouched post sends nothing back to the list.
     */
    private boolean shouldUpdateListItem = false;
    /**
     * Lower-cased tag labels, genre name and title words from buildPostTags; AdBuffer.pullAd
     * receives them to pick an ad for this post.
     */
    private List<String> postTags = new ArrayList<>();

    private View footerSeparator;

    private boolean showLikesView;
    private TextView likesCommentsText;
    private TextView likeStatus;
    private TextView likedStatus;
    private TextView postShare;
    private TextView post_whatsapp_share;
    private LinearLayout shareWhatsApp;
    /**
     * When true the post is fetched with request type 1, and onResponse calls shareData as soon as
     * it loads.
     */
    private boolean cardShare;
    private String cardType;
    private String roleImage;
    private NewCircularImageView roleImageView;
    private TaboolaWidget taboolaWidget;
    /**
     * Set when the recommendations request is sent, so loadRecommendations runs its request once.
     */
    private boolean isRecommendedContentLoaded;
    RelativeLayout issueDetailsLayout;
    TextView issueCategoryName, issueLocation;
    /**
     * Level-2 issue labels loaded from LabelsDatabase in onCreate; getNameFromLabels searches them
     * by id.
     */
    private List<CommunityIssuesLabelInfo> labelIssues2List;
    private NestedScrollView scrollView;
    private LinearLayout articleScrollingLayout;
    private String sourcePage;
    private List<String> largeImagesOnReturn, smallImagesOnReturn, mediumImagesOnReturn;

    /**
     * Reapplies text sizes when the font_increment preference changes. SharedPreferences keeps
     * listeners in a weak map, so the listener lives in a field; onCreateView registers it and
     * onDestroyView unregisters it.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener sharedPrefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            AppPrefs.getInstance();
            if ("font_increment".equalsIgnoreCase(key)) {
                updateFontScale();
            }
        }
    };

    // Periodically refreshes the stats for poll-like posts
    private Runnable runnable = new Runnable() {
        // Reposts itself on every run, whatever the news type, until onPause removes the
        // callbacks.
        @Override
        public void run() {
            String newsTypeId = postObj.getNewsTypeId();
            // Only posts of type 93 or 94 fetch fresh stats; pullToRefreshStats then rebuilds the
            // question view for them.
            if ("93".equals(newsTypeId) || "94".equals(newsTypeId)) {
                pullToRefreshStats();
            }
            // Rescheduling keeps the loop at requestStatsTime ms. onResume does not post it again,
            // so after a pause the loop restarts only from a later onResponse that finds
            // isTimerActive false.
            pollHandler.postDelayed(this, requestStatsTime);
        }
    };

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Stored for the whole attachment; onDetach and onDestroy clear it.
		this.context = context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All argument reads share one try. An exception, such as a non-numeric refresh time,
		// skips every read after it and leaves those fields at their defaults, including
		// labelIssues2List and notificationId.
		try {
			if (getArguments() != null) {
				// Without a post here, onActivityCreated returns before building any view and the
				// lifecycle methods find null views and skip their work.
				postObj = getArguments().getParcelable("post.object");
				position = getArguments().getInt("page.position");
				sourcePage = getArguments().getString("source.page");
				isMapPoint = getArguments().getBoolean("is.map.point");
				phoneNumber = getArguments().getString("phone.number");
				pageNumber = getArguments().getInt("page.number");
				isPageScrolled = getArguments().getBoolean("is.page.loaded");
				postPositionInList = getArguments().getInt("post.position.in.list");
				magazineType = getArguments().getString("magazine.notification.type");
				cardType = getArguments().getString("card.type");
				screenLocation = getArguments().getString("screen.location");
				cardShare = getArguments().getBoolean("card.share.type");
				contentParams = getArguments().getStringArrayList("content.params");
				// Parsed from a remote setting string; a non-numeric value throws and is logged by
				// the catch below.
				requestStatsTime = Integer.parseInt(Util.getStatsAutoRefreshTime());
				labelIssues2List = LabelsDatabase.getInstance().getIssuesLabel2List();
				notificationId = getArguments().getString("notification.id");
			}
		} catch (Exception ex) {
			Log.e(TAG, "unable to fetch post id " + ex);
		}

		// A local video with an author image gets video type 98 and the author image appended, the
		// same step loadImageView performs on its own list.
		if (postObj != null) {
			// Local list that shadows the imageUrls field; the field is not changed here.
			List<String> imageUrls = Util.getImagesForLargeCard(postObj);
			if (postObj != null && !CollectionUtils.isEmpty(imageUrls) && Util.isLocalVideo((postObj.getLink())) && postObj.getWho() != null && !TextUtils.isEmpty(postObj.getWho().getImageUrl())) {
				postObj.setVideoTypeId("98");
				imageUrls.add(postObj.getWho().getImageUrl());
			}
			// True for non-news posts or an empty first URL, so such posts neither show the header
			// image nor load a lite ad.
			if (!CollectionUtils.isEmpty(imageUrls))
				isHideImage = shouldHideImage(postObj.isNews(), imageUrls.get(0));

			// onResponse recomputes this from the fetched post, since the fetched type can differ
			// from the one passed in.
			isVideo = "98".equalsIgnoreCase(postObj.getNewsTypeId());
			resolvedLanguageId = Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()), String.valueOf(postObj.getActualLanguageId()));
			hideTime = postObj.isHideTime();
			postionOfPost = postObj.getPosition();
		}
		// Read once, so a change to the ad settings takes effect on the next page built.
		isAdsEnabled = Util.isAdsEnabledwithMinAppOpenCount();
		// Content params must be parsed here, before any view lookup, because appendIssueDetails
		// reads the map when the post arrives.
		parseContentParams();
	}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.fragment_news_detail, container, false);
        ButterKnife.bind(this, view);
        rootScreenShotLayout = view.findViewById(R.id.coordinator);
        btnBack = view.findViewById(R.id.backBtn);
        channelImg = view.findViewById(R.id.channelImg);
        roleImageView = view.findViewById(R.id.role_image);
        verfiledImageView = view.findViewById(R.id.verified_image);
        memberNameTextView = view.findViewById(R.id.member_name);
        distanceTextview = view.findViewById(R.id.distance_text_view);
        publishedTimeTextView = view.findViewById(R.id.published_time_info);
        // Registered here and unregistered in onDestroyView, so font changes only touch views
        // while they exist.
        AppPrefs.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(sharedPrefChangeListener);
        return view;
    }

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// No post means no header, body or adapter; the view stays empty.
		if (postObj == null)
			return;

		// The cast throws ClassCastException when the host activity does not implement
		// BackPressCallBack.
		backPressCallBack = (BackPressCallBack) getActivity();

		// invokeClickListers later replaces this listener with ShareArticleListener, whose back
		// case runs the same three steps.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).onBackPressed();
				// Stats are copied into postObj and the change events posted after the back press,
				// so the list receives the latest likes and votes.
				updateStatsToPost();
				notifyPostChanges();
			}
		});

		btnBack.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Intent intentHomeActivity = new Intent(context, HomeActivity.class);
				// Clear-top and single-top bring the existing home screen forward instead of
				// stacking a new one.
				intentHomeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intentHomeActivity);
				((Activity) context).overridePendingTransition(R.anim.new_pushdown_in, R.anim.new_pushdown_out);
				// Returning false leaves the event unconsumed, so Android still delivers the click
				// on release and the back press also runs.
				return false;
			}
		});

		// The header views were looked up in onCreateView, so the header can be filled before
		// either body layout exists.
		updateHeader();
		// A direct-link post with a link shows its page in a WebView; every other post gets the
		// native article layout and a request for the full post.
		if (postObj.isDirectLink() && !TextUtils.isEmpty(postObj.getLink())) {
			loadPublisherView();
		} else {
			loadPublicVibeView();
		}

		// Runs after the body setup because it needs recommendationsRecyclerView, which
		// initializeViews finds.
		setupRecommendationAdapter();
	}

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        if (adBannerView != null) {
            adBannerView.resume();
        }
        if (adxBannerView != null) {
            adxBannerView.resume();
        }
        // resumeTimers restarts JavaScript timers for every WebView in the process; it pairs with
        // pauseTimers in onPause.
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
        // The recommendation widget gets the same timer and lifecycle handling as the article
        // WebView.
        if (taboolaWidget != null) {
            taboolaWidget.resumeTimers();
            taboolaWidget.onResume();

        }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            if (adBannerView != null) {
                adBannerView.pause();
            }
            if (adxBannerView != null) {
                adxBannerView.pause();
            }
            // Marking the timer inactive lets a later onResponse schedule the stats runnable
            // again.
            if (activateTimer && isTimerActive) {
                isTimerActive = false;
            }

            // Removes any pending stats refresh; the field is set at construction and not
            // reassigned, so the check always passes.
            if (runnable != null)
                pollHandler.removeCallbacks(runnable);

            // Stop and reset leave the player idle; the play handler creates a fresh player on its
            // next start, so playback does not resume on return.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }

            // Pauses JavaScript timers for every WebView in the process while this page is hidden.
            if (webView != null) {
                webView.pauseTimers();
                webView.onPause();
            }

            if (taboolaWidget != null) {
                taboolaWidget.pauseTimers();
                taboolaWidget.onPause();
            }


        } catch (Exception e) {
            super.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 3 and 4 are the comment screens; only an OK result whose extras say the comments
		// changed triggers a stats reload.
		if ((requestCode == 3 || requestCode == 4) && resultCode == Activity.RESULT_OK && data != null) {
			if (data.getBooleanExtra("has.comments.change", false)) {
				if (postObj != null && !TextUtils.isEmpty(postObj.getPostId())) {
					// Reloading the stats refreshes the comment count through displayReaction and
					// updateStats.
					loadReactions();
				}
				// Marks the post so the next notifyPostChanges carries the new comment count to
				// the list.
				shouldUpdateListItem = true;
			}
		}
	}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs once per fragment, only after the view exists, the first time the pager makes this
        // page visible.
        if (isVisibleToUser && getView() != null && !adsLoaded) {
            if (postObj != null) {
                if (postObj.getAnalyticsIdList() != null && postObj.getAnalyticsIdList().size() > 0) {
                    for (String trackerId : postObj.getAnalyticsIdList()) {
                        if (!TextUtils.isEmpty(trackerId)) {
                            // One view event per non-empty tracker id, with the source page as
                            // category and the post title as label.
                            GoogleAnalytics.getInstance(context).newTracker(trackerId).send(new HitBuilders.EventBuilder().setCategory(sourcePage).setAction("view").setLabel(postObj.getTitle()).build());
                        }
                    }
                }
            }
            adsLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ad, video and image teardown share one try; an exception here skips the rest of this
        // block but not the view cleanup that follows it.
        try {
            AppPrefs.getInstance().getPreferences().unregisterOnSharedPreferenceChangeListener(sharedPrefChangeListener);
            // Native ads and their views are destroyed so the ad SDKs release their resources and
            // stop tracking this page.
            if (!CollectionUtils.isEmpty(admobAdViews)) {
                for (UnifiedNativeAdView adView : admobAdViews) {
                    adView.destroy();
                }
            }
            if (!CollectionUtils.isEmpty(admobNativeAds)) {
                for (UnifiedNativeAd ad : admobNativeAds) {
                    ad.destroy();
                }
            }
            if (!CollectionUtils.isEmpty(fbNativeAds)) {
                for (NativeAd ad : fbNativeAds) {
                    ad.destroy();
                }
            }
            // Removes the YouTube player view from this page's container and destroys its
            // fragment, found by view id in the activity's fragment manager.
            if (videoContainerView != null) {
                View vid = videoContainerView.findViewById(R.id.youtube_layout_view);
                if (vid != null) {
                    YouTubePlayerSupportFragment fragment = (YouTubePlayerSupportFragment) ((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(R.id.youtube_layout_view);
                    videoContainerView.removeView(vid);
                    if (fragment != null) {
                        fragment.onDestroy();
                    }
                }
            }
            // The same player view can sit in the activity's previous video container, so it is
            // removed and destroyed there too.
            if (getPrevVideoContainer() != null) {
                View vid = getPrevVideoContainer().findViewById(R.id.youtube_layout_view);
                if (vid != null) {
                    YouTubePlayerSupportFragment fragment = (YouTubePlayerSupportFragment) ((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(R.id.youtube_layout_view);
                    getPrevVideoContainer().removeView(vid);
                    if (fragment != null) {
                        fragment.onDestroy();
                    }
                }
            }

            // clearMemory drops Glide's in-memory cache for the whole app, not only this page's
            // images.
            if (Utils.isValidContextForGlide(getActivity())) {
                Glide.get(getActivity()).clearMemory();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception stopping the video player " + e);
        }

        // The listener is cleared before the children are removed so no scroll callback reaches
        // half-removed views.
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
            scrollView.removeAllViews();
            scrollView = null;
        }

        if (recommendedVideosView != null) {
            Utils.unbindDrawables(recommendedVideosView);
            recommendedVideosView = null;
        }
        if (footerSeparator != null) {
            Utils.unbindDrawables(footerSeparator);
            footerSeparator = null;
        }

        // Removes the one-shot layout listener in case onLayoutChange never ran.
        if (tvDescriptionT != null) {
            tvDescriptionT.removeOnLayoutChangeListener(this);
            tvDescriptionT.removeAllViews();
        }

        if (channelImg != null) {
            Utils.unbindDrawables(channelImg);
            channelImg = null;
        }

        if (adLayoutAfterDescription != null) {
            adLayoutAfterDescription.removeAllViews();
        }
        if (liteAdsLayout != null) {
            liteAdsLayout.removeAllViews();
        }

        if (otherRecommendedLayout != null) {
            otherRecommendedLayout.removeAllViews();
        }
        if (articleImageView != null) {
            articleImageView.setImageDrawable(null);
        }
        // Without the listeners, a running hide animation cannot touch the footer views after they
        // are released.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
        }
        // Cancelling the countdown stops onTick from writing to views after teardown.
        if (cT != null) {
            cT.cancel();
        }
        // Releases the audio player; setting it to null keeps onPause and the play handler from
        // using a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (article_comments != null) {
            article_comments.removeAllViews();
            article_comments = null;
        }

        // Scroll listeners are cleared before the adapter is destroyed and detached, so it no
        // longer holds this fragment as its click listener.
        if (recommendationsRecyclerView != null) {
            recommendationsRecyclerView.clearOnScrollListeners();
        }

        if (recommendationsAdapter != null) {
            recommendationsAdapter.destroy();
            recommendationsAdapter = null;
            if (recommendationsRecyclerView != null) {
                recommendationsRecyclerView.setAdapter(null);
            }
        }

        // The list is cleared and nulled; code that appends to recommendedPosts must not run after
        // this point.
        if (recommendedPosts != null) {
            recommendedPosts.clear();
            recommendedPosts = null;
        }

        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }

        // The root view is nulled, so methods that look views up through it must not run after
        // teardown.
        if (view != null) {
            Utils.unbindDrawables(view);
            view = null;
        }

        if (containerLayout != null) {
            containerLayout.removeAllViews();
        }
        // The article WebView is torn down after its container is cleared; see destroyWebView.
        destroyWebView();

        if (adBannerView != null) {
            adBannerView.destroy();
        }
        if (adxBannerView != null) {
            adxBannerView.destroy();
        }

        if (taboolaWidget != null) {
            taboolaWidget.destroy();
            taboolaWidget = null;
        }


    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so no later callback uses the old context.
        context = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;

    }

    private void addMainLayout() {
        // choose the layout depending on whether the post is a video
        contentLayout = view.findViewById(R.id.content_layout);
        View mainView;

        if (isVideo) {
            // Inflated with a null parent, so the layout root's layout_ attributes are ignored and
            // contentLayout applies its defaults.
            mainView = LayoutInflater.from(context).inflate(R.layout.detail_desc_page_video_view, null);
        } else {
            mainView = LayoutInflater.from(context).inflate(R.layout.detail_desc_page_article_view, null);
        }

        contentLayout.addView(mainView);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void appendIssueDetails() {
        // Issue details show only to moderators, for genre 29 posts whose location has a name.
        if (!Util.amIModerator() || postObj.getLocation() == null || TextUtils.isEmpty(postObj.getLocation().getName()) || postObj.getGenreId() != 29) {
            return;
        } else {
            // The sub-category is taken first from the tag content param, then from the level-2
            // genre name of the category id, then from a generic issue string.
            String subCat = getCategoryFromContentParams("tag");
            if (TextUtils.isEmpty(subCat)) {
                subCat = LabelHelper.getLevel2GenreName(Integer.toString(postObj.getCategoryId()));
            }
            if (TextUtils.isEmpty(subCat)) {
                subCat = getActivity().getResources().getString(R.string.post_type_issue);
            } else {
                // A found name gets the department suffix; for tag=Roads the label reads Roads, a
                // dash, then the department string.
                subCat = subCat + " - " + getString(R.string.department);
            }
            issueCategoryName.setText(subCat);
            issueLocation.setText(postObj.getLocation().getName());
            issueDetailsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void appendDescriptionData(LinearLayout container, boolean isScreenShot) {

        // Without a context or container nothing is rendered and no layout listener is added.
        if (context == null || container == null) {
            return;
        }

        // Photo posts get one IMGVIEW split per large-card image appended to their description
        // elements, so the loop below renders the images; each call appends them again.
        if (Utils.isPhoto(postObj.getNewsTypeId())) {
            List<String> imgUrls = Util.getImagesForLargeCard(postObj);
            if (!CollectionUtils.isEmpty(imgUrls)) {
                DescriptionElementsP descriptionElementsP = postObj.getDescriptionElements();
                if (descriptionElementsP == null) {
                    descriptionElementsP = new DescriptionElementsP();
                    postObj.setDescriptionElements(descriptionElementsP);
                }
                // The condition holds only when the split list is null; an empty list is kept as
                // it is.
                if (CollectionUtils.isEmpty(descriptionElementsP.getSplits()) && descriptionElementsP.getSplits() == null) {
                    descriptionElementsP.setSplits(new ArrayList<>());
                }
                for (String url : imgUrls) {
                    SplitP splitP = new SplitP("IMGVIEW", url, url);
                    descriptionElementsP.addSplit(splitP);
                }
            }
        }

        //Remove any existing views before adding to the group
        container.removeAllViews();
        // Direct-link posts render their simple description; the splits are not used for them.
        if (postObj.isDirectLink()) {
            appendDirectLinkView(postObj.getSimpleDescription());
        } else if (postObj.getDescriptionElements() == null || CollectionUtils.isEmpty(postObj.getDescriptionElements().getSplits())) {
            if (!TextUtils.isEmpty(postObj.getDescription())) {
                List<DescriptionSplit> imgList = Utils.addChilds(container, postObj.getDescription(), resolvedLanguageId);
                appendDescriptionAlongWithImages(imgList);
            }
        } else {

            for (final SplitP split : postObj.getDescriptionElements().getSplits()) {
                String elementType = split.getElementType();

                // A screenshot render keeps text only.
                boolean skipRendering = (isScreenShot && !elementType.equals("TEXTVIEW"));

                // Elements with no type are skipped, as are elements without data unless they are
                // AD; AD has no case below, so it adds no view either.
                if (skipRendering || TextUtils.isEmpty(elementType) || (TextUtils.isEmpty(split.getData()) && !"AD".equalsIgnoreCase(elementType))) {
                    continue;
                }
                View mView = null;

                switch (elementType) {
                    case "TEXTVIEW":
                        if (isScreenShot) {
                            mView = Utils.getArticleScreenShotTextView(container.getContext(),
                                    split.getData(), resolvedLanguageId);
                            // Text longer than 20 characters marks the article as having real
                            // text, which onScrollChange requires before loading the
                            // after-description ad.
                            if (split.getData() != null && split.getData().length() > 20) {
                                hasTextView = true;
                            }
                        } else {
                            mView = Utils.getArticleTextView(container.getContext(), split.getData(), resolvedLanguageId);
                            if (split.getData() != null && split.getData().length() > 20) {
                                hasTextView = true;
                            }
                        }
                        break;
                    case "MP4":
                        // Video elements show a preview image, their own or else the post image,
                        // and open the fullscreen player on tap.
                        mView = Utils.getArticleVideoView(context,
                                (!TextUtils.isEmpty(split.getImageUrl())) ? split.getImageUrl()
                                        : postObj.getImageUrl());
                        if (mView != null) {
                            mView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent fullVideoIntent = new Intent(context, FullscreenVideoActivity.class);
                                    // The fullscreen player receives 98 with the raw MP4 address.
                                    fullVideoIntent.putExtra("video.type", "98");
                                    fullVideoIntent.putExtra("video.url", split.getData());
                                    context.startActivity(fullVideoIntent);
                                }
                            });
                        }
                        break;
                    case "YOUTUBE":
                        mView = Utils.getArticleVideoView(context,
                                (!TextUtils.isEmpty(split.getImageUrl())) ? split.getImageUrl()
                                        : postObj.getImageUrl());
                        if (mView != null) {
                            mView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String videoUrl;
                                    if (TextUtils.isEmpty(split.getData())) {
                                        return;
                                    }
                                    // The player receives the extracted video code, or the raw
                                    // data when extraction returns nothing.
                                    videoUrl = Util.extractVideoCodeFromYoutubeUrl(split.getData());
                                    if (TextUtils.isEmpty(videoUrl)) {
                                        videoUrl = split.getData();
                                    }
                                    Intent fullVideoIntent = new Intent(context, FullscreenVideoActivity.class);
                                    fullVideoIntent.putExtra("video.type", "99");
                                    fullVideoIntent.putExtra("video.url", videoUrl);
                                    context.startActivity(fullVideoIntent);
                                }
                            });
                        }
                        break;
                    case "FACEBOOK":
                        mView = Utils.getArticleVideoView(context,
                                (!TextUtils.isEmpty(split.getImageUrl())) ? split.getImageUrl()
                                        : postObj.getImageUrl());
                        if (mView != null) {
                            mView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent fullVideoIntent = new Intent(context, FullscreenVideoActivity.class);
                                    // The fullscreen player receives 97 with the raw data.
                                    fullVideoIntent.putExtra("video.type", "97");
                                    fullVideoIntent.putExtra("video.url", split.getData());
                                    context.startActivity(fullVideoIntent);
                                }
                            });
                        }
                        break;
                    case "WEBVIEW":
                        mView = Utils.getArticleWebView(context, split.getData());
                        break;
                    case "IMGVIEW":
                        final DisplayUtils displayUtils = DisplayUtils.getInstance();
                        // Space taken at the top of the screen: the action row height plus the
                        // action bar size, both in px.
                        final int topSpace = descPageActionsLayout.getHeight() + (int) getResources().getDimension(R.dimen.actionbarsize);
                        // Maximum image height in px; for example a visible height of 640 at
                        // density 3 is 1920, and minus 150 and 168 leaves 1602.
                        int screenDisplayHeight = (int) (displayUtils.getVisibleScreenHeightMinusBottomNav() * displayUtils.getScaleDensity()) - topSpace;
                        mView = Utils.getArticleImageView(context, split.getData(), screenDisplayHeight);

                        if (mView != null) {

                            // Recreated if onDestroyView has already nulled the list.
                            if (imageUrls == null) {
                                imageUrls = new ArrayList<>();
                            }

                            final String imgUrls = split.getData();
                            // Each URL is kept once in the list passed to the photo viewer.
                            if (!imageUrls.contains(imgUrls)) {
                                imageUrls.add(imgUrls);
                            }

                            // Index captured for this view's click; launchPhotoActivity opens the
                            // viewer at it.
                            final int finalImagePos = imageUrls.size() - 1;
                            mView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    launchPhotoActivity(postObj, imageUrls, finalImagePos);
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }

                if (mView != null) {
                    container.addView(mView);
                }

            }
            // Requests a new layout pass so the added children are measured.
            container.requestLayout();
        }

        // Registers the fragment as layout listener; the first layout change calls loadAdIfSpace
        // once and then removes it.
        container.addOnLayoutChangeListener(this);
        // The scale is applied after the views exist so the new text picks up the user's font
        // size; the title is sized in updateTitle.
        updateFontScaleWithoutTitle();
    }

    private void appendDescriptionAlongWithImages(List<DescriptionSplit> mChildList) {
        // Image views always go into tvDescriptionT, whatever container the text went into.
        LinearLayout mRootLayout = tvDescriptionT;
        View mView = null;

        // index in imageUrls of the first image added below
        int imagesPos = imageUrls == null ? 0 : imageUrls.size();

        // First pass lists every image URL, skipping type -1 entries, so the viewer can page
        // through all of them before any image is tapped.
        for (int iterator = 0; mChildList != null && iterator < mChildList.size(); iterator++) {
            if (mChildList.get(iterator).getType() == -1) {
                continue;
            }

            if (imageUrls == null) {
                imageUrls = new ArrayList<>();
            }

            imageUrls.add(mChildList.get(iterator).getTextOrUrl());
        }

        if (mChildList != null) {

            // Second pass creates one image view per listed URL, in the same order as the first
            // pass.
            for (int iterator = 0; iterator < mChildList.size(); iterator++) {
                if (mChildList.get(iterator).getType() == -1) {
                    continue;
                }

                mView = LayoutInflater.from(context)
                        .inflate(R.layout.desc_page_article_sub_img, null);

                final TopAlignedImageView imageView = mView.findViewById(R.id.image);

                // Padding is 15 raw pixels top and bottom, not dp.
                imageView.setPadding(0, 15, 0, 15);

                // Post-increment gives each image its own index; with one header URL already
                // listed, the images get 1, 2 and so on.
                final int finalImagesPos = imagesPos++;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchPhotoActivity(postObj, imageUrls, finalImagesPos);
                    }
                });

                // The entry's type is the child index to insert at, which places the image between
                // the text pieces; an index out of range throws and the image is appended at the
                // end instead.
                try {
                    mRootLayout.addView(mView,
                            mChildList.get(iterator).getType());
                } catch (Exception e) {
                    mRootLayout.addView(mView);
                }
                if (Utils.isValidContextForGlide(context)) {
                    Glide.with(context)
                            .load(mChildList.get(iterator).getTextOrUrl())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                            Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide apply its normal failure handling
                                    // to the target.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    // getResources throws once the fragment has no host, so the
                                    // height cap is applied only while attached.
                                    if(getHost() != null) {
                                        final int topSpace = descPageActionsLayout.getHeight() + (int) getResources().getDimension(R.dimen.actionbarsize);
                                        // Caps the image at the device display height minus the
                                        // top controls.
                                        imageView.setMaxHeight(DisplayUtils.getDeviceDisplayHeightInPx(getResources()) - topSpace);
                                    }

                                    // Shown only once the image has loaded; returning false lets
                                    // Glide still set the drawable.
                                    imageView.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                            .into(imageView);
                }
            }
        }
    }

    private void appendDirectLinkView(String linkURL) {
        // An empty link description renders nothing.
        if (TextUtils.isEmpty(linkURL)) {
            return;
        }
        List<DescriptionSplit> mChildList = Utils.addChilds(tvDescriptionT,
                linkURL, resolvedLanguageId);

        appendDescriptionAlongWithImages(mChildList);
    }

    /**
     * Merges count, result and total count from server options into the post's options by id.
     * Options missing on either side keep their values and none are added, so the list keeps its
     * length and order.
     */
    private void changeCommunitysetOptions(List<Option> options) {
        if (postObj.getOptions() != null && postObj.getOptions().size() > 0) {

            if (options != null && options.size() > 0) {

                for (Option localOption : options) {
                    for (Option postOption : postObj.getOptions()) {
                        if (localOption.getId().equals(postOption.getId())) {
                            postOption.setCount(localOption.getCount());
                            postOption.setResult(localOption.getResult());
                            postOption.setTotalCount(localOption.getTotalCount());
                            // Ids are treated as unique; the first match takes the values.
                            break;
                        }
                    }
                }

            }
        }

    }

    private void buildPostTags() {
        // Tag labels are trimmed and lower-cased so ad matching is not affected by case or
        // spacing.
        if (!CollectionUtils.isEmpty(postObj.getTags())) {
            for (TagModel tagModel : postObj.getTags()) {
                if (!TextUtils.isEmpty(tagModel.getLabelName())) {
                    postTags.add(tagModel.getLabelName().trim().toLowerCase());
                }
            }
        }

        // The genre name is added as one more tag.
        if (!TextUtils.isEmpty(postObj.getGenreName())) {
            postTags.add(postObj.getGenreName().trim().toLowerCase());
        }

        // Title words of at least four characters are added as tags
        if (!TextUtils.isEmpty(postObj.getTitle())) {
            // The pattern splits on any character outside ASCII letters, digits and underscore, so
            // words in other scripts are broken apart and mostly dropped.
            List<String> keywords = Arrays.asList(postObj.getTitle().split("\\W+"));
            int count = 0;
            for (String keyword : keywords) {
                // Returns once count passes 10, so at most 11 title words are added.
                if (count > 10) {
                    return;
                }
                // Words shorter than four characters, including empty pieces from a leading
                // separator, are left out.
                if (keyword.length() >= 4) {
                    postTags.add(keyword.toLowerCase());
                    count++;
                }
            }

        }


    }

    private void copyStats(CommunityPost postObj, PostStats postStats) {
        // Nothing is copied when no stats arrived.
        if (postStats == null) {
            return;
        }

        // Views, answers and shares are overwritten as they came; you and reactions are kept when
        // the server sent none.
        postObj.setViews(postStats.getViews());
        postObj.setAnswers(postStats.getAnswers());
        postObj.setShares(postStats.getShares());


        if (postStats.getYou() != null) {
            postObj.setYou(postStats.getYou());
        }

        if (postStats.getReactions() != null) {
            postObj.setReactions(postStats.getReactions());
        }

        // Option stats merge by id into the post's own option objects, as in
        // changeCommunitysetOptions.
        if (postObj.getOptions() != null && postObj.getOptions().size() > 0) {

            if (postStats.getOptions() != null && postStats.getOptions().size() > 0) {

                for (Option localOption : postStats.getOptions()) {
                    for (Option postOption : postObj.getOptions()) {
                        if (localOption.getId().equals(postOption.getId())) {
                            postOption.setCount(localOption.getCount());
                            postOption.setResult(localOption.getResult());
                            postOption.setTotalCount(localOption.getTotalCount());
                            break;
                        }
                    }
                }

            }
        }

        // Rating and resolved state are overwritten unconditionally.
        postObj.setOverallRating(postStats.getOverallRating());
        postObj.setResolved(postStats.isResolved());

    }

    /**
     * Body for answerpoll: user id, post id, the chosen option id under options, and the anonymous
     * flag.
     */
    private JSONObject createJsonPercentagerequest(String optionId, String postId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppContext.getUserId_2());
            jsonObject.put("postId", postId);
            jsonObject.put("options", optionId);
            jsonObject.put("anonymous", AppContext.getAnonymousStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same fields as createJsonPercentagerequest; sendAnswerRequest passes "1" or "2" as the
     * option.
     */
    private JSONObject createJsonrequest(String optionId, String postId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppContext.getUserId_2());
            jsonObject.put("postId", postId);
            jsonObject.put("options", optionId);
            jsonObject.put("anonymous", AppContext.getAnonymousStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Starting reaction for a first like; incrementReactions adds it to postStats and then
     * increments it.
     */
    private Reaction createNewReaction() {
        return new Reaction(1, 0);
    }

    /**
     * Body for a rating vote: user id, post id, the rating as text and the anonymous flag.
     */
    private JSONObject createRatingrequest(String rating, String postId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppContext.getUserId_2());
            jsonObject.put("postId", postId);
            jsonObject.put("rating", rating);
            jsonObject.put("anonymous", AppContext.getAnonymousStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void decrementReactions() {
        // Stats are created on demand so an unlike works even if the stats request failed.
        if (postStats == null) {
            postStats = new PostStats(postObj.getPostId());
        }

        Reaction firstReaction = Util.getFirstReaction(postStats.getReactions());
        // Nothing happens unless a first reaction with a positive count exists, so the count never
        // goes below zero.
        if (firstReaction != null && firstReaction.getCount() > 0) {
            firstReaction.decrement();

            if (postStats.getYou() == null) {
                postStats.setYou(new You());
            }

            shouldUpdateListItem = true;
            // Clearing your reaction makes updateReactionButtonAndStats treat the post as not
            // liked.
            postStats.getYou().setReaction(null);
            updateReactionButton(false, firstReaction.getCount());
            updateStats();
            // A null type drops the key, because JSONObject.put removes a name given null; the
            // server gets no type for an unlike.
            sendReactionRequest(getReactionPayload(postObj.getPostId(), postObj.getWho(), null), postObj.getNewsTypeId());
            // The local change is applied before the response arrives and then published to the
            // list.
            updateStatsToPost();
            notifyPostChanges();
        }
    }

    private void buildProgressbarLayout(CommunityPost postObj, String postId, LinearLayout progress_layout) {

        // Any earlier bars are removed first, so a rebuild after voting replaces them.
        progress_layout.removeAllViews();

        List<Option> option_list = postObj.getOptions();
        // Bar drawables; the finally block recycles the array even on the early return below.
        TypedArray ta = null;
        if (context != null) {
            ta = context.getResources().obtainTypedArray(R.array.progressDrawables);
        }

        try {

            // No options means an empty layout.
            if (option_list == null || option_list.size() == 0) {
                return;
            }

            String youOptions = null;

            // The option id the user picked; an empty value means the user has not voted.
            if (postObj.getYou() != null) {
                youOptions = postObj.getYou().getOptions();
            }

            // Options flagged as answers. A non-empty list switches the labels to Correct and
            // Wrong, so a quiz-style post marks the user's choice.
            List<String> ansByYou = new ArrayList<>();
            for (Option option : option_list) {
                if (option.isAnswer()) {
                    ansByYou.add(option.getId());
                }
            }
            for (Option option : option_list) {
                if (context != null) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.poll_progress_layout, null, false);

                    TextView ratingTextView = (TextView) view.findViewById(R.id.ratingtv);
                    ProgressBar ratingBar = (ProgressBar) view.findViewById(R.id.multipollPb);
                    ImageView optionImgView = view.findViewById(R.id.poll_imageView);
                    TextView optionNameTextView = (TextView) view.findViewById(R.id.contenttv);

                    TextView optionTypeTextView = (TextView) view.findViewById(R.id.contenttv_name);

                    TextView optionVotesTextView = view.findViewById(R.id.countTv);

                    optionNameTextView.setText(option.getName());
                    TypefaceUtils.adjustFontViews(new TextView[]{optionNameTextView}, resolvedLanguageId);

                    // Labels and vote counts appear only after the user has voted.
                    if (!TextUtils.isEmpty(option.getName()) && !TextUtils.isEmpty(youOptions)) {

                        if (!CollectionUtils.isEmpty(ansByYou)) {
                            // The answer is marked Correct; a different pick by the user is marked
                            // Wrong; other options get no label.
                            if (ansByYou.contains(option.getId())) {
                                optionTypeTextView.setVisibility(View.VISIBLE);
                                optionTypeTextView.setText("Correct");
                                optionTypeTextView.setTextColor(getResources().getColor(R.color.green_color));
                            } else if (option.getId().equals(youOptions)) {
                                optionTypeTextView.setVisibility(View.VISIBLE);
                                optionTypeTextView.setText("Wrong");
                                optionTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
                            } else {
                                optionTypeTextView.setVisibility(View.GONE);
                            }

                        } else {
                            // Without answers, only the user's pick gets the you label.
                            if (option.getId().equals(youOptions)) {
                                optionTypeTextView.setVisibility(View.VISIBLE);
                                optionTypeTextView.setText(getActivity().getString(R.string.you_label));
                            } else {
                                optionNameTextView.setText(option.getName());
                                optionTypeTextView.setVisibility(View.GONE);

                            }
                        }

                        // Counts show only when the post allows it; a count of 1 reads "1 vote"
                        // and any other count reads "N votes".
                        if (postObj.isDisplayVotes()) {
                            optionVotesTextView.setVisibility(View.VISIBLE);

                            if (option.getCount() == 1) {
                                optionVotesTextView.setText(option.getCount() + " vote");
                            } else {
                                optionVotesTextView.setText(option.getCount() + " votes");
                            }

                        }
                    }

                    if (!TextUtils.isEmpty(option.getImageUrl())) {
                        optionImgView.setVisibility(View.VISIBLE);

                        if (Utils.isValidContextForGlide(context)) {
                            Glide.with(context).load(option.getImageUrl())
                                    .placeholder(R.drawable.placeholder_community_cards).error(R.drawable.placeholder_community_cards).into(optionImgView);
                        }

                    }

                    // The percentage is always set, but it stays blurred below unless the poll is
                    // live or the user has voted.
                    ratingTextView.setVisibility(View.VISIBLE);
                    ratingTextView.setText(option.getResult() + "%");

                    // Results stay blurred until the poll is live or the user has voted
                    if (postObj != null && postObj.isLive()) {
                        // Resets the shared drawable index when it is negative or past the array
                        // end; ta is non-null here because this code runs only when context was
                        // non-null.
                        if (count < 0 || ta.length() <= count) {
                            count = 0;
                        }

                        displayPollOptionUnBlurred(ratingTextView, ratingBar, option, ta);
                    } else if (postObj != null && postObj.getYou() != null && TextUtils.isEmpty(postObj.getYou().getOptions()) == false) {
                        if (count < 0 || ta.length() <= count) {
                            count = 0;
                        }

                        displayPollOptionUnBlurred(ratingTextView, ratingBar, option, ta);
                    } else {
                        // The blur hides the result until the user votes.
                        Util.applyBlurMaskFilter(ratingTextView, BlurMaskFilter.Blur.NORMAL);
                    }

                    final String optionId = option.getId();
                    // Each bar is the voting target for its option.
                    ratingBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!Util.checkBlockedStatus(context)) {

                                // Voting needs a You object with no option yet; a missing You also
                                // shows the already-participated toast.
                                if (postObj != null && postObj.getYou() != null && TextUtils.isEmpty(postObj.getYou().getOptions()) == true) {
                                    // With live selection on, an expired poll rejects the vote;
                                    // otherwise the vote is sent without an end-time check.
                                    if (Util.isLiveOptionSelectEnabled()) {
                                        if (postObj != null && isPollActive(postObj.getEndTs())) {
                                            JSONObject jsonObject = createJsonPercentagerequest(optionId, postId);
                                            requestForMultiplePollClick(jsonObject, postId, optionId, progress_layout);
                                        } else {
                                            Toast.makeText(context, "Poll is currently expired", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        JSONObject jsonObject = createJsonPercentagerequest(optionId, postId);
                                        requestForMultiplePollClick(jsonObject, postId, optionId, progress_layout);
                                    }

                                } else {
                                    Toast.makeText(context, R.string.already_participated, Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });

                    // Added in option order, which follows postObj's option list.
                    progress_layout.addView(view);

                }
            }

        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    private void displayChannelName(final String channelId, String channelName) {
        // An empty channel name hides the name view.
        if (!TextUtils.isEmpty(channelName)) {
            memberNameTextView.setVisibility(View.VISIBLE);
            memberNameTextView.setText(channelName);
            // Tapping the name opens the channel page for channelId.
            memberNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.navigateToChannelPage(context, channelId);
                }
            });

        } else {
            memberNameTextView.setVisibility(View.GONE);
        }
    }

    private void displayAdAfterDescription(Ad ad) {

        if (adLayoutAfterDescription != null && ad != null) {
            // The previous ad is removed before the new one is inflated.
            adLayoutAfterDescription.removeAllViews();

            // The layout is chosen by the ad object's runtime type; any other type leaves the slot
            // empty.
            if (ad.getNativeAd() instanceof UnifiedNativeAd) {
                if (getActivity() != null) {
                    View view = getActivity().getLayoutInflater().inflate(R.layout.large_admob_ad_in_description_layout, null);
                    loadLargeAdmobAd(view, (UnifiedNativeAd) ad.getNativeAd());
                    adLayoutAfterDescription.addView(view);
                    adLayoutAfterDescription.setVisibility(View.VISIBLE);

                }
            } else if (ad.getNativeAd() instanceof NativeAd) {
                if (getActivity() != null) {
                    View view = getActivity().getLayoutInflater().inflate(R.layout.large_fb_ad_in_description_layout, null);
                    loadLargeFBAd(view, (NativeAd) ad.getNativeAd());
                    adLayoutAfterDescription.addView(view);
                    adLayoutAfterDescription.setVisibility(View.VISIBLE);

                }
            } else if (ad.getNativeAd() instanceof PVAd) {
                if (getActivity() != null) {
                    View view = getActivity().getLayoutInflater().inflate(R.layout.large_pv_ad_in_description_layout, null);
                    loadLargePVAd(view, (PVAd) ad.getNativeAd(), ad.getNetworkType());
                    adLayoutAfterDescription.addView(view);
                    adLayoutAfterDescription.setVisibility(View.VISIBLE);

                }
            }
        }

    }

    private void displayChannelImage(boolean anonymous, String channelUrl, final String channelId, Who who) {

        // Anonymous posts show the anonymous image and get no channel click handler.
        if (anonymous) {
            channelImg.setImageResource(R.drawable.img_anonymous_profile_small);
        } else if (TextUtils.isEmpty(channelUrl)) {
            // An empty image URL shows the default profile image, also without a click handler.
            channelImg.setImageResource(R.drawable.default_profile_image);
        } else {
            channelImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            channelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.navigateToChannelPage(context, channelId);
                }
            });

            if (Utils.isValidContextForGlide(context)) {
                Glide.with(context).load(channelUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(channelImg);
            }
        }

        String roleUrl = Util.getRoleImageUrl();

        // Role id 49 shows the role badge from Util.getRoleImageUrl; the verified badge is left as
        // it was.
        if (who != null && "49".equalsIgnoreCase(who.getRoleId())) {
            roleImageView.setVisibility(View.VISIBLE);

            if (Utils.isValidContextForGlide(context)) {
                Glide.with(context).load(roleUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(roleImageView);
            }
        } else {
            // Other authors show the verified badge when verified and hide the role badge.
            if (who != null && who.isVerified()) {
                verfiledImageView.setVisibility(View.VISIBLE);
            } else {
                verfiledImageView.setVisibility(View.GONE);
            }
            roleImageView.setVisibility(View.GONE);

        }

    }

    private void displayHeaderText() {
        final int genreid = postObj.getGenreId();
        final String finalGenreName = LabelHelper.getGenreName(String.valueOf(genreid));

        String location = postObj.getLocation() == null ? "" : postObj.getLocation().getName();
        // hideTime from the post suppresses the relative publish time.
        String time = hideTime ? "" : Util.twoDatesBetweenTime(postObj.getPublishedDate(), getActivity());
        String timeLocation = "";


        String label2 = TextUtils.isEmpty(postObj.getLabel2()) == true ? "" : postObj.getLabel2();


        // Header parts are time, label2 and genre name; BASIC cards show the location instead of
        // the genre.
        String[] array = new String[]{time, label2, finalGenreName};

        if (CardType.BASIC.toString().equals(cardType)) {
            array = new String[]{time, label2, location};
        }

        // Parts are joined with the bullet string padded by spaces.
        timeLocation = Util.getDelimitedString(array, " " + getActivity().getString(R.string.bullet) + " ");
        publishedTimeTextView.setText(timeLocation);
        if (!TextUtils.isEmpty(timeLocation)) {
            publishedTimeTextView.setVisibility(View.VISIBLE);
        } else {
            publishedTimeTextView.setVisibility(View.GONE);
        }

        // Only positive genre ids make the header tappable.
        if (genreid > 0) {
            // Non-news posts open their community group; news posts open the genre page.
            if (postObj.isNews() == false) {
                publishedTimeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommunityGroupActivity.class);
                        intent.putExtra("selected.group.id", String.valueOf(genreid));
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                });

            } else {
                publishedTimeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.navigateToGenrePageOnClick(context, genreid, finalGenreName);
                    }
                });
            }


        }

    }

    private void displayLiteAd(Ad ad) {

        // An ad without a native object is ignored.
        if (ad == null || ad.getNativeAd() == null) {
            return;
        }

        // PV ads always use the image slot. Native ads fill the lite slot only while the lite
        // banner is off; in every other case, including native ads with the banner on, an AdMob
        // banner loads instead.
        if (ad.getNativeAd() instanceof PVAd) {
            loadPVLiteAd((PVAd) ad.getNativeAd(), view, ad.getNetworkType());
        } else if (ad.getNativeAd() instanceof UnifiedNativeAd && !Util.isLiteBannerAdEnabled()) {
            loadAdmobLiteAd((UnifiedNativeAd) ad.getNativeAd());
        } else if (ad.getNativeAd() instanceof NativeAd && !Util.isLiteBannerAdEnabled()) {
            loadFBLiteAd((NativeAd) ad.getNativeAd());
        } else {
            loadAdmobBannerAd();
        }

    }

    /**
     * Shows both results and marks the user's pick, stored as "1" or "2", with the you label on
     * its button. Other values, and posts with fewer than two options, leave the buttons as they
     * are.
     */
    private void displayOptionsUnBlurred(Button option1, Button option2, TextView option1Result, TextView option2Result, ColorArcProgressBar result1ProgressBar, ColorArcProgressBar result2ProgressBar) {
        if (postObj.getYou() != null && postObj.getYou().getOptions() != null) {
            if (postObj.getYou().getOptions().equals("1")) {
                option1.setActivated(true);
                option2.setActivated(false);
                if (postObj.getOptions().size() >= 2) {
                    result1ProgressBar.setCurrentValues(postObj.getOptions().get(0).getResult());
                    option1Result.setText(postObj.getOptions().get(0).getResult() + "%");
                    result2ProgressBar.setCurrentValues(postObj.getOptions().get(1).getResult());
                    option2Result.setText(postObj.getOptions().get(1).getResult() + "%");
                    option1.setText(postObj.getOptions().get(0).getName() + "\n" + getString(R.string.you_label));
                    option2.setText(postObj.getOptions().get(1).getName());
                }
            } else if (postObj.getYou().getOptions().equals("2")) {
                option1.setActivated(false);
                option2.setActivated(true);
                if (postObj.getOptions().size() >= 2) {
                    result1ProgressBar.setCurrentValues(postObj.getOptions().get(0).getResult());
                    option1Result.setText(postObj.getOptions().get(0).getResult() + "%");
                    result2ProgressBar.setCurrentValues(postObj.getOptions().get(1).getResult());
                    option2Result.setText(postObj.getOptions().get(1).getResult() + "%");
                    option1.setText(postObj.getOptions().get(0).getName());
                    option2.setText(postObj.getOptions().get(1).getName() + "\n" + getString(R.string.you_label));
                }
            }
        }

    }

    private void displayPollOptionUnBlurred(TextView percentText, ProgressBar progressBar, Option option, TypedArray drawables) {
        // Removing the mask filter undoes the blur from Util.applyBlurMaskFilter.
        percentText.getPaint().setMaskFilter(null);
        // Reads the shared index and then advances it; callers reset it first when it is out of
        // range.
        progressBar.setProgressDrawable(drawables.getDrawable(count));
        count++;
        // The value is set, then animated from 0 to the result over 500 ms, for example 0 to 40
        // for a 40% option.
        progressBar.setProgress(option.getResult());
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, option.getResult());
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();

    }

    private void displayShareIconView() {
        // WhatsApp installed shows the WhatsApp share control; otherwise the generic share control
        // is shown.
        if (Util.appInstalledOrNot("com.whatsapp", (Activity) context)) {
            post_whatsapp_share.setVisibility(View.VISIBLE);
            // Read-and-earn posts use the share-and-earn text on either control.
            if (postObj != null && postObj.isReadnearn()) {
                post_whatsapp_share.setText(R.string.share_and_earn);
            } else {
                post_whatsapp_share.setText(R.string.share);
            }
        } else {
            postShare.setVisibility(View.VISIBLE);
            if (postObj != null && postObj.isReadnearn()) {
                postShare.setText(R.string.share_and_earn);
            } else {
                postShare.setText(R.string.share);
            }
        }
    }

    private void displayTags() {
        // Old tag views are removed even when the new list is empty.
        tagsLayout.removeAllViews();
        if (context == null || CollectionUtils.isEmpty(postObj.getTags())) {
            return;
        }
        List<TagModel> tagModels = new ArrayList<>();
        // count rises for every tag, valid or not.
        int count = 0;
        for (TagModel tagModel : postObj.getTags()) {
            // A tag needs both an id and a label; duplicates by TagModel equality are shown once.
            if (!TextUtils.isEmpty(tagModel.getId()) && !TextUtils.isEmpty(tagModel.getLabelName())) {
                if (!tagModels.contains(tagModel)) {
                    tagModels.add(tagModel);
                }
            }
            ++count;
            if (count >= 3) {//Only the first 3 tags are looked at
                break;
            }
        }
        if (CollectionUtils.isEmpty(tagModels)) {
            return;
        }
        // The tag row is made visible only when at least one tag qualifies.
        horizontalScrollView.setVisibility(View.VISIBLE);
        tagsLayout.setVisibility(View.VISIBLE);
        for (TagModel tagModel : tagModels) {
            View tagItem = LayoutInflater.from(context).inflate(R.layout.tag_text_item, null);
            LinearLayout linearLayout = tagItem.findViewById(R.id.tag_text_layout);
            TextView name = tagItem.findViewById(R.id.locationName);
            name.setText(tagModel.getLabelName());
            linearLayout.setVisibility(View.VISIBLE);
            // A tap logs the tag event with the source page and opens TagActivity for that tag id.
            tagItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tagModel != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("origin", sourcePage);
                        bundle.putString("action", "click");
                        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("tag_activity"), bundle);
                        Intent intent = new Intent(context, TagActivity.class);
                        if (!TextUtils.isEmpty(tagModel.getId())) {
                            intent.putExtra("tag.id", tagModel.getId());
                            intent.putExtra("key.title", tagModel.getLabelName());
                            intent.putExtra("source.page", sourcePage);
                            context.startActivity(intent);
                            // The custom transition is skipped on notch devices.
                            if (!Util.isNotchDevice((Activity) context)) {
                                ((Activity) context).overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                            }
                        }
                    }
                }
            });
            tagsLayout.addView(tagItem);
        }

    }

    private void downloadVideoAndShare(File file, String name, File videoFile) {
        // The file name shown to the download service falls back to a string resource when the
        // post has no title.
        String videoTitle = TextUtils.isEmpty(postObj.getTitle()) ? context.getString(R.string.pv_video_file_path) : postObj.getTitle();
        //Check if already downloaded
        if (!videoFile.exists()) {
            // A missing file is downloaded by the service, which receives the share link and post
            // id; a toast reports the download.
            Intent intent = new Intent(context, DownloadFileIntentService.class);
            intent.putExtra("video.file.directory", file.getAbsolutePath());
            intent.putExtra("video.end.path", name);
            intent.putExtra("video.file.name", videoTitle);
            intent.putExtra("video.link", postObj.getLink());
            intent.putExtra("share.pvlink", postObj.getPVLink());
            intent.putExtra("post.id", postObj.getPostId());

            Util.startService(context, intent);
            Toast.makeText(context, getString(R.string.video_download_progress), Toast.LENGTH_LONG).show();
        } else {
            final String mVideoTitle = videoTitle;
            // An existing file is checked on a background thread, because getContentLength
            // connects to the server and that must not run on the main thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File mainFile = new File(file, name);
                        // Sizes compare in whole KB; a 5,242,880-byte file gives 5120 on both
                        // sides, and an unknown remote length of -1 becomes 0.
                        long size = mainFile.length() / 1024;

                        final HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(postObj.getLink()).openConnection());
                        int filesize = urlConnection.getContentLength() / 1024;
                        urlConnection.disconnect();

                        // Equal sizes count as a finished download and the file is shared;
                        // otherwise a new download starts unless the service is already running.
                        if (size == filesize) {
                            Utils.shareVideo(context, file.getAbsolutePath(), name, postObj.getPVLink(), postObj.getPostId());
                        } else {
                            if (isDownloadServiceRunning()) {
                                Log.e("Service running", "Wait, download in progress");
                            } else {
                                Intent intent = new Intent(context, DownloadFileIntentService.class);
                                intent.putExtra("video.file.directory", file.getAbsolutePath());
                                intent.putExtra("video.end.path", name);

                                intent.putExtra("video.file.name", mVideoTitle);
                                intent.putExtra("video.link", postObj.getLink());
                                intent.putExtra("share.pvlink", postObj.getPVLink());
                                intent.putExtra("post.id", postObj.getPostId());
                                Util.startService(context, intent);
                                Log.e("Service started", "Downloading file");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            thread.start();

        }

    }

    private void fetchAd(final int remoteKey) {
        // Facebook is tried first; fetchFBAd falls through to AdMob when it cannot serve.
        fetchFBAd(remoteKey);
    }

    private void fetchFBAd(final int remoteKey) {
        String FBID = Util.getFBAdUnitId(remoteKey);
        // Falls back to AdMob when there is no unit id, no context, Facebook ads are off or this
        // placement is blacklisted.
        if (TextUtils.isEmpty(FBID) || context == null || !Util.isFacebookAdsEnabled() || Util.isBlackListedFBPlacement(remoteKey)) {
            fetchAdmobAd(remoteKey);
            return;
        }
        final NativeAd nativeAd = new NativeAd(context, FBID);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                // Failure also falls back to AdMob for the same placement.
                fetchAdmobAd(remoteKey);

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad || nativeAd.isAdInvalidated()) {
                    // A loaded ad that is not this request's or has been invalidated falls back to
                    // AdMob.
                    fetchAdmobAd(remoteKey);
                    return;
                }
                Ad mAd = new Ad(nativeAd, 4, 2, 1);
                // Placement 1 is the lite slot; any other key fills the after-description slot.
                if (remoteKey == 1) {
                    displayLiteAd(mAd);
                } else {
                    displayAdAfterDescription(mAd);
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Native ad was clicked
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Native ad impression
            }
        };
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();

    }

    /**
     * Linear search for the reaction whose type, as text, equals reactionType; null when none
     * matches or the list is empty.
     */
    private Reaction fetchReactionModel(List<Reaction> reactions, String reactionType) {

        if (reactions != null && reactions.size() > 0) {
            for (int i = 0; i < reactions.size(); i++) {
                if (reactionType.equals(String.valueOf(reactions.get(i).getType()))) {
                    return reactions.get(i);
                }
            }
        }
        return null;
    }

    private String getCategoryFromContentParams(String category) {
        // A singleton set always holds one element, so the result rests on the null check alone; a
        // missing key yields null.
        if ((contentParamsMap != null && !CollectionUtils.isEmpty(Collections.singleton(contentParamsMap))))
            return contentParamsMap.get(category);
        return null;
    }

    private float getImageHeight(String imageurl) {
        // Reads the image size from the URL text after the last underscore; for photo_800x600.jpg
        // the ratio is 800/600 = 1.33, passed to getRequiredHeight.
        String dim = "_";
        float height = 0;
        float heightDpi = (int) getActivity().getResources().getDimension(R.dimen.card_height);
        int dimLoc = imageurl.lastIndexOf(dim);
        // No underscore, or one only at index 0, gives the default card height.
        if (dimLoc <= 0) {
            return heightDpi;
        }
        String dimens = imageurl.substring(dimLoc + 1);
        // The suffix must be 2 to 4 digits, x, 2 to 4 digits and 3 to 6 more characters, such as
        // 800x600.jpg.
        if (dimens.matches("[\\d]{2,4}x[\\d]{2,4}(.){3,6}")) {
            String[] widthHeight = dimens.split("x");
            // A second x in the suffix splits it into three parts and the size is ignored.
            if (widthHeight != null && widthHeight.length == 2) {
                // replaceAll cuts the height at the first non-digit, so 600.jpg becomes 600.
                float ratio = Float.parseFloat(widthHeight[0]) / Float.parseFloat(widthHeight[1].replaceAll("\\D.*", ""));
                height = getRequiredHeight(ratio);
            }
        }
        // A failed parse or a zero result falls back to the card height.
        if (height == 0) {
            height = heightDpi;
        }
        return height;
    }

    private String getNameFromLabels(String labelId) {
        // Returns the alt label of the first label with a matching id, ignoring case, or an empty
        // string when none matches.
        String returnString = "";
        for (CommunityIssuesLabelInfo labels : labelIssues2List) {
            if (labels != null) {
                if (labelId.equalsIgnoreCase(labels.getId())) {
                    returnString = labels.getAltLabel();
                    break;
                }
            }
        }
        return returnString;
    }

    private JSONObject getReactionPayload(String postId, Who who, String reactionType) {
        JSONObject payload = new JSONObject();
        try {
            Member member = UserSharedPref.getInstance().getMemberProfile();
            payload.put("postId", postId);
            // A null type removes the key from the payload, as used for an unlike.
            payload.put("type", reactionType);
            // Reacting user details are added only when a member profile exists.
            if (member != null) {
                payload.put("reactedUserId", member.getId());
                payload.put("anonymous", member.isAnonymous());
                if (!TextUtils.isEmpty(member.getName())) {
                    payload.put("reactedUserName", member.getName());
                }
            }
            // The post owner's id is added when known.
            if (who != null) {
                if (!TextUtils.isEmpty(who.getId()))
                    payload.put("postOwnerId", who.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    private String getRecommendationsUrl() {
        // Keywords are preferred; the title is the fallback search text.
        String keyword = postObj.getKeywords();
        if (TextUtils.isEmpty(keyword)) {
            keyword = postObj.getTitle();
        }
        // Null here makes loadRecommendations return without a request.
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(Util.getNameValuePair("keyword", keyword));
        params.add(Util.getNameValuePair("postid", postObj.getPostId()));
        params.add(Util.getNameValuePair("bucketnum", postObj.getBucketNum()));
        params.add(Util.getNameValuePair("genre", Integer.toString(postObj.getGenreId())));
        // Video posts ask for related video posts.
        if ("98".equals(postObj.getNewsTypeId())) {
            params.add(Util.getNameValuePair("newstype", "video"));
        }
        params.add(Util.getNameValuePair("pagename", sourcePage));
        return Util.buildUrl("https://api.news-service.example/pvrest-2/restapi/customerapp/posts/related", params);
    }

    private float getRequiredHeight(float ratio) {
        DisplayUtils displayUtils = DisplayUtils.getInstance();
        // Reloads saved display metrics when the height is 0; if it is still 0 the method returns
        // 0 and getImageHeight falls back to the card height.
        if (displayUtils.getHeightPx() == 0) {
            displayUtils.RefillFromSharedPreferences();
        }
        if (displayUtils.getHeightPx() == 0) {
            return 0;
        }
        // Screen width times the ratio, capped at the visible height. Width 1080 and ratio 1.33
        // give 1440; with a visible height of 700 and density 3 the cap is (700 - 35) * 3 = 1995,
        // so 1440 is returned.
        float x = ratio * displayUtils.getWidthPx();
        float y = (int) ((displayUtils.getVisibleScreenHeightMinusBottomNav() - 35f) * displayUtils.getScaleDensity());
        x = (x > y) ? y : x;
        return x;
    }

    /**
     * Returns -1x followed by the view height in dp from DisplayUtils.convertPxToDp, or null for a
     * null view or any exception while reading it.
     */
    private String getSponseredAdSize(View view) {
        try {
            if (view != null) {
                int height = view.getHeight();
                height = (int) DisplayUtils.convertPxToDp(height);
                return String.format("-1x%d", height);
            }
        } catch (Exception e) {
            //Just catch all exceptions related to UI
            return null;
        }
        return null;
    }

    private void incrementReactions() {
        // Stats are created on demand so a like works even if the stats request failed.
        if (postStats == null) {
            postStats = new PostStats(postObj.getPostId());
        }
        Reaction likeReaction = Util.getFirstReaction(postStats.getReactions());
        // The first like on a post creates the reaction with createNewReaction.
        if (likeReaction == null) {
            likeReaction = createNewReaction();
            postStats.addReaction(likeReaction);
        }
        likeReaction.increment();
        if (postStats.getYou() == null) {
            postStats.setYou(new You());
        }
        shouldUpdateListItem = true;
        // "1" is the reaction type the like button uses; updateReactionButtonAndStats checks for
        // it.
        postStats.getYou().setReaction("1");
        updateReactionButton(true, likeReaction.getCount());
        updateStats();
        // The request goes out after the local update; its response is not read, so a failed
        // request leaves the local count as changed.
        sendReactionRequest(getReactionPayload(postObj.getPostId(), postObj.getWho(), "1"), postObj.getNewsTypeId());
        updateStatsToPost();
        notifyPostChanges();
    }

    private void initializeViews() {
        progressBarMain = view.findViewById(R.id.progressBar);

        footerLayout = view.findViewById(R.id.article_page_footer_layout);
        // The footer is shown up front; showFooter hides and shows its text on scroll.
        footerLayout.setVisibility(View.VISIBLE);
        comment_layout = view.findViewById(R.id.answers_info);
        post_whatsapp_share = view.findViewById(R.id.post_whatsapp_sharing);
        postShare = view.findViewById(R.id.post_shareing);
        footerView = view.findViewById(R.id.footer_view);
        moreOptions = view.findViewById(R.id.more_options);
        likesCommentsText = view.findViewById(R.id.likes_comments_txt);
        footerSeparator = view.findViewById(R.id.footer_separator);
        callButton = view.findViewById(R.id.groupFAB);
        noDataNotFound = view.findViewById(R.id.tv_no_postData);
        likedStatus = view.findViewById(R.id.liked_status);
        likeStatus = view.findViewById(R.id.like_status);
        progressBarArticle = view.findViewById(R.id.progressBarArticle);
        videoContainerView = view.findViewById(R.id.video_container);
        articleScrollingLayout = (LinearLayout) view.findViewById(
                R.id.article_scrolling_layout);
        articleImageView = view.findViewById(R.id.imgArticleActivty);
        appLogo = view.findViewById(R.id.app_logo);
        recommendationsRecyclerView = view.findViewById(R.id.recycler_view);
        recommendationsProgressBar = view.findViewById(R.id.recomProgressBar);
        relativeImgArticleView = view.findViewById(R.id.relativeTopView);
        tvDescriptionT = view.findViewById(R.id.tvDescriptionText);
        scrollView = view.findViewById(R.id.main_scrollview);
        titleTextView = view.findViewById(R.id.tvTile);

        horizontalScrollView = view.findViewById(R.id.tags_scroll_view);
        tagsLayout = view.findViewById(R.id.tags_layout);
        playImageView = view.findViewById(R.id.imgPlayBtn);
        questionHintView = view.findViewById(R.id.question_hint_view);
        questionPosting = view.findViewById(R.id.start_discussion);
        shareWhatsApp = view.findViewById(R.id.share_whats_app);
        adLayoutAfterDescription = view.findViewById(R.id.single_ad_layout);
        liteAdsLayout = view.findViewById(R.id.sponsored_ads_layout);
        otherRecommendedLayout = view.findViewById(R.id.lenearOtherRecommendedlay);
        descPageActionsLayout = view.findViewById(R.id.desc_page_actions_layout);
        article_comments = view.findViewById(R.id.article_comments);
        commentsbgLayout = view.findViewById(R.id.commemtsview_layout);
        commentsHintText = view.findViewById(R.id.comments_text);
        // setupRecommendationAdapter replaces this with a WrapContentLinearLayoutManager.
        layoutManager = new LinearLayoutManager(getActivity());
        loadmore = view.findViewById(R.id.loadmore);
        loadMoreCommentsLayout = view.findViewById(R.id.load_more_layout);
        containerLayout = view.findViewById(R.id.questionContainer);
        customHeaderItemView = view.findViewById(R.id.custom_header_item_view);
        markerImageView = view.findViewById(R.id.marker_imageview);
        locationTextView = view.findViewById(R.id.location_name);
        textDistanceView = view.findViewById(R.id.text_distance);
        titleTextViewMap = view.findViewById(R.id.title);
        newsMapRedirect = view.findViewById(R.id.newsMapRedirect);
        issueDetailsLayout = view.findViewById(R.id.issue_details);
        issueCategoryName = view.findViewById(R.id.category_dept);
        issueLocation = view.findViewById(R.id.text_location);

        // share image part is "<background color>~<logo url>"
        String splitColor = Util.getShareImagePart();
        roleImage = Util.getRoleImageUrl();
        // Split at the first ~ only; "#FFFFFF~logo" gives the colour and the logo URL, and with no
        // ~ the colour is black and logoUrl stays null.
        String[] bgColoroLogo = splitColor.split("~", 2);
        if (bgColoroLogo.length > 1) {
            logoBackgroundColor = bgColoroLogo[0];
            logoUrl = bgColoroLogo[1];
        } else {
            logoBackgroundColor = "#000000";
        }
    }

    private void invokeClickListers() {
        // One listener serves every control; ShareArticleListener switches on the clicked view's
        // id.
        ShareArticleListener listener = new ShareArticleListener();

        // Every load starts at the top of the article.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }

        // Replaces the back listener set in onActivityCreated; the new one runs the same steps.
        if (btnBack != null) {
            btnBack.setOnClickListener(listener);
        }

        if (playImageView != null) {
            playImageView.setOnClickListener(listener);
        }
        if (articleScrollingLayout != null) {
            articleScrollingLayout.setOnClickListener(listener);
        }

        if (articleImageView != null) {
            articleImageView.setOnClickListener(listener);
        }

        // The image area is made visible here; loadImageView hides it again when there is no image
        // to show.
        if (relativeImgArticleView != null) {
            relativeImgArticleView.setVisibility(View.VISIBLE);
        }


        if (loadmore != null) {
            loadmore.setOnClickListener(listener);
        }

        if (comment_layout != null) {
            comment_layout.setOnClickListener(listener);
        }

        if (likeStatus != null) {
            likeStatus.setOnClickListener(listener);
        }

        if (likedStatus != null) {
            likedStatus.setOnClickListener(listener);
        }
        if (likesCommentsText != null) {
            likesCommentsText.setOnClickListener(listener);
        }

        if (commentsbgLayout != null) {
            commentsbgLayout.setOnClickListener(listener);
        }

        if (commentsHintText != null) {
            commentsHintText.setOnClickListener(listener);
        }
        if (postShare != null) {
            postShare.setOnClickListener(listener);
        }

        if (post_whatsapp_share != null) {
            post_whatsapp_share.setOnClickListener(listener);
        }

        if (moreOptions != null) {
            moreOptions.setOnClickListener(listener);
        }

        if (questionPosting != null) {
            questionPosting.setOnClickListener(listener);
        }

        if (shareWhatsApp != null) {
            shareWhatsApp.setOnClickListener(listener);
        }

        if (scrollView != null) {
            // Scroll callbacks drive the footer animation, the one-time ad and recommendation
            // load, and bottom-of-page detection.
            scrollView.setOnScrollChangeListener(this);
        }

    }

    private boolean isAdsDisabledForGenre() {
        String splits = Util.getGenresWithoutAds();
        if (!TextUtils.isEmpty(splits) && postObj != null) {

            // Exact string match on comma-separated ids; "28,29" matches genre 29, but "28, 29"
            // does not because of the space.
            List<String> numbers = Arrays.asList(splits.split(","));

            if (numbers.contains(Integer.toString(postObj.getGenreId()))) {
                return true;
            }
        }

        return false;
    }

    private boolean isDownloadServiceRunning() {
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Since Android 8 this lists only the app's own services, which includes the download
            // service.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if ("com.alvabex.news.video.DownloadFileIntentService".equals(service.service.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isPollActive(String stopTime) {
        // An empty or unparsable end time counts as active.
        boolean isactive = true;
        try {
            if (!TextUtils.isEmpty(stopTime)) {
                long stopMills = Long.parseLong(stopTime);
                // Epoch millis are the same in every zone; the UTC zone only affects how the
                // DateTime would print.
                DateTime currentTime = new DateTime(DateTimeZone.UTC);
                long currentTimeMills = currentTime.getMillis();
                // Past the end time the poll is closed; with an end of 1000 and a current time of
                // 2000 it returns false.
                if (currentTimeMills > stopMills) {
                    isactive = false;
                }
            }
        } catch (Exception e) {
        }

        return isactive;
    }

    private void launchPhotoActivity(CommunityPost postObj, List<String> imageUrl, int dPos) {
        CommunityPost obj = null;
        try {
            // The clone receives the image lists, leaving the lists of postObj itself untouched.
            obj = postObj.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // An empty list keeps the clone's own images.
        if (imageUrl != null && imageUrl.size() > 0) {
            obj.setImageUrlLarge(imageUrl);
            obj.setImageUrlMedium(imageUrl);
            obj.setImageUrlSmall(imageUrl);
            obj.setThumbnails(imageUrl);
        }
        Intent intent = new Intent(context, PhotosFullscreenActivity.class);
        intent.putExtra("page.name", "post");
        intent.putExtra("post.object", obj);
        intent.putExtra("position.in.list", postPositionInList);
        intent.putExtra("image.position", dPos);
        context.startActivity(intent);
    }

    private void loadAdAfterDescription() {
        // Direct-link posts, genres without ads and type 82 get no ad here.
        if (isAdsEnabled && postObj != null) {

            if (!postObj.isDirectLink()) {

                if (!isAdsDisabledForGenre() && !"82".equals(postObj.getNewsTypeId())) {
                    // Moderators see no ad on genres 28 and 29.
                    if((postObj.getGenreId() == 28
                            || postObj.getGenreId() == 29) && Util.amIModerator()) {
                        return;
                    }
                    if(isAdsDisabledForGenre()) {
                        return;
                    }
                    // Slot 5 is the after-description placement, matched against the post's tags.
                    Ad adFromBuffer = AdBuffer.getInstance().pullAd(5, postTags);
                    if (adFromBuffer != null && adFromBuffer.getNativeAd() != null) {
                        displayAdAfterDescription(adFromBuffer);
                    } else if (!TextUtils.isEmpty(notificationId)) {
                        fetchAd(5);
                    }
                }
            }
        }
    }

    private void loadAdmobBannerAd() {
        // Only the admob ad type loads a banner.
        if ("admob".equals(Util.getGoogleAdsType())) {
            adBannerView = new AdView(getActivity());

            // SMART_BANNER sizes the ad to the screen width.
            adBannerView.setAdSize(AdSize.SMART_BANNER);
            adBannerView.setAdUnitId(Util.getAdmobLiteBannerAd());
            AdRequest adRequestBanner = new AdRequest.Builder().build();
            adBannerView.loadAd(adRequestBanner);
            // The banner is added at once, but the lite layout becomes visible only in onAdLoaded.
            liteAdsLayout.addView(adBannerView);
            adBannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    liteAdsLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        }
    }

    private void loadAdmobLiteAd(UnifiedNativeAd na) {



        // Nothing happens when AdMob ads are off.
        if (na != null && Util.isAdMobAdsEnabled()) {
            try {
                // Kept for onDestroyView to destroy.
                admobNativeAds.add(na);
                if (getActivity() != null) {

                    // Inflate a layout and add it to the parent ViewGroup.
                    LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();
                    View adView = inflater.inflate(R.layout.admob_lite_ad_layout, null);
                    LinearLayout layout = adView.findViewById(R.id.main_layout);

                    UnifiedNativeAdView unifiedNativeAdView = adView.findViewById(R.id.adView_small);

                    if (unifiedNativeAdView != null) {
                        admobAdViews.add(unifiedNativeAdView);
                    }

                    // The asset views are registered with the ad view before setNativeAd binds the
                    // ad.
                    MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);

                    unifiedNativeAdView.setHeadlineView(adView.findViewById(R.id.native_ad_title_small));

                    unifiedNativeAdView.setBodyView(adView.findViewById(R.id.native_ad_body_small));
                    unifiedNativeAdView.setMediaView(mediaView);


                    mediaView.setVisibility(View.VISIBLE);

                    // Lets the image the SDK inserts keep its aspect ratio.
                    mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                        @Override
                        public void onChildViewAdded(View view, View view1) {
                            if (view1 instanceof ImageView) {
                                ((ImageView) view1).setAdjustViewBounds(true);
                            }
                        }

                        @Override
                        public void onChildViewRemoved(View view, View view1) {

                        }
                    });

                    if (!TextUtils.isEmpty(na.getHeadline())) {
                        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(na.getHeadline());
                    }

                    // A missing body hides the body view.
                    if (na.getBody() == null) {
                        unifiedNativeAdView.getBodyView().setVisibility(View.GONE);
                    } else {
                        unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) unifiedNativeAdView.getBodyView()).setText(na.getBody());
                    }


                    VideoController vc = na.getVideoController();
                    if (vc.hasVideoContent()) {
                        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoEnd() {

                            }
                        });
                    }
                    // setNativeAd comes after the asset views are registered, because the SDK
                    // reads them when it binds.
                    unifiedNativeAdView.setNativeAd(na);
                    layout.setVisibility(View.VISIBLE);
                    // Replaces whatever the lite slot held before.
                    liteAdsLayout.removeAllViews();
                    liteAdsLayout.addView(adView);
                    liteAdsLayout.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void loadLargeFBAd(View fullAdsLayout, NativeAd ad) {
        if (fullAdsLayout == null || ad == null)
            return;


        try {
            // Unregister last ad
            ad.unregisterView();

            // Kept for onDestroyView to destroy.
            fbNativeAds.add(ad);

            LinearLayout adRootView = (LinearLayout) fullAdsLayout.findViewById(R.id.fb_big_ad_in_description);
            adRootView.setVisibility(View.VISIBLE);

            // Click targets are the title, call to action, body and icon.
            FrameLayout adView = (NativeAdLayout) fullAdsLayout.findViewById(R.id.adView);
            com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.ad_media);
            TextView nativeAdTitle = (TextView) fullAdsLayout.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView) fullAdsLayout.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = (Button) fullAdsLayout.findViewById(R.id.native_ad_call_to_action);
            com.facebook.ads.MediaView nativeAdIcon = (com.facebook.ads.MediaView) fullAdsLayout.findViewById(R.id.ad_app_icon);

            TypefaceUtils.setFontRegular(nativeAdCallToAction, getActivity(), AppContext.getInstance().getAppLanguageId());
            // Set the Text.
            if (!TextUtils.isEmpty(ad.getAdvertiserName()))
                nativeAdTitle.setText(ad.getAdvertiserName());
            else
                nativeAdTitle.setVisibility(View.GONE);
            nativeAdBody.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(ad.getAdBodyText()))
                nativeAdBody.setText(ad.getAdBodyText());
            else
                nativeAdBody.setVisibility(View.GONE);

            if (ad.hasCallToAction()) {
                nativeAdCallToAction.setText(ad.getAdCallToAction());
            } else {
                nativeAdCallToAction.setVisibility(View.GONE);
            }
            // Register the title, CTA button, body and icon to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdIcon);
            // Binds the ad to its layout; the SDK then handles clicks on the registered views.
            ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadLargePVAd(View fullAdsLayout, PVAd ad, int videoAdControllerValue) {
        if (ad == null)
            return;

        try {

            TopAlignedImageView nativeAdMedia = (TopAlignedImageView) fullAdsLayout.findViewById(R.id.native_ad_media);
            TextView nativeAdTitle = (TextView) fullAdsLayout.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView) fullAdsLayout.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = (Button) fullAdsLayout.findViewById(R.id.native_ad_call_to_action);
            ImageView video_icon = (ImageView) fullAdsLayout.findViewById(R.id.video_icon);
            NewCircularImageView ad_app_icon = fullAdsLayout.findViewById(R.id.ad_app_icon);
            LinearLayout ad_header = fullAdsLayout.findViewById(R.id.ad_header);
            RelativeLayout ad_header_layout = fullAdsLayout.findViewById(R.id.ad_header_layout);
            RelativeLayout ad_footer_layout = fullAdsLayout.findViewById(R.id.ad_footer_layout);
            RatingBar ad_stars = fullAdsLayout.findViewById(R.id.ad_stars);
            LinearLayout adRootView = (LinearLayout) fullAdsLayout.findViewById(R.id.pv_big_ad_in_description);
            adRootView.setVisibility(View.VISIBLE);


            // The video icon starts hidden; ImageLoadingTask shows it depending on the type ids.
            video_icon.setVisibility(View.GONE);
            TypefaceUtils.setFontRegular(nativeAdCallToAction, getActivity(), AppContext.getInstance().getAppLanguageId());
            // Set the Text.

            String adImageUrls = ((PVAd.AdImagesObject) ad.getImages().get(0)).getImageUrl();
            String adTitle = ad.getTitle();
            String adSubTitle = ad.getSubtitle();
            String adButtonName = ad.getButtonName();
            String icon = ad.getIcon();
            String videoUrl = ad.getVideoUrl();

            // Title and subtitle are URL-decoded as UTF-8, so "Big%20Sale" shows as Big Sale.
            try {
                if (!TextUtils.isEmpty(adTitle))
                    adTitle = URLDecoder.decode(adTitle, "UTF-8");

                if (!TextUtils.isEmpty(adSubTitle))
                    adSubTitle = URLDecoder.decode(adSubTitle, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            ad_stars.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(adImageUrls)) {
                nativeAdMedia.setVisibility(View.VISIBLE);

                // Media height comes from the image URL, between half the card height and the full
                // card height.
                int heightInPixels = (int) getActivity().getResources().getDimension(R.dimen.card_height);
                if (nativeAdMedia != null)
                    nativeAdMedia.getLayoutParams().height = (int) Utils.getImageHeight(adImageUrls, getActivity(), 0,
                            heightInPixels / 2, heightInPixels);


                // Type ids for ImageLoadingTask: a GIF gets 97 and 0; otherwise an .mp4 video
                // gives 98 and 98, a youtube link 98 and 99, any other video 98 and 0, and no
                // video 99 and 0.
                String newsTypeId = "98";
                String videoTypeId;
                if (adImageUrls.toLowerCase().endsWith(".gif")) {
                    newsTypeId = "97";
                    videoTypeId = "0";
                } else {

                    if (!TextUtils.isEmpty(videoUrl)) {
                        //user video url from ad
                        if (videoUrl.toLowerCase().endsWith(".mp4"))
                            videoTypeId = "98";
                        else if (videoUrl.contains("youtube"))
                            videoTypeId = "99";
                        else
                            videoTypeId = "0";
                    } else {
                        videoTypeId = "0";
                        newsTypeId = "99";
                    }
                }
                ImageLoadingTask.ImageParams imageParams = new ImageLoadingTask.ImageParams(adImageUrls,
                        nativeAdMedia, video_icon, newsTypeId, videoTypeId);
                new ImageLoadingTask(context).execute(imageParams);
            } else
                nativeAdMedia.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(icon)) {
                if (Utils.isValidContextForGlide(context)) {
                    Glide.with(context).load(icon)
                            .placeholder(R.drawable.placeholder_community_cards)
                            .error(R.drawable.placeholder_community_cards)
                            .into(ad_app_icon);
                }
            } else
                ad_app_icon.setVisibility(View.GONE);

            nativeAdTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(adTitle))
                nativeAdTitle.setText(adTitle);
            else {
                // Without a title the header layout is hidden.
                ad_header_layout.setVisibility(View.GONE);
                nativeAdTitle.setVisibility(View.GONE);
            }
            nativeAdBody.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(adSubTitle))
                nativeAdBody.setText(adSubTitle);
            else
                nativeAdBody.setVisibility(View.GONE);

            ad_footer_layout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(adButtonName)) {
                nativeAdCallToAction.setText(adButtonName);
            } else {
                // Without a button name the footer with the call to action is hidden.
                ad_footer_layout.setVisibility(View.GONE);
            }
            // Without both title and icon the whole ad header is hidden.
            if (TextUtils.isEmpty(adTitle) && TextUtils.isEmpty(icon))
                ad_header.setVisibility(View.GONE);


            // Logs a view under placement 202 with position 0 when the ad has an id.
            if (!TextUtils.isEmpty(ad.getId())) {
                Bundle bundle = AnalyticsUtil.getAdLogEventBundle(ad.getId(), ad.getTitle(), videoAdControllerValue, "202", "view", sourcePage, 0, ad.getTrackingId());
                AnalyticsHelper.getInstance().logEvent("trk_ad", bundle);

            }

            // The event is call for phone redirects, install for install redirects that have a
            // link, and click otherwise; Navigator then follows the ad's target, including its
            // video URL.
            nativeAdMedia.setOnClickListener(view -> {
                String adEvent = "click";

                if ("phone".equalsIgnoreCase(ad.getRedirectionType())) {
                    adEvent = "call";
                } else if ("install".equalsIgnoreCase(ad.getRedirectionType()) && !TextUtils.isEmpty(ad.getLink())) {
                    adEvent = "install";
                }

                if (!TextUtils.isEmpty(ad.getId())) {
                    Bundle bundle = AnalyticsUtil.getAdLogEventBundle(ad.getId(), ad.getTitle(), videoAdControllerValue, "202", adEvent, sourcePage, 0, ad.getTrackingId());
                    AnalyticsHelper.getInstance().logEvent("trk_ad", bundle);
                }

                new Navigator(getActivity(), ad.getActivity(), ad.getActivityParams(), ad.getActivityAPIUrl(), ad.getActivityAPIParams(), ad.getLink(),
                        ad.getVideoUrl(), ad.getRedirectionType(), ad.getMobileNumber(), sourcePage).navigate();
            });

            // Same event rules as the media tap, but Navigator gets no video URL.
            nativeAdCallToAction.setOnClickListener(view -> {
                String adEvent = "click";

                if ("phone".equalsIgnoreCase(ad.getRedirectionType())) {
                    adEvent = "call";
                } else if ("install".equalsIgnoreCase(ad.getRedirectionType()) && !TextUtils.isEmpty(ad.getLink())) {
                    adEvent = "install";
                }

                if (!TextUtils.isEmpty(ad.getId())) {
                    Bundle bundle = AnalyticsUtil.getAdLogEventBundle(ad.getId(), ad.getTitle(), videoAdControllerValue, "202", adEvent, sourcePage, 0, ad.getTrackingId());
                    AnalyticsHelper.getInstance().logEvent("trk_ad", bundle);
                }

                new Navigator(getActivity(), ad.getActivity(), ad.getActivityParams(), ad.getActivityAPIUrl(), ad.getActivityAPIParams(), ad.getLink(),
                        null, ad.getRedirectionType(), ad.getMobileNumber(), sourcePage).navigate();
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadLargeAdmobAd(View fullAdsLayout, UnifiedNativeAd ad) {
        if (fullAdsLayout == null || ad == null)
            return;

        try {
            // Kept for onDestroyView to destroy.
            admobNativeAds.add(ad);
            LinearLayout adRootLayout = (LinearLayout) fullAdsLayout.findViewById(R.id.admob_big_ad_in_description);
            adRootLayout.setVisibility(View.VISIBLE);
            // Show the ad.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) fullAdsLayout.findViewById(R.id.adView);
            if (adView != null)
                admobAdViews.add(adView);

            // Asset views are registered one by one before setNativeAd binds the ad.
            MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
            TextView headlineView = (TextView) fullAdsLayout.findViewById(R.id.native_ad_title);
            adView.setHeadlineView(headlineView);
            TextView bodyView = (TextView) fullAdsLayout.findViewById(R.id.native_ad_body);
            adView.setBodyView(bodyView);
            Button callToActionView = (Button) fullAdsLayout.findViewById(R.id.native_ad_call_to_action);
            adView.setCallToActionView(callToActionView);
            ImageView iconView = (ImageView) fullAdsLayout.findViewById(R.id.ad_app_icon);
            adView.setIconView(iconView);
            adView.setStarRatingView(fullAdsLayout.findViewById(R.id.ad_stars));
            adView.setMediaView(mediaView);
            // Set font family
            TypefaceUtils.setFontRegular((Button) fullAdsLayout.findViewById(R.id.native_ad_call_to_action),
                    getActivity(), AppContext.getInstance().getAppLanguageId());

            // Let the media image adjust its bounds to keep its aspect ratio
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ((ImageView) child).setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });

            String headLine = ad.getHeadline();
            if (!TextUtils.isEmpty(headLine))
                ((TextView) adView.getHeadlineView()).setText(headLine);

            if (ad.getBody() == null) {
                adView.getBodyView().setVisibility(View.GONE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(ad.getBody());
            }

            if (adView.getCallToActionView() != null) {
                if (ad.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.GONE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
                }
            }

            // Star rating, icon and call to action each hide when the ad lacks them.
            if (ad.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (ad.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            VideoController vc = ad.getVideoController();

            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                    }
                });
            }
            // Binding comes last, after every asset view is set.
            adView.setNativeAd(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadLiteAd() {
        // Set before the checks, so the lite slot is tried at most once per fragment even when
        // this returns early.
        isLiteAdDisplayed = true;
        if (!isAdsEnabled || isHideImage)
            return;

        // Direct-link posts, genres without ads and type 82 get no lite ad.
        if (postObj != null && !postObj.isDirectLink() && !isAdsDisabledForGenre()
                && !"82".equals(postObj.getNewsTypeId())) {

            if ((postObj.getGenreId() == 28 || postObj.getGenreId() == 29)
                    && Util.amIModerator())
                return;

            // Slot 1 is the lite placement, matched against the post's tags.
            Ad fbNativeLiteAd = AdBuffer.getInstance().pullAd(1, postTags);
            if (fbNativeLiteAd == null || fbNativeLiteAd.getNativeAd() == null) {
                // A network fetch happens only for pages opened from a notification.
                if (!TextUtils.isEmpty(notificationId))
                    fetchAd(1);
                return;
            }
            displayLiteAd(fbNativeLiteAd);
        }
    }

    /**
     * Used to load the Facebook Lite Ad
     */
    private void loadFBLiteAd(NativeAd fbAd) {
        // Invalidated ads are ignored.
        if (fbAd == null || fbAd.isAdInvalidated() || !Util.isFacebookAdsEnabled())
            return;
        try {
            // Unregister last ad
            fbAd.unregisterView();

            // Kept for onDestroyView to destroy.
            fbNativeAds.add(fbAd);

            if (getActivity() != null) {
                View fbLiteAds = getActivity().getLayoutInflater().inflate(
                        R.layout.fb_lite_ad_layout, null);
                LinearLayout mainLayout = (LinearLayout) fbLiteAds.findViewById(R.id.main_layout);
                FrameLayout adView = (NativeAdLayout) fbLiteAds.findViewById(R.id.adView_small);
                com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.ad_media);
                TextView nativeAdTitle = (TextView) fbLiteAds.findViewById(R.id.native_ad_title_small);
                TextView nativeAdBody = (TextView) fbLiteAds.findViewById(R.id.native_ad_body_small);

                // Set the Text.
                if (!TextUtils.isEmpty(fbAd.getAdvertiserName()))
                    nativeAdTitle.setText(fbAd.getAdvertiserName());
                else
                    nativeAdTitle.setVisibility(View.GONE);

                nativeAdBody.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(fbAd.getAdBodyText())) {
                    nativeAdBody.setText(fbAd.getAdBodyText());
                } else {
                    nativeAdBody.setVisibility(View.GONE);
                }
                // Register the title and body to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdBody);

                // Binds the ad; only the title and body respond to taps.
                fbAd.registerViewForInteraction(adView, nativeAdMedia, clickableViews);
                mainLayout.setVisibility(View.VISIBLE);

                // Replaces whatever the lite slot held before.
                liteAdsLayout.removeAllViews();
                liteAdsLayout.addView(fbLiteAds);
                liteAdsLayout.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadImageView() {

        if (relativeImgArticleView == null || articleImageView == null) {
            return;
        }

        // Same local-video step as onCreate, applied to a fresh list.
        List<String> listOfImages = Util.getImagesForLargeCard(postObj);
        String imageUrl;

        if (postObj != null && !CollectionUtils.isEmpty(listOfImages) && Util.isLocalVideo(postObj.getLink())) {
            if (postObj.getWho() != null)
                if (!TextUtils.isEmpty(postObj.getWho().getImageUrl())) {
                    postObj.setVideoTypeId("98");
                    listOfImages.add(postObj.getWho().getImageUrl());
                }
        }

        if (!CollectionUtils.isEmpty(listOfImages)) {
            imageUrl = listOfImages.get(0);
        } else {
            imageUrl = null;
        }

        // In the normal flow this is the first entry of imageUrls, matching the index 0 the header
        // click passes.
        if (!TextUtils.isEmpty(imageUrl))
            imageUrls.add(imageUrl);

        // Recomputed from the current post, since onResponse can call this with a fetched post.
        isHideImage = shouldHideImage(postObj.isNews(), imageUrl);

        // The header is hidden when there is no URL, the image must be hidden, or the post has no
        // news type.
        if (TextUtils.isEmpty(imageUrl) || isHideImage || TextUtils.isEmpty(postObj.getNewsTypeId())) {
            relativeImgArticleView.setVisibility(View.GONE);
            return;
        }

        if (articleImageView != null) {
            // Height is derived from the size encoded in the image URL.
            articleImageView.getLayoutParams().height = (int) getImageHeight(imageUrl);
            relativeImgArticleView.setVisibility(View.VISIBLE);

            articleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchPhotoActivity(postObj, imageUrls, 0);
                }
            });

            ImageLoadingTask.ImageParams imageParams;
            // The task hides the view if the image fails to load.
            imageParams = new ImageLoadingTask.ImageParams(imageUrl, articleImageView, playImageView,
                    postObj.getNewsTypeId(), postObj.getVideoTypeId())
                    .setHideImageOnFailure(true);

            ImageLoadingTask imageLoadingTask = new ImageLoadingTask(getActivity());
            imageLoadingTask.execute(imageParams);
        }
    }

  private void loadPVLiteAd(PVAd pvAd, View view, int networkType) {
    if (pvAd == null) return;
    // The small image is preferred; the first ad image is the fallback.
    String imageUrl = pvAd.getImageUrlSmall();
    if (TextUtils.isEmpty(imageUrl)) {
      List<PVAd.AdImagesObject> adImagesObjects = pvAd.getImages();
      if (!CollectionUtils.isEmpty(adImagesObjects)) {
        imageUrl = adImagesObjects.get(0).getImageUrl();
      }
    }
    // The root comes from the fragment view and the image view from the parameter; displayLiteAd
    // passes the fragment view, so both search the same tree.
    pvLiteAdRootLayout = (LinearLayout) this.view.findViewById(R.id.pv_ad_small_layout);
    pvAdImageView = (ImageView) view.findViewById(R.id.pv_ad_small_imageview);
    if (TextUtils.isEmpty(imageUrl)) {
      pvAdImageView.setVisibility(View.GONE);
    } else {
      pvLiteAdRootLayout.setVisibility(View.VISIBLE);
      pvAdImageView.setVisibility(View.VISIBLE);
      // The type id is 99 for a still image and 97 for a GIF.
      String newsTypeId = "99";
      if (imageUrl.toLowerCase().endsWith(".gif")) {
        newsTypeId = "97";
      }
      ImageLoadingTask.ImageParams imageParams = new ImageLoadingTask.ImageParams(
          imageUrl, pvAdImageView, null,
          newsTypeId, "0");
      new ImageLoadingTask(context).execute(imageParams);
    }

    // Logs a view under placement 203 with the page position; it is logged even when no image is
    // shown.
    Bundle bundle = AnalyticsUtil.getAdLogEventBundle(pvAd.getId(), pvAd.getTitle(),
        networkType, "203", "view",
        sourcePage, position, pvAd.getTrackingId());
    AnalyticsHelper.getInstance().logEvent("trk_ad", bundle);
    pvAdImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The event is call for phone redirects, install for install redirects with a link, and
        // click otherwise.
        String action = "click";
        if ("phone".equalsIgnoreCase(pvAd.getRedirectionType()))
          action = "call";
        else if ("install".equalsIgnoreCase(pvAd.getRedirectionType()) &&
            !TextUtils.isEmpty(pvAd.getLink())) {
          action = "install";
        }
        Bundle bundle = AnalyticsUtil.getAdLogEventBundle(pvAd.getId(), pvAd.getTitle(),
            networkType, "203", action,
            sourcePage, position, pvAd.getTrackingId());
        AnalyticsHelper.getInstance().logEvent("trk_ad", bundle);

        Navigator navigator = new Navigator(getActivity(),
            pvAd.getActivity(), pvAd.getActivityParams(),
            pvAd.getActivityAPIUrl(), pvAd.getActivityAPIParams(), pvAd.getLink(),
            pvAd.getVideoUrl(), pvAd.getRedirectionType(), pvAd.getMobileNumber(), sourcePage);
        navigator.navigate();
      }
    });
  }

  private void loadPublicVibeView() {
    // The layout is inflated into contentLayout first, so its views are in the tree when
    // initializeViews looks them up.
    addMainLayout();
    initializeViews();
    invokeClickListers();
    updateTitle();
    displayTags();
    loadImageView();
    loadReactions();
    // Tags must be built before any ad is pulled from AdBuffer.
    buildPostTags();
    displayShareIconView();
    // Post id "1" renders from the passed post without a request and hides the footer.
    if ("1".equals(postObj.getPostId())) {
      appendDescriptionData(tvDescriptionT, false);
      footerLayout.setVisibility(View.GONE);
    } else if (cardShare) {
      // Shared cards fetch with type 1, whose response also runs shareData.
      sendSharePostIdRequest();
    } else {
      sendPostIdRequest();
    }
    // Video posts load recommendations and the lite ad at once; other posts wait for layout and
    // scroll callbacks.
    if (isVideo) {
      loadRecommendations();
      if (!isLiteAdDisplayed && shouldServeAdsInViewPager()) {
        loadLiteAd();
      }
    }
  }

  private void loadPublisherView() {
    webViewContainer = (LinearLayout) view.findViewById(R.id.webview_container);
    progressBarWebView = (ProgressBar) view.findViewById(R.id.progressbar_webview);
    initializeViews();
    invokeClickListers();
    loadReactions();
    // Created in code and added to webViewContainer; destroyWebView tears it down.
    webView = new WebView(getActivity());
    webView.requestFocus();
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setSupportMultipleWindows(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setSupportZoom(true);
    // Hardware layers from KitKat on, software layers below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    } else {
      webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.setScrollbarFadingEnabled(true);
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      @SuppressLint("RestrictedApi")
      public void onProgressChanged(WebView view, int progress) {
        // The progress bar shows while loading and hides at 100.
        if (progress < 100) {
          progressBarWebView.setVisibility(View.VISIBLE);
        }
        if (progress == 100) {
          progressBarWebView.setVisibility(View.GONE);
        }
      }
    });
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        if (progressBarWebView != null) progressBarWebView.setVisibility(View.GONE);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (progressBarWebView != null) progressBarWebView.setVisibility(View.GONE);
      }

      @RequiresApi(21)
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the WebView load links itself instead of handing them to another
        // app.
        return false;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
      }
    });
    webViewContainer.addView(webView);
    webView.loadUrl(Utils.deriveWebviewUrl(postObj.getLink(), null));
    progressBarWebView.setVisibility(View.VISIBLE);
    webViewContainer.setVisibility(View.VISIBLE);
  }

  private void loadReactions() {
    // Stats are requested for the current member and this one post.
    final String memberId = AppContext.getMemberId();
    String url = "https://api.newsapp.example/pvrest-2/restapi/customerapp/stats?" + Util.getDefaultParamsOld();
    String API_SERVICE_URL = Util.appendApiKey(url);
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("memberId", memberId);
      JSONArray jsonArray = new JSONArray();
      jsonArray.put(0, postObj.getPostId());
      jsonObject.put("items", jsonArray);
      JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, API_SERVICE_URL,
          jsonObject, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          if (response != null) {
            try {
              CommunityPostStatsResponse postStatsResponse = new Gson().fromJson(response.toString(),
                  CommunityPostStatsResponse.class);
              if (postStatsResponse != null && !CollectionUtils.isEmpty(postStatsResponse.getPosts())) {
                // Only the first post in the response is read; the request asks for one.
                postStats = ((CommunityPostStats) postStatsResponse.getPosts().get(0)).getPostStats();
                if (postStats != null) {
                  // An empty You is created so later handlers can set a reaction without null
                  // checks.
                  if (postStats.getYou() == null) {
                    postStats.setYou(new You());
                  }
                }
              }
            } catch (Exception e) {
              Timber.e(e, "Exception parsing and assigning the stats");
            }
          }
          // displayReaction runs after success and after error, so the like buttons are wired
          // either way.
          displayReaction();
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          Timber.e(error, "Error fetching the stats");
          displayReaction();
        }
      });
      AppContext.getInstance().addToRequestQueue(request);
    } catch (JSONException jsonException) {
      Timber.e(jsonException, "JSONException fetching the stats");
    }
  }

  private void loadRecommendations() {
    // Runs its request once; later calls return here.
    if (isRecommendedContentLoaded) return;
    String videoUrl = getRecommendationsUrl();
    if (TextUtils.isEmpty(videoUrl)) return;
    if (postObj == null || postObj.isDirectLink() || Utils.skipRecommendations(postObj))
      return;
    try {
      // A video whose header image is taller than 65% of the screen hides the text and lite ads
      // and sends no request; on a 2000 px screen the threshold is 1300.
      if (!TextUtils.isEmpty(postObj.getImageUrl()) &&
          (int) getImageHeight(postObj.getImageUrl()) > (int) (DisplayUtils.getInstance().getHeightPx() * 0.65) &&
          "98".equals(postObj.getNewsTypeId())) {
        titleTextView.setVisibility(View.GONE);
        tvDescriptionT.setVisibility(View.GONE);
        liteAdsLayout.setVisibility(View.GONE);
      } else {
        // The flag is set only when a request goes out, so the tall-image case can be reached
        // again.
        isRecommendedContentLoaded = true;
        ResponseHandler recommendationResponse = new ResponseHandler(getActivity());
        recommendationResponse.setClazz(Bucket.class);
        recommendationResponse.setListener(this);
        // Type 40 routes the result to the recommendation branches of onResponse and
        // onErrorResponse.
        recommendationResponse.setType(40);
        recommendationResponse.makeRequest(videoUrl);
      }
      // The recommendation widget loads when enabled, in day mode, for genres that allow ads; this
      // check runs in both branches above.
      if (Util.isTaboolaAdsEnabled() &&
          CountrySharedPreference.getInstance().getNightMode() == 0
          && !isAdsDisabledForGenre()

      ) {
        loadTaboolaAdsWidget();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void loadTaboolaAdsWidget() {
    if (context == null) return;
    try {
      FrameLayout taboolaAdLayout = (FrameLayout) view.findViewById(R.id.taboolaAdLayout);
      // Created per call and added to taboolaAdLayout; onDestroyView destroys the last one.
      taboolaWidget = new TaboolaWidget(context);
      taboolaWidget.resumeTimers();
      taboolaWidget.onResume();
      taboolaWidget.getSettings().setDomStorageEnabled(true);
      taboolaWidget.getSettings().setAppCacheEnabled(true);
      taboolaWidget.getSettings().setLoadsImagesAutomatically(true);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        taboolaWidget.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
      }
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.WRAP_CONTENT);
      taboolaWidget.setLayoutParams(params);
      taboolaAdLayout.addView(taboolaWidget);
      taboolaWidget.setPublisher(Util.taboolaPublisher())
          .setPageType(Util.taboolaPageType())
          .setPageUrl(Util.taboolaPageUrl())
          .setMode(Util.taboolaMode())
          .setTargetType(Util.taboolaTargetType())
          .setInterceptScroll(true);
      // Night mode picks the dark placement.
      if (CountrySharedPreference.getInstance().getNightMode() == 1)
        taboolaWidget.setPlacement(Util.taboolaPlacementDark());
      else
        taboolaWidget.setPlacement(Util.taboolaPlacement());
      HashMap<String, String> extraProperties = new HashMap<>();
      extraProperties.put("useOnlineTemplate", "true");
      taboolaWidget.setExtraProperties(extraProperties);
      taboolaWidget.fetchContent();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void orderPostOptions(List<Option> postOptions) {
    // Order the options by id
    Collections.sort(postOptions, new Comparator<Option>() {
      @Override
      public int compare(Option o1, Option o2) {
        return o1.getId().compareTo(o2.getId());
      }
    });
  }

  private void parseContentParams() {
    if (CollectionUtils.isEmpty(contentParams)) return;
    for (String param : contentParams) {
      // "tag=Roads" maps tag to Roads; entries without = are skipped, and in "a=b=c" only b is
      // kept.
      String[] params = param.split("=");
      if (params.length > 1)
        contentParamsMap.put(params[0], params[1]);
    }
  }

  private void postingOnVibe() {
    Intent intent = new Intent(context, PostTypeSelectionActivity.class);
    // The extra flag is read by PostTypeSelectionActivity.
    intent.putExtra("type", true);
    ((Activity) context).startActivity(intent);
    ((Activity) context).overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);
  }

  private void postingThroughWhatsApp() {
    // Opens WhatsApp's send link with the configured phone number.
    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + Util.getPhoneNumber());
    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
    context.startActivity(sendIntent);
    ((Activity) context).overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);
  }

  private void pullToRefreshStats() {
    List<String> stringList = new ArrayList<>();
    stringList.add(postObj.getPostId());
    String memberId = AppContext.getMemberId();
    String url = "https://api.newsapp.example/pvrest-2/restapi/customerapp/stats?" + Util.getDefaultParamsOld();
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("memberId", memberId);
      JSONArray jsonArray = new JSONArray();
      for (int idx = 0; idx < stringList.size(); idx++) {
        jsonArray.put(idx, stringList.get(idx));
      }
      jsonObject.put("items", jsonArray);
      String API_SERVICE_URL = Util.appendApiKey(url);
      JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, API_SERVICE_URL,
          jsonObject, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          if (response == null) return;
          try {
            CommunityPostStatsResponse communityPostStatsResponse = new Gson().fromJson(response.toString(),
                CommunityPostStatsResponse.class);
            if (communityPostStatsResponse != null && communityPostStatsResponse.getPosts() != null &&
                communityPostStatsResponse.getPosts().size() > 0) {
              // Copies the stats into postObj by post id.
              copyStatsToPost(communityPostStatsResponse.getPosts(), postObj);
              String newsTypeId = postObj.getNewsTypeId();
              // Poll and vote posts keep their current layout
              if (!newsTypeId.equals("89") && !newsTypeId.equals("90")) {
                // The question view is cleared and rebuilt from the refreshed post.
                containerLayout.removeAllViews();
                updateStatsInfo(containerLayout);
              }
            }
          } catch (Exception exception) {
            exception.printStackTrace();
          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
      });
      AppContext.getInstance().addToRequestQueue(request);
    } catch (Exception ignored) {
    }
  }

  private void redirectVideoPage(CommunityPost postObj) {
    // Opens the post through Navigator as a BASIC card with a click action.
    Navigator navigator = new Navigator(getActivity(), this.postObj, position, sourcePage,
        screenLocation, CardType.BASIC, false, 0L, null, "click");
    navigator.navigate();
  }

  private void requestForMultiplePollClick(JSONObject object, final String postId,
                                           final String optionId, final LinearLayout progress_layout) {
    String url = "https://api.newsapp.example/pvrest-2/restapi/answers/answerpoll";
    String API_SERVICE_URL = Util.appendApiKey(url);
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, API_SERVICE_URL,
        object, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        if (response == null) return;
        PollResponse pollResponse = new Gson().fromJson(response.toString(), PollResponse.class);
        if (pollResponse == null) return;
        String success = pollResponse.getSuccess();
        // Only a success response records the vote and rebuilds the bars with the returned
        // results.
        if (success.equals("success")) {
          // The pick is stored in both post and stats, so later taps see the user has voted.
          if (postObj.getYou() != null) postObj.getYou().setOptions(optionId);
          if (postStats != null && postStats.getYou() != null)
            postStats.getYou().setOptions(optionId);
          changeCommunitysetOptions(pollResponse.getOptions());
          buildProgressbarLayout(postObj, postId, progress_layout);
        }
        // Set even when the server does not report success.
        shouldUpdateListItem = true;
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
      }
    });
    AppContext.getInstance().addToRequestQueueWithNoRetry(request);
  }

   private void sendAnswerRequest(final ColorArcProgressBar colorArcProgressBar1,
                                  final ColorArcProgressBar colorArcProgressBar2,
                                  final Button option1, final Button option2,
                                  final TextView textView1, final TextView textView2, final String answer) {

      // Button labels change before the request, so the pick shows at once.
      if (answer.equals("1")) {
         option1.setActivated(true);
         option2.setActivated(false);
         option1.setText(postObj.getOptions().get(0).getName() + "\n" + getString(
               R.string.you_label));
         option2.setText(postObj.getOptions().get(1).getName());

      } else {
         option1.setActivated(false);
         option2.setActivated(true);
         option1.setText(postObj.getOptions().get(0).getName());
         option2.setText(postObj.getOptions().get(1).getName() + "\n" + getString(
               R.string.you_label));
      }

      JSONObject jsonObject = createJsonrequest(answer, postObj.getPostId());
      String URL = "https://api.newsfeed.example/pvrest-2/restapi/answers/answerpoll";
      String url = Util.appendApiKey(URL);

      JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
            new Response.Listener<JSONObject>() {
               @Override
               public void onResponse(JSONObject response) {

                  if (response == null) {
                     return;
                  }
                  PollResponse pollResponse = new Gson().fromJson(response.toString(),
                        PollResponse.class);

                  if (pollResponse == null) {
                     return;
                  }

                  // On success both results are unblurred and filled from the merged options.
                  if (pollResponse.getSuccess().equals("success")) {

                     colorArcProgressBar1.setVisibility(View.VISIBLE);
                     colorArcProgressBar2.setVisibility(View.VISIBLE);

                     textView1.setVisibility(View.VISIBLE);
                     textView2.setVisibility(View.VISIBLE);

                     textView1.getPaint().setMaskFilter(null);
                     textView2.getPaint().setMaskFilter(null);

                     if (pollResponse.getOptions() != null && pollResponse.getOptions().size() > 0) {
                        changeCommunitysetOptions(pollResponse.getOptions());

                        // Two options fill both arcs; one option fills only the first.
                        if (postObj.getOptions().size() == 2) {
                           colorArcProgressBar1.setCurrentValues(
                                 postObj.getOptions().get(0).getResult());
                           colorArcProgressBar2.setCurrentValues(
                                 postObj.getOptions().get(1).getResult());
                           textView1.setText(postObj.getOptions().get(0).getResult() + "%");
                           textView2.setText(postObj.getOptions().get(1).getResult() + "%");
                        } else if (postObj.getOptions().size() == 1) {
                           colorArcProgressBar1.setCurrentValues(
                                 postObj.getOptions().get(0).getResult());
                           textView1.setText(postObj.getOptions().get(0).getResult() + "%");
                        }
                     }
                  }


                  // Set whether or not the vote succeeded.
                  shouldUpdateListItem = true;
               }
            },
            new Response.ErrorListener() {

               @Override
               public void onErrorResponse(VolleyError error) {


               }

            });

      AppContext.getInstance().addToRequestQueueWithNoRetry(request_json);
   }

   private void sendPostIdRequest() {

      // Without a network a toast shows and nothing is requested.
      if (Util.isConnectedToNetwork(context)) {
         final List params = new ArrayList<>();
         params.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
         final String url = Util.buildUrl(
               "https://api.newsfeed.example/pvrest-2/restapi/customerapp/"
                     + postObj.getPostId(), params);
         final ResponseHandler handler = new ResponseHandler(context);
         handler.setClazz(CommunityPost.class);
         handler.setListener(this);
         // Type 0 routes the response to the plain load branch of onResponse; findStats asks the
         // handler for stats too.
         handler.setType(0);
         handler.setFindStats(true);
         handler.makeRequest(url);
         if (progressBarArticle != null) {
            // The article spinner shows only while the main spinner is hidden.
            if (progressBarMain.getVisibility() == View.GONE) {
               progressBarArticle.setVisibility(View.VISIBLE);
            } else {
               progressBarArticle.setVisibility(View.GONE);
            }
         }
      } else {
         showToastMsg(this.getResources().getString(R.string.pushnotif_nonetwork));
      }
   }

   private void sendReactionRequest(JSONObject jsonObject, String reaction) {
      // The news type id goes into the query string; the response is not read.
      String URL =
            "https://api.newsfeed.example/pvrest-2/restapi/customerapp/react?" + Util.getDefaultParamsOld()
                  + "&newstypeid=" + reaction;
      URL = Util.appendApiKey(URL);
      JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, URL, jsonObject,
            new Response.Listener<JSONObject>() {
               @Override
               public void onResponse(JSONObject response) {
               }
            },
            new Response.ErrorListener() {
               @Override
               public void onErrorResponse(VolleyError error) {
               }
            });
      AppContext.getInstance().addToRequestQueue(request_json);
   }

   private void sendSharePostIdRequest() {
      if (Util.isConnectedToNetwork(context)) {
         final List params = new ArrayList<>();
         params.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
         final String url = Util.buildUrl(
               "https://api.newsfeed.example/pvrest-2/restapi/customerapp/"
                     + postObj.getPostId(), params);
         final ResponseHandler handler = new ResponseHandler(context);
         handler.setClazz(CommunityPost.class);
         handler.setListener(this);
         // Type 1 routes the response to the share branch of onResponse.
         handler.setType(1);
         handler.setFindStats(true);
         handler.makeRequest(url);
         if (progressBarArticle != null) {
            if (progressBarMain.getVisibility() == View.GONE) {
               progressBarArticle.setVisibility(View.VISIBLE);
            } else {
               progressBarArticle.setVisibility(View.GONE);
            }
         }
      } else {
         Util.displayNoNetworkToast(getActivity());
      }
   }

   private void setupRecommendationAdapter() {
      if (recommendationsRecyclerView == null || context == null) {
         return;
      }

      layoutManager = new WrapContentLinearLayoutManager(getActivity(),
            RecyclerView.VERTICAL,
            false);

      recommendationsRecyclerView.setLayoutManager(layoutManager);
      recommendationsRecyclerView.setHasFixedSize(false);
      // The adapter holds recommendedPosts, the same list onResponse appends to.
      recommendationsAdapter = new MainFeedRecyclerViewAdapter(getActivity(), recommendedPosts,
            "post", this.toString());
      recommendationsAdapter.setCardType("recommendation");
      recommendationsAdapter.setNewsItemClickListener(this);
      recommendationsRecyclerView.setAdapter(recommendationsAdapter);
   }

   private void shareData(boolean isFromReShare) {
      try {
         if (Util.isConnectedToNetwork(context)) {
            // The share event is sent before any checks, so it is counted even when the share is
            // refused.
            Util.sendShareEvent(postObj, "post");

            // MP4 links go through the video share path; everything else shares a link.
            if (!TextUtils.isEmpty(postObj.getLink()) && postObj.getLink().endsWith(".mp4")) {
               // A link under /storage is a local file, so only a toast shows.
               if (postObj.getLink().startsWith("/storage")) {
                  Toast.makeText(getActivity(), getString(R.string.post_uploaded), Toast.LENGTH_SHORT).show();
               } else if (Util.isConnectedToNetwork(context) && Utils
                     .checkPermissionWriteExternalStorage(context)) {

                  // Unapproved posts cannot be shared.
                  if(null!=getActivity() && !Utils
                        .isPostApproved(postObj.getStatus())){
                     Toast.makeText(getActivity(), getActivity().getString(R.string.cant_share_post),Toast.LENGTH_SHORT).show();
                     return;
                  }
                  shareVideoPopup();
               } else {
                  // 114 matches REQUEST_EXTERNAL_STORAGE.
                  Utils.requestStoragePermission(getActivity(), 114);
                  if (!Util.isConnectedToNetwork(context)) {
                     Toast.makeText(context, context.getString(R.string.please_connect_to_network),
                           Toast.LENGTH_SHORT).show();
                  }
               }
            } else {

               if(null!=getActivity() && !Utils
                     .isPostApproved(postObj.getStatus())){
                  Toast.makeText(getActivity(), getActivity().getString(R.string.cant_share_post),Toast.LENGTH_SHORT).show();
                  return;
               }

               // Shares title, link, image, post id, share link and status.
               new NewsShareOthers((Activity) context,
                     true, null).execute(postObj.getTitle(),
                     postObj.getLink(), postObj.getImageUrl(), postObj.getPostId(),
                     postObj.getPVLink(), String.valueOf(postObj.getStatus()));
            }
         } else {
            showToastMsg(
                  getResources().getString(R.string.please_connect_to_network));
         }
      } catch (Exception ex) {
         Log.e(TAG, "Exception sharing " + ex);
      }
   }

   private void shareLink() {
      if (postObj != null && context != null) {
         String shareImgUrl = null;
         // The first large-card image is preferred, with the post image as fallback.
         List<String> fullImages = Util.getImagesForLargeCard(postObj);
         if (!CollectionUtils.isEmpty(fullImages)) {
            shareImgUrl = fullImages.get(0);
         }
         if (TextUtils.isEmpty(shareImgUrl)) {
            shareImgUrl = postObj.getImageUrl();
         }
         new NewsShareOthers(getActivity(), true).execute(postObj.getTitle(),
               postObj.getLink(), shareImgUrl, postObj.getPostId(),
               postObj.getPVLink(), String.valueOf(postObj.getStatus()));
      }
   }

   private boolean shouldHideImage(boolean hideWhenEmpty, String imageUrl) {
      // True when the first argument is false or the URL is empty; callers pass isNews, so
      // non-news posts never show the header image.
      return !hideWhenEmpty || TextUtils.isEmpty(imageUrl);
   }

   private boolean shouldServeAdsInViewPager() {
      // Ads load on the first page, or on later pages once the pager has been scrolled.
      return pageNumber == 0 || isPageScrolled;
   }

   private void showFooter(final boolean show) {

      // Showing needs non-empty text; otherwise the text and separator are hidden at once.
      if (show && !TextUtils.isEmpty(likesCommentsText.getText().toString())) {
         likesCommentsText.setVisibility(View.VISIBLE);
         footerSeparator.setVisibility(View.VISIBLE);
      } else {
         likesCommentsText.setVisibility(View.GONE);
         footerSeparator.setVisibility(View.GONE);
      }
      // Showing slides from the text's height to 0 over 300 ms; hiding runs from 0 to the height,
      // for example 0 to 48 for a 48 px text.
      mAnimator = ObjectAnimator.ofFloat(likesCommentsText, View.TRANSLATION_Y, show ? likesCommentsText.getHeight() : 0,
            !show ? likesCommentsText.getHeight() : 0)
            .setDuration(300);
      if (show) {
         mAnimator.setInterpolator(new DecelerateInterpolator());
      } else {
         mAnimator.setInterpolator(new AccelerateInterpolator());
      }
      mAnimator.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animator) {
         }

         @Override
         public void onAnimationEnd(Animator animator) {
            // After a hide animation the text and separator are set to gone.
            if (!show) {
               if (likesCommentsText != null && footerSeparator != null) {
                  likesCommentsText.setVisibility(View.GONE);
                  footerSeparator.setVisibility(View.GONE);
               }
            }
         }

         @Override
         public void onAnimationCancel(Animator animator) {
         }

         @Override
         public void onAnimationRepeat(Animator animator) {
         }
      });
      mAnimator.start();
   }

   private void showToastMsg(String msg) {
      ToastMaster.showToast(context, msg, Toast.LENGTH_SHORT);
   }

   private void startProfileActivity(CommunityPost postObj, Context context) {
      // Anonymous posts open no profile.
      if (postObj.getWho().isAnonymous()) {
         return;
      }
      Intent intentToLaunch = UserProfileActivity.IntentBuilder.getBuilder()
            .setMemberId(postObj.getWho().getId())
            .build(context);
      startActivity(intentToLaunch);
      ((Activity) context).overridePendingTransition(R.anim.activity_open_translate,
            R.anim.activity_close_scale);
   }

   private Reaction topReatction(List<Reaction> reactions) {
      Reaction pointReaction = null;
      // The highest count wins and ties keep the earlier entry; counts 2, 5, 5 pick the second;
      // all zero or empty gives null.
      if (reactions != null && reactions.size() > 0) {
         int temp;
         int max = temp = 0;
         for (int i = 0; i < reactions.size(); i++) {
            temp = reactions.get(i).getCount();
            if (temp > max) {
               max = temp;
               pointReaction = reactions.get(i);
            }
         }
      }
      return pointReaction;
   }

   private void updateFontScale() {
      AppPrefs prefs = AppPrefs.getInstance();
      // The stored ratio is clamped by FontResizeUtils before use.
      float fontScale = FontResizeUtils.getAdjustedValueWithinLimits(prefs.getFontIncrementRatio());
      if (titleTextView != null) {
         // The title size is the base dimension times the scale.
         titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
               context.getResources().getDimension(R.dimen.detl_artcl_title_size) * fontScale);
      }
      if (tvDescriptionT != null) {
         FontResizeUtils.updateFontSizeInViewGroup(tvDescriptionT, context, fontScale,
               context.getResources().getDimension(R.dimen.detldescrtxtsize));
      }
   }

   private void updateFontScaleWithoutTitle() {
      AppPrefs prefs = AppPrefs.getInstance();
      // Same scale as updateFontScale, applied to the description only.
      float fontScale = FontResizeUtils.getAdjustedValueWithinLimits(prefs.getFontIncrementRatio());
      if (tvDescriptionT != null) {
         FontResizeUtils.updateFontSizeInViewGroup(tvDescriptionT, context, fontScale,
               context.getResources().getDimension(R.dimen.detldescrtxtsize));
      }
   }

   private void updateHeader() {
      if (postObj == null || postObj.getWho() == null) {
         return;
      }
      Who who = postObj.getWho();
      String channelName = who.getName();
      String channelId = who.getId();
      String imgUrl = who.getImageUrl();
      // Image, name, header text and directions are filled from the author and post.
      displayChannelImage(who.isAnonymous(), imgUrl, channelId, who);
      displayChannelName(channelId, channelName);
      displayHeaderText();
      displayDirections(postObj);
   }

   private void updateReactionButton(boolean isLiked, int likeCount) {
      // A liked post shows likedStatus and hides likeStatus; otherwise the reverse.
      if (isLiked) {
         if (likeStatus != null) {
            likeStatus.setVisibility(View.GONE);
         }
         if (likedStatus != null) {
            likedStatus.setVisibility(View.VISIBLE);
         }
      } else {
         if (likedStatus != null) {
            likedStatus.setVisibility(View.GONE);
         }
         if (likeStatus != null) {
            likeStatus.setVisibility(View.VISIBLE);
         }
      }
   }

   private void updateReactionButtonAndStats() {
      if (postStats == null) {
         return;
      }

      // Liked means your reaction is "1".
      boolean isLiked =
            postStats.getYou() != null && "1".equals(postStats.getYou().getReaction());
      Reaction firstReaction = Util.getFirstReaction(postStats.getReactions());
      int likeCount = 0;
      if (firstReaction != null) {
         likeCount = firstReaction.getCount();
      }
      updateReactionButton(isLiked, likeCount);
      updateStats();
   }

   private void updateRequestForRatingStatus(RatingBar ratingBar, float rating, boolean isValidate,
                                             TextView ratingTextView, TextView overAllRatingTextView) {
      // User ratings below 0.5 become 0.5, so 0.2 shows as 0.5.
      if (isValidate && rating < 0.5) {
         rating = 0.5f;
         ratingBar.setRating(rating);
      }
      ratingTextView.setText(rating + "");
      ratingTextView.setVisibility(View.VISIBLE);
      // The rating is stored on the post before the request, which blocks a second rating.
      if (postObj.getYou() != null) {
         postObj.getYou().setRating(rating + "");
      }
      JSONObject jsonObject = createRatingrequest(rating + "", postObj.getPostId());
      String URL = "https://api.newsfeed.example/pvrest-2/restapi/answers/answerpoll";
      String url = Util.appendApiKey(URL);

      JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
            new Response.Listener<JSONObject>() {
               @Override
               public void onResponse(JSONObject response) {

                  if (response == null) {
                     return;
                  }
                  PollResponse pollResponse = new Gson().fromJson(response.toString(),
                        PollResponse.class);

                  if (pollResponse == null) {
                     return;
                  }
                  // On success with a rating, the overall rating is unblurred and shown.
                  if (pollResponse.getSuccess().equals("success") && pollResponse.getRating() != null) {
                     postObj.setOverallRating(pollResponse.getRating());
                     overAllRatingTextView.getPaint().setMaskFilter(null);
                     overAllRatingTextView.setText(" Overall- " + pollResponse.getRating().getOverallRating());
                  }
               }
            },
            new Response.ErrorListener() {

               @Override
               public void onErrorResponse(VolleyError error) {


               }

            });

      AppContext.getInstance().addToRequestQueueWithNoRetry(request_json);
   }

   private void updateStats() {
      if (postStats == null) {
         return;
      }
      List<String> stats = new ArrayList<>();
      // Views, reactions and answers are joined with ", "; an empty result hides the footer line.
      stats.add(Util.getTotalViewsCount(postStats.getViews(), getActivity()));
      stats.add(
            Util.getReactions(getActivity(), postStats.getReactions(), postObj.getGenreId(),
                  postObj.getNewsTypeId()));
      stats.add(Util.getAnswerText(postStats.getAnswers(), getActivity()));
      String termsText = Util.getDelimitedString(stats.toArray(new String[0]), ", ");
      if (likesCommentsText != null && footerSeparator != null) {
         if (TextUtils.isEmpty(termsText)) {
            likesCommentsText.setVisibility(View.GONE);
            footerSeparator.setVisibility(View.GONE);
         } else {
            likesCommentsText.setText(termsText);
            footerSeparator.setVisibility(View.VISIBLE);
            likesCommentsText.setVisibility(View.VISIBLE);
         }
      }
   }

    private void updateStatsInfo(LinearLayout questionContainer) {
        String newsTypeId = postObj.getNewsTypeId();

        // The view count rises once per post id recorded in AppContext's viewed set.
        if (!AppContext.getInstance().isViewed(postObj.getPostId())) {
            postObj.setViews(NumberUtils.increment(postObj.getViews()));

            AppContext.getInstance().addViewed(postObj.getPostId());
        }

        List<Reaction> reactions = postObj.getReactions();
        if (reactions == null) {
            reactions = new ArrayList<>();
        }

        // Reaction types 1 to 4 missing from the list are added with count 0, matched by Reaction
        // equality.
        if (reactions.size() != 4) {
            for (int i = 1; i < 5; i++) {
                if (!reactions.contains(new Reaction(i))) {
                    reactions.add(new Reaction(i, 0));
                }

            }

        }
        postObj.setReactions(reactions);
        // Options are sorted by id so index 0 and 1 match answers "1" and "2".
        if (postObj.getOptions()!=null && postObj.getOptions().size()>0){
            orderPostOptions(postObj.getOptions());
        }

        View yesNoView = null;
        // Type 92 builds the two-button view.
        if (newsTypeId.equals("92")) {

            yesNoView = LayoutInflater.from(context).inflate(R.layout.community_questions_item_type_yes_no, null, false);
            LinearLayout yes_no_container = (LinearLayout) yesNoView.findViewById(R.id.yes_no_container);

            questionContainer.addView(yesNoView);
            yes_no_container.setVisibility(View.VISIBLE);

            ColorArcProgressBar option1_progress = (ColorArcProgressBar) yesNoView.findViewById(R.id.option_1_progress);
            ColorArcProgressBar option2_progress = (ColorArcProgressBar) yesNoView.findViewById(R.id.option_2_progress);

            Button option1 = (Button) yesNoView.findViewById(R.id.option_1);
            TextView option1_result = (TextView) yesNoView.findViewById(R.id.option_1_result);
            Button option2 = (Button) yesNoView.findViewById(R.id.option_2);
            TextView option2_result = (TextView) yesNoView.findViewById(R.id.option_2_result);
            TypefaceUtils.setSemiBoldTitle(option1, context,resolvedLanguageId);
            TypefaceUtils.setSemiBoldTitle(option2, context,resolvedLanguageId);

            if (postObj.getOptions()!=null && postObj.getOptions().size()>0){
            // Live polls show results unblurred whether or not the user voted.
            if (postObj != null && postObj.isLive()) {
                if (postObj.getYou() != null && !TextUtils.isEmpty(postObj.getYou().getOptions())) {
                    option1_result.getPaint().setMaskFilter(null);
                    option2_result.getPaint().setMaskFilter(null);

                    displayOptionsUnBlurred(option1, option2, option1_result, option2_result, option1_progress, option2_progress);

                } else {
                    option1.setActivated(false);
                    option2.setActivated(false);
                    option1_result.getPaint().setMaskFilter(null);
                    option2_result.getPaint().setMaskFilter(null);
                    if (postObj.getOptions() != null && postObj.getOptions().size() >= 2) {
                        option1_progress.setCurrentValues(postObj.getOptions().get(0).getResult());
                        option1_result.setText(postObj.getOptions().get(0).getResult() + "%");
                        option2_progress.setCurrentValues(postObj.getOptions().get(1).getResult());
                        option2_result.setText(postObj.getOptions().get(1).getResult() + "%");
                        option1.setText(postObj.getOptions().get(0).getName());
                        option2.setText(postObj.getOptions().get(1).getName());

                    }
                }

            } else {
                // Non-live polls show results only after voting; until then they are blurred and
                // the arcs show 0.
                if (postObj.getYou() != null && !TextUtils.isEmpty(postObj.getYou().getOptions())) {
                    option1_result.getPaint().setMaskFilter(null);
                    option2_result.getPaint().setMaskFilter(null);

                    displayOptionsUnBlurred(option1, option2, option1_result, option2_result, option1_progress, option2_progress);

                } else {

                    option1.setActivated(false);
                    option2.setActivated(false);

                    Util.applyBlurMaskFilter(option1_result, BlurMaskFilter.Blur.NORMAL);
                    Util.applyBlurMaskFilter(option2_result, BlurMaskFilter.Blur.NORMAL);
                    String option1_resultText = "0%";
                    String option2_resultText = "0%";
                    if (postObj.getOptions().size() >= 2) {
                        option1_resultText = postObj.getOptions().get(0).getResult() + "%";
                        option2_resultText = postObj.getOptions().get(1).getResult() + "%";
                        option1.setText(postObj.getOptions().get(0).getName());
                        option2.setText(postObj.getOptions().get(1).getName());
                    }
                    option1_result.setText(option1_resultText);
                    option2_result.setText(option2_resultText);

                    option1_progress.setCurrentValues(0);
                    option2_progress.setCurrentValues(0);
                }
            }
            }
            else {
                // Hide the container when getOptions() is null or empty
                yes_no_container.setVisibility(View.GONE);
            }

            // Voting is refused when blocked, offline, or already voted; with live selection on,
            // an expired poll is refused as well.
            option1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Util.checkBlockedStatus(context)) {

                        return;
                    }
                    if (Util.isConnectedToNetwork(context)) {
                        if (postObj == null || postObj.getYou() == null || !TextUtils.isEmpty(postObj.getYou().getOptions())) {
                            Toast.makeText(context, R.string.already_participated, Toast.LENGTH_SHORT).show();

                            return;
                        }

                        if (!Util.isLiveOptionSelectEnabled()) {
                            postObj.getYou().setOptions("1");
                            if (postStats != null && postStats.getYou() != null) {
                                postStats.getYou().setOptions("1");
                            }

                            sendAnswerRequest(option1_progress, option2_progress, option1, option2, option1_result, option2_result, "1");
                        } else if (Util.isLiveOptionSelectEnabled()) {
                            // Rule 1:when poll time up then do not update
                            if (postObj != null && isPollActive(postObj.getEndTs())) {
                                postObj.getYou().setOptions("1");
                                if (postStats != null && postStats.getYou() != null) {
                                    postStats.getYou().setOptions("1");
                                }

                                sendAnswerRequest(option1_progress, option2_progress, option1, option2, option1_result, option2_result, "1");
                                return;
                            }

                            Toast.makeText(context, "Poll is currently expired", Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        Toast.makeText(context, getResources().getString(R.string.pushnotif_nonetwork), Toast.LENGTH_LONG).show();
                    }
                }
            });
            option2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Util.checkBlockedStatus(context)) {

                        return;
                    }
                    if (Util.isConnectedToNetwork(context)) {

                        if (postObj == null || postObj.getYou() == null || !TextUtils.isEmpty(postObj.getYou().getOptions())) {
                            Toast.makeText(context, R.string.already_participated, Toast.LENGTH_SHORT).show();

                            return;
                        }

                        if (!Util.isLiveOptionSelectEnabled()) {
                            postObj.getYou().setOptions("2");
                            if (postStats != null && postStats.getYou() != null) {
                                postStats.getYou().setOptions("2");
                            }

                            sendAnswerRequest(option1_progress, option2_progress, option1, option2, option1_result, option2_result, "2");
                        }//allow change if it is live option selection
                        else if (Util.isLiveOptionSelectEnabled()) {
                            if (postObj != null && isPollActive(postObj.getEndTs())) {
                                sendAnswerRequest(option1_progress, option2_progress, option1, option2, option1_result, option2_result, "2");
                                postObj.getYou().setOptions("2");
                                if (postStats != null && postStats.getYou() != null) {
                                    postStats.getYou().setOptions("2");
                                }
                                return;
                            }
                            Toast.makeText(context, "Poll is currently expired", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(context, getResources().getString(R.string.pushnotif_nonetwork), Toast.LENGTH_LONG).show();
                    }

                }
            });
            // The header opens the post's community group.
            publishedTimeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CommunityGroupActivity.class);
                    intent.putExtra("selected.group.id", String.valueOf(postObj.getGenreId()));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

                }
            });
            channelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startProfileActivity(postObj, context);

                }
            });

        } else if (newsTypeId.equals("91")) {
            // Type 91 builds the rating view.
            View rateable_question = LayoutInflater.from(context).inflate(R.layout.community_questions_item_type_rating, null, false);
            questionContainer.addView(rateable_question);

            RatingBar rating_bar = (RatingBar) rateable_question.findViewById(R.id.rating_bar);
            TextView overall_rating = (TextView) rateable_question.findViewById(R.id.overall_rating);
            TextView my_rating = (TextView) rateable_question.findViewById(R.id.my_rating);

            if (postObj.getOverallRating() != null) {
                overall_rating.setText( "Overall - " + postObj.getOverallRating().getOverallRating());
            } else {
                overall_rating.setText(R.string.overall_zero);
            }

            // Live posts always show the overall rating; a saved rating of "0.0" counts as none.
            if (postObj != null && postObj.isLive()) {
                if (postObj.getYou() != null && !TextUtils.isEmpty(postObj.getYou().getRating()) && !postObj.getYou().getRating().equals("0.0")) {
                    rating_bar.setRating(Float.parseFloat(postObj.getYou().getRating()));
                    my_rating.setText(postObj.getYou().getRating());
                    my_rating.setVisibility(View.VISIBLE);
                    overall_rating.getPaint().setMaskFilter(null);

                } else {
                    rating_bar.setRating(0);
                    overall_rating.getPaint().setMaskFilter(null);

                }
            } else {

                // Non-live posts blur the overall rating until the user has rated.
                if (postObj.getYou() != null && !TextUtils.isEmpty(postObj.getYou().getRating()) && !postObj.getYou().getRating().equalsIgnoreCase("0.0")) {
                    rating_bar.setRating(Float.parseFloat(postObj.getYou().getRating()));
                    my_rating.setText(postObj.getYou().getRating());
                    my_rating.setVisibility(View.VISIBLE);
                    overall_rating.getPaint().setMaskFilter(null);

                } else {
                    rating_bar.setRating(0);
                    Util.applyBlurMaskFilter(overall_rating, BlurMaskFilter.Blur.NORMAL);
                }
            }

            rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (Util.checkBlockedStatus(context)) {

                        return;
                    }
                    // Any stored rating text blocks rating again, "0.0" included, and restores the
                    // bar to the saved value.
                    if (postObj == null || postObj.getYou() == null || !TextUtils.isEmpty(postObj.getYou().getRating())) {
                        if (postObj != null && postObj.getYou() != null) {
                            ratingBar.setRating(Float.parseFloat(postObj.getYou().getRating()));
                            Toast.makeText(context, R.string.already_participated, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    // With live selection on, an expired poll resets the bar and refuses the
                    // rating.
                    if (Util.isLiveOptionSelectEnabled()) {
                        //Rule 1:when poll time up then do not update
                        if (postObj != null && isPollActive(postObj.getEndTs())) {
                            updateRequestForRatingStatus(ratingBar, rating, fromUser, my_rating, overall_rating);
                            return;
                        }
                        ratingBar.setClickable(false);
                        if (postObj != null && postObj.getYou() != null && !TextUtils.isEmpty(postObj.getYou().getRating())) {
                            ratingBar.setRating(Float.parseFloat(postObj.getYou().getRating()));
                            my_rating.setText(postObj.getYou().getRating());
                        } else {
                            ratingBar.setRating(0);
                            my_rating.setText("");
                        }
                        Toast.makeText(context, "Poll is currently expired", Toast.LENGTH_SHORT).show();
                    } else {
                        updateRequestForRatingStatus(ratingBar, rating, fromUser, my_rating, overall_rating);
                    }
                }

            });
            publishedTimeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CommunityGroupActivity.class);
                    intent.putExtra("selected.group.id", String.valueOf(postObj.getGenreId()));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

                }
            });
            channelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startProfileActivity(postObj, context);

                }
            });

        }

        //audio question
        else if (newsTypeId.equals("89")) {
            // Type 89 builds the audio player view.
            if (context != null) {
                yesNoView = LayoutInflater.from(context).inflate(R.layout.audiodisplay, null, false);
            }
            questionContainer.addView(yesNoView);

            ImageButton playpause = (ImageButton) yesNoView.findViewById(R.id.play_pause);
            yesNoView.findViewById(R.id.cancel_audio).setVisibility(View.GONE);
            prog = yesNoView.findViewById(R.id.ProgressBar1);

            try {
                // prepare runs synchronously, so the duration is known for the label below.
                mediaPlayer = new MediaPlayer();
                uri = Uri.parse(postObj.getLink());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(context, uri);
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The duration shows as mm:ss; 125000 ms gives 02:05.
            String min = String.format("%02d", mediaPlayer.getDuration() / 60000);
            int sec = (mediaPlayer.getDuration() % 60000 / 1000);
            tv = yesNoView.findViewById(R.id.time);
            tv.setText(min + ":" + String.format("%02d", sec));
            final ImageButton finalPlaypause = playpause;
            yesNoView.findViewById(R.id.play_pause).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The first tap recreates the player, so playback always starts from the
                    // beginning.
                    if (!check) {

                        try {
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            mediaPlayer = new MediaPlayer();
                            uri=Uri.parse(postObj.getLink());
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(context,uri);
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mediaPlayer.start();
                        long timelimit = mediaPlayer.getDuration();

                        // Ticks every second for the clip length; progress is ticks times 100 over
                        // whole seconds, so 25 ticks of a 125 s clip give 20.
                        cT = new CountDownTimer(timelimit, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                String min = String.format("%02d", (millisUntilFinished / 60000));
                                int sec = (int) ((millisUntilFinished % 60000) / 1000);
                                tv.setText(min + ":" + String.format("%02d", sec));
                                int progress = (int) (++progressvalue * 100 / (timelimit / 1000));
                                prog.setProgress(progress);

                                finalPlaypause.setImageDrawable(getResources().getDrawable(R.drawable.ic_question_audio_pause));

                            }

                            @Override
                            public void onFinish() {

                                tv.setText(R.string.double_zero);
                                prog.setProgress(0);
                                progressvalue = 0;

                                // isAdded guards getResources once the fragment has left.
                                if (isAdded()) {
                                    finalPlaypause.setImageDrawable(getResources().getDrawable(R.drawable.ic_question_audio_play));
                                }
                            }
                        };
                        cT.start();
                        check=true;

                    } else {

                        // The stop branch cancels the countdown and resets the progress.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        cT.cancel();

                        finalPlaypause.setImageDrawable(getResources().getDrawable(R.drawable.ic_question_audio_play));
                        progressvalue = 0;
                        prog.setProgress(0);

                        check = false;
                    }
                }
            });

        }

        else if (newsTypeId.equals("93") || newsTypeId.equals("94")) {
            // Types 93 and 94 build a bar per option.
            View percentage = LayoutInflater.from(context).inflate(R.layout.community_percentage_item_type, null, false);
            LinearLayout progress_layout = (LinearLayout) percentage.findViewById(R.id.progress_layout);

            questionContainer.addView(percentage);
            buildProgressbarLayout(postObj, postObj.getPostId(), progress_layout);
        }

        else if (newsTypeId.equals("90")) {
            // Type 90 shows a shared news card, only when the post has a title.
            if (!TextUtils.isEmpty(postObj.getTitle())) {
                View news_share = LayoutInflater.from(context).inflate(R.layout.community_questions_item_type_news_share, null, false);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                int dimen_8dp = (int) getResources().getDimension(R.dimen.eightdp);
                params.setMargins(dimen_8dp, dimen_8dp, dimen_8dp, dimen_8dp);

                news_share.setLayoutParams(params);

                TextView news_text_view = (TextView) news_share.findViewById(R.id.news_txt);
                news_text_view.setText(postObj.getTitle());

                if (!TextUtils.isEmpty(postObj.getTitle())) {
                    news_text_view.setVisibility(View.VISIBLE);
                    String replace = postObj.getTitle();
                    // A title with ~~ shows the part after the first ~~; "A~~B" shows B.
                    if (replace.contains("~~")) {
                        String[] splitString = replace.split("~~");
                        news_text_view.setText(splitString[1]);

                    } else {
                        news_text_view.setText(replace);

                    }
                } else {
                    news_text_view.setVisibility(View.GONE);
                }

                ImageView imageView = news_share.findViewById(R.id.question_image);
                // The first medium image is shown when present.
                if (postObj.getImageUrlMedium() != null && postObj.getImageUrlMedium().size() > 0 && !TextUtils.isEmpty(postObj.getImageUrlMedium().get(0))) {
                    imageView.setVisibility(View.VISIBLE);
                    if (Utils.isValidContextForGlide(context)) {
                        Glide.with(context)
                                .load(postObj.getImageUrlMedium().get(0))
                                .placeholder(R.drawable.placeholder_community_cards)
                                .error(R.drawable.placeholder_community_cards)
                                .into(imageView);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
                // Tapping opens the master post as a NEWS card.
                news_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        CommunityPost communityPost = new CommunityPost();
                        communityPost.setPostId(postObj.getMasterPostId());

                        new Navigator(getActivity(), communityPost, position, "post", screenLocation, CardType.NEWS, false,0, magazineType,null).navigate();

                    }
                });

                questionContainer.addView(news_share);

            }
        }
    }

	private void updateTitle() {

		// Hidden first; only the branches below show it.
		titleTextView.setVisibility(View.GONE);

		if (titleTextView == null || postObj == null)
			return;

		float fontScale = FontResizeUtils.getAdjustedValueWithinLimits(AppPrefs.getInstance().getFontIncrementRatio());

		if (titleTextView != null)
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontScale * context.getResources().getDimension(R.dimen.detl_artcl_title_size));

		AppContext.getInstance().setBoldTitleFont(titleTextView, Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()), String.valueOf(postObj.getActualLanguageId())));
		String title = postObj.getTitle();
		String titleLink = postObj.getLink();

		// A non-video news post with a link gets a clickable title that opens the link.
		if (!isVideo && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(titleLink)) {
			if (postObj.isNews()) {
				ShareArticleListener shareArticleListener = new ShareArticleListener();

				titleTextView.setVisibility(View.VISIBLE);
				titleTextView.setText(title);
				titleTextView.setClickable(true);
				titleTextView.setOnClickListener(shareArticleListener);
			}
		} else if (!TextUtils.isEmpty(title) && postObj.isNews()) {
			if (postObj.isNews()) {
				// News without a link, or video news, gets a plain title.
				titleTextView.setVisibility(View.VISIBLE);
				titleTextView.setText(title);
				titleTextView.setClickable(false);
				titleTextView.setOnClickListener(null);

				try {
					if (!TextUtils.isEmpty(postObj.getImageUrl())) {
						int imageHeight = (int) getImageHeight(postObj.getImageUrl());
						int screenHeightpercentage = (int) (DisplayUtils.getInstance().getHeightPx() * 0.65);

						// Same 65% rule as loadRecommendations: a tall video image hides the
						// title, description and lite ads.
						if (imageHeight > screenHeightpercentage && "98".equals(postObj.getNewsTypeId())) {
							titleTextView.setVisibility(View.GONE);
							tvDescriptionT.setVisibility(View.GONE);
							liteAdsLayout.setVisibility(View.GONE);
						}
					}
				} catch (Exception ex) {
				}
			}
		} else {
			// Non-news posts show no title.
			titleTextView.setVisibility(View.GONE);
			titleTextView.setClickable(false);
		}


	}

	public void copyStatsToPost(List<CommunityPostStats> communityPostStats, Object object) {
		// Copies stats from the first entry whose id matches; other object types are ignored.
		if (object instanceof CommunityPost) {
			CommunityPost localPost = (CommunityPost) object;
			for (CommunityPostStats communityPostStat : communityPostStats) {
				if (communityPostStat.getPostId().equals(localPost.getPostId())) {
					copyStats(localPost, communityPostStat.getPostStats());
					return;
				}
			}
		}
	}

	public void destroyWebView() {
		if (webView != null) {
			webView.clearHistory();
			webView.clearCache(true);
			// Loading about:blank stops the page before pause and destroy.
			webView.loadUrl("about:blank");
			webView.onPause();
			webView.removeAllViews();
			webView.destroyDrawingCache();
			webView.destroy();
			// Nulling the field lets onResume and onPause skip the WebView.
			webView = null;
		}
		if (webViewContainer != null) {
			webViewContainer.removeAllViews();
		}
	}

	public void displayDirections(CommunityPost post) {
		String latitude = LocationResults.getInstance().getLatitude();
		String longitude = LocationResults.getInstance().getLongitude();
		boolean show = post != null ? post.isShowDirection() : false;
		// Directions need the post's flag and a known current latitude other than "0".
		if (show && !TextUtils.isEmpty(latitude) && !"0".equals(latitude)) {
			double postLat = post.getLocation().getLatitude();
			double postLong = post.getLocation().getLongitude();

			// A post at 0,0 is treated as having no location.
			if (postLat != 0 || postLong != 0) {
				DistanceParams params = new DistanceParams(Double.parseDouble(latitude), Double.parseDouble(longitude), postLat, postLong);
				// The distance is computed off the main thread.
				new DistanceTask().execute(params);
			}
		}
	}

	public void displayReaction() {
		try {
			// Stats are created on demand so the buttons work without a response.
			if (postStats == null)
				postStats = new PostStats(postObj.getPostId());

			int sourceView = 1;
			// The same vote label goes on both the like and liked buttons.
			String vote = Util.getVoteButtonText(getActivity(), sourceView, postObj.getGenreId(), postObj.getNewsTypeId());
			if (likeStatus != null) {
				likeStatus.setText(vote);
				likeStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each like tap also logs trk_react with the source page.
						incrementReactions();
						Bundle eventParams = new Bundle();
						eventParams.putString("origin", sourcePage);
						AnalyticsHelper.getInstance().logEvent("trk_react", eventParams);
					}
				});
			}

			if (likedStatus != null) {
				likedStatus.setText(vote);
				likedStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						decrementReactions();
						Bundle eventParams = new Bundle();
						eventParams.putString("origin", sourcePage);
						AnalyticsHelper.getInstance().logEvent("trk_react", eventParams);
					}
				});
			}
			// Shows the correct button and the stats line.
			updateReactionButtonAndStats();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void fetchAdmobAd(final int placementId) {
		String adIdUnit = Util.getAdUnitId(placementId);

		// Nothing is requested without a unit id or context, or when AdMob is off.
		if (TextUtils.isEmpty(adIdUnit) || context == null || !Util.isAdMobAdsEnabled())
			return;

		AdLoader.Builder builder = new AdLoader.Builder(context, adIdUnit);
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				if (unifiedNativeAd != null) {
					Ad ad = new Ad(unifiedNativeAd, 3, 3, 1);
					// Placement 1 fills the lite slot; others fill the after-description slot.
					if (placementId == 1)
						displayLiteAd(ad);
					else
						displayAdAfterDescription(ad);
				}
			}
		});

		// Video ads start muted.
		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true)
				.build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions)
				.build();

		builder.withNativeAdOptions(adOptions);

		AdLoader adLoader = builder.withAdListener(
				new AdListener() {
					@Override
					public void onAdClicked() {
						super.onAdClicked();
					}

					@Override
					public void onAdFailedToLoad(int i) {
						super.onAdFailedToLoad(i);
					}

					@Override
					public void onAdImpression() {
						super.onAdImpression();
					}
				}).build();


		// The ad location comes from the current location, else the saved community location.
		android.location.Location adLocation = new android.location.Location("");
		LocationResults loc = LocationResults.getInstance();
		if (loc != null && loc.getLatitude() != null) {
			adLocation.setLatitude(Double.parseDouble(loc.getLatitude()));
			adLocation.setLongitude(Double.parseDouble(loc.getLongitude()));
		} else {
			CommunityLocation communityLocation = UserSharedPref.getInstance().getCommunityLocation();
			if (communityLocation != null && communityLocation.getLatitude() != null) {
				adLocation.setLatitude(Double.parseDouble(communityLocation.getLatitude()));
				adLocation.setLongitude(Double.parseDouble(communityLocation.getLongitude()));
			}
		}

		// The adx ad type uses a publisher request.
		if ("adx".equals(Util.getGoogleAdsType())) {
			PublisherAdRequest request = new PublisherAdRequest.Builder()
					.setLocation(adLocation)
					.build();
			adLoader.loadAd(request);
		} else {
			AdRequest adRequest = new AdRequest.Builder()
					.setLocation(adLocation)
					.build();
			// Requests one ad.
			adLoader.loadAds(adRequest, 1);
		}
	}

	public int getArticleHeight() {
		// Child heights are summed in dp, each truncated, down to the ad slot; 300 px at density 2
		// adds 150.
		int height = 0;
		if(articleScrollingLayout != null){
			int childCount = articleScrollingLayout.getChildCount();
			for (int iteration = 0; iteration < childCount; iteration++) {
				if (articleScrollingLayout.getChildAt(iteration).getId() != R.id.single_ad_layout) {
					float hp = (float) articleScrollingLayout.getChildAt(iteration).getHeight();
					float density = getResources().getDisplayMetrics().density;
					double dpi = hp / density;
					final int dpheight = (int) dpi;
					height = height + dpheight;
				} else {
					break;
				}
			}
		}
		return height;
	}

	public List<String> getContentParams() {
		return contentParams;
	}

	public OnNewsItemClickListener getNewsItemClickListener() {
		return newsItemClickListener;
	}

	public FrameLayout getPrevVideoContainer() {
		// Only NewsDetailActivity supplies a previous video container.
		if (getActivity() != null && getActivity() instanceof NewsDetailActivity) {
			NewsDetailActivity newsDetailActivity = (NewsDetailActivity) getActivity();
			return newsDetailActivity.getPrevVideoContainer();
		}
		return null;
	}

	public void loadAdIfSpace() {
		// Video posts skip this check.
		if ("98".equals(postObj.getNewsTypeId())) {
			return;
		}
		if (articleScrollingLayout != null){
			int childCount = articleScrollingLayout.getChildCount();
			for (int iteration = 0; iteration < childCount; iteration++) {
				if (articleScrollingLayout.getChildAt(iteration).getId() != R.id.single_ad_layout) {
					float hp = (float) articleScrollingLayout.getChildAt(iteration).getHeight();
					float density = getResources().getDisplayMetrics().density;
					double dpi = hp / density;
					final int height = (int) dpi;
					// viewsHeight is a field and keeps its earlier total.
					viewsHeight = viewsHeight + height;
				} else {
					break;
				}
			}
		}

		// The lite ad is tried once.
		if (!isLiteAdDisplayed) {
			if (shouldServeAdsInViewPager())
				loadLiteAd();
		}

		// Short content, up to the visible height, loads recommendations at once.
		if (viewsHeight <= DisplayUtils.getInstance().getVisibleScreenHeightMinusBottomNav()) {
			loadRecommendations();
		}
	}

	public void notifyPostChanges() {
		// Both events post only when shouldUpdateListItem is set; the position goes in as both
		// arguments.
		if (postObj != null && shouldUpdateListItem) {
			BusHandler.getInstance().getBus().post(new PostInfoChangedEvent(screenLocation, postPositionInList, postPositionInList, postObj));
			BusHandler.getInstance().getBus().post(new PostInfoChangeEventLivePolls(postObj));
		}
	}

    public void setContentParams(List<String> contentParams) {
        this.contentParams = contentParams;
    }

    public void setNewsItemClickListener(OnNewsItemClickListener newsItemClickListener) {
        this.newsItemClickListener = newsItemClickListener;
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // A recommendation failure hides that section and its spinner.
        if (requestCode == 40) {
            if (otherRecommendedLayout != null) {
                otherRecommendedLayout.setVisibility(View.GONE);
            }
            if (recommendationsProgressBar != null) {
                recommendationsProgressBar.setVisibility(View.GONE);

            }
        } else if (requestCode == 0) {
            if (progressBarArticle != null) {
                progressBarArticle.setVisibility(View.GONE);
            }

            Util.displayApiFailureToast(getActivity());

        }
    }

    @Override
    public void onItemClicked(int postPosition, String post_id, String content_availability) {
        // The recommendations go to ViewPagerDataSet as one page with no next batch, URL or query.
        ViewPagerDataSet.getInstance().setNextBatchId(null);
        ViewPagerDataSet.getInstance().setUrl(null);
        ViewPagerDataSet.getInstance().setPosts(this.recommendedPosts);
        ViewPagerDataSet.getInstance().setqParams(null);
        ViewPagerDataSet.getInstance().setFeedTypeId(600);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int leftWas, int topWas, int rightWas, int bottomWas) {
        // One-shot: the listener removes itself on first layout.
        tvDescriptionT.removeOnLayoutChangeListener(this);
        loadAdIfSpace();
    }

    @Override
    public void onResponse(Object responseObj, int requestCode) {

        try {
            // A null response is ignored.
            if (responseObj == null) {
                return;
            }
            // A detached fragment ignores the response.
            if (null == getActivity() || !this.isAdded())
                return;
            if (requestCode == 40) {
                if (responseObj != null) {
                    recommendationsProgressBar.setVisibility(View.GONE);
                    if (otherRecommendedLayout != null) {
                        // Nested scrolling is turned off once recommendations arrive.
                        scrollView.setNestedScrollingEnabled(false);
                        Bucket bucketObj = (Bucket) responseObj;
                        // Channel names are filled in before the posts are added.
                        List<CommunityPost> recommendedPosts = !CollectionUtils.isEmpty(bucketObj.getPosts()) ? Utils.updateChannelName(bucketObj.getPosts()) : null;

                        if (recommendedPosts != null) {
                            for (CommunityPost post : recommendedPosts) {
                                this.recommendedPosts.add(post);
                            }
                        }

                        // The section shows only when recommendations exist.
                        if (this.recommendedPosts.size() > 0) {
                            otherRecommendedLayout.setVisibility(View.VISIBLE);
                        } else {
                            otherRecommendedLayout.setVisibility(View.GONE);
                        }
                    }

                }
            } else if (requestCode == 0) {
                if (progressBarArticle != null) {
                    progressBarArticle.setVisibility(View.GONE);
                }
                if (responseObj != null) {
                    postObj.getWho();
                    // The passed post's image fields are saved before the swap.
                    largeImagesOnReturn = postObj.getImageUrlLarge();
                    mediumImagesOnReturn = postObj.getImageUrlMedium();
                    smallImagesOnReturn = postObj.getImageUrlSmall();
                    imageUrlOnReturn = postObj.getImageUrl();
                    postionOfPost = postObj.getPosition();
                    postObj = (CommunityPost) responseObj;
                    if (postObj != null) {
                        // The fetched post keeps the list position.
                        postObj.setPosition(postionOfPost);
                        // An active poll starts the stats loop once.
                        if (Util.isPoll(postObj.getNewsTypeId())) {

                            boolean isPollActive = isPollActive(postObj.getEndTs());
                            if (isPollActive) {
                                activateTimer = true;
                                if (isTimerActive == false) {
                                    pollHandler.postDelayed(runnable, requestStatsTime);
                                    isTimerActive = true;
                                }
                            }
                        }
                        isVideo = "98".equalsIgnoreCase(postObj.getNewsTypeId());
                        resolvedLanguageId = Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()), String.valueOf(postObj.getActualLanguageId()));//actual_lang_id
                        // Header, title, tags and image are filled only if still empty, so an
                        // earlier render is kept.
                        if (publishedTimeTextView != null && TextUtils.isEmpty(publishedTimeTextView.getText())) {
                            updateHeader();
                        }
                        if (titleTextView.getVisibility() == View.GONE) {
                            updateTitle();
                        }

                        if (!CollectionUtils.isEmpty(postObj.getTags())) {
                            displayTags();
                        }
                        if (relativeImgArticleView.getVisibility() == View.GONE) {
                            loadImageView();
                        }
                        // Issue details, description, recommendations and question view follow the
                        // swap.
                        appendIssueDetails();
                        appendDescriptionData(tvDescriptionT, false);
                        loadRecommendations();
                        updateStatsInfo(containerLayout);

                    }
                } else {
                    noDataNotFound.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == 1) {
                if (progressBarArticle != null) {
                    progressBarArticle.setVisibility(View.GONE);
                }
                if (responseObj != null) {
                    postObj.getWho();
                    largeImagesOnReturn = postObj.getImageUrlLarge();
                    mediumImagesOnReturn = postObj.getImageUrlMedium();
                    smallImagesOnReturn = postObj.getImageUrlSmall();
                    imageUrlOnReturn = postObj.getImageUrl();
                    postionOfPost = postObj.getPosition();
                    // The share branch swaps the post the same way.
                    postObj = (CommunityPost) responseObj;
                    if (postObj != null) {
                        postObj.setPosition(postionOfPost);
                        if (Util.isPoll(postObj.getNewsTypeId())) {
                            boolean isPollActive = isPollActive(postObj.getEndTs());
                            if (isPollActive) {
                                activateTimer = true;
                                if (isTimerActive == false) {
                                    pollHandler.postDelayed(runnable, requestStatsTime);
                                    isTimerActive = true;
                                }
                            }
                        }
                        isVideo = "98".equalsIgnoreCase(postObj.getNewsTypeId());
                        resolvedLanguageId = Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()), String.valueOf(postObj.getActualLanguageId()));//actual_lang_id
                        if (publishedTimeTextView != null && TextUtils.isEmpty(publishedTimeTextView.getText())) {
                            updateHeader();
                        }
                        if (titleTextView.getVisibility() == View.GONE) {
                            updateTitle();
                        }
                        if (relativeImgArticleView.getVisibility() == View.GONE) {
                            loadImageView();
                        }

                        appendDescriptionData(tvDescriptionT, false);

                        updateStatsInfo(containerLayout);
                        // The loaded post is shared at once.
                        shareData(false);

                    }
                } else {
                    noDataNotFound.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // on scroll change we are checking when users scroll as bottom.
        if (scrollY - oldScrollY > 10) {
            // Scrolling down more than 10 px hides the footer text; scrolling up more than 10 px
            // shows it.
            if (likesCommentsText.getVisibility() == View.VISIBLE) {
                showFooter(false);
            }
        } else if (oldScrollY - scrollY > 10) {
            if (likesCommentsText.getVisibility() == View.GONE) {
                showFooter(true);
            }
        }


        // pivotY defaults to half the view height, so this fires on the first scroll once the view
        // is over 60 px tall; it runs once.
        if (!hasExecutedOnScroll && scrollView != null && scrollView.getPivotY() > 30) {

            // Non-video articles with text load the after-description ad once, then
            // recommendations.
            if (!isVideo && hasTextView) {
                if (!isLargeAdDisplayedAfterDescription) {
                    isLargeAdDisplayedAfterDescription = true;
                    loadAdAfterDescription();
                }
                loadRecommendations();
            }

            hasExecutedOnScroll = true;
        }

        // Grab the last child placed in the ScrollView, we need it to determine the bottom position.
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

        // Calculate the scrolldiff
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                .getScrollY()));

        // A zero difference means the bottom is reached.
        if (diff == 0) {
            hasReachedBottomOfPage = true;
        }
    }

    public void shareVideoPopup() {
        // Videos are stored under the app's folder on external storage.
        final File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Prime9News" + File.separator + "Videos");
        // Files are named PV_VIDEO_ followed by the post id and .mp4.
        final String title = "PV_VIDEO_" + postObj.getPostId() + ".mp4";
        final File destFile = new File(directory, title);
        // An existing file skips the dialog.
        if (destFile.exists()) {
            downloadVideoAndShare(directory, title, destFile);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            String[] options = new String[]{context.getString(R.string.download_and_share), context.getString(R.string.share_link)};
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        downloadVideoAndShare(directory, title, destFile);
                    } else {
                        shareLink();
                    }
                }
            });
            final AlertDialog alertDialog = builder.create();
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface dialog) {
                    try {
                        // The font is applied to the two list rows once shown.
                        TypefaceUtils.setFontRegular(alertDialog.getListView().getChildAt(0), context);
                        TypefaceUtils.setFontRegular(alertDialog.getListView().getChildAt(1), context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            alertDialog.show();
        }
    }

    public void updateStatsToPost() {
        if (postObj == null) {
            return;
        }
        // A null postStats throws and is swallowed, leaving later fields unchanged.
        try {
            if (postObj.getAnswers() != null) {
                postObj.setAnswers(postStats.getAnswers());
            }
            if (postObj.getPublishedDate() != null) {
                postObj.setPublishedDate(postObj.getPublishedDate());
            }
            // Reactions, You, answers and views copy over only when present.
            if (!CollectionUtils.isEmpty(postStats.getReactions())) {
                postObj.setReactions(postStats.getReactions());
            }
            if (postStats.getYou() != null) {
                postObj.setYou(postStats.getYou());
            }
            if (!TextUtils.isEmpty(postStats.getAnswers())) {
                postObj.setAnswers(postStats.getAnswers());
            }
            if (!TextUtils.isEmpty(postStats.getViews())) {
                postObj.setViews(postStats.getViews());
            }
            // Description data is cleared after copying, so later reads of postObj's description
            // get null.
            postObj.setSimpleDescription(null);
            postObj.setDescriptionElements(null);
        } catch (Exception e) {
        }
    }

    @Override
    public void hidePost(int position) {

    }

    /**
     * Current and post coordinates for one distance lookup. The distance stays 0 until setDistance
     * is called. Coordinates are in degrees. distance is in km and is filled in by DistanceTask.
     */
    class DistanceParams {
        double currentLat = 0.0;
        double currentLong = 0.0;
        double postLat = 0.0;
        double postLong = 0.0;
        double distance = 0.0;

        public DistanceParams(double currentLat, double currentLong, double postLat, double postLong) {
            this.currentLat = currentLat;
            this.currentLong = currentLong;
            this.postLat = postLat;
            this.postLong = postLong;
        }

        public double getDistance() {
            return distance;
        }

        public double getPostLat() {
            return postLat;
        }

        public double getPostLong() {
            return postLong;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setPostLat(double postLat) {
            this.postLat = postLat;
        }

        public void setPostLong(double postLong) {
            this.postLong = postLong;
        }
    }

    private class DistanceTask extends AsyncTask<DistanceParams, Void, DistanceParams> {

        @Override
        protected DistanceParams doInBackground(DistanceParams... params) {
            // Takes the first argument only.
            DistanceParams param = params[0];
            int Radius = 6371;// radius of earth in Km
            double lat1 = param.postLat;
            double lat2 = param.currentLat;
            double lon1 = param.postLong;
            double lon2 = param.currentLong;
            double dLat = Math.toRadians(lat2 - lat1);
            double dLon = Math.toRadians(lon2 - lon1);
            // Haversine formula: a = sin²(dLat/2) + cos φ1 cos φ2 sin²(dLon/2), c = 2 atan2(√a,
            // √(1−a)); one degree of latitude gives about 111.2 km.
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(Math.toRadians(params[0].currentLat)) * Math.cos(Math.toRadians(params[0].postLat))
                    * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            double valueResult = Radius * c;
            param.setDistance(valueResult);
            return param;

        }

        @Override
        protected void onPostExecute(final DistanceParams distanceParams) {
            try {
                Double value = distanceParams.getDistance();
                if (distanceTextview != null) {
                    // Rounds to one decimal with US symbols so parseDouble accepts it;
                    // String.format then uses the device locale.
                    DecimalFormat newFormat = new DecimalFormat("####0.0", DecimalFormatSymbols.getInstance(Locale.US));
                    Double dValue = Double.parseDouble(newFormat.format(value));
                    TypefaceUtils.setTypeface(distanceTextview, context.getResources().getString(R.string.font_regular));
                    distanceTextview.setText(String.format("%.1f", dValue) + " km");
                    distanceTextview.setVisibility(View.VISIBLE);
                    distanceTextview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PackageManager manager = getActivity().getPackageManager();
                            // Opens a maps intent only when an app can handle it.
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + distanceParams.getPostLat() + "," + distanceParams.getPostLong() + ""));
                            if (mapIntent.resolveActivity(manager) != null) {
                                getActivity().startActivity(mapIntent);
                            }

                        }
                    });
                } else {
                    distanceTextview.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }

    private class ShareArticleListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {

                    // Back runs the back press, then copies stats and notifies the list.
                    case R.id.backBtn:
                        ((Activity) context).onBackPressed();
                        updateStatsToPost();
                        notifyPostChanges();
                        break;

                    case R.id.post_shareing:
                        shareData(false);
                        break;


                    case R.id.more_options:
                        // The bottom sheet gets the post, position and detail-page flag.
                        CardBottomSheetDialogue bottomSheetDialog = new CardBottomSheetDialogue(context, postObj, newsItemClickListener, null, 0);
                        bottomSheetDialog.setPosition(position);
                        bottomSheetDialog.setDetailPageFlag(true);
                        bottomSheetDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
                        break;


                    // Opens comments with request code 3 and scrolls to the comments block.
                    case R.id.likes_comments_txt:
                        if (scrollView != null) {
                            Intent intent = CommentsDisplayActivity.IntentBuilder.getBuilder().setNewsTypeId("99").setQuestionId(postObj.getPostId()).setQuestionTitle(postObj != null ? postObj.getTitle() : "").hideImageOption(true).build(getActivity());
                            startActivityForResult(intent, 3);
                            scrollView.smoothScrollTo((int) article_comments.getX(), (int) article_comments.getY());
                        }
                        break;

                    // Taps on the article toggle the footer.
                    case R.id.article_scrolling_layout:
                        if (footerLayout != null) {
                            showFooter(footerLayout.getVisibility() == View.VISIBLE ? false : true);
                        }
                        break;

                    case R.id.commemtsview_layout:
                        if (footerLayout != null) {
                            showFooter(footerLayout.getVisibility() == View.VISIBLE ? false : true);
                        }
                        break;

                    case R.id.answers_info:
                    // Opens comments with request code 3 and a push-up transition.
                    case R.id.comments_text: {
                        Intent intent = CommentsDisplayActivity.IntentBuilder.getBuilder().setNewsTypeId("99").setQuestionId(postObj.getPostId()).setQuestionTitle(postObj != null ? postObj.getTitle() : "").hideImageOption(true).build(getActivity());

                        startActivityForResult(intent, 3);
                        getActivity().overridePendingTransition(R.anim.pushup_in, R.anim.pushup_out);
                        break;
                    }


                    case R.id.loadmore:
                        loadMoreCommentsLayout.setVisibility(View.GONE);
                        break;

                    case R.id.post_whatsapp_sharing:
                        shareData(false);
                        break;

                    case R.id.start_discussion:
                        if (questionHintView != null) {
                            postingOnVibe();
                        }
                        break;
                    case R.id.share_whats_app:
                        if (questionHintView != null) {
                            postingThroughWhatsApp();
                        }
                        break;

                    // Non-video posts open their link in a custom tab, with a WebView fallback.
                    case R.id.tvTile:

                        if (Util.isConnectedToNetwork(context)) {
                            if (!"98".equalsIgnoreCase(postObj.getNewsTypeId()) && !TextUtils.isEmpty(postObj.getLink())) {
                                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                                CustomTabActivityHelper.openCustomTab(
                                        getActivity(), customTabsIntent, Uri.parse(Utils.deriveWebviewUrl(postObj.getLink(), null)), new WebviewFallback());
                            }
                        } else {
                            showToastMsg(getResources().getString(R.string.please_connect_to_network));
                        }
                        break;
                    // The play button opens the video through Navigator when online.
                    case R.id.imgPlayBtn:
                        try {


                                if (Util.isConnectedToNetwork(context)) {
                                    if (postObj != null) {
                                        redirectVideoPage(postObj);
                                    }
                                } else {
                                    showToastMsg(getResources().getString(R.string.please_connect_to_network));
                                }

                        } catch (Exception exp) {
                            try {
                                Log.e(TAG, "Exception starting the video " + exp);
                            } catch (Exception e) {
                                Timber.e(e, "error");
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                Timber.e(e, "error");
            }
        }
    }
}
