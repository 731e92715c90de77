/*
 * App-wide singleton that buffers sponsored feed items, buckets or posts, fetched in batches from
 * FEED_URL. Readers copy items from the front with getPosts; reads do not remove items. Each read
 * may call refillFeeds, which starts loadNextBatch when the buffer is small, a next batch id
 * exists and failures are under the cap. Responses arrive in onResponse, which appends items and
 * advances nextBatchId, or in onErrorResponse, which counts a failure. pendingBatchId blocks a
 * second request for a batch already in flight. Refresh responses push the first five items to the
 * update listener.
 */
package com.alvabex.news.other;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.detailed.BucketResponse;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.joda.time.DateTime;

public class SponsoredAdFeedBuffer implements ResponseHandler.ResponseHandlerListener {

  private final String TAG = SponsoredAdFeedBuffer.class.getCanonicalName();

  /**
   * Compared with <=, so loading continues until failedCount reaches 6.
   */
  public static final int MAX_FAILED_ATTEMPTS = 5;
  /**
   * A refill starts once the buffer holds 10 items or fewer.
   */
  public static final int MIN_BUFFER_SIZE = 10;
  public static int PREVIOUS_COPY_ITEM_POSITION = 0;
  public String eTag;
  public List<Object> buffer = new ArrayList<>();
  public static String FEED_URL = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
  public String nextBatchId = "0";
  /**
   * Static and shared by all callers. resetBuffer does not reset it.
   */
  public static int failedCount = 0;
  public Context mContext;
  public long createdTs = DateTime.now().getMillis();

  private SponsoredAdFeedBufferUpdateListener updateListener;

  /**
   * The batch id of the request in flight. It is cleared on every response or error.
   */
  private String pendingBatchId;

  private static SponsoredAdFeedBuffer instance = null;

  public static synchronized SponsoredAdFeedBuffer getInstance() {
    if (instance == null) {
      instance = new SponsoredAdFeedBuffer();
    }
    return instance;
  }

  private boolean shouldRefillBuffer() {
    // Example: nextBatchId "abc", 10 items and 5 failures gives true. With 11 items, or with an
    // empty nextBatchId that marks the end of the feed, it gives false.
    return !TextUtils.isEmpty(nextBatchId) &&
            (CollectionUtils.isEmpty(buffer) || buffer.size() <= MIN_BUFFER_SIZE)
            && failedCount <= MAX_FAILED_ATTEMPTS;
  }

  public void clearBuffer() {
    if (buffer != null) {
      buffer.clear();
    }
  }

  public List<Object> getBuffer() {
    return buffer;
  }

  public long getCreatedTs() {
    return createdTs;
  }

  public String getNextBatchId() {
    return nextBatchId;
  }

  /**
   * When the buffer is empty, this starts an asynchronous refill and returns null, so callers must
   * handle null and read again later.
   */
  public synchronized List<Object> getPosts(int postCount, boolean isRefresh) {
    if (CollectionUtils.isEmpty(buffer)) {
      refillFeeds(isRefresh);
      return null;
    } else {
      return getPosts(postCount);
    }
  }

  public boolean isEmpty() {
    if (CollectionUtils.isEmpty(buffer)) {
      return true;
    }
    return false;
  }

  public void loadNextBatch(boolean isRefresh) {
    if (mContext == null) {
      // Falls back to the application context if setupBuffer was never called.
      mContext = AppContext.getInstance();
    }

    if (Util.isConnectedToNetwork(mContext) && !TextUtils.isEmpty(nextBatchId)
            && !nextBatchId.equals(pendingBatchId)) {
      List<NameValuePair> nvps = new ArrayList<>();
      nvps.add(Util.getNameValuePair("genre", Util.getSponsoredAdsGenre()));
      nvps.add(Util.getNameValuePair("pagename", "buffer"));
      // The URL combines the base, the batch id, the genre and a pagename of "buffer".
      String url = Util.buildUrl(FEED_URL, nextBatchId, nvps);
      ResponseHandler handler = new ResponseHandler(mContext);
      handler.setClazz(Util.getResponseType(url));
      handler.setListener(this);
      // 1 marks a refresh request, 0 an initial load
      handler.setType(isRefresh ? 1 : 0);
      handler.setFindStats(true);
      // Set before sending, so a repeated call made while waiting for the response is ignored.
      pendingBatchId = nextBatchId;
      handler.makeRequest(url);
    }
  }

