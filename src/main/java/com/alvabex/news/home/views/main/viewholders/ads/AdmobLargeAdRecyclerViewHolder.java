/*
 * Renders a Google unified native ad as a large card in a RecyclerView, framed by header, footer
 * and divider layouts. bind skips position -1 outright and uses the supplied Ad only if it holds
 * an unserved UnifiedNativeAd; otherwise it takes one from AdBuffer under this holder's placement.
 * It then calls loadAd, notifies the listener and marks the Ad served. loadAd registers the asset
 * views, fills or hides each asset and the layouts around it, shows the main layout and attaches
 * the ad on the UI thread. onViewRecycled destroys the last chosen ad.
 */
package com.alvabex.news.home.views.main.viewholders.ads;

import android.app.Activity;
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
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

public class AdmobLargeAdRecyclerViewHolder extends AdViewHolder {
    @BindView(R.id.adView_big)
    UnifiedNativeAdView adView;

    @BindView(R.id.header_layout)
    RelativeLayout headerLayout;

    @BindView(R.id.ad_header_layout)
    RelativeLayout adRootHeaderLayout;

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    @BindView(R.id.footer_layout)
    RelativeLayout footerLayout;

    @BindView(R.id.view_layout)
    View viewLayout;

    @BindView(R.id.image_group)
    FrameLayout frameLayout;

    @BindView(R.id.ad_app_icon)
    NewCircularImageView imgLogo;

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
     * Set on every bind that gets past the position check, to null when no ad is found, and read
     * by onViewRecycled.
     */
    UnifiedNativeAd nativeAd;
    private Activity activity;

    /**
     * The activity is stored for the Glide clear in onViewDetachedFromWindow; it need not be the
     * Activity that is later passed to bind.
     */
    public AdmobLargeAdRecyclerViewHolder(View view, String screenName, Activity activity) {
        super(view, screenName);
        this.activity = activity;
        ButterKnife.bind(this, view);
    }


    /**
     * Returns null for a null Ad, a missing native object, an Ad already served, or a native
     * object that is not a UnifiedNativeAd.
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

        // Position -1 returns before nativeAd is touched, so the field and the views keep the
        // previous ad.
        if (position == -1)
            return;
        nativeAd = getUnifiedNativeAd(ad);
        // A served or unusable ad is swapped for one from the buffer; if that fails too, the
        // method returns at the next check.
        if (nativeAd == null) {
            Ad newAd = AdBuffer.getInstance().getAd(getAdPlacement(),
                    ad != null ? ad.getNativeAd() : null);
            if (newAd != null && getUnifiedNativeAd(newAd) != null) {
                nativeAd = getUnifiedNativeAd(newAd);
                ad = newAd;
            }
        }

        if (nativeAd == null || ad == null) return;

        loadAd(activity, nativeAd, screenName);

        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdBind(ad);
        }
        // Because the Ad is marked served after rendering, rebinding this same Ad later falls
        // through to the buffer.
        ad.setServed(true);
    }

    public void loadAd(final Activity activity, final UnifiedNativeAd nativeAd, int screenName) {
        if (nativeAd == null) return;

        // Asset views are registered first so they are in place when setNativeAd runs at the end.
        adView.setHeadlineView(adTitleView);
        adView.setBodyView(adBodyTextView);
        adView.setCallToActionView(txtCallToAction);
        adView.setIconView(imgLogo);
        adView.setStarRatingView(ratingBar);
        adView.setMediaView(mediaView);

        TypefaceUtils.setFontRegular(txtCallToAction, activity,
                AppContext.getInstance().getAppLanguageId());

        // Images the media view adds get adjustViewBounds, so their height follows the image's
        // aspect ratio.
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

        // An empty headline hides the title. A later ad with a headline shows it again.
        if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
            adTitleView.setText(nativeAd.getHeadline());
            adTitleView.setVisibility(View.VISIBLE);
        } else {
            adTitleView.setVisibility(View.GONE);
        }
        // The body view was registered just above, so both null checks pass; only a null body
        // hides it.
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

        // The footer and divider view follow the call to action: with none, both are hidden
        // together with the button, and with one, all three are shown.
        if (adView.getCallToActionView() != null) {
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.GONE);
                viewLayout.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                viewLayout.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }
        // The rating is a Double from the SDK, converted to float; a null rating hides the bar.
        if (adView.getStarRatingView() != null) {
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        // The icon drawable comes from the ad's icon image; no icon hides the view.
        if (adView.getIconView() != null) {
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView())
                        .setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        // Without headline and icon, hide the header and show the attribution label instead
        if (TextUtils.isEmpty(nativeAd.getHeadline())
                && nativeAd.getIcon() == null){
            adRootHeaderLayout.setVisibility(View.GONE);
            adAttributionTextView.setVisibility(View.VISIBLE);
        } else {
            adRootHeaderLayout.setVisibility(View.VISIBLE);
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

        // This is the only place in the class that changes mainLayout, and it runs once all assets
        // are set.
        mainLayout.setVisibility(View.VISIBLE);

        // Attaching runs on the UI thread, immediately if already on it, and only after every
        // asset is filled.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setNativeAd(nativeAd);

            }
        });
    }

    @Override
    public void onViewDetachedFromWindow() {
        // On detach, Glide's app-wide memory cache is cleared when Utils accepts the stored
        // activity.
        if (Utils.isValidContextForGlide(this.activity)) {
            Glide.get(this.activity).clearMemory();
        }
    }

    @Override
    public void onViewRecycled() {
        // Destroys the chosen ad on recycle; the next bind must supply or fetch a fresh unserved
        // one.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public int getAdPlacement() {
        // Placement key given to AdBuffer.getAd.
        return 0;
    }
}
