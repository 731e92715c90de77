/*
 * Renders the app's own PVAd in the header card, with image loading, click tracking and
 * navigation. bind keeps the passed ad unless it was already served, and in that case tries a PVAd
 * from AdBuffer. loadAd decodes the texts and records the ad's details on the base holder. It
 * picks media and video type codes from the image and video URLs for ImageLoadingTask, then sets a
 * click listener that logs a "trk_ad" event and opens the target through Navigator. An impression
 * is logged once the card is visible.
 */
package com.alvabex.news.home.views.headerview.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.AdViewHolder;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.customviews.ImageViewTopCrop;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class PVAdHeaderCardViewHolder extends AdViewHolder {

    private Activity activity;

    @BindView(R.id.image_group)
    LinearLayout frameLayout;

    @BindView(R.id.pvAdView_main_card_layout)
    CardView mainLayout;

    @BindView(R.id.imageView)
    ImageViewTopCrop adImageview;

    @BindView(R.id.imageview_gradient)
    ImageViewTopCrop imageViewGradient;

    @BindView(R.id.native_ad_title)
    TextView adTitleView;

    @BindView(R.id.video_icon)
    ImageView videoIcon;

    public PVAdHeaderCardViewHolder(View view, String pageName, Activity activity) {
        super(view, pageName);
        this.activity = activity;
        ButterKnife.bind(this, view);
    }

    /**
     * Unlike the other header holders, an unserved ad is used as is. A served one is kept when the
     * buffer returns nothing usable, so it can be shown again.
     */
    public void bind(Activity activity, int position, Ad ad) {
        if (ad != null && ad.isServed()) {
            Ad newAd = AdBuffer.getInstance().getAd(getAdPlacement(), ad.getNativeAd());
            if (newAd != null && newAd.getNativeAd() instanceof PVAd) {
                ad = newAd;
            }
        }

        // loadAd casts the payload to PVAd without checking, so this guard is its precondition.
        if (ad != null && ad.getNativeAd() != null && ad.getNativeAd() instanceof PVAd) {
            loadAd(activity, ad, position);

            if (ad.getAdListener() != null) {
                ad.getAdListener().onAdBind(ad);
            }
            ad.setServed(true);
        }
    }

    public void loadAd(Activity activity, Ad ad, final int position) {
        final PVAd pvAd = (PVAd) ad.getNativeAd();
        final String id = pvAd.getId();
        String title = pvAd.getTitle();
        String subtitle = pvAd.getSubtitle();
        List<PVAd.AdImagesObject> images = pvAd.getImages();
        String videoUrl = pvAd.getVideoUrl();
        final String link = pvAd.getLink();
        // Both texts are URL-decoded as UTF-8, so "Big%20Sale" becomes "Big Sale". A malformed
        // escape throws IllegalArgumentException, which is printed, and the failing value and any
        // not yet decoded stay unchanged.
        try {
            title = !TextUtils.isEmpty(title) ? URLDecoder.decode(title, "UTF-8") : title;
            subtitle = !TextUtils.isEmpty(subtitle) ? URLDecoder.decode(subtitle, "UTF-8") : subtitle;
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Copied into a final local so the click listener can capture it.
        final String finalTitle = title;
        final int adNetwork = ad.getNetworkType();
        final String trackingId = pvAd.getTrackingId();

        // Stores the id, subtitle, network, position, tracking id and placement on the base holder
        // before logImpression at the end.
        setAdId(id);
        setAdTitle(subtitle);
        setAdNetworkType(adNetwork);
        setAdPosition(position);
        setTrackingId(trackingId);
        setPlacementId(Integer.toString(getAdPlacement()));

        // Hidden up front; ImageLoadingTask gets this icon along with the codes chosen below.
        videoIcon.setVisibility(View.GONE);

        // The decoded subtitle, not the title, is the text shown on the card; the title only goes
        // into the click event.
        if (!TextUtils.isEmpty(subtitle)) {
            adTitleView.setText(subtitle);
            adTitleView.setVisibility(View.VISIBLE);
        } else {
            adImageview.setImageResource(0);
            imageViewGradient.setImageResource(0);
            adTitleView.setVisibility(View.GONE);
        }

        // Only the first image is used.
        if (!CollectionUtils.isEmpty(images)) {
            if (images.size() >= 1) {
                String imageUrl = images.get(0).getImageUrl();
                // Starts at "97"/"0", which a GIF image keeps whatever the video URL. Otherwise,
                // with a video URL ending in ".mp4" (any case) the codes are "98"/"98", one
                // containing "youtube" gives "98"/"99", any other gives "98"/"0", and no video URL
                // gives "99"/"0". For example "a.jpg" with "clip.MP4" gives "98"/"98".
                String mediaType = "97";
                String videoType = "0";

                frameLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(imageUrl)) {
                    adImageview.setVisibility(View.GONE);
                } else {
                    if (imageUrl.toLowerCase().endsWith(".gif")) {
                        mediaType = "97";
                        videoType = "0";
                    } else if (!TextUtils.isEmpty(videoUrl)) {
                        if (videoUrl.toLowerCase().endsWith(".mp4")) {
                            mediaType = "98";
                            videoType = "98";
                        } else if (videoUrl.contains("youtube")) {
                            mediaType = "98";
                            videoType = "99";
                        } else {
                            mediaType = "98";
                            videoType = "0";
                        }
                    } else {
                        mediaType = "99";
                        videoType = "0";
                    }
                    ImageLoadingTask.ImageParams params =
                            new ImageLoadingTask.ImageParams(imageUrl, adImageview, videoIcon, mediaType, videoType);
                    new ImageLoadingTask(activity).execute(params);
                }
            }
        } else {
            // With no images only the image view is hidden; frameLayout keeps its previous
            // visibility.
            adImageview.setVisibility(View.GONE);
        }

        // The event is "call" for a "phone" redirection and "install" for an "install" redirection
        // that has a link; anything else logs "click". The event is logged before navigation
        // starts.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String event = "click";
                if ("phone".equalsIgnoreCase(pvAd.getRedirectionType())) {
                    event = "call";
                } else if ("install".equalsIgnoreCase(pvAd.getRedirectionType()) && !TextUtils.isEmpty(link)) {
                    event = "install";
                }
                Bundle bundle = AnalyticsUtil.getAdLogEventBundle(id,
                        finalTitle,
                        adNetwork,
                        "301",
                        event,
                        pageName,
                        position,
                        trackingId);
                AnalyticsHelper.getInstance().logEvent("trk_ad", bundle);
                // Navigator gets every routing field of the ad plus the page name; the link is
                // read from pvAd again, not from the captured copy.
                new Navigator(activity, pvAd.getActivity(), pvAd.getActivityParams(), pvAd.getActivityAPIUrl(), pvAd.getActivityAPIParams(),
                        pvAd.getLink(), pvAd.getVideoUrl(), pvAd.getRedirectionType(), pvAd.getMobileNumber(),
                        pageName).navigate();

            }
        });

        mainLayout.setVisibility(View.VISIBLE);
        // The ad is also marked served here, so callers of loadAd alone mark it too.
        ad.setServed(true);
        logImpression();

    }

    /**
     * Glide's clearMemory empties the whole app's memory cache, not just this card's image, and it
     * runs only when the stored activity is still valid for Glide.
     */
    public void onViewDetachedFromWindow() {
        if (Utils.isValidContextForGlide(activity)) {
            Glide.get(activity).clearMemory();
        }
    }

    public void onViewRecycled() {
    }

    /**
     * Placement 4, used for the buffer lookup and written as the placementId "4".
     */
    public int getAdPlacement() {
        return 4;
    }
}
