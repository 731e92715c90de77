/*
 * Shows a Google unified native ad in a header card of a list. bind picks a usable ad: the one
 * passed in if it is unserved, is a UnifiedNativeAd and has a non-empty headline, or else a
 * replacement from the shared AdBuffer. loadAd then wires the media and headline views into the
 * UnifiedNativeAdView, and bind marks the ad served so it is not picked again. The chosen ad stays
 * in nativeAd so that onViewRecycled can destroy it.
 */
package com.alvabex.news.home.views.headerview.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.AdViewHolder;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.customviews.ImageViewTopCrop;

public class AdmobAdHeaderCardViewHolder extends AdViewHolder {

    /**
     * Stored at construction, but bind and loadAd use the Activity passed to them instead.
     */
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
    UnifiedNativeAdView adView;

    @BindView(R.id.native_ad_title)
    TextView adTitleView;

    /**
     * Last ad chosen by bind, which onViewRecycled destroys; it is null when bind found nothing
     * usable.
     */
    UnifiedNativeAd nativeAd;

    public AdmobAdHeaderCardViewHolder(View view, String pageName, Activity activity) {
        super(view, pageName);
        this.activity = activity;
        ButterKnife.bind(this, view);
    }

    /**
     * Returns the wrapped ad only when it is unserved, is a UnifiedNativeAd and has a non-empty
     * headline. Any other case, including a null ad, gives null, so callers need no separate type
     * or headline check.
     */
    private UnifiedNativeAd getUnifiedNativeAd(Ad ad) {
        UnifiedNativeAd unifiedNativeAd = null;
        if (ad != null
                && ad.getNativeAd() != null
                && !ad.isServed()) {

            if (ad.getNativeAd() instanceof UnifiedNativeAd) {
                unifiedNativeAd = (UnifiedNativeAd) ad.getNativeAd();
            }
            if (unifiedNativeAd != null && !TextUtils.isEmpty(unifiedNativeAd.getHeadline())) {
                return unifiedNativeAd;
            }
        }
        return null;
    }

    public void bind(Activity activity, int position, Ad ad) {

        nativeAd = getUnifiedNativeAd(ad);

        if (nativeAd == null) {
            // The passed ad was unusable, so the buffer is asked for another ad at this placement,
            // given the rejected native object or null. The ad variable is replaced, so the
            // listener call and served flag below act on the buffer's ad.
            ad = AdBuffer.getInstance().getAd(getAdPlacement(), ad != null ? ad.getNativeAd() : null);
            if (ad != null) {
                if (getUnifiedNativeAd(ad) != null) {
                    nativeAd = getUnifiedNativeAd(ad);
                }
            }
        }

        if (nativeAd != null && ad != null) {
            loadAd(activity, nativeAd, position);

            if (ad.getAdListener() != null) {
                ad.getAdListener().onAdBind(ad);
            }
            // Once served, getUnifiedNativeAd rejects this ad on any later bind, which forces a
            // fresh buffer lookup.
            ad.setServed(true);
        }
    }

    public void loadAd(Activity activity, final UnifiedNativeAd nativeAd, int position) {
        if (nativeAd == null) return;

        frameLayout.setVisibility(View.VISIBLE);
        // The media and headline views are registered on the ad view before setNativeAd hands it
        // the ad.
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adTitleView);

        // Images that the MediaView adds get adjustViewBounds, so they keep their aspect ratio
        // inside the card.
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

        // With no headline the title is hidden and the gradient overlay cleared.
        if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
            if ((TextView) adView.getHeadlineView() != null) {
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            }
        } else {
            ((TextView) adView.getHeadlineView()).setVisibility(View.GONE);
            imageViewGradient.setImageResource(0);
        }

        VideoController vc = nativeAd.getVideoController();
        // Callbacks are attached only for video content, and the end callback does nothing.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                }
            });
        }

        mainLayout.setVisibility(View.VISIBLE);
        // runOnUiThread runs setNativeAd at once on the UI thread and posts it from any other
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setNativeAd(nativeAd);
            }
        });
    }

    public void onViewDetachedFromWindow() {

    }

    /**
     * Releases the last chosen ad when the row is recycled.
     */
    public void onViewRecycled() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Placement used for the buffer lookup in bind, the same 4 as the other header card holders.
     */
    public int getAdPlacement() {
        return 4;
    }
}