  @Override
  public void onErrorResponse(VolleyError error, int type) {
    pendingBatchId = null;
    // Clearing the pending id lets the same batch be retried until failedCount passes the cap.
    failedCount++;
  }

  @Override
  public void onResponse(Object object, int type) {
    pendingBatchId = null;
    // A null response only clears the pending id. The buffer and nextBatchId stay as they were.
    if (object == null) return;

    if (object instanceof BucketResponse) {
      BucketResponse bucket = (BucketResponse) object;
      eTag = bucket.getEtag();
      // The next id comes from the response. An empty one stops further loads through
      // shouldRefillBuffer.
      nextBatchId = bucket.getNextBatchId();
      if (!CollectionUtils.isEmpty(bucket.getBuckets())) {
        buffer.addAll(Utils.updateChannelNameInBucket(bucket.getBuckets()));
      }
    } else if (object instanceof PostResponse) {
      PostResponse postResponse = (PostResponse) object;
      eTag = postResponse.getEtag();
      nextBatchId = postResponse.getNextBatchId();
      if (!CollectionUtils.isEmpty(postResponse.getPosts())) {
        buffer.addAll(Utils.updateChannelName(postResponse.getPosts()));

      }
    }

    // Only refresh loads (type 1) notify the listener, which gets up to five items. That getPosts
    // call may itself start another refill.
    if (type == 1 && updateListener != null && !CollectionUtils.isEmpty(buffer)) {
      updateListener.onUpdateFeedBuffer(getPosts(5));
    }
  }

  public void refillFeeds(boolean isRefresh) {
    if (shouldRefillBuffer()) {
      loadNextBatch(isRefresh);
    }
  }

  public boolean remove(CommunityPost post) {
    if (CollectionUtils.isEmpty(buffer)) return false;
    try {
      // Matches on post id and removes only the first match. It returns right after removal, so
      // the iterator never advances over the changed list.
      for (Object object : buffer) {
        if (object instanceof CommunityPost) {
          if (((CommunityPost) object).getPostId() != null &&
                  ((CommunityPost) object).getPostId().equals(post.getPostId())) {
            buffer.remove(object);
            return true;
          }
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Unable to remove post " + e);
    }
    return false;
  }

  public void resetBuffer() {
    // Clears the items, restarts from batch "0" and begins a non-refresh load.
    clearBuffer();
    setNextBatchId("0");
    refillFeeds(false);
  }

  public void setBuffer(List<Object> buffer) {
    this.buffer = buffer;
  }

  public void setCreatedTs(long createdTs) {
    this.createdTs = createdTs;
  }

  public void setNextBatchId(String nextBatchId) {
    this.nextBatchId = nextBatchId;
  }

  public SponsoredAdFeedBuffer setUpdateListener(SponsoredAdFeedBufferUpdateListener updateListener) {
    this.updateListener = updateListener;
    return this;
  }

  public void setupBuffer(Context context) {
    this.mContext = context;
    // The context must be stored first, because resetBuffer starts a request that needs it.
    resetBuffer();
  }

  /**
   * Returns up to the given number of posts from the start of the buffer,
   * or null if the buffer is empty.
   */
  public List<Object> getPosts(int postCount) {
    if (CollectionUtils.isEmpty(buffer)) {
      refillFeeds(false);
      return null;
    }

    List<Object> posts = new ArrayList<>();
    try {
      // Example: postCount 5 with 3 buffered items returns those 3, and all of them stay in the
      // buffer.
      for (int i = 0; i < postCount; i++) {
        if (i < buffer.size()) {
          posts.add(buffer.get(i));
        }
      }
      // After copying, the buffer is checked again and topped up if it is at or below the minimum.
      refillFeeds(false);

    } catch (Exception e) {
    }
    return posts;
  }
}
