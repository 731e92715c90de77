/*
 * Wraps the "list" array of recently visited communities, which Gson parses into the nested
 * RecentCommunityList entries. Nothing here can be changed after parsing.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The communities the member visited lately.
 */
public class RecentCommunityModel {

    @SerializedName("list")
    @Expose
    private List<RecentCommunityList> list;

    public List<RecentCommunityList> getList() {
        return list;
    }

    /**
     * One community in that list. Being static, it needs no outer instance for Gson to build it.
     * latitude, longitude and radius arrive as strings, so a caller must parse them before using
     * them as numbers.
     */
    public static class RecentCommunityList {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("communityTypeId")
        @Expose
        private String communityTypeId;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        /**
         * Kept as text exactly as sent; a missing key gives null, not 0.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        @SerializedName("radius")
        @Expose
        private String radius;

        public String getCommunityTypeId() {
            return communityTypeId;
        }

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public String getRadius() {
            return radius;
        }
    }
}
