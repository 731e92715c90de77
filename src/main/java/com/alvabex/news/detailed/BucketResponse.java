package com.alvabex.news.detailed;

import java.util.List;

/**
 * One page of a grouped feed: its buckets, the etag to send back on refresh and the batch id of
 * the next page. buckets stays null when the response has none.
 */
public class BucketResponse {
    private String etag;
    private String nextBatchId;
    private List<BucketModel> buckets;

    public List<BucketModel> getBuckets() {
        return buckets;
    }

    public String getEtag() {
        return etag;
    }

    public String getNextBatchId() {
        return nextBatchId;
    }
}
