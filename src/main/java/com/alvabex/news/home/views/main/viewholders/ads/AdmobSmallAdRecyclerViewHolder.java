/*
 * Shows an AdMob unified native ad in a small feed row. bind takes the given ad when it is
 * unserved and unified, otherwise asks AdBuffer for one at placement 1; loadAd then fills the
 * asset views and attaches the ad, and the ad is marked served. The last ad shown stays in
 * nativeAd until onViewRecycled destroys it.
 */
package com.alvabex.news.home.views.main.viewholders.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.AdViewHolder;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.utils.typeface.TypefaceUtils;

/**
 * Small feed row for an AdMob unified native ad: icon, headline, body and call-to-action. The
 * lookup and served rules are those of AdmobLargeAdRecyclerViewHolder; with no usable ad the row
 * is hidden.
 */
public class AdmobSmallAdRecyclerViewHolder extends AdViewHolder {

    /**
     * Found by plain findViewById, so a layout lacking an id leaves that field null.
     */
    private final UnifiedNativeAdView adView;
    private final View mainLayout;
    private final ImageView imgLogo;
    private final TextView adTitleView;
    private final TextView adBodyTextView;
    private final Button txtCallToAction;
    private final TextView adAttributionTextView;

    /**
     * Null before the first bind and after a bind that found no usable ad.
     */
    private UnifiedNativeAd nativeAd;

    public AdmobSmallAdRecyclerViewHolder(View view, String pageName, Activity activity) {
        super(view, pageName);
        adView = view.findViewById(R.id.adView_small);
        mainLayout = view.findViewById(R.id.main_layout);
        imgLogo = view.findViewById(R.id.ad_app_icon);
        adTitleView = view.findViewById(R.id.native_ad_title);
        adBodyTextView = view.findViewById(R.id.native_ad_body);
        txtCallToAction = view.findViewById(R.id.native_ad_call_to_action);
        adAttributionTextView = view.findViewById(R.id.ad_attribution_text);
    }

    /**
     * Only an unserved unified native ad can be shown.
     */
    private UnifiedNativeAd getUnifiedNativeAd(Ad ad) {
        // An ad that is served, null, or holds another network's object gives null, which sends
        // bind to the buffer.
        if (ad != null && !ad.isServed() && ad.getNativeAd() instanceof UnifiedNativeAd) {
            return (UnifiedNativeAd) ad.getNativeAd();
        }
        return null;
    }

    @Override
    public int getAdPlacement() {
        // Placement number passed to AdBuffer.getAd when the given ad cannot be shown.
        return 1;
    }

    @Override
    public void bind(Activity activity, int position, Ad ad, int scrollDirection) {
        // A backward scroll keeps the row as it is.
        if (scrollDirection == -1) {
            return;
        }
        nativeAd = getUnifiedNativeAd(ad);
        if (nativeAd == null) {
            Ad newAd = AdBuffer.getInstance().getAd(getAdPlacement(), ad != null ? ad.getNativeAd() : null);
            // The buffer's ad must pass the same check; if it fails, ad keeps the original and the
            // row is hidden below.
            if (getUnifiedNativeAd(newAd) != null) {
                nativeAd = getUnifiedNativeAd(newAd);
                ad = newAd;
            }
        }
        if (nativeAd == null) {
            // Hiding the whole row keeps a recycled row from showing an earlier ad's content.
            mainLayout.setVisibility(View.GONE);
            return;
        }
        loadAd(activity, nativeAd);
        // ad is non-null here, since nativeAd came from it or from newAd.
        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdBind(ad);
        }
        // Marked served after the bind, so the same Ad passed to bind again is refused and a
        // replacement is sought.
        ad.setServed(true);
    }

    private void loadAd(Activity activity, final UnifiedNativeAd nativeAd) {
        // Tells the UnifiedNativeAdView which view shows which asset, before the ad is set on it.
        adView.setHeadlineView(adTitleView);
        adView.setBodyView(adBodyTextView);
        adView.setCallToActionView(txtCallToAction);
        adView.setIconView(imgLogo);

        TypefaceUtils.setFontRegular(txtCallToAction, activity, AppContext.getInstance().getAppLanguageId());

        adTitleView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
            adTitleView.setText(nativeAd.getHeadline());
        } else {
            adTitleView.setVisibility(View.GONE);
        }
        // Body and call to action hide only when null; an empty string still leaves an empty
        // visible view, unlike the headline.
        if (nativeAd.getBody() == null) {
            adBodyTextView.setVisibility(View.GONE);
        } else {
            adBodyTextView.setVisibility(View.VISIBLE);
            adBodyTextView.setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            txtCallToAction.setVisibility(View.GONE);
        } else {
            txtCallToAction.setVisibility(View.VISIBLE);
            txtCallToAction.setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            imgLogo.setVisibility(View.GONE);
        } else {
            imgLogo.setImageDrawable(nativeAd.getIcon().getDrawable());
            imgLogo.setVisibility(View.VISIBLE);
        }
        // Without headline and icon the attribution label marks the row as an ad.
        adAttributionTextView.setVisibility(TextUtils.isEmpty(nativeAd.getHeadline()) && nativeAd.getIcon() == null
                ? View.VISIBLE : View.GONE);

        // Undoes the GONE a previous bind may have set when it found no ad.
        mainLayout.setVisibility(View.VISIBLE);
        // The native ad is attached last, on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setNativeAd(nativeAd);
            }
        });
    }

    /**
     * Frees the ad shown in this row; being served, it is never bound again.
     */
    @Override
    public void onViewRecycled() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
