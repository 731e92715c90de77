package com.alvabex.news.epaper.model;

/**
 * One edition (or magazine) of an e-paper channel: its name, cover image and the link that opens
 * it.
 */
public class EpapersDetailedModel {
    private String name;
    private String imageUrl;
    private String link;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }
}
