package com.alvabex.news.ads;

import java.util.List;

/**
 * One page of the ads list API: the ads and the batch id that asks for the next page. Both stay
 * null when the response lacks them.
 */
public class PVAdsList {
    private List<PVAd> list;
    private String nextBatchId;

    public List<PVAd> getList() {
        return this.list;
    }

    public String getNextBatchId() {
        return this.nextBatchId;
    }
}
