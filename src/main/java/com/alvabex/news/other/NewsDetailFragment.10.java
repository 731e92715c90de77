package com.alvabex.news.other;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppPrefs;
import com.alvabex.news.cache.ViewPagerDataSet;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.views.main.adapters.MainFeedRecyclerViewAdapter;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.pushnotifications.Bucket;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.taboola.android.TaboolaWidget;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one community post. It fills the article from request callbacks, loads
 * recommendations and ads as the user scrolls, drives a poll refresh timer, and tears all of this
 * down in onDestroyView.
 */
public class NewsDetailFragment extends Fragment implements NestedScrollView.OnScrollChangeListener, View.OnLayoutChangeListener, OnNewsItemClickListener, ResponseHandler.ResponseHandlerListener {
    private static final String TAG = NewsDetailFragment.class.getSimpleName();
    private CoordinatorLayout rootScreenShotLayout;
    private ImageButton btnBack;
    private ImageView channelImg;
    private NewCircularImageView roleImageView;
    private ImageView verfiledImageView;
    private TextView memberNameTextView;
    private TextView distanceTextview;
    private TextView publishedTimeTextView;
    private TextView titleTextView;
    private TextView likesCommentsText;
    private View footerSeparator;
    private ImageView articleImageView;
    private ProgressBar progressBarArticle;
    private FrameLayout relativeImgArticleView;
    private LinearLayout tvDescriptionT;
    private LinearLayout containerLayout;
    private FrameLayout videoContainerView;
    private LinearLayout otherRecommendedLayout;
    private TextView noDataNotFound;
    private View recommendationsProgressBar;
    private RecyclerView recommendationsRecyclerView;
    private LinearLayout article_comments;
    private WebView webView;
    private CommunityPost postObj;
    private String resolvedLanguageId;
    private List<String> contentParams = new ArrayList<>();
    private NestedScrollView scrollView;
    private boolean hasExecutedOnScroll;
    private boolean hasReachedBottomOfPage;
    private boolean hasTextView;
    private LinearLayout adLayoutAfterDescription;
    private boolean isVideo = false;
    private boolean isLargeAdDisplayedAfterDescription = false;
    private AdView adBannerView;
    private PublisherAdView adxBannerView;
    private TaboolaWidget taboolaWidget;
    private int postionOfPost;
    private String imageUrlOnReturn;
    private List<String> largeImagesOnReturn;
    private List<String> mediumImagesOnReturn;
    private List<String> smallImagesOnReturn;
    private View view;
    private LinearLayout liteAdsLayout;
    private Context context;
    private List<Object> recommendedPosts = new ArrayList<>();
    private ObjectAnimator mAnimator;
    private List<UnifiedNativeAdView> admobAdViews = new ArrayList<>();
    private List<UnifiedNativeAd> admobNativeAds = new ArrayList<>();
    private List<NativeAd> fbNativeAds = new ArrayList<>();
    MediaPlayer mediaPlayer;
    private List<String> imageUrls = new ArrayList<>();
    private boolean activateTimer = false;
    private boolean isTimerActive = false;
    private Handler pollHandler = new Handler();
    private int requestStatsTime;
    private MainFeedRecyclerViewAdapter recommendationsAdapter;
    private View recommendedVideosView;
    private OnNewsItemClickListener newsItemClickListener;

    /**
     * Replaces the list reference rather than copying its items.
     */
    public void setContentParams(List<String> contentParams) {
        this.contentParams = contentParams;
    }

    public void setNewsItemClickListener(OnNewsItemClickListener newsItemClickListener) {
        this.newsItemClickListener = newsItemClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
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
        // Unregistered in onDestroyView.
        AppPrefs.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(sharedPrefChangeListener);
        return view;
    }

