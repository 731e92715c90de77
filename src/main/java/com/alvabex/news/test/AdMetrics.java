package com.alvabex.news.test;

/**
 * Counts for one ad placement. All counters start at zero.
 */
public class AdMetrics {

    int placementId;
    int requests;
    int fills;
    int clicks;
    int impressions;
    int errors;

    public AdMetrics(int placementId) {
        this.placementId = placementId;
    }

    /**
     * @return the clicks
     */
    public int getClicks() {
        return clicks;
    }

    /**
     * @return the errors
     */
    public int getErrors() {
        return errors;
    }

    /**
     * @return the fills
     */
    public int getFills() {
        return fills;
    }

    /**
     * @return the impressions
     */
    public int getImpressions() {
        return impressions;
    }

    /**
     * @return the placementId
     */
    public int getPlacementId() {
        return placementId;
    }

    /**
     * @return the requests
     */
    public int getRequests() {
        return requests;
    }

    /**
     * Each incr adds one. An int counter wraps to a negative value past Integer.MAX_VALUE.
     */
    public void incrClicks() {
        clicks++;
    }

    public void incrErrors() {
        errors++;
    }

    public void incrFills() {
        fills++;
    }

    public void incrImpressions() {
        impressions++;
    }

    public void incrRequests() {
        requests++;
    }

    /**
     * @param clicks the clicks to set
     */
    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    /**
     * @param errors the errors to set
     */
    public void setErrors(int errors) {
        this.errors = errors;
    }

    /**
     * @param fills the fills to set
     */
    public void setFills(int fills) {
        this.fills = fills;
    }

    /**
     * @param impressions the impressions to set
     */
    public void setImpressions(int impressions) {
        this.impressions = impressions;
    }

    /**
     * @param placementId the placementId to set
     */
    public void setPlacementId(int placementId) {
        this.placementId = placementId;
    }

    /**
     * @param requests the requests to set
     */
    public void setRequests(int requests) {
        this.requests = requests;
    }

    @Override
    public String toString() {
        // Uses short keys, e.g. AdMetrics{id=5, req=3, fil=2, clk=0, imp=2, err=1}.
        return "AdMetrics{" + "id=" + placementId + ", req=" + requests + ", fil=" + fills + ", clk=" + clicks + ", imp=" + impressions + ", err=" + errors + '}';
    }

}
