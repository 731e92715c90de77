/*
 * Holds one followed item that Gson maps from the JSON keys in each @SerializedName. Every field
 * is a string, including status and the type ids, so nothing here converts or checks their values.
 * Setters on six of the fields let code build or change an item by hand.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Something the member follows.
 */
public class FollowResponse {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("memberId")
    @Expose
    private String memberId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("communityTypeId")
    @Expose
    private String communityTypeId;
    @SerializedName("followTypeId")
    @Expose
    private String followTypeId;
    /**
     * Held as one string, not a list, and not split in this class.
     */
    @SerializedName("refIds")
    @Expose
    private String refIds;
    @SerializedName("keywords")
    @Expose
    private String keywords;
    /**
     * A string, so a value such as "1" stays text. No numeric conversion is done here, and a
     * missing key leaves null.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getCommunityTypeId() {
        return communityTypeId;
    }

    public String getFollowTypeId() {
        return followTypeId;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getName() {
        return name;
    }

    public String getRefIds() {
        return refIds;
    }

    public String getStatus() {
        return status;
    }

    public void setCommunityTypeId(String communityTypeId) {
        this.communityTypeId = communityTypeId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefIds(String refIds) {
        this.refIds = refIds;
    }
}
