package com.alvabex.news.pagination;

/**
 * One piece of an article description after splitting: textOrUrl holds text or an image URL.
 * type is -1 for a piece that is not an image; for an image it is the child index at which the
 * image goes into the description layout.
 */
public class DescriptionSplit {
    private final int type;
    private final String textOrUrl;

    public DescriptionSplit(int type, String textOrUrl) {
        this.type = type;
        this.textOrUrl = textOrUrl;
    }

    public String getTextOrUrl() {
        return textOrUrl;
    }

    public int getType() {
        return type;
    }
}
