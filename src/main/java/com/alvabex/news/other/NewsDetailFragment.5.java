package com.alvabex.news.other;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.detailed.TopAlignedImageView;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a community post's detail with its lead image and native ads from the Facebook, AdMob and
 * PV sources.
 */
public class NewsDetailFragment extends Fragment implements NestedScrollView.OnScrollChangeListener,
        View.OnLayoutChangeListener, OnNewsItemClickListener,
        ResponseHandler.ResponseHandlerListener {

    /**
     * These keep every bound ad and ad view. Entries are only appended, never removed here.
     */
    private List<UnifiedNativeAdView> admobAdViews = new ArrayList<>();
    private List<UnifiedNativeAd> admobNativeAds = new ArrayList<>();
    private List<NativeAd> fbNativeAds = new ArrayList<>();

    private LinearLayout liteAdsLayout;

    private FrameLayout relativeImgArticleView;
    private ImageView articleImageView;
    private ImageView playImageView;

    private String sourcePage;

    private CommunityPost postObj;
    private View view;

    private boolean isAdsEnabled;
    private boolean isHideImage;
    private boolean isLiteAdDisplayed = false;

    private List<String> imageUrls = new ArrayList<>();// Used to pass the urls to the photo activity

    private List<String> postTags = new ArrayList<>();

    private String notificationId;
    private Context context;

    /**
     * Binds a Facebook native ad into the large in-description slot. A null layout or ad does
     * nothing, and any failure is printed and swallowed.
     */
    private void loadLargeFBAd(View fullAdsLayout, NativeAd ad) {
        if (fullAdsLayout == null || ad == null)
            return;


        try {
            // Unregister last ad
            ad.unregisterView();

            // There is no duplicate check, so loading the same ad twice stores it twice.
            fbNativeAds.add(ad);

            LinearLayout adRootView = (LinearLayout) fullAdsLayout.findViewById(R.id.fb_big_ad_in_description);
            adRootView.setVisibility(View.VISIBLE);

            FrameLayout adView = (NativeAdLayout) fullAdsLayout.findViewById(R.id.adView);
            com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.ad_media);
            TextView nativeAdTitle = (TextView) fullAdsLayout.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView) fullAdsLayout.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = (Button) fullAdsLayout.findViewById(R.id.native_ad_call_to_action);
            com.facebook.ads.MediaView nativeAdIcon = (com.facebook.ads.MediaView) fullAdsLayout.findViewById(R.id.ad_app_icon);

            // The CTA font follows the app language.
            TypefaceUtils.setFontRegular(nativeAdCallToAction, getActivity(), AppContext.getInstance().getAppLanguageId());
            // Set the Text.
            if (!TextUtils.isEmpty(ad.getAdvertiserName()))
                nativeAdTitle.setText(ad.getAdvertiserName());
            else
                nativeAdTitle.setVisibility(View.GONE);
            // Visibility is reset before the check, so a reused layout that hid the body earlier
            // shows it again when text is present.
            nativeAdBody.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(ad.getAdBodyText()))
                nativeAdBody.setText(ad.getAdBodyText());
            else
                nativeAdBody.setVisibility(View.GONE);

            // A hidden CTA still stays in the clickable list below.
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
            ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the large PV ad slot from the ad's own fields and logs a "view" event. It returns only
     * on a null ad; other failures are printed and swallowed.
     */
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


            video_icon.setVisibility(View.GONE);
            TypefaceUtils.setFontRegular(nativeAdCallToAction, getActivity(), AppContext.getInstance().getAppLanguageId());
            // Set the Text.

            String adImageUrls = ((PVAd.AdImagesObject) ad.getImages().get(0)).getImageUrl();
            String adTitle = ad.getTitle();
            String adSubTitle = ad.getSubtitle();
            String adButtonName = ad.getButtonName();
            String icon = ad.getIcon();
            String videoUrl = ad.getVideoUrl();

            // Percent-escapes and '+' are decoded, so "Big%20Sale+Now" becomes "Big Sale Now". A
            // malformed escape throws IllegalArgumentException, which only the outer catch
            // handles.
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

                // A card height of 400 px passes 200 and 400 as the height bounds for the ad
                // image.
                int heightInPixels = (int) getActivity().getResources().getDimension(R.dimen.card_height);
                if (nativeAdMedia != null)
                    nativeAdMedia.getLayoutParams().height = (int) Utils.getImageHeight(adImageUrls, getActivity(), 0,
                            heightInPixels / 2, heightInPixels);


                String newsTypeId = "98";
                String videoTypeId;
                // The ".gif" and ".mp4" checks ignore case, but the "youtube" check is
                // case-sensitive. Resulting (news, video) ids: gif gives 97/0, mp4 gives 98/98,
                // youtube gives 98/99, other video gives 98/0, and no video gives 99/0.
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
                // With an invalid context the icon is neither loaded nor hidden.
                if (Utils.isValidContextForGlide(context)) {
                    Glide.with(context).load(icon)
                            .placeholder(R.drawable.placeholder_community_cards)
                            .error(R.drawable.placeholder_community_cards)
                            .into(ad_app_icon);
                }
            } else
                ad_app_icon.setVisibility(View.GONE);

            // Visibility is reset for the same reason. An empty title hides the whole header
            // layout as well.
            nativeAdTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(adTitle))
                nativeAdTitle.setText(adTitle);
            else {
                ad_header_layout.setVisibility(View.GONE);
                nativeAdTitle.setVisibility(View.GONE);
            }
            nativeAdBody.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(adSubTitle))
                nativeAdBody.setText(adSubTitle);
            else
                nativeAdBody.setVisibility(View.GONE);

            // The footer is hidden when the ad has no button name.
            ad_footer_layout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(adButtonName)) {
                nativeAdCallToAction.setText(adButtonName);
            } else {
                ad_footer_layout.setVisibility(View.GONE);
            }
            // The header disappears only when both the decoded title and the icon are empty. A
            // missing title alone hides just the title row.
            if (TextUtils.isEmpty(adTitle) && TextUtils.isEmpty(icon))
                ad_header.setVisibility(View.GONE);


            if (!TextUtils.isEmpty(ad.getId())) {
                // The logged title is the raw one, not the decoded one shown on screen.
                Bundle bundle = AnalyticsUtil.getAdLogEventBundle(ad.getId(), ad.getTitle(), videoAdControllerValue, "202", "view", sourcePage, 0, ad.getTrackingId());
                AnalyticsHelper.getInstance().logEvent("trk_ad", bundle);

            }

            // The event is "call" for phone redirection, "install" only when an install
            // redirection also has a link, and "click" otherwise. The CTA listener repeats this
            // rule and must stay in sync.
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

                // The media click passes the ad's video url to Navigator. The CTA click passes
                // null instead.
                new Navigator(getActivity(), ad.getActivity(), ad.getActivityParams(), ad.getActivityAPIUrl(), ad.getActivityAPIParams(), ad.getLink(),
                        ad.getVideoUrl(), ad.getRedirectionType(), ad.getMobileNumber(), sourcePage).navigate();
            });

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

    /**
     * Binds an AdMob unified native ad into the large slot. Each asset view is hidden when its
     * value is null.
     */
    private void loadLargeAdmobAd(View fullAdsLayout, UnifiedNativeAd ad) {
        if (fullAdsLayout == null || ad == null)
            return;

        try {
            admobNativeAds.add(ad);
            LinearLayout adRootLayout = (LinearLayout) fullAdsLayout.findViewById(R.id.admob_big_ad_in_description);
            adRootLayout.setVisibility(View.VISIBLE);
            // Show the ad.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) fullAdsLayout.findViewById(R.id.adView);
            if (adView != null)
                admobAdViews.add(adView);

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
            // An empty headline leaves the previous text in place. The body and CTA below are
            // hidden only when null, so an empty string shows as an empty visible view.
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

            // The rating bar is shown only when the ad carries a rating.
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
            // Binding comes last, after every asset view is registered and filled, so the view is
            // complete when the ad attaches.
            adView.setNativeAd(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a buffered lite ad when ads are enabled, the image is shown, and the post is neither a
     * direct link, an ad-disabled genre, nor news type "82".
     */
    private void loadLiteAd() {
        // This is set before the early returns, so it is true after any call, even when ads are
        // off or the image is hidden.
        isLiteAdDisplayed = true;
        if (!isAdsEnabled || isHideImage)
            return;

        if (postObj != null && !postObj.isDirectLink() && !isAdsDisabledForGenre()
                && !"82".equals(postObj.getNewsTypeId())) {

            // Moderators never get a lite ad on genre ids 28 or 29.
            if ((postObj.getGenreId() == 28 || postObj.getGenreId() == 29)
                    && Util.amIModerator())
                return;

            // An empty buffer or an entry without a native ad shows nothing. A fetch is requested
            // only when a notification id is present.
            Ad fbNativeLiteAd = AdBuffer.getInstance().pullAd(1, postTags);
            if (fbNativeLiteAd == null || fbNativeLiteAd.getNativeAd() == null) {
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
        // Nothing happens for a null or invalidated ad, or when Facebook ads are turned off.
        if (fbAd == null || fbAd.isAdInvalidated() || !Util.isFacebookAdsEnabled())
            return;
        try {
            // Unregister last ad
            fbAd.unregisterView();

            fbNativeAds.add(fbAd);

            // The ad is already unregistered and stored above even when the fragment has no
            // activity and nothing is shown.
            if (getActivity() != null) {
                // With a null parent, the root's own layout params are dropped, and it is added
                // below with default params.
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

                // Only the title and body are clickable here, unlike the large ad, which also
                // registers its CTA and icon.
                fbAd.registerViewForInteraction(adView, nativeAdMedia, clickableViews);
                mainLayout.setVisibility(View.VISIBLE);

                // Only one lite ad is shown at a time; any earlier one is removed.
                liteAdsLayout.removeAllViews();
                liteAdsLayout.addView(fbLiteAds);
                liteAdsLayout.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets up the lead image and its click-through to the photo view, and records whether the
     * image is hidden.
     */
    private void loadImageView() {

        if (relativeImgArticleView == null || articleImageView == null) {
            return;
        }

        List<String> listOfImages = Util.getImagesForLargeCard(postObj);
        String imageUrl;

        // For a local video, the author's image is appended after the card images and the video
        // type is forced to "98". The list must already be non-empty, so index 0 stays the first
        // card image: [a.jpg] becomes [a.jpg, who.jpg] and a.jpg is still shown.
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

        // Only the first image goes to the photo view, and it is opened at index 0.
        if (!TextUtils.isEmpty(imageUrl))
            imageUrls.add(imageUrl);

        // This is computed before the visibility check below, and loadLiteAd reads it, so it must
        // run even when the image ends up hidden.
        isHideImage = shouldHideImage(postObj.isNews(), imageUrl);

        // The whole image frame is hidden when there is no url, the image is hidden, or the post
        // has no news type id.
        if (TextUtils.isEmpty(imageUrl) || isHideImage || TextUtils.isEmpty(postObj.getNewsTypeId())) {
            relativeImgArticleView.setVisibility(View.GONE);
            return;
        }

        if (articleImageView != null) {
            // The height is fixed before loading, so the layout reserves space while the image
            // arrives.
            articleImageView.getLayoutParams().height = (int) getImageHeight(imageUrl);
            relativeImgArticleView.setVisibility(View.VISIBLE);

            articleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchPhotoActivity(postObj, imageUrls, 0);
                }
            });

            ImageLoadingTask.ImageParams imageParams;
            imageParams = new ImageLoadingTask.ImageParams(imageUrl, articleImageView, playImageView,
                    postObj.getNewsTypeId(), postObj.getVideoTypeId())
                    .setHideImageOnFailure(true);

            ImageLoadingTask imageLoadingTask = new ImageLoadingTask(getActivity());
            imageLoadingTask.execute(imageParams);
        }
    }
}
