package com.alvabex.news.other;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.photos.PhotosFullscreenActivity;
import com.alvabex.news.utils.Util;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class NewsDetailFragment extends Fragment implements NestedScrollView.OnScrollChangeListener, View.OnLayoutChangeListener, OnNewsItemClickListener, ResponseHandler.ResponseHandlerListener {

    private LinearLayoutManager layoutManager;
    private NestedScrollView scrollView;
    private FrameLayout relativeImgArticleView;
    private LinearLayout adLayoutAfterDescription;
    private RecyclerView recommendationsRecyclerView;
    private Context context;
    private CommunityPost postObj;
    private ImageButton btnBack;
    private TextView titleTextView;
    private ProgressBar progressBarMain;
    private CardView footerLayout;
    private TextView comment_layout;
    private ConstraintLayout descPageActionsLayout;
    private TextView post_whatsapp_share;
    private TextView postShare;
    private LinearLayout footerView;
    private ImageButton moreOptions;
    private TextView likesCommentsText;
    private View recommendationsProgressBar;
    private View footerSeparator;
    FloatingActionButton callButton;
    private LinearLayout articleScrollingLayout;
    private ProgressBar progressBarArticle;
    private ImageView articleImageView;
    private ImageView appLogo;
    private FrameLayout videoContainerView;
    private TextView noDataNotFound;
    private TextView likeStatus;
    private TextView likedStatus;
    private String notificationId;
    private ImageView playImageView;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout tagsLayout;
    private List<String> postTags = new ArrayList<>();
    private CardView questionHintView;
    private TextView commentsHintText;
    private LinearLayout questionPosting;
    private LinearLayout shareWhatsApp;
    private View view;
    private AdView adBannerView;
    private LinearLayout liteAdsLayout;
    private List<UnifiedNativeAdView> admobAdViews = new ArrayList<>();
    private List<UnifiedNativeAd> admobNativeAds = new ArrayList<>();
    private LinearLayout otherRecommendedLayout;
    private TextView loadmore;
    private LinearLayout article_comments;
    private LinearLayout commentsbgLayout;
    private int postPositionInList;
    private LinearLayout newsMapRedirect;
    private LinearLayout tvDescriptionT;
    private boolean isAdsEnabled;
    private LinearLayout containerLayout;
    LinearLayout customHeaderItemView;
    ImageView markerImageView;
    TextView locationTextView;
    TextView textDistanceView;
    private TextView titleTextViewMap;
    private LinearLayout loadMoreCommentsLayout;
    RelativeLayout issueDetailsLayout;
    TextView issueCategoryName;
    TextView issueLocation;
    private String logoBackgroundColor;
    private String logoUrl;


    /**
     * Must run after view holds the inflated root, since every lookup goes through it. An id
     * missing from the layout leaves its field null, which is why the listener setup null-checks
     * each view.
     */
    private void initializeViews() {
        progressBarMain = view.findViewById(R.id.progressBar);

        footerLayout = view.findViewById(R.id.article_page_footer_layout);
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
        // The limit of 2 splits only at the first "~", so a logo URL that itself contains "~"
        // stays whole. For example, "#FF0000~logo~v2.png" gives "#FF0000" and "logo~v2.png". An
        // empty or tilde-free value yields one element, so the color falls back to black and
        // logoUrl keeps its earlier value.
        String[] bgColoroLogo = splitColor.split("~", 2);
        if (bgColoroLogo.length > 1) {
            logoBackgroundColor = bgColoroLogo[0];
            logoUrl = bgColoroLogo[1];
        } else {
            logoBackgroundColor = "#000000";
        }
    }

    /**
     * A single ShareArticleListener serves every clickable view, so it must tell them apart by the
     * clicked view. The scroll is reset to the top before this fragment is registered as the
     * scroll listener.
     */
    private void invokeClickListers() {
        ShareArticleListener listener = new ShareArticleListener();

        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }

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
            scrollView.setOnScrollChangeListener(this);
        }

    }

    private String roleImage;

    /**
     * The setting is a comma-separated list of genre ids compared as exact strings. "3,12" matches
     * genre 12, but "3, 12" does not, because of the space. An empty setting or no post means ads
     * are allowed.
     */
    private boolean isAdsDisabledForGenre() {
        String splits = Util.getGenresWithoutAds();
        if (!TextUtils.isEmpty(splits) && postObj != null) {

            List<String> numbers = Arrays.asList(splits.split(","));

            if (numbers.contains(Integer.toString(postObj.getGenreId()))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Detection is by the service's fully qualified class name, so renaming or moving that service
     * silently makes this return false. Integer.MAX_VALUE asks for the whole running list rather
     * than a capped one.
     */
    private boolean isDownloadServiceRunning() {
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if ("com.alvabex.news.video.DownloadFileIntentService".equals(service.service.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * stopTime is epoch milliseconds. getMillis is epoch-based whatever the zone, so UTC only
     * fixes the DateTime's own zone. A null, empty or unparseable value counts as active. The
     * check is strict: with stop 1000, now 1000 is still active and now 1001 is not.
     */
    private boolean isPollActive(String stopTime) {
        boolean isactive = true;
        try {
            if (!TextUtils.isEmpty(stopTime)) {
                long stopMills = Long.parseLong(stopTime);
                DateTime currentTime = new DateTime(DateTimeZone.UTC);
                long currentTimeMills = currentTime.getMillis();
                if (currentTimeMills > stopMills) {
                    isactive = false;
                }
            }
        } catch (Exception e) {
        }

        return isactive;
    }

    /**
     * The post is cloned so that replacing the image lists does not change the object this screen
     * shows. When imageUrl has entries, all four size lists become that same list. When it is null
     * or empty, the post's own images are used.
     */
    private void launchPhotoActivity(CommunityPost postObj, List<String> imageUrl, int dPos) {
        CommunityPost obj = null;
        try {
            obj = postObj.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (imageUrl != null && imageUrl.size() > 0) {
            obj.setImageUrlLarge(imageUrl);
            obj.setImageUrlMedium(imageUrl);
            obj.setImageUrlSmall(imageUrl);
            obj.setThumbnails(imageUrl);
        }
        // The extra keys are plain strings, so renaming one here needs the same change where they
        // are read.
        Intent intent = new Intent(context, PhotosFullscreenActivity.class);
        intent.putExtra("page.name", "post");
        intent.putExtra("post.object", obj);
        intent.putExtra("position.in.list", postPositionInList);
        intent.putExtra("image.position", dPos);
        context.startActivity(intent);
    }

    /**
     * Order of gates: ads switched off, no post, a direct-link post, an excluded genre, or news
     * type "82" all show nothing. Moderators get no ad on genres 28 and 29. A buffered native ad
     * is preferred. A fetch happens only when the screen has a non-empty notificationId, otherwise
     * the slot stays empty.
     */
    private void loadAdAfterDescription() {
        if (isAdsEnabled && postObj != null) {

            if (!postObj.isDirectLink()) {

                if (!isAdsDisabledForGenre() && !"82".equals(postObj.getNewsTypeId())) {
                    if((postObj.getGenreId() == 28
                            || postObj.getGenreId() == 29) && Util.amIModerator()) {
                        return;
                    }
                    if(isAdsDisabledForGenre()) {
                        return;
                    }
                    // The same 5 goes to pullAd and fetchAd, and postTags is passed so the buffer
                    // can pick by the post's tags.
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

    /**
     * Runs only when the ads type is exactly "admob". liteAdsLayout is made visible only in
     * onAdLoaded, and the other callbacks do nothing.
     */
    private void loadAdmobBannerAd() {
        if ("admob".equals(Util.getGoogleAdsType())) {
            adBannerView = new AdView(getActivity());

            adBannerView.setAdSize(AdSize.SMART_BANNER);
            adBannerView.setAdUnitId(Util.getAdmobLiteBannerAd());
            AdRequest adRequestBanner = new AdRequest.Builder().build();
            adBannerView.loadAd(adRequestBanner);
            // The banner is appended without clearing the layout first.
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

    /**
     * Asset views (headline, body, media) have to be registered before setNativeAd, so that call
     * stays last among the binding steps. The ad is added to admobNativeAds before the activity
     * check, so it is tracked even when nothing gets shown.
     */
    private void loadAdmobLiteAd(UnifiedNativeAd na) {



        if (na != null && Util.isAdMobAdsEnabled()) {
            try {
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

                    MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);

                    unifiedNativeAdView.setHeadlineView(adView.findViewById(R.id.native_ad_title_small));

                    unifiedNativeAdView.setBodyView(adView.findViewById(R.id.native_ad_body_small));
                    unifiedNativeAdView.setMediaView(mediaView);


                    mediaView.setVisibility(View.VISIBLE);

                    // Image ads put an ImageView inside the MediaView. Adjusting view bounds lets
                    // it keep the image's aspect ratio instead of stretching.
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

                    // An empty headline leaves whatever text the layout already has, while a null
                    // body hides the body view entirely.
                    if (!TextUtils.isEmpty(na.getHeadline())) {
                        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(na.getHeadline());
                    }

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
                    unifiedNativeAdView.setNativeAd(na);
                    layout.setVisibility(View.VISIBLE);
                    // Clearing first keeps a single ad in the lite slot, which also drops any
                    // banner added earlier by loadAdmobBannerAd.
                    liteAdsLayout.removeAllViews();
                    liteAdsLayout.addView(adView);
                    liteAdsLayout.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
