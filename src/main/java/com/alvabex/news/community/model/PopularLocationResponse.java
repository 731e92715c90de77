/*
 * Gson-read wrapper whose only content is the "list" array of PopularLocationInfo; getList returns
 * null when that key is absent.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The popular locations.
 */
public class PopularLocationResponse {

    @SerializedName("list")
    @Expose
    private List<PopularLocationInfo> list;

    public List<PopularLocationInfo> getList() {
        return list;
    }
}
