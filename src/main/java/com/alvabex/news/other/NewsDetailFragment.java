package com.alvabex.news.other;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppPrefs;
import com.alvabex.news.community.model.CommunityIssuesLabelInfo;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.PostStats;
import com.alvabex.news.community.question.BackPressCallBack;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.detailed.DescriptionElementsP;
import com.alvabex.news.detailed.SplitP;
import com.alvabex.news.detailed.TopAlignedImageView;
import com.alvabex.news.home.views.main.adapters.MainFeedRecyclerViewAdapter;
import com.alvabex.news.pagination.DescriptionSplit;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.DisplayUtils;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.video.FullscreenVideoActivity;
import com.taboola.android.TaboolaWidget;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailFragment extends Fragment implements NestedScrollView.OnScrollChangeListener,
        View.OnLayoutChangeListener, OnNewsItemClickListener, ResponseHandler.ResponseHandlerListener {

    /**
     * Chooses the video or article layout for the post. It is inflated without a parent, so the
     * root's layout_* attributes from XML are not applied and the container's default params are
     * used.
     */
    private void addMainLayout() {
        // choose the layout depending on whether the post is a video
        contentLayout = view.findViewById(R.id.content_layout);
        View mainView;

        if (isVideo) {
            mainView = LayoutInflater.from(context).inflate(R.layout.detail_desc_page_video_view, null);
        } else {
            mainView = LayoutInflater.from(context).inflate(R.layout.detail_desc_page_article_view, null);
        }

        contentLayout.addView(mainView);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Mean Earth radius in kilometres, the usual value for great-circle distances.
     */
    public static final double AVERAGE_RADIUS_OF_EARTH_KM = 6371;
    private static final int POSTCOMMENT = 3;
    private static final int POSTCOMMENT_EDIT = 4;
    private static final String TAG = NewsDetailFragment.class.getSimpleName();
    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    private static int count = -1;
    ProgressBar prog;
    int progressvalue = 0;
    boolean check = false;
    private Uri uri;
    private View view;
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
    public static final int REQUEST_EXTERNAL_STORAGE = 114;

    private String notificationId;
    private int position;
    private int pageNumber;
    private int postPositionInList;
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
    private boolean isVideo = false;

    private String resolvedLanguageId;

    private CoordinatorLayout rootScreenShotLayout;

    private WebView webView;
    private boolean hasTextView;

    private ImageView pvAdImageView;

    private AdView adBannerView;
    private PublisherAdView adxBannerView;
    private String screenLocation, phoneNumber;
    private ImageView appLogo;
    private String logoBackgroundColor;
    private String logoUrl;
    private boolean isPageScrolled;

    private LinearLayout liteAdsLayout;
    private boolean adsLoaded;
    private boolean isAdsEnabled;
    private LinearLayout pvLiteAdRootLayout;
    private List<UnifiedNativeAdView> admobAdViews = new ArrayList<>();
    private List<UnifiedNativeAd> admobNativeAds = new ArrayList<>();
    private List<NativeAd> fbNativeAds = new ArrayList<>();

    private String imageUrlOnReturn;
    private String magazineType;
    private boolean isHideImage;

    private LinearLayout adLayoutAfterDescription;
    private int viewsHeight = 0;

    private boolean isLargeAdDisplayedAfterDescription = false;
    private boolean isLiteAdDisplayed = false;
    private List<String> imageUrls = new ArrayList<>();
    private boolean activateTimer = false;
    private boolean isTimerActive = false;

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the fragment, so
     * the polling runnable runs on that thread.
     */
    private Handler pollHandler = new Handler();
    private int requestStatsTime;

    public BackPressCallBack backPressCallBack;

    private CommunityPost postObj;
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

    private CountDownTimer cT;
    private ObjectAnimator mAnimator;
    private boolean hasExecutedOnScroll;
    private TextView noDataNotFound;

    private LinearLayout webViewContainer;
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
    private List<Object> recommendedPosts = new ArrayList<>();
    private List<String> contentParams = new ArrayList<>();
    private Map<String, String> contentParamsMap = new HashMap<>();
    private boolean shouldUpdateListItem = false;
    private List<String> postTags = new ArrayList<>();

    private View footerSeparator;

    private boolean showLikesView;
    private TextView likesCommentsText;
    private TextView likeStatus;
    private TextView likedStatus;
    private TextView postShare;
    private TextView post_whatsapp_share;
    private LinearLayout shareWhatsApp;
    private boolean cardShare;
    private String cardType;
    private String roleImage;
    private NewCircularImageView roleImageView;
    private TaboolaWidget taboolaWidget;
    private boolean isRecommendedContentLoaded;
    RelativeLayout issueDetailsLayout;
    TextView issueCategoryName, issueLocation;
    private List<CommunityIssuesLabelInfo> labelIssues2List;
    private NestedScrollView scrollView;
    private LinearLayout articleScrollingLayout;
    private String sourcePage;
    private List<String> largeImagesOnReturn, smallImagesOnReturn, mediumImagesOnReturn;

    private SharedPreferences.OnSharedPreferenceChangeListener sharedPrefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            AppPrefs.getInstance();
            // Only the font_increment key, compared case-insensitively, triggers a rescale; other
            // preference changes are ignored.
            if ("font_increment".equalsIgnoreCase(key)) {
                updateFontScale();
            }
        }
    };

    // Periodically refreshes the stats for poll-like posts
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String newsTypeId = postObj.getNewsTypeId();
            if ("93".equals(newsTypeId) || "94".equals(newsTypeId)) {
                pullToRefreshStats();
            }
            pollHandler.postDelayed(this, requestStatsTime);
        }
    };

    private void appendIssueDetails() {
        // Issue details appear only to moderators, only for genre 29, and only when the post has a
        // location with a non-empty name.
        if (!Util.amIModerator() || postObj.getLocation() == null || TextUtils.isEmpty(postObj.getLocation().getName()) || postObj.getGenreId() != 29) {
            return;
        } else {
            // Subcategory fallback order: the "tag" content param, then the level-2 genre name for
            // the category id, then the generic issue label. Only a found name gets the department
            // suffix, as in "Roads - " plus the department string.
            String subCat = getCategoryFromContentParams("tag");
            if (TextUtils.isEmpty(subCat)) {
                subCat = LabelHelper.getLevel2GenreName(Integer.toString(postObj.getCategoryId()));
            }
            if (TextUtils.isEmpty(subCat)) {
                subCat = getActivity().getResources().getString(R.string.post_type_issue);
            } else {
                subCat = subCat + " - " + getString(R.string.department);
            }
            issueCategoryName.setText(subCat);
            issueLocation.setText(postObj.getLocation().getName());
            issueDetailsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void appendDescriptionData(LinearLayout container, boolean isScreenShot) {

        // Without a context or container nothing is rendered.
        if (context == null || container == null) {
            return;
        }

        if (Utils.isPhoto(postObj.getNewsTypeId())) {
            List<String> imgUrls = Util.getImagesForLargeCard(postObj);
            if (!CollectionUtils.isEmpty(imgUrls)) {
                DescriptionElementsP descriptionElementsP = postObj.getDescriptionElements();
                if (descriptionElementsP == null) {
                    descriptionElementsP = new DescriptionElementsP();
                }
                // Photo posts get their large-card images appended as IMGVIEW splits after any
                // existing splits, with the same URL as both data and image.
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
        // A direct link renders only the simple description. Posts without splits fall back to
        // parsing the plain description. Otherwise each split is rendered in order.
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

                // A screenshot renders text only; every non-TEXTVIEW split is dropped.
                boolean skipRendering = (isScreenShot && !elementType.equals("TEXTVIEW"));

                // AD splits pass this filter even with no data, but the switch has no AD case, so
                // they add no view here.
                if (skipRendering || TextUtils.isEmpty(elementType) || (TextUtils.isEmpty(split.getData()) && !"AD".equalsIgnoreCase(elementType))) {
                    continue;
                }
                View mView = null;

                switch (elementType) {
                    case "TEXTVIEW":
                        if (isScreenShot) {
                            mView = Utils.getArticleScreenShotTextView(container.getContext(),
                                    split.getData(), resolvedLanguageId);
                            // Only text longer than 20 characters marks the post as having text.
                            // The flag is never reset here.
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
                    // The thumbnail comes from the split's own image URL, or from the post image
                    // when that is empty. The video type passed is "98" here, "99" for YouTube and
                    // "97" for Facebook.
                    case "MP4":
                        mView = Utils.getArticleVideoView(context,
                                (!TextUtils.isEmpty(split.getImageUrl())) ? split.getImageUrl()
                                        : postObj.getImageUrl());
                        if (mView != null) {
                            mView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent fullVideoIntent = new Intent(context, FullscreenVideoActivity.class);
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
                                    // With no data the tap does nothing. When no video code can be
                                    // extracted, the raw data is passed as the URL.
                                    if (TextUtils.isEmpty(split.getData())) {
                                        return;
                                    }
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
                        final int topSpace = descPageActionsLayout.getHeight() + (int) getResources().getDimension(R.dimen.actionbarsize);
                        // The image height is capped to what stays visible below the actions bar
                        // and action bar. For example, 640 visible units at density 3 give 1920
                        // px, and a 300 px topSpace leaves 1620 px. descPageActionsLayout reports
                        // height 0 until it has been laid out.
                        int screenDisplayHeight = (int) (displayUtils.getVisibleScreenHeightMinusBottomNav() * displayUtils.getScaleDensity()) - topSpace;
                        mView = Utils.getArticleImageView(context, split.getData(), screenDisplayHeight);

                        if (mView != null) {

                            if (imageUrls == null) {
                                imageUrls = new ArrayList<>();
                            }

                            final String imgUrls = split.getData();
                            // A URL already in the list is not added again.
                            if (!imageUrls.contains(imgUrls)) {
                                imageUrls.add(imgUrls);
                            }

                            // Position captured now, as the last index of imageUrls after the add
                            // above.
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
            // Asks for a fresh layout pass now that the split views have been added.
            container.requestLayout();
        }

        // The fragment is notified of the container's layout changes once content is in place.
        container.addOnLayoutChangeListener(this);
        updateFontScaleWithoutTitle();
    }

    /**
     * Image children go into tvDescriptionT regardless of which container the caller rendered
     * into.
     */
    private void appendDescriptionAlongWithImages(List<DescriptionSplit> mChildList) {
        LinearLayout mRootLayout = tvDescriptionT;
        View mView = null;

        // index in imageUrls of the first image added below
        int imagesPos = imageUrls == null ? 0 : imageUrls.size();

        // First pass fills imageUrls with every image before any click listener exists, so the
        // gallery always receives the full list. It must skip the same type -1 entries as the
        // second pass, or the positions drift.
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

            for (int iterator = 0; iterator < mChildList.size(); iterator++) {
                if (mChildList.get(iterator).getType() == -1) {
                    continue;
                }

                mView = LayoutInflater.from(context)
                        .inflate(R.layout.desc_page_article_sub_img, null);

                final TopAlignedImageView imageView = mView.findViewById(R.id.image);

                // Values are pixels, not dp.
                imageView.setPadding(0, 15, 0, 15);

                final int finalImagesPos = imagesPos++;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchPhotoActivity(postObj, imageUrls, finalImagesPos);
                    }
                });

                try {
                    // The child's type doubles as the insertion index in tvDescriptionT. An index
                    // past the current child count throws, and the view is then appended at the
                    // end.
                    mRootLayout.addView(mView,
                            mChildList.get(iterator).getType());
                } catch (Exception e) {
                    mRootLayout.addView(mView);
                }
                // Images load only while the context can still serve Glide; otherwise the inflated
                // view stays without a picture.
                if (Utils.isValidContextForGlide(context)) {
                    Glide.with(context)
                            .load(mChildList.get(iterator).getTextOrUrl())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                            Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    // getResources() on a fragment that is no longer attached
                                    // throws, and this callback can arrive after the fragment has
                                    // been detached. Without a host the height cap is simply
                                    // skipped.
                                    if(getHost() != null) {
                                        final int topSpace = descPageActionsLayout.getHeight() + (int) getResources().getDimension(R.dimen.actionbarsize);
                                        imageView.setMaxHeight(DisplayUtils.getDeviceDisplayHeightInPx(getResources()) - topSpace);
                                    }

                                    // Shown only once loading succeeds; a failed image keeps the
                                    // visibility set in its layout.
                                    imageView.setVisibility(View.VISIBLE);
                                    // Returning false lets Glide still put the drawable into
                                    // imageView.
                                    return false;
                                }
                            })
                            .into(imageView);
                }
            }
        }
    }

    private void appendDirectLinkView(String linkURL) {
        // An empty link adds nothing. Otherwise the link is parsed into tvDescriptionT like a
        // plain description.
        if (TextUtils.isEmpty(linkURL)) {
            return;
        }
        List<DescriptionSplit> mChildList = Utils.addChilds(tvDescriptionT,
                linkURL, resolvedLanguageId);

        appendDescriptionAlongWithImages(mChildList);
    }
}
