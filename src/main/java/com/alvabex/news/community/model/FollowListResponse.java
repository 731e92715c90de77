/*
 * Wraps the list of FollowResponse entries that Gson maps from the JSON key "list". getList
 * returns it as decoded, or null when the key is absent.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Everything the member follows.
 */
public class FollowListResponse {

    @SerializedName("list")
    @Expose
    private List<FollowResponse> list;

    public List<FollowResponse> getList() {
        return list;
    }
}
