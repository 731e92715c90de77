/*
 * Keeps a shared in-memory queue of posts and buckets, fetched page by page from a batch endpoint.
 * Readers take items from the buffer, and each read calls refillFeeds, which starts loadNextBatch
 * only when shouldRefillBuffer allows it. onResponse then appends the response items and stores
 * the next batch id and etag. isLoadingBatch is set before a request and cleared in either
 * callback, so at most one refill started through refillFeeds is pending at a time. setupBuffer
 * sets the context and resets state, which starts the cycle.
 */
package com.alvabex.news.other;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.detailed.BucketResponse;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.joda.time.DateTime;

/**
 * Holds a list of posts fetched in batches. Posts are pulled from this
 * buffer instead of issuing a request each time. When the buffer runs low,
 * a new batch is requested; a notifying batch response is passed on to the
 * update listener.
 */
public class ClassifiedsFeedBuffer implements ResponseHandler.ResponseHandlerListener
{
    public static String FEED_URL = "https://api.newsfeed.example/pvrest-2/restapi/ads/classifieds/batch/";
    public static final String POSTS_PER_REQUEST = "20";
    public static final int MIN_BUFFER_SIZE = 10; // only issue another pull at or below this size.
    /**
     * Both counters are static, so every instance shares them, not only the singleton. failedCount
     * is raised by each error callback; PREVIOUS_COPY_ITEM_POSITION is where copyPosts resumes.
     */
    public static int failedCount = 0, PREVIOUS_COPY_ITEM_POSITION = 0;
    public static final int MAX_FAILED_ATTEMPTS = 5;

    private final String TAG = ClassifiedsFeedBuffer.class.getCanonicalName();
    private static ClassifiedsFeedBuffer instance;
    private ClassifiedsFeedBufferUpdateListener updateListener;
    public List<Object> buffer;
    /**
     * nextBatchId starts at "0" and is replaced by each response. An empty value stops both
     * loadNextBatch and shouldRefillBuffer from requesting more.
     */
    public String nextBatchId, eTag;
    public Context mContext;
    public long createdTs;
    private boolean isLoadingBatch;

    /**
     * Singleton getter
     */
    public static synchronized ClassifiedsFeedBuffer getInstance()
    {
        if(instance == null)
        {
            instance = new ClassifiedsFeedBuffer();
        }

        return instance;
    }

    public ClassifiedsFeedBuffer()
    {
        buffer = new ArrayList<>();
        nextBatchId = "0";
        createdTs = DateTime.now().getMillis();
    }

    /**
     * Whether another batch should be requested.
     */
    private boolean shouldRefillBuffer()
    {
        // A refill needs a known next batch id, 10 or fewer buffered items, at most 5 counted
        // errors and no batch request pending. With 11 items nothing is requested; with 10 a request is made.
        return (!isLoadingBatch && !TextUtils.isEmpty(nextBatchId) && (CollectionUtils.isEmpty(buffer)
                || buffer.size() <= MIN_BUFFER_SIZE) && failedCount <= MAX_FAILED_ATTEMPTS);
    }

    public void clearBuffer()
    {
        if(buffer != null) buffer.clear();
    }

    /**
     * Copies up to postPerRequest items from the head without removing them; for example, 3 of 20
     * buffered gives the first 3 and leaves all 20. An empty buffer gives an empty list and,
     * unlike the other readers, triggers no refill.
     */
    public synchronized List<Object> copyFeed(int postPerRequest) {
        List<Object> posts = new ArrayList<>();
        if (!CollectionUtils.isEmpty(buffer)) {
            int counter = 0;
            for (Object post : buffer) {
                posts.add(post);
                counter++;
                if (counter >= postPerRequest) {
                    break;
                }
            }
        }
        return posts;
    }

    /**
     * This method is not designed to return full posts record but only minimal post details
     */
    public synchronized List<Object> copyPosts(int postPerRequest) {
        int counter = 0;
        List<Object> posts = new ArrayList<Object>();
        if (CollectionUtils.isEmpty(buffer)) {
            refillFeeds(false);
            return posts;
        }

        // Scans from where the previous call stopped and keeps only CommunityPost items with a
        // non-empty title. Items are copied, not removed.
        int start = PREVIOUS_COPY_ITEM_POSITION;
        int i;
        for (i = start; i < buffer.size(); i++) {
            Object object = buffer.get(i);
            if (object instanceof CommunityPost && (!TextUtils.isEmpty(((CommunityPost) object).getTitle()))) {
                posts.add(object);
                counter++;
                if (counter >= postPerRequest) {
                    break;
                }
            }
        }

        // Sets the next start. With 20 items and 5 wanted from position 0, the fifth match stops
        // the loop at i = 4, so the next call starts at 5. If the scan runs off the end, i equals
        // the size and the position wraps to 0. The same happens when a shrunken buffer leaves
        // start beyond the end.
        if (i + 1 >= buffer.size()) {
            PREVIOUS_COPY_ITEM_POSITION = 0;
        } else
            PREVIOUS_COPY_ITEM_POSITION = i + 1;

        refillFeeds(false);

        return posts;
    }

    public List<Object> getBuffer()
    {
        return buffer;
    }

    public long getCreatedTs()
    {
        return createdTs;
    }

    public String getNextBatchId()
    {
        return nextBatchId;
    }

