package com.alvabex.news.model;

import java.util.List;

/**
 * A metrics list with its etag. metrics stays null when the response has none.
 */
public class MetricsResponse {
    private String etag;
    private List<MetricObject> metrics;

    public String getEtag() {
        return etag;
    }

    public List<MetricObject> getMetrics() {
        return metrics;
    }
}
