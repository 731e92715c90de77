/*
 * Holds one id and name pair, both strings. Gson can use the empty constructor and fill the fields
 * by reflection, while the two-argument constructor lets code build an entry directly.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the community type dictionary.
 */
public class CommunityTypeInfo {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public CommunityTypeInfo() {
    }

    public CommunityTypeInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
