/*
 * Shows an Audience Network NativeAd in the header card, with the same choose-then-load flow as
 * the AdMob holder. bind takes the passed ad if it is unserved and wraps a NativeAd, or else pulls
 * a replacement from AdBuffer. loadAd fills the title and registers the layout for interaction,
 * and bind then marks the ad served. nativeAd keeps the chosen ad so onViewRecycled can unregister
 * and destroy it.
 */
package com.alvabex.news.home.views.headerview.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.AdViewHolder;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.customviews.ImageViewTopCrop;

import java.util.ArrayList;
import java.util.List;

public class FBAdHeaderCardViewHolder extends AdViewHolder {

    private Activity activity;

    @BindView(R.id.image_group)
    LinearLayout frameLayout;

    @BindView(R.id.pvAdView_main_card_layout)
    CardView mainLayout;

    @BindView(R.id.imageview_gradient)
    ImageViewTopCrop imageViewGradient;

    @BindView(R.id.ad_media)
    MediaView mediaView;

    @BindView(R.id.pvAdView)
    NativeAdLayout adView;

    @BindView(R.id.native_ad_title)
    TextView adTitleView;

    NativeAd nativeAd;

    public FBAdHeaderCardViewHolder(View view, String pageName, Activity activity) {
        super(view, pageName);
        this.activity = activity;
        ButterKnife.bind(this, view);
    }

    /**
     * Unlike the AdMob check, no text is required: any unserved NativeAd passes, and everything
     * else gives null.
     */
    private NativeAd getNativeAd(Ad ad) {
        NativeAd fbNativeAd = null;
        if (ad != null
                && ad.getNativeAd() != null
                && !ad.isServed()) {

            if (ad.getNativeAd() instanceof NativeAd) {
                fbNativeAd = (NativeAd) ad.getNativeAd();
            }

            if (fbNativeAd != null) {
                return fbNativeAd;
            }
        }
        return null;
    }

    public void bind(Activity activity, int position, Ad ad) {

        nativeAd = getNativeAd(ad);

        if (nativeAd == null) {
            // ad now holds the buffer's result, so the listener call and served flag below apply
            // to the replacement.
            ad = AdBuffer.getInstance().getAd(getAdPlacement(), ad != null ? ad.getNativeAd() : null);
            if (ad != null) {
                if (getNativeAd(ad) != null) {
                    nativeAd = getNativeAd(ad);
                }
            }
        }

        if (nativeAd != null && ad != null) {
            loadAd(activity, nativeAd, position);

            if (ad.getAdListener() != null) {
                ad.getAdListener().onAdBind(ad);
            }
            ad.setServed(true);
        }
    }

    public void loadAd(Activity activity, NativeAd nativeFbAd, int position) {
        if (nativeFbAd != null) {
            // An invalidated ad is skipped entirely, and the card's visibility is left as it was.
            if (!nativeFbAd.isAdInvalidated()) {
                // Clears any earlier registration of this ad before it is registered again with
                // this card's views.
                nativeFbAd.unregisterView();
                frameLayout.setVisibility(View.VISIBLE);
                // The advertiser name serves as the card title; without one the title is hidden
                // and the gradient cleared.
                if (!TextUtils.isEmpty(nativeFbAd.getAdvertiserName())) {
                    adTitleView.setText(nativeFbAd.getAdvertiserName());
                    adTitleView.setVisibility(View.VISIBLE);
                } else {
                    adTitleView.setVisibility(View.GONE);
                    imageViewGradient.setImageResource(0);
                }
                // Only the title goes in as a clickable sub-view; the layout and media view are
                // the first two arguments.
                List<View> clickableSubViews = new ArrayList<>();
                clickableSubViews.add(adTitleView);
                nativeFbAd.registerViewForInteraction(adView, mediaView, clickableSubViews);
                mainLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onViewDetachedFromWindow() {

    }

    /**
     * Unregisters before destroying, so the ad drops its hold on this card's views.
     */
    public void onViewRecycled() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
    }

    /**
     * Placement 4, used for the buffer lookup in bind.
     */
    public int getAdPlacement() {
        return 4;
    }
}
