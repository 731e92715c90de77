package com.alvabex.news.cache;

import com.alvabex.news.community.model.Topic;

import java.util.List;

/**
 * This class is used to cache data that should be maintained by the App for a single Active Session
 */
public class SessionCache {

    private static final String TAG = SessionCache.class.getSimpleName();
    /**
     * Static holder, so the cached values last as long as this class stays loaded. Nothing in this
     * class ever resets them.
     */
    private static SessionCache mInstance;

    // maintains no. of clicks on news posts happened in the active session
    private int postClickCount;
    // maintains whether a rating request happened in a particular session
    private boolean ratingRequestInSession;
    /**
     * The list is stored and returned by reference, so changes a caller makes to it show up for
     * every later reader.
     */
    private List<Topic> topics;

    private SessionCache() {
        // empty constructor
    }

    // only one instance of singleton will be available for a class loader
    public static SessionCache getInstance() {
        if (mInstance == null) {
            mInstance = new SessionCache();
        }
        return mInstance;
    }

    public int getPostClickCount() {
        return postClickCount;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public boolean hadRatingRequestInSession() {
        return ratingRequestInSession;
    }

    /**
     * The count starts at 0 from the field default and only grows here. Use setPostClickCount to
     * reset it.
     */
    public void incrementPostClickCount() {
        postClickCount += 1;
    }

    public void setPostClickCount(int postClickCount) {
        this.postClickCount = postClickCount;
    }

    public void setRatingRequestInSession(boolean ratingRequestInSession) {
        this.ratingRequestInSession = ratingRequestInSession;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }
}
