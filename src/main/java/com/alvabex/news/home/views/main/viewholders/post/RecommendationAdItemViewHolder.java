/*
 * Shows one native ad in a small recommendation row and reports what the user does with it. bind
 * skips the row when totalSize is -1. Otherwise loadAd reads the PVAd wrapped in the Ad and
 * URL-decodes its title and subtitle. It stores the id, title, network type, position, tracking id
 * and placement through the AdViewHolder setters, then fills the headline, body and first image. A
 * click listener on the ad view picks an event name, logs a "trk_ad" event and passes the ad's
 * navigation fields to Navigator. logImpression runs at the end of each bind that gets past the
 * null check.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdViewHolder;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class RecommendationAdItemViewHolder extends AdViewHolder {

    @BindView(R.id.adView_small)
    UnifiedNativeAdView adView;
    @BindView(R.id.native_ad_title)
    TextView headlineView;
    @BindView(R.id.native_ad_media)
    ImageView logoView;
    @BindView(R.id.native_ad_body)
    TextView bodyView;
    @BindView(R.id.ad_small_layout)
    RelativeLayout rootLayout;

    public RecommendationAdItemViewHolder(View itemView, String mPageName, Activity activity) {
        super(itemView, mPageName);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Activity activity, int localPos, Ad nativeAd, int totalSize) {
        // A totalSize of -1 means nothing is drawn, so the row keeps whatever it showed before.
        if (totalSize == -1) {
            return;
        }

        loadAd(activity, nativeAd, localPos);
    }

    private void loadAd(Activity activity, Ad nativeAd, int localPos) {
        // With a null Ad the views, click listener and impression are all left untouched.
        if (nativeAd == null) {
            return;
        }

        // getNativeAd must return a PVAd here, otherwise the cast throws ClassCastException.
        final PVAd ad = (PVAd) nativeAd.getNativeAd();
        final String id = ad.getId();
        String title = ad.getTitle();
        String description = ad.getSubtitle();
        ad.getIcon();
        ad.getButtonName();
        List<PVAd.AdImagesObject> images = ad.getImages();
        ad.getVideoUrl();
        final String link = ad.getLink();

        // '+' becomes a space and %XX escapes are decoded, so "50%25+off" becomes "50% off".
        // "UTF-8" is always supported, and a malformed escape throws IllegalArgumentException,
        // which this catch also handles by keeping the text as it was.
        try {
            if (!TextUtils.isEmpty(title)) {
                title = URLDecoder.decode(title, "UTF-8");
            }
            if (!TextUtils.isEmpty(description)) {
                description = URLDecoder.decode(description, "UTF-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        final int adNetwork = nativeAd.getNetworkType();
        // The decoded title is copied to a final local so the click listener can capture the value
        // from this bind.
        final String adTitle = title;
        int adPosition = localPos;
        final String trackingId = ad.getTrackingId();
        setAdId(id);
        setAdTitle(title);
        setAdNetworkType(adNetwork);
        setAdPosition(adPosition);
        setTrackingId(trackingId);
        // Every ad bound by this holder gets the same placement id, the string "7".
        String placementId = Integer.toString(7);
        setPlacementId(placementId);

        // With an empty title the headline is not updated and keeps whatever text it already had.
        if (!TextUtils.isEmpty(title)) {
            headlineView.setText(title);
        }
        // An empty description hides the body completely, so no blank line is left under the
        // headline.
        if (!TextUtils.isEmpty(description)) {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(description);
        } else {
            bodyView.setVisibility(View.GONE);
        }
        // Only the first image is loaded. The load is skipped when the list is null or empty, or
        // when the activity is not usable by Glide. A failed load shows the community card
        // placeholder.
        if (!CollectionUtils.isEmpty(images) && Utils.isValidContextForGlide(activity)) {
            Glide.with(activity)
                    .setDefaultRequestOptions(Utils.getDisplayListPlaceHolder())
                    .load(images.get(0).getImageUrl())
                    .error(R.drawable.placeholder_community_cards)
                    .into(logoView);
        }
        rootLayout.setVisibility(View.VISIBLE);

        // The listener is replaced on every bind, so a click always reports the id, title,
        // network, position and tracking id of the latest ad.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "install" is only reported when the ad has a link to install from
                String eventName = "click";
                // The literal is the receiver, so a null redirection type falls through to
                // "click". "phone" becomes "call", and "install" only counts when a link was
                // present at bind time.
                if ("phone".equalsIgnoreCase(ad.getRedirectionType())) {
                    eventName = "call";
                } else if ("install".equalsIgnoreCase(ad.getRedirectionType()) &&
                        !TextUtils.isEmpty(link)) {
                    eventName = "install";
                }
                Bundle adTrackingBundle = AnalyticsUtil.getAdLogEventBundle(id,
                        adTitle, adNetwork, "301", eventName,
                        getPageName(), adPosition, trackingId);
                AnalyticsHelper.getInstance().logEvent("trk_ad", adTrackingBundle);
                // The navigation fields are read from the ad at click time, not copied at bind
                // time.
                Navigator navigator = new Navigator(activity, ad.getActivity(),
                        ad.getActivityParams(), ad.getActivityAPIUrl(),
                        ad.getActivityAPIParams(),
                        ad.getLink(),
                        ad.getVideoUrl(),
                        ad.getRedirectionType(),
                        ad.getMobileNumber(),
                        pageName);
                navigator.navigate();
            }
        });
        // The impression is logged only after the views and click handling are in place.
        logImpression();
    }

    /**
     * Nothing is released when the row is recycled.
     */
    @Override
    public void onViewRecycled() {

    }
}
