/*
 * A topic parsed by Gson: identifying strings, the community and parent community it belongs to
 * with their type ids, two type strings used as given, and int views and posts counts that read 0
 * when missing. setKeyword is the only setter, so keyword is the one value a caller can change
 * after parsing.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A topic or trending profile.
 */
public class Topic {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("keyword")
    @Expose
    private String keyword;
    @SerializedName("communityId")
    @Expose
    private String communityId;
    @SerializedName("communityTypeId")
    @Expose
    private String communityTypeId;
    /**
     * The parent community fields sit beside communityId and communityTypeId and are read the same
     * way; any of the four may be null.
     */
    @SerializedName("parentCommunityId")
    @Expose
    private String parentCommunityId;
    @SerializedName("parentCommunityTypeId")
    @Expose
    private String parentCommunityTypeId;
    @SerializedName("type1")
    @Expose
    private String type1;
    @SerializedName("type2")
    @Expose
    private String type2;
    @SerializedName("views")
    @Expose
    private int views;
    @SerializedName("posts")
    @Expose
    private int posts;

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityTypeId() {
        return communityTypeId;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getName() {
        return name;
    }

    public String getParentCommunityId() {
        return parentCommunityId;
    }

    public String getParentCommunityTypeId() {
        return parentCommunityTypeId;
    }

    public int getPosts() {
        return posts;
    }

    public String getType1() {
        return type1;
    }

    public String getType2() {
        return type2;
    }

    public int getViews() {
        return views;
    }

    /**
     * Replaces keyword in place, so every holder of this same Topic object sees the new value.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
