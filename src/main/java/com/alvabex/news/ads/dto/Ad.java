/*
 * Holds one ad slot's data: the network's native ad object, its network type, priority, impression
 * count, placement id and served and copy flags, plus an optional listener. Instances sort by
 * priority through compareTo, while equals compares identity only.
 */
package com.alvabex.news.ads.dto;

import com.alvabex.news.ads.AdListener;

public class Ad implements Comparable<Ad> {
    private AdListener adListener;
    public boolean copy;
    public Object nativeAd;
    private int networkType;
    public int placementId;
    public boolean served;
    private int priority;
    /**
     * Defaults to 1, so the placement-id constructor yields an ad with one impression, while the
     * other constructors take the count as given.
     */
    public int impressions = 1;

    /**
     * Leaves nativeAd and adListener null and networkType and priority at 0.
     */
    public Ad(int placementId) {
        this.placementId = placementId;
    }

    /**
     * Identity only: two ads with the same fields are unequal, so list lookups and removals find
     * just the exact instance.
     */
    public boolean equals(Object obj) {
        return this == obj;
    }

    public AdListener getAdListener() {
        return this.adListener;
    }

    public int getImpressions() {
        return this.impressions;
    }

    public Object getNativeAd() {
        return this.nativeAd;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public int getPlacementId() {
        return this.placementId;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isCopy() {
        return this.copy;
    }

    public boolean isServed() {
        return this.served;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public void setImpressions(int impressions) {
        this.impressions = impressions;
    }

    public void setNativeAd(Object nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setPlacementId(int placementId) {
        this.placementId = placementId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setServed(boolean served) {
        this.served = served;
    }

    public String toString() {
        return "Ad{networkType=" + this.networkType + ", impressions=" + this.impressions + ", priority=" + this.priority + ", placementId=" + this.placementId + ", served=" + this.served + '}';
    }

    /**
     * Orders by ascending priority using comparisons rather than subtraction, so extreme values
     * cannot overflow; priorities 3, 1, 2 sort as 1, 2, 3, and equal priorities return 0.
     */
    public int compareTo(Ad ad) {
        if (getPriority() > ad.getPriority()) {
            return 1;
        }
        return getPriority() < ad.getPriority() ? -1 : 0;
    }

    /**
     * Leaves placementId at 0 and adListener null.
     */
    public Ad(Object nativeAd, int networkType, int priority, int impressions) {
        this.nativeAd = nativeAd;
        this.networkType = networkType;
        this.impressions = impressions;
        this.priority = priority;
    }

    public Ad(Object nativeAd, int networkType, int priority, int impressions, int placementId) {
        this.nativeAd = nativeAd;
        this.networkType = networkType;
        this.impressions = impressions;
        this.priority = priority;
        this.placementId = placementId;
    }
}