    public synchronized Object getPost()
    {
        // An empty buffer returns null and refills with notification, so the listener later
        // receives items from the new batch.
        if (CollectionUtils.isEmpty(buffer)) {
            refillFeeds(true);
            return null;
        }

        Object post = null; // default to be safe.
        try {
            // Takes the head item, so the buffer shrinks by one per call and the refill check sees
            // the new size.
            post = buffer.remove(0);
            refillFeeds(false);
        } catch (Exception e) {}

        return post;
    }

    public synchronized List<Object> getPosts(int postPerRequest, final boolean shouldForce)
    {
        // Returns null, not an empty list, when the buffer is empty, so callers must check for
        // null.
        if (CollectionUtils.isEmpty(buffer)) {
            refillFeeds(shouldForce);
            return null;
        } else {
            return getPosts(postPerRequest);
        }
    }

    public boolean isEmpty()
    {
        if (CollectionUtils.isEmpty(buffer))
        {
            return true;
        }
        return false;
    }

    public void loadNextBatch(boolean sendNotification)
    {
        if (mContext == null) {
            mContext = AppContext.getInstance();
        }

        // Without a network or a next batch id, nothing is requested and isLoadingBatch is left
        // unchanged.
        if (!Util.isConnectedToNetwork(mContext) || TextUtils.isEmpty(nextBatchId)) {
            return;
        }

        List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(Util.getNameValuePair("pagename", "buffer"));
        String url = Util.buildUrl(FEED_URL, nextBatchId, qparams);
        ResponseHandler responseHandler = new ResponseHandler(mContext);
        responseHandler.setClazz(Util.getResponseType(url));
        responseHandler.setListener(this);
        // 1 asks for the update listener to be notified on response
        responseHandler.setType(sendNotification ? 1 : 0);
        responseHandler.setFindStats(true);
        // Set before the request so that shouldRefillBuffer refuses further refills until a
        // callback clears it.
        isLoadingBatch = true;
        responseHandler.makeRequest(url);
    }

    /**
     * Callbacks from all the responses
     */
    @Override
    public void onErrorResponse(final VolleyError error, final int type)
    {
        isLoadingBatch = false;
        // After the sixth error failedCount is 6, and shouldRefillBuffer's limit of 5 blocks every
        // later refill. Nothing in this class lowers it.
        failedCount++;
    }

    /**
     * Callbacks from all the responses
     */
    @Override
    public void onResponse(Object object, final int type)
    {
        // Cleared first so that even a null response allows the next refill.
        isLoadingBatch = false;
        if(object == null)
        {
            return;
        }

        if (object instanceof BucketResponse) {

            BucketResponse response = (BucketResponse)object;
            this.eTag = response.getEtag();
            // If the response carries an empty next batch id, paging stops until resetBuffer sets
            // "0" again.
            this.nextBatchId = response.getNextBatchId();
            if (!CollectionUtils.isEmpty(response.getBuckets())) {
                buffer.addAll(Utils.updateChannelNameInBucket(response.getBuckets()));
            }
        } else if (object instanceof PostResponse) {

            PostResponse response = (PostResponse)object;
            this.eTag = response.getEtag();
            this.nextBatchId = response.getNextBatchId();
            if (!CollectionUtils.isEmpty(response.getPosts()))
            {
                buffer.addAll(Utils.updateChannelName(response.getPosts()));
            }
        }


        // Only a request made with type 1 notifies. getPosts(5) removes up to five items from the
        // buffer and hands them to the listener.
        if(type == 1
                && updateListener != null
                && !CollectionUtils.isEmpty(buffer))
        {
            updateListener.onUpdateBuffer(getPosts(5));
        }
    }

    public void refillFeeds(final boolean shouldForce)
    {
        if (mContext == null)
        {
            mContext = AppContext.getInstance();
        }

        if (shouldRefillBuffer())
        {
            loadNextBatch(shouldForce);
        }
    }

    public void resetBuffer()
    {
        clearBuffer();
        setNextBatchId("0");
        // Clearing the flag lets the refill below start even if an earlier request is still
        // pending.
        isLoadingBatch = false;
        refillFeeds(false);
    }

    public void setBuffer(List<Object> buffer)
    {
        this.buffer = buffer;
    }

    public void setCreatedTs(long createdTs)
    {
        this.createdTs = createdTs;
    }

    public void setNextBatchId(String nextBatchId)
    {
        this.nextBatchId = nextBatchId;
    }

    public ClassifiedsFeedBuffer setUpdateListener(final ClassifiedsFeedBufferUpdateListener updateListener)
    {
        this.updateListener = updateListener;
        return this;
    }

    public void setupBuffer(Context context)
    {
        // The context is set before resetting because resetBuffer's refill builds its request with
        // mContext.
        this.mContext = context;
        resetBuffer();
    }

    private List<Object> getPosts(int postPerRequest) {
        if (CollectionUtils.isEmpty(buffer)) {
            refillFeeds(false);
            return null;
        }

        List<Object> posts = new ArrayList<Object>();
        try {
            // Removes one head item per iteration. If fewer than postPerRequest remain, remove(0)
            // throws once the list is empty; the catch then returns the items taken so far and the
            // refill after the loop is skipped.
            for (int i = 0; i < postPerRequest; i++)
                posts.add(buffer.remove(0));
            refillFeeds(false);
        } catch (Exception e) {}
        return posts;
    }
}