    @Override
    public void onDestroy() {
        // context is cleared in both onDestroy and onDetach. Both run after onDestroyView, so the
        // teardown there can still use it.
        context = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any failure in ad, video or Glide teardown is logged and ends this block only. The view
        // cleanup after the catch still runs.
        try {
            // Pairs with the registration in onCreateView, so a recreated view does not leave the
            // earlier listener registered.
            AppPrefs.getInstance().getPreferences().unregisterOnSharedPreferenceChangeListener(sharedPrefChangeListener);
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
            if (videoContainerView != null) {
                View vid = videoContainerView.findViewById(R.id.youtube_layout_view);
                if (vid != null) {
                    // The player fragment is looked up before its view is removed from the
                    // container. This relies on context being an AppCompatActivity; otherwise the
                    // exception is caught below.
                    YouTubePlayerSupportFragment fragment = (YouTubePlayerSupportFragment) ((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(R.id.youtube_layout_view);
                    videoContainerView.removeView(vid);
                    if (fragment != null) {
                        fragment.onDestroy();
                    }
                }
            }
            // Same teardown for the previous video container, which can hold its own player view.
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

            if (Utils.isValidContextForGlide(getActivity())) {
                Glide.get(getActivity()).clearMemory();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception stopping the video player " + e);
        }

        if (scrollView != null) {
            // The cast picks the NestedScrollView overload, because a bare null would match both
            // it and the View overload.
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
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
        }

        if (article_comments != null) {
            article_comments.removeAllViews();
            article_comments = null;
        }

        if (recommendationsRecyclerView != null) {
            recommendationsRecyclerView.clearOnScrollListeners();
        }

        // The adapter is destroyed before it is detached from the RecyclerView.
        if (recommendationsAdapter != null) {
            recommendationsAdapter.destroy();
            recommendationsAdapter = null;
            if (recommendationsRecyclerView != null) {
                recommendationsRecyclerView.setAdapter(null);
            }
        }

        // From here on, these lists are null for any later callback.
        if (recommendedPosts != null) {
            recommendedPosts.clear();
            recommendedPosts = null;
        }

        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }

        // Drawables are unbound across the whole inflated tree before the root reference is
        // dropped.
        if (view != null) {
            Utils.unbindDrawables(view);
            view = null;
        }

        if (containerLayout != null) {
            containerLayout.removeAllViews();
        }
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
    public void onDetach() {
        super.onDetach();
        context = null;

    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // Only request codes 40 and 0 have error handling. Code 40 hides the recommendation
        // section, code 0 ends the article spinner and shows a toast, and any other code is
        // ignored.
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
        // The pager singleton gets the recommendation list with its paging fields cleared, so it
        // opens on these posts alone.
        ViewPagerDataSet.getInstance().setNextBatchId(null);
        ViewPagerDataSet.getInstance().setUrl(null);
        ViewPagerDataSet.getInstance().setPosts(this.recommendedPosts);
        ViewPagerDataSet.getInstance().setqParams(null);
        ViewPagerDataSet.getInstance().setFeedTypeId(600);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int leftWas, int topWas, int rightWas, int bottomWas) {
        // The listener removes itself before loading the ad. Otherwise a layout pass caused by the
        // ad would call loadAdIfSpace again.
        tvDescriptionT.removeOnLayoutChangeListener(this);
        loadAdIfSpace();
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
            // The flag is cleared only when a timer was set up. The callback itself is removed
            // below in either case.
            if (activateTimer && isTimerActive) {
                isTimerActive = false;
            }

            if (runnable != null)
                pollHandler.removeCallbacks(runnable);

            if (mediaPlayer != null) {
                // stop then reset returns the player to its idle state. A data source must be set
                // again before it can play.
                mediaPlayer.stop();
                mediaPlayer.reset();
            }

            if (webView != null) {
                // pauseTimers pauses timers for every WebView in the process, not just this one,
                // so it is paired with resumeTimers in onResume.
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
    public void onResponse(Object responseObj, int requestCode) {

        try {
            if (responseObj == null) {
                return;
            }
            // Responses can arrive after the fragment has left its activity. Touching views then
            // would fail, so the callback is dropped.
            if (null == getActivity() || !this.isAdded())
                return;
            if (requestCode == 40) {
                if (responseObj != null) {
                    recommendationsProgressBar.setVisibility(View.GONE);
                    if (otherRecommendedLayout != null) {
                        scrollView.setNestedScrollingEnabled(false);
                        Bucket bucketObj = (Bucket) responseObj;
                        // A null or empty bucket adds nothing. New posts are appended to the
                        // existing list without clearing it, and visibility depends on the running
                        // total, not on this response alone.
                        List<CommunityPost> recommendedPosts = !CollectionUtils.isEmpty(bucketObj.getPosts()) ? Utils.updateChannelName(bucketObj.getPosts()) : null;

                        if (recommendedPosts != null) {
                            for (CommunityPost post : recommendedPosts) {
                                this.recommendedPosts.add(post);
                            }
                        }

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
                    largeImagesOnReturn = postObj.getImageUrlLarge();
                    mediumImagesOnReturn = postObj.getImageUrlMedium();
                    smallImagesOnReturn = postObj.getImageUrlSmall();
                    imageUrlOnReturn = postObj.getImageUrl();
                    postionOfPost = postObj.getPosition();
                    // The image lists, image URL and position are read from the old postObj before
                    // it is replaced by the response. Swapping these lines would read them from
                    // the new object and lose the list position restored below.
                    postObj = (CommunityPost) responseObj;
                    if (postObj != null) {
                        postObj.setPosition(postionOfPost);
                        if (Util.isPoll(postObj.getNewsTypeId())) {

                            // The refresh runnable is posted only while isTimerActive is false, so
                            // repeated responses never queue a second copy. onPause clears the
                            // flag and removes the callback, so the next response can post it
                            // again.
                            boolean isPollActive = isPollActive(postObj.getEndTs());
                            if (isPollActive) {
                                activateTimer = true;
                                if (isTimerActive == false) {
                                    pollHandler.postDelayed(runnable, requestStatsTime);
                                    isTimerActive = true;
                                }
                            }
                        }
                        // isVideo stops the scroll-triggered ad and recommendations in
                        // onScrollChange.
                        isVideo = "98".equalsIgnoreCase(postObj.getNewsTypeId());
                        resolvedLanguageId = Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()), String.valueOf(postObj.getActualLanguageId()));//actual_lang_id
                        // Header, title and image are only filled when still empty or hidden, so
                        // content already shown is not redrawn. The description and stats are
                        // appended on every response.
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
    public void onResume() {

        if (adBannerView != null) {
            adBannerView.resume();
        }
        if (adxBannerView != null) {
            adxBannerView.resume();
        }
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
        if (taboolaWidget != null) {
            taboolaWidget.resumeTimers();
            taboolaWidget.onResume();

        }
        super.onResume();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // on scroll change we are checking when users scroll as bottom.
        if (scrollY - oldScrollY > 10) {
            if (likesCommentsText.getVisibility() == View.VISIBLE) {
                showFooter(false);
            }
        } else if (oldScrollY - scrollY > 10) {
            if (likesCommentsText.getVisibility() == View.GONE) {
                showFooter(true);
            }
        }


        // This branch runs only once per view. The flag is set even for videos or posts without a
        // text view, so those never load the ad or recommendations from scrolling later.
        if (!hasExecutedOnScroll && scrollView != null && scrollView.getPivotY() > 30) {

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

        // The bottom is reached only when the gap is exactly zero. Example: last child bottom
        // 2400, height 800, scrollY 1600 gives 2400 - 2400 = 0. The flag is never reset here.
        if (diff == 0) {
            hasReachedBottomOfPage = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
