/*
 * Renders a Google unified native ad into a RecyclerView item. bind takes the supplied Ad only if
 * it holds an unserved UnifiedNativeAd; otherwise it asks AdBuffer for one under this holder's
 * placement. It then hands the chosen ad to loadAd, notifies the Ad's listener and marks the Ad
 * served so it is not rendered again. loadAd registers the asset views with the
 * UnifiedNativeAdView, fills or hides each asset, and attaches the ad on the UI thread last. The
 * nativeAd field carries the last chosen ad to onViewRecycled, which destroys it.
 */
package com.alvabex.news.home.views.main.viewholders.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.AdViewHolder;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.customviews.CustomCircularImageView;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

public class AdmobAdStoriesRecyclerViewHolder extends AdViewHolder {

    @BindView(R.id.adView_big)
    UnifiedNativeAdView adView;

    @BindView(R.id.ad_app_icon)
    CustomCircularImageView imgLogo;

    @BindView(R.id.native_ad_title)
    TextView adTitleView;

    @BindView(R.id.ad_stars)
    RatingBar ratingBar;

    @BindView(R.id.ad_media)
    MediaView mediaView;

    @BindView(R.id.native_ad_body)
    TextView adBodyTextView;

    @BindView(R.id.native_ad_call_to_action)
    Button txtCallToAction;

    @BindView(R.id.ad_attribution_text)
    TextView adAttributionTextView;

    /**
     * Set on every bind, to null when no usable ad is found, and read by onViewRecycled.
     */
    UnifiedNativeAd nativeAd;
    private Activity activity;

    public AdmobAdStoriesRecyclerViewHolder(View view, String screenName, Activity activity) {
        super(view, screenName);
        ButterKnife.bind(this, view);
        this.activity = activity;
    }


    /**
     * Returns null for a null Ad, an Ad with no native object, one already marked served, or a
     * native object of another type.
     */
    private UnifiedNativeAd getUnifiedNativeAd(Ad ad) {
        if (ad != null && ad.getNativeAd() != null && ad.isServed() == false &&
                ad.getNativeAd() instanceof UnifiedNativeAd) {
            return (UnifiedNativeAd) ad.getNativeAd();
        }
        return null;
    }

    @Override
    public void bind(final Activity activity, final int screenName, Ad ad, final int position) {

        nativeAd = getUnifiedNativeAd(ad);
        // Position -1 forces a buffer lookup even when the given ad is usable; if the buffer then
        // returns nothing usable, nativeAd keeps the given ad and that ad is still shown.
        if (nativeAd == null || position == -1) {
            Ad newAd = AdBuffer.getInstance().getAd(getAdPlacement(),
                    ad != null ? ad.getNativeAd() : null);
            if (newAd != null && getUnifiedNativeAd(newAd) != null) {
                nativeAd = getUnifiedNativeAd(newAd);
                ad = newAd;
            }
        }

        // With no usable ad the method returns, and the views keep whatever an earlier bind put in
        // them.
        if (nativeAd == null || ad == null) return;

        loadAd(activity, nativeAd, screenName);

        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdBind(ad);
        }
        // The Ad is marked served only after rendering and the listener call, so a later bind with
        // this same Ad gets null from getUnifiedNativeAd and fetches from the buffer.
        ad.setServed(true);
    }

    public void loadAd(final Activity activity, final UnifiedNativeAd nativeAd, int screenName) {
        if (nativeAd == null) return;

        // The asset views are registered before setNativeAd runs at the end, so the ad view has
        // them when the ad is attached.
        adView.setHeadlineView(adTitleView);
        adView.setBodyView(adBodyTextView);
        adView.setCallToActionView(txtCallToAction);
        adView.setIconView(imgLogo);
        adView.setStarRatingView(ratingBar);
        adView.setMediaView(mediaView);

        TypefaceUtils.setFontRegular(txtCallToAction, activity,
                AppContext.getInstance().getAppLanguageId());

        // Any ImageView the media view adds for the ad gets adjustViewBounds, so its height
        // follows the image's aspect ratio.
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

        // A present headline is filled and made visible; an absent one is hidden.
        if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
            adTitleView.setText(nativeAd.getHeadline());
            adTitleView.setVisibility(View.VISIBLE);
        } else {
            adTitleView.setVisibility(View.GONE);
        }
        // The body view was set just above, so this null check and the inner one always pass; only
        // a null body hides it.
        if (adView.getBodyView() != null) {
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.GONE);
            } else {
                if (adView.getBodyView() != null) {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                }
            }

        }

        if (adView.getCallToActionView() != null) {
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.GONE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }
        // The SDK rating is a Double, converted to float for the RatingBar.
        if (adView.getStarRatingView() != null) {
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        if (adView.getIconView() != null) {
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView())
                        .setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        // Without headline and icon, show the attribution label instead
        if (TextUtils.isEmpty(nativeAd.getHeadline())
                && nativeAd.getIcon() == null){
            adAttributionTextView.setVisibility(View.VISIBLE);
        } else {
            adAttributionTextView.setVisibility(View.GONE);
        }


        VideoController videoController = nativeAd.getVideoController();

        if (videoController.hasVideoContent()) {

            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.

            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

                @Override
                public void onVideoEnd() {

                }
            });
        }

        // Attaching is posted to the UI thread, where it runs at once if already on it; it comes
        // last so every asset is filled first.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setNativeAd(nativeAd);

            }
        });
    }

    @Override
    public void onViewDetachedFromWindow() {
        // When the item leaves the window, Glide's app-wide memory cache is cleared, but only if
        // Utils accepts the stored activity as usable for Glide.
        if (Utils.isValidContextForGlide(this.activity)) {
            Glide.get(this.activity).clearMemory();
        }
    }

    @Override
    public void onViewRecycled() {
        if (nativeAd != null) {
            // The ad is destroyed on recycle, so the next bind has to supply or fetch a fresh one.
            nativeAd.destroy();
        }
    }

    @Override
    public int getAdPlacement() {
        // Placement key passed to AdBuffer.getAd when the given ad is unusable.
        return 9;
    }
}
