package com.alvabex.news.home.views.main.viewholders.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.AdViewHolder;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * Small feed row for a PVAd: one thumbnail beside the title and body, and a call-to-action
 * button. Without a PVAd to show, the row is hidden.
 */
public class PVSmallAdRecyclerViewHolder extends AdViewHolder {

    private final View mainLayout;
    private final ImageView adImageView;
    private final TextView adTitleView;
    private final TextView adBodyTextView;
    private final Button txtCallToAction;
    private final TextView adAttributionTextView;

    private Activity activity;

    public PVSmallAdRecyclerViewHolder(View view, String pageName, Activity activity) {
        super(view, pageName);
        this.activity = activity;
        mainLayout = view.findViewById(R.id.main_layout);
        adImageView = view.findViewById(R.id.native_ad_media);
        adTitleView = view.findViewById(R.id.native_ad_title);
        adBodyTextView = view.findViewById(R.id.native_ad_body);
        txtCallToAction = view.findViewById(R.id.native_ad_call_to_action);
        adAttributionTextView = view.findViewById(R.id.ad_attribution_text);
    }

    /**
     * Small ads are buffered under placement 1, the placement of ads with a small image.
     */
    @Override
    public int getAdPlacement() {
        return 1;
    }

    /**
     * Same rules as the large PV holder: a backward scroll (-1) keeps the row as it is, an ad
     * without content is replaced from the buffer, and with no PVAd at all the row is hidden.
     */
    @Override
    public void bind(Activity activity, int position, Ad ad, int scrollDirection) {
        if (scrollDirection == -1) {
            return;
        }
        int placementId = getAdPlacement();
        if (ad != null && ad.getPlacementId() > 0) {
            placementId = ad.getPlacementId();
        }
        if (ad == null || ad.getNativeAd() == null) {
            Ad adFromBuffer = AdBuffer.getInstance().getAd(placementId, null);
            if (adFromBuffer != null && adFromBuffer.getNativeAd() instanceof PVAd) {
                ad = adFromBuffer;
            }
        }
        if (ad == null || !(ad.getNativeAd() instanceof PVAd)) {
            mainLayout.setVisibility(View.GONE);
            return;
        }
        loadAd(activity, ad, position);
        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdBind(ad);
        }
        ad.setServed(true);
    }

    private void loadAd(final Activity activity, Ad ad, final int position) {
        final PVAd pvAd = (PVAd) ad.getNativeAd();
        final String id = pvAd.getId();
        final String adTitle = decode(pvAd.getTitle());
        String body = decode(pvAd.getSubtitle());
        final int networkType = ad.getNetworkType();
        final String trackingId = pvAd.getTrackingId();

        setAdId(id);
        setAdTitle(adTitle);
        setAdNetworkType(networkType);
        setAdPosition(position);
        setTrackingId(trackingId);
        setPlacementId(Integer.toString(getAdPlacement()));

        // Every part is reset before its own check, since a recycled row keeps the last ad's state.
        showText(adTitleView, adTitle);
        showText(adBodyTextView, body);
        showCallToAction(txtCallToAction, activity, pvAd.getButtonName());
        // Neither title nor body: the attribution label stands in for the text.
        adAttributionTextView.setVisibility(TextUtils.isEmpty(adTitle) && TextUtils.isEmpty(body) ? View.VISIBLE : View.GONE);

        // The small image first, then the first of the large card images.
        String imageUrl = pvAd.getImageUrlSmall();
        List<PVAd.AdImagesObject> images = pvAd.getImages();
        if (TextUtils.isEmpty(imageUrl) && !CollectionUtils.isEmpty(images)) {
            imageUrl = images.get(0).getImageUrl();
        }
        if (TextUtils.isEmpty(imageUrl)) {
            adImageView.setVisibility(View.GONE);
        } else {
            adImageView.setVisibility(View.VISIBLE);
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity).load(imageUrl)
                        .placeholder(R.drawable.placeholder_community_cards)
                        .error(R.drawable.placeholder_community_cards)
                        .into(adImageView);
            }
        }

        View.OnClickListener clickListener = clickListener(activity, pvAd, adTitle, networkType, pageName, position);
        mainLayout.setOnClickListener(clickListener);
        txtCallToAction.setOnClickListener(clickListener);

        mainLayout.setVisibility(View.VISIBLE);
        logImpression();
    }

    /**
     * Like the large PV holder, this empties Glide's memory cache when the row leaves the screen.
     */
    @Override
    public void onViewDetachedFromWindow() {
        if (Utils.isValidContextForGlide(activity)) {
            Glide.get(activity).clearMemory();
        }
    }

    /**
     * Title and body arrive URL-encoded.
     */
    static String decode(String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                return URLDecoder.decode(text, "UTF-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Shows text in view, or hides view when there is none. A recycled row keeps the last ad's
     * state, so the view is made visible first.
     */
    static void showText(TextView view, String text) {
        view.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The call-to-action button carries the ad's button name, or is hidden without one.
     */
    static void showCallToAction(TextView txtCallToAction, Activity activity, String buttonName) {
        txtCallToAction.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(buttonName)) {
            TypefaceUtils.setFontRegular(txtCallToAction, activity, AppContext.getInstance().getAppLanguageId());
            txtCallToAction.setText(buttonName);
        } else {
            txtCallToAction.setVisibility(View.GONE);
        }
    }

    /**
     * A click is logged as trk_ad with action "call", "install" or "click", then the ad's target
     * is opened.
     */
    static View.OnClickListener clickListener(final Activity activity, final PVAd pvAd, final String adTitle,
                                              final int networkType, final String pageName, final int position) {
        final String id = pvAd.getId();
        final String link = pvAd.getLink();
        final String trackingId = pvAd.getTrackingId();
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actionType = "click";
                if ("phone".equalsIgnoreCase(pvAd.getRedirectionType())) {
                    actionType = "call";
                } else if ("install".equalsIgnoreCase(pvAd.getRedirectionType()) && !TextUtils.isEmpty(link)) {
                    actionType = "install";
                }
                Bundle adData = AnalyticsUtil.getAdLogEventBundle(id, adTitle, networkType, "301", actionType, pageName, position, trackingId);
                AnalyticsHelper.getInstance().logEvent("trk_ad", adData);
                (new Navigator(activity,
                        pvAd.getActivity(),
                        pvAd.getActivityParams(),
                        pvAd.getActivityAPIUrl(),
                        pvAd.getActivityAPIParams(),
                        pvAd.getLink(), pvAd.getVideoUrl(),
                        pvAd.getRedirectionType(), pvAd.getMobileNumber(), pageName)).navigate();
            }
        };
    }
}
