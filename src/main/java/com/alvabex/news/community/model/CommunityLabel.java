/*
 * Holds a location label and its parent location as Gson reads them, each with its own id,
 * community type, name and coordinates. Every field is a String, the coordinates included, so
 * callers have to parse latitude and longitude before using them as numbers. Unlike
 * CommunityLabelInfo it is not Parcelable, and it has a setter for each field, so code can build
 * or change one by hand.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A location label with its parent location.
 */
public class CommunityLabel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("communityTypeId")
    @Expose
    private String communityTypeId;
    @SerializedName("locationName")
    @Expose
    private String locationName;
    /**
     * Coordinates stay as the text that was sent; a missing key leaves null, not 0.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * The parent fields describe a second location laid out flat in this object, not as a nested
     * one; each is null when the JSON omits it.
     */
    @SerializedName("parentId")
    @Expose
    private String parentId;
    @SerializedName("parentCommunityTypeId")
    @Expose
    private String parentCommunityTypeId;
    @SerializedName("parentName")
    @Expose
    private String parentName;
    @SerializedName("parentLatitude")
    @Expose
    private String parentLatitude;
    @SerializedName("parentLongitude")
    @Expose
    private String parentLongitude;

    public String getCommunityTypeId() {
        return communityTypeId;
    }

    public void setCommunityTypeId(String communityTypeId) {
        this.communityTypeId = communityTypeId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getParentCommunityTypeId() {
        return parentCommunityTypeId;
    }

    public void setParentCommunityTypeId(String parentCommunityTypeId) {
        this.parentCommunityTypeId = parentCommunityTypeId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentLatitude() {
        return parentLatitude;
    }

    public void setParentLatitude(String parentLatitude) {
        this.parentLatitude = parentLatitude;
    }

    public String getParentLongitude() {
        return parentLongitude;
    }

    public void setParentLongitude(String parentLongitude) {
        this.parentLongitude = parentLongitude;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
