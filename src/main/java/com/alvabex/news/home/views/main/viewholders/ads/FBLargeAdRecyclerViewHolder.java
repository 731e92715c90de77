/*
 * Shows an Audience Network NativeAd in a large feed card. bind skips backward scrolls and hands
 * the ad to show, which keeps it only if unserved and of NativeAd type, otherwise asks AdBuffer
 * for one at getAdPlacement(). loadAd fills the text views and registers the card with the ad, and
 * currentNativeAd remembers that ad so the next loadAd can unregister it first.
 */
package com.alvabex.news.home.views.main.viewholders.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.AdViewHolder;
import com.alvabex.news.ads.dto.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed card for an Audience Network native ad. It fills the views as the wow header's
 * WowFBLargeAdRecyclerViewHolder does, and looks up ads as AdmobLargeAdRecyclerViewHolder does:
 * a served or missing ad is replaced from the buffer, and with no usable ad the card is hidden.
 */
public class FBLargeAdRecyclerViewHolder extends AdViewHolder {

    private final NativeAdLayout adView;
    private final MediaView mediaView;
    private final ImageView imgLogo;
    private final TextView adTitleView;
    private final TextView adBodyTextView;
    private final Button txtCallToAction;
    private final TextView adTypeName;
    private final TextView adAttributionTextView;
    /**
     * Set only at the end of loadAd; hiding the card leaves it unchanged.
     */
    private NativeAd currentNativeAd;

    public FBLargeAdRecyclerViewHolder(View view, String pageName, Activity activity) {
        super(view, pageName);
        adView = view.findViewById(R.id.adView_big);
        mediaView = view.findViewById(R.id.ad_media);
        imgLogo = view.findViewById(R.id.ad_app_icon);
        adTitleView = view.findViewById(R.id.native_ad_title);
        adBodyTextView = view.findViewById(R.id.native_ad_body);
        txtCallToAction = view.findViewById(R.id.native_ad_call_to_action);
        adTypeName = view.findViewById(R.id.ad_type_name);
        adAttributionTextView = view.findViewById(R.id.native_ad_attribution_small);
    }

    /**
     * Only an unserved Audience Network native ad can be shown.
     */
    private NativeAd getNativeAd(Ad ad) {
        if (ad != null && !ad.isServed() && ad.getNativeAd() instanceof NativeAd) {
            return (NativeAd) ad.getNativeAd();
        }
        return null;
    }

    @Override
    public void bind(Activity activity, int position, Ad ad, int scrollDirection) {
        // A backward scroll keeps the card as it is.
        if (scrollDirection == -1) {
            return;
        }
        show(activity, ad);
    }

    /**
     * Protected, so a subclass can show an ad without the scroll-direction check in bind.
     */
    protected void show(Activity activity, Ad ad) {
        NativeAd nativeAd = getNativeAd(ad);
        if (nativeAd == null) {
            Ad newAd = AdBuffer.getInstance().getAd(getAdPlacement(), ad != null ? ad.getNativeAd() : null);
            if (getNativeAd(newAd) != null) {
                nativeAd = getNativeAd(newAd);
                ad = newAd;
            }
        }
        // Runs after the buffer lookup, so an invalidated ad from either source hides the card.
        if (nativeAd == null || nativeAd.isAdInvalidated()) {
            adView.setVisibility(View.GONE);
            return;
        }
        loadAd(nativeAd);
        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdBind(ad);
        }
        // Marked served only after a successful bind, so passing the same Ad again pulls a
        // replacement.
        ad.setServed(true);
    }

    private void loadAd(NativeAd nativeAd) {
        // Releases any earlier registration before the views are registered again.
        if (currentNativeAd != null) {
            currentNativeAd.unregisterView();
        }
        // Also clears any views the incoming ad is still registered with, before it is registered
        // here.
        nativeAd.unregisterView();

        adTitleView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(nativeAd.getAdHeadline())) {
            adTitleView.setText(nativeAd.getAdHeadline());
        } else {
            adTitleView.setVisibility(View.GONE);
        }
        // Each text view is made visible before its check, so a recycled card does not keep an
        // earlier ad's GONE state.
        adBodyTextView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(nativeAd.getAdBodyText())) {
            adBodyTextView.setText(nativeAd.getAdBodyText());
        } else {
            adBodyTextView.setVisibility(View.GONE);
        }
        txtCallToAction.setVisibility(View.VISIBLE);
        if (nativeAd.hasCallToAction()) {
            txtCallToAction.setText(nativeAd.getAdCallToAction());
        } else {
            txtCallToAction.setVisibility(View.GONE);
        }
        adTypeName.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(nativeAd.getAdvertiserName())) {
            adTypeName.setText(nativeAd.getAdvertiserName());
        } else {
            adTypeName.setVisibility(View.GONE);
        }
        // Only the sponsored label's text is set; its visibility is left as the layout or an
        // earlier bind had it.
        adAttributionTextView.setText(nativeAd.getSponsoredTranslation());

        // Title, call to action, body and icon react to taps; the advertiser name is not in the
        // list.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitleView);
        clickableViews.add(txtCallToAction);
        clickableViews.add(adBodyTextView);
        clickableViews.add(imgLogo);

        adView.setVisibility(View.VISIBLE);
        // The SDK fills mediaView with the ad's media and imgLogo with its icon, which this code
        // never sets itself.
        nativeAd.registerViewForInteraction(adView, mediaView, imgLogo, clickableViews);
        // Recorded after registration, so the next loadAd unregisters exactly this ad.
        currentNativeAd = nativeAd;
    }
}
