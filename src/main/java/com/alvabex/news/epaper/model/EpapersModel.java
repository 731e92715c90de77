package com.alvabex.news.epaper.model;

/**
 * One e-paper channel of the channels list. Its id, language and name are what
 * EpaperDetailedActivity is opened with ("channel.id", "language.id", "channel.name") to list
 * the channel's editions; imageUrl is its logo in the list.
 */
public class EpapersModel {
    private String id;
    private String name;
    private String languageId;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
