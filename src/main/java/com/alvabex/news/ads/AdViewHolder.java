package com.alvabex.news.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;

/**
 * Base of every ad card holder. A subclass renders its ad, records the tracking fields with the
 * setters and then calls logImpression, which logs one trk_ad "view" event for them. The hooks
 * below do nothing here; each holder overrides the ones its adapter calls.
 */
public abstract class AdViewHolder extends RecyclerView.ViewHolder {

    /**
     * Page the card is shown on; sent as the event origin.
     */
    protected String pageName;

    /**
     * Tracking fields of the ad last rendered in this card; logImpression reports them.
     */
    protected String adId;
    protected String adTitle;
    protected int adNetworkType;
    protected int adPosition;
    protected String placementId;
    protected String trackingId;

    public AdViewHolder(View itemView, String pageName) {
        super(itemView);
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdNetworkType(int adNetworkType) {
        this.adNetworkType = adNetworkType;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Logs the impression of the ad last recorded through the setters. The event carries the
     * tracking id, so AnalyticsHelper also reports it to the advertiser's own tracker.
     */
    public void logImpression() {
        Bundle bundle = AnalyticsUtil.getAdLogEventBundle(adId, adTitle, adNetworkType, placementId,
                "view", pageName, adPosition, trackingId);
        AnalyticsHelper.getInstance().logEvent("trk_ad", bundle);
    }

    /**
     * Placement whose AdBuffer queue supplies a replacement ad; 0 is the feed list placement.
     */
    public int getAdPlacement() {
        return 0;
    }

    /**
     * The adapters pass the scroll direction last: 1 scrolling forward, -1 scrolling back.
     */
    public void bind(Activity activity, int position, Ad ad, int scrollDirection) {
    }

    public void onViewRecycled() {
    }

    public void onViewDetachedFromWindow() {
    }
}
