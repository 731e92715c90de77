/*
 * A plain mutable holder of sixteen String properties, each with a getter that returns its field
 * and a setter that stores its argument. There is no constructor logic, validation or default, so
 * a new object has every property null until its setter runs. The code that fills it and the code
 * that reads it meet only through these accessors, so the class puts no order on the calls and
 * keeps no other state.
 */
package com.alvabex.news.pagination;

/**
 * One stored ad event (impression or click) waiting to be sent in the ad tracking batch. Every
 * value is kept as text and may be null; the batch writes a null as JSON null.
 */
public class AdTracking {
    /**
     * The fields are independent: none is derived from another, and nothing here checks that ids,
     * sizes or types are well formed.
     */
    private String adId;
    private String adLocation;
    private String adPlacementId;
    private String adRedirectLocation;
    private String adSize;
    private String adTitle;
    private String adType;
    private String channelId;
    private String deviceType;
    /**
     * eventType is free text here, so this class does not limit which event names may be stored.
     */
    private String eventType;
    private String genreId;
    private String languageId;
    private String networkType;
    private String postId;
    private String userId;
    private String userLocation;

    /**
     * Each getter returns exactly what the matching setter last stored, or null if that setter was
     * never called.
     */
    public String getAdId() {
        return adId;
    }

    public String getAdLocation() {
        return adLocation;
    }

    public String getAdPlacementId() {
        return adPlacementId;
    }

    public String getAdRedirectLocation() {
        return adRedirectLocation;
    }

    public String getAdSize() {
        return adSize;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdType() {
        return adType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEventType() {
        return eventType;
    }

    public String getGenreId() {
        return genreId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getPostId() {
        return postId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLocation() {
        return userLocation;
    }

    /**
     * Each setter overwrites its field with the argument as given, with no trimming or checks;
     * passing null clears the field again.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdLocation(String adLocation) {
        this.adLocation = adLocation;
    }

    public void setAdPlacementId(String adPlacementId) {
        this.adPlacementId = adPlacementId;
    }

    public void setAdRedirectLocation(String adRedirectLocation) {
        this.adRedirectLocation = adRedirectLocation;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }
}
