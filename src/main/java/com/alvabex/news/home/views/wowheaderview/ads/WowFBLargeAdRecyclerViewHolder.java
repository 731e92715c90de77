/*
 * Shows an Audience Network NativeAd in a large recycler row. bind takes the ad from the Ad
 * wrapper when the wrapped object is a NativeAd. loadAd then unregisters any earlier view link,
 * fills or hides the title, body, call to action and advertiser views, and registers the layout,
 * media view, icon and the clickable views with the ad. onViewRecycled unregisters and destroys
 * the last bound ad.
 */
package com.alvabex.news.home.views.wowheaderview.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdViewHolder;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.utils.NewCircularImageView;

import java.util.ArrayList;
import java.util.List;

public class WowFBLargeAdRecyclerViewHolder extends AdViewHolder {
    /**
     * Replaced on each bind and null when the wrapper holds no NativeAd, so recycling acts only on
     * the current ad.
     */
    NativeAd nativeAd;

    @BindView(R.id.adView_big)
    NativeAdLayout adView;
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

    public WowFBLargeAdRecyclerViewHolder(View view, String identifier, Activity _activity) {
        super(view, identifier);
        ButterKnife.bind(this, view);
    }

    /**
     * Accepts any NativeAd whatever its headline, and returns null only for a missing wrapper or a
     * wrapped object of another type.
     */
    private NativeAd getNativeAd(Ad ad) {
        if (ad == null || ad.getNativeAd() == null)
            return null;
        NativeAd nativeAd = (ad.getNativeAd() instanceof NativeAd) ? (NativeAd) ad.getNativeAd() : null;
        if (nativeAd == null)
            return null;
        return nativeAd;
    }

    /**
     * For an accepted ad this loads the views, notifies the wrapper's listener and marks the
     * wrapper served, in that order; otherwise it does nothing.
     */
    public void bind(Activity activity, int position, Ad ad, final int identifier) {
        NativeAd nativeAd = getNativeAd(ad);
        this.nativeAd = nativeAd;
        if (nativeAd == null || ad == null)
            return;
        loadAd(activity, nativeAd, position);
        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdBind(ad);
        }
        ad.setServed(true);
    }

    public void loadAd(Activity activity, final NativeAd nativeAd, int position) {
        if (nativeAd == null)
            return;

        // Releases any views the ad was registered with before, so the registerViewForInteraction
        // call at the end starts from a clean state.
        nativeAd.unregisterView();

        // The title, call to action and advertiser are each shown only when they have content, so
        // a reused row keeps none of the previous ad's text.
        if (!TextUtils.isEmpty(nativeAd.getAdHeadline())) {
            adTitleView.setText(nativeAd.getAdHeadline());
            adTitleView.setVisibility(View.VISIBLE);
        } else {
            adTitleView.setVisibility(View.GONE);
        }

        // The body is reset to visible first so a recycled row shows it again; title, call to
        // action and advertiser are made visible here when they have content.
        adBodyTextView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(nativeAd.getAdBodyText())) {
            adBodyTextView.setText(nativeAd.getAdBodyText());
        } else {
            adBodyTextView.setVisibility(View.GONE);
        }

        // hasCallToAction alone decides whether the button is shown; the text itself is not
        // checked for emptiness.
        if (nativeAd.hasCallToAction()) {
            txtCallToAction.setText(nativeAd.getAdCallToAction());
            txtCallToAction.setVisibility(View.VISIBLE);
        } else {
            txtCallToAction.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(nativeAd.getAdvertiserName())) {
            adTypeName.setVisibility(View.GONE);
        } else {
            adTypeName.setText(nativeAd.getAdvertiserName());
            adTypeName.setVisibility(View.VISIBLE);
        }


        // Only these four views take clicks; the media view is passed separately below, and the
        // rating and attribution views are not registered.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitleView);
        clickableViews.add(txtCallToAction);
        clickableViews.add(adBodyTextView);
        clickableViews.add(imgLogo);

        // imgLogo is passed both as the icon view and in the clickable list, so a tap on the icon
        // also counts as a click.
        nativeAd.registerViewForInteraction(
                adView,
                mediaView,
                imgLogo,
                clickableViews);
    }

    /**
     * The ad is unregistered before it is destroyed, so it no longer holds this row's views.
     */
    public void onViewRecycled() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
    }

    public int getAdPlacement() {
        // The same fixed placement code for every instance.
        return 9;
    }

}
