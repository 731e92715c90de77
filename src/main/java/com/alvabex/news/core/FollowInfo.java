/*
 * Gson holder for the follows array of a response; the array is null when the key is missing.
 */
package com.alvabex.news.core;

import com.alvabex.news.follows.FollowsModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The legacy follows of a device.
 */
public class FollowInfo {

    @SerializedName("follows")
    @Expose
    private FollowsModel[] follows;

    public FollowsModel[] getFollows() {
        return follows;
    }
}
