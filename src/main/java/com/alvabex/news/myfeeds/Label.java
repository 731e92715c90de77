package com.alvabex.news.myfeeds;

/**
 * A search label; altLabel is the text shown for it (for example in the recent searches list).
 */
public class Label {
    private String altLabel;

    public String getAltLabel() {
        return altLabel;
    }

    public void setAltLabel(String altLabel) {
        this.altLabel = altLabel;
    }
}
