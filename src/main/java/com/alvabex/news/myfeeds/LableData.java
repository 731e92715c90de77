package com.alvabex.news.myfeeds;

/**
 * The search labels response: the labels and the etag to send back next time. labels stays null
 * when absent.
 */
public class LableData {
    private String etag;
    private Label[] labels;

    public String getEtag() {
        return etag;
    }

    public Label[] getLabels() {
        return labels;
    }
}
