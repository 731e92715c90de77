/*
 * Holds one static, shared set of feed paging state so it can be read back later in the session:
 * the bucket list, posts, batch ids, the request URL with its query parameters and helper, and a
 * class name and feed type id. getInstance creates the single object on its first call and returns
 * that same object afterwards. Callers fill the object through setters and read it through
 * getters. clear resets the paging data but leaves classInstance and feedTypeId untouched.
 */
package com.alvabex.news.cache;

import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.pagination.URLHelper;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * This Singleton class is used to save data into the cache for later retrieval within single active session.
 */
public class ViewPagerDataSet {

    private static final String TAG = ViewPagerDataSet.class.getSimpleName();
    private static ViewPagerDataSet mInstance;

    // Data Holders
    private String classInstance;
    private int feedTypeId;
    private List<BucketModel> buckets;
    private String nextBatchId;
    private String latestBatchId;
    private URLHelper urlHelper;
    private String url;
    private List<NameValuePair> qParams;

    /**
     * Setters store the caller's list itself, with no copy, so later changes made through either
     * reference show up in both.
     */
    private List<Object> posts;

    // singleton constructor - private
    private ViewPagerDataSet() {
    }

    /**
     * Only one instance will be available for a ClassLoader
     *
     * @return the SINGLETON INSTANCE of current class
     */
    public static ViewPagerDataSet getInstance() {
        // Created lazily on the first call; every later call returns this same object.
        if (mInstance == null) {
            mInstance = new ViewPagerDataSet();
        }
        return mInstance;
    }

    /**
     * Cache data cleared
     */
    public void clear() {
        // The list fields are emptied before being dropped, so a caller still holding a list from
        // getBuckets or getPosts also sees it emptied, not just this cache losing its reference.
        nextBatchId = latestBatchId = null;
        urlHelper = null;
        qParams = null;
        url = null;

        if (buckets != null) {
            buckets.clear();
            buckets = null;
        }

        if (posts != null) {
            posts.clear();
            posts = null;
        }
    }

    public List<BucketModel> getBuckets() {
        return buckets;
    }

    public String getClassInstance() {
        return classInstance;
    }

    public int getFeedTypeId() {
        return feedTypeId;
    }

    public String getLatestBatchId() {
        return latestBatchId;
    }

    public String getNextBatchId() {
        return nextBatchId;
    }

    public List<Object> getPosts() {
        return posts;
    }

    public String getUrl() {
        return url;
    }

    public URLHelper getUrlHelper() {
        return urlHelper;
    }

    public List<NameValuePair> getqParams() {
        return qParams;
    }

    public void setBuckets(List<BucketModel> buckets) {
        this.buckets = buckets;
    }

    public void setClassInstance(String classInstance) {
        this.classInstance = classInstance;
    }

    public void setFeedTypeId(int feedTypeId) {
        this.feedTypeId = feedTypeId;
    }

    public void setLatestBatchId(String latestBatchId) {
        this.latestBatchId = latestBatchId;
    }

    public void setNextBatchId(String nextBatchId) {
        this.nextBatchId = nextBatchId;
    }

    public void setPosts(List<Object> posts) {
        this.posts = posts;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlHelper(URLHelper urlHelper) {
        this.urlHelper = urlHelper;
    }

    public void setqParams(List<NameValuePair> qParams) {
        this.qParams = qParams;
    }
}
