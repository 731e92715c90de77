/*
 * Shows a Google Mobile Ads unified native ad in a large recycler row. bind pulls the ad out of
 * the Ad wrapper, rejecting wrappers whose object is not a UnifiedNativeAd or whose headline is
 * empty. loadAd then registers each asset view with the UnifiedNativeAdView, fills or hides those
 * views from the ad's fields, and hands the ad to the view on the UI thread. The last bound ad is
 * kept so onViewRecycled can destroy it, and onViewDetachedFromWindow clears Glide's memory cache.
 */
package com.alvabex.news.home.views.wowheaderview.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdViewHolder;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

public class WowAdmobLargeAdRecyclerViewHolder extends AdViewHolder {
    /**
     * Overwritten on every bind and set to null when the ad is rejected, so onViewRecycled
     * destroys only the ad that is currently shown.
     */
    UnifiedNativeAd nativeAd;

    @BindView(R.id.adView_big)
    UnifiedNativeAdView adView;
    @BindView(R.id.native_ad_title)
    TextView adTitleView;
    @BindView(R.id.ad_media)
    MediaView mediaView;
    @BindView(R.id.native_ad_body)
    TextView adBodyTextView;
    @BindView(R.id.native_ad_call_to_action)
    Button txtCallToAction;
    @BindView(R.id.ad_attribution_layout)
    LinearLayout adAttributionLayout;
    @BindView(R.id.native_ad_attribution_small)
    TextView adAttributionTextView;
    @BindView(R.id.ad_stars)
    RatingBar ratingBar;
    @BindView(R.id.ad_app_icon)
    NewCircularImageView imgLogo;
    @BindView(R.id.ad_type_name)
    TextView adTypeName;
    private Activity activity;

    public WowAdmobLargeAdRecyclerViewHolder(View view, String identifier, Activity _activity) {
        super(view, identifier);
        this.activity = _activity;
        ButterKnife.bind(this, view);
    }

    /**
     * Returns null for a missing wrapper, for a wrapped object of another type or for an empty
     * headline, and bind treats null as nothing to show.
     */
    private UnifiedNativeAd getUnifiedNativeAd(Ad ad) {
        if (ad == null || ad.getNativeAd() == null)
            return null;
        UnifiedNativeAd nativeAd = (ad.getNativeAd() instanceof UnifiedNativeAd) ? (UnifiedNativeAd) ad.getNativeAd() : null;
        if (nativeAd == null || TextUtils.isEmpty(nativeAd.getHeadline()))
            return null;
        return nativeAd;
    }

    /**
     * Only an accepted ad is loaded, reported to the wrapper's listener and then marked served; a
     * rejected ad leaves the row's views as they were.
     */
    public void bind(Activity activity, int position, Ad ad, final int identifier) {
        UnifiedNativeAd nativeAd = getUnifiedNativeAd(ad);
        this.nativeAd = nativeAd;
        if (nativeAd == null || ad == null)
            return;
        loadAd(activity, nativeAd, position);
        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdBind(ad);
        }
        ad.setServed(true);
    }

    /**
     * Every asset view is registered with adView before setNativeAd runs at the end, because the
     * SDK ties clicks and impressions to the views registered at that point.
     */
    public void loadAd(Activity activity, final UnifiedNativeAd nativeAd, int identifier) {
        if (nativeAd == null)
            return;
        adView.setHeadlineView(adTitleView);
        adView.setBodyView(adBodyTextView);
        adView.setCallToActionView(txtCallToAction);
        adView.setMediaView(mediaView);
        adView.setIconView(imgLogo);
        adView.setAdvertiserView(adTypeName);
        adView.setStarRatingView(ratingBar);
        TypefaceUtils.setFontRegular(txtCallToAction, activity, AppContext.getInstance().getAppLanguageId());

        // Each image that the MediaView adds as a child gets adjustViewBounds, so its bounds
        // follow the image's aspect ratio.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
            adTitleView.setText(nativeAd.getHeadline());
        } else {
            adTitleView.setVisibility(View.GONE);
        }

        // Body, call to action, rating, icon and advertiser are each hidden when null and shown
        // otherwise, so a reused row keeps none of the previous ad's visibility.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        // This check reads the registered call-to-action view, which was set from txtCallToAction
        // above.
        if (adView.getCallToActionView() != null) {
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.GONE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }

        // The rating comes back as a Double, and floatValue narrows it for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);

        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);

        }

        // The attribution views are made visible only here, when the ad has neither a headline nor
        // an icon; nothing in this class hides them again.
        if (TextUtils.isEmpty(nativeAd.getHeadline()) && null == nativeAd.getIcon()) {
            adAttributionLayout.setVisibility(View.VISIBLE);
            adAttributionTextView.setVisibility(View.VISIBLE);
        }

        // A lifecycle callback is attached only when the ad has video content, and its end handler
        // does nothing.
        VideoController videoController = nativeAd.getVideoController();

        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                }
            });
        }

        // setNativeAd is posted to the UI thread and runs after all asset views are filled.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setNativeAd(nativeAd);
            }
        });
    }

    /**
     * Empties Glide's whole in-memory cache, not only this row's images, whenever the activity
     * passes the check.
     */
    public void onViewDetachedFromWindow() {
        Activity activity = this.activity;
        if (Utils.isValidContextForGlide(activity)) {
            Glide.get(activity).clearMemory();
        }
    }

    /**
     * Destroys the last bound ad, so the row needs a fresh ad from bind before it is shown again.
     */
    public void onViewRecycled() {
        if (nativeAd != null)
            nativeAd.destroy();
    }

    public int getAdPlacement() {
        // The same fixed placement code for every instance.
        return 9;
    }


}
