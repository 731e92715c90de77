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
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setParentCommunityTypeId(String parentCommunityTypeId) {
        this.parentCommunityTypeId = parentCommunityTypeId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentLatitude(String parentLatitude) {
        this.parentLatitude = parentLatitude;
    }

    public void setParentLongitude(String parentLongitude) {
        this.parentLongitude = parentLongitude;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
