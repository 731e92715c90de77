package com.alvabex.news.model;

import java.io.Serializable;

/**
 * The app update prompt from the "android-update-required" config. updateType is "must",
 * "optional" or "no"; appUrl, when set, is opened instead of the store page. Serializable, as it
 * travels to AppUpdate in the "update" extra.
 */
public class UpdateModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String updateType;
    private String title;
    private String description;
    private String imageUrl;
    private String appUrl;

    public String getAppUrl() {
        return appUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateType() {
        return updateType;
    }
}
