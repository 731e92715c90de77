/*
 * Base for feed rows that fetch posts from a URL and show them in a vertical list with a read-more
 * link. Subclasses supply getUrl, getParams and navigate. bind stores the URL and params, attaches
 * an empty adapter and starts loadFeed on a background thread. onResponse converts the result to
 * CommunityPost items and passes them to bind(List), which updates the adapter on the UI thread or
 * hides the row when the list is empty. A request error also hides the row, and onItemClicked
 * hands the loaded feed to ViewPagerDataSet, keyed by this holder's toString.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.cache.ViewPagerDataSet;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.detailed.BucketResponse;
import com.alvabex.news.home.common.fragments.WrapContentLinearLayoutManager;
import com.alvabex.news.home.views.main.adapters.MainFeedRecyclerViewAdapter;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import timber.log.Timber;

public class DefaultRecyclerViewHolder extends RecyclerView.ViewHolder implements ResponseHandler.ResponseHandlerListener, OnNewsItemClickListener {
    @BindView(R.id.main_layout)
    public LinearLayout mainLayout;
    @Nullable @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.read_more)
    public RelativeLayout readMoreView;
    @BindView(R.id.title)
    public TextView titleView;

    public Activity activity;
    public String apiUrl;
    public List<NameValuePair> apiParams;
    public MainFeedRecyclerViewAdapter adapter;
    public String pageName;
    public String screenLocation;
    /**
     * The last loaded posts: replaced by onResponse and read by onItemClicked.
     */
    List<Object> feed;

    public DefaultRecyclerViewHolder(Activity activity, View in, OnNewsItemClickListener listener, String pageName, String screenLocation) {
        super(in);
        ButterKnife.bind(this, in);
        this.activity = activity;
        this.pageName = pageName;
        this.screenLocation = screenLocation;
    }

    /**
     * A cmd of -1 skips reloading a row that is already visible; any other cmd fetches again. When
     * getUrl gives no URL, nothing is set up and the row keeps its state.
     */
    public void bind(int pos, int cmd) {
        if (cmd == -1 && mainLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        setApiUrl(getUrl());
        setApiParams(getParams());
        if (!TextUtils.isEmpty(getApiUrl())) {
            setupView(pos);
            startWorkOnNewThread();
            readMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigate();
                }
            });
        }
    }

    /**
     * Empty hook run by the read-more click; subclasses override it to open the full feed.
     */
    public void navigate() {

    }

    /**
     * Both defaults return null, so the base class itself loads nothing.
     */
    public List<NameValuePair> getParams() {
        return null;
    }

    public String getUrl() {
        return null;
    }

    public List<NameValuePair> getApiParams() {
        return apiParams;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void loadFeed() {
        try {
            String url = Util.buildUrl(getApiUrl(), "0", getApiParams());
            ResponseHandler responseHandler = new ResponseHandler(activity);
            // The response class is chosen from the URL by Util.getResponseType.
            responseHandler.setClazz(Util.getResponseType(url, null));
            responseHandler.setListener(this);
            // 11 = timeline feed request type
            responseHandler.setType(11);
            responseHandler.makeRequest(url);
        } catch (Exception e) {
            Timber.e(e, "Exception fetching custom topics");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        // A failed request hides the whole row.
        mainLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClicked(int position, String type, String originPageName) {
        // Out-of-range positions are ignored. The feed goes to ViewPagerDataSet only when the
        // clicked item is a CommunityPost or BucketModel, but the class instance key is set for
        // any in-range click.
        if (!CollectionUtils.isEmpty(feed) && feed.size() > position) {
            Object object = feed.get(position);
            if (object instanceof CommunityPost) {
                ViewPagerDataSet.getInstance().setPosts(feed);
            } else if (object instanceof BucketModel) {
                ViewPagerDataSet.getInstance().setPosts(feed);
            }
            ViewPagerDataSet.getInstance().setClassInstance(this.toString());
        }
    }

    @Override
    public void onResponse(Object response, int responseType) {
        // A null response leaves the row unchanged rather than hiding it.
        if (response == null) {
            return;
        }
        PostResponse postResponse = null;
        // Buckets are converted to posts. An empty bucket list leaves postResponse null, which
        // gives an empty feed, and bind(List) then hides the row.
        if (response instanceof BucketResponse) {
            BucketResponse bucketResponse = (BucketResponse) response;
            if (!CollectionUtils.isEmpty(bucketResponse.getBuckets())) {
                postResponse = new PostResponse();
                List<CommunityPost> posts = Util.getPostListFromBucketList(bucketResponse.getBuckets());
                postResponse.setPosts(posts);
            }
            bucketResponse.getEtag();
        } else if (response instanceof PostResponse) {
            postResponse = (PostResponse) response;
            postResponse.getEtag();
        }
        feed = new ArrayList<>();
        if (postResponse != null) {
            List<CommunityPost> postList = postResponse.getPosts();
            // The list returned by Utils.updateChannelName is the one copied into the feed.
            postList = Utils.updateChannelName(postList);
            feed.addAll(postList);
        }
        bind(feed);
    }

    /**
     * Call when the row is recycled: it removes scroll listeners and detaches and destroys the
     * adapter, so the next bind builds a fresh one.
     */
    public void onViewRecycled() {
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.setAdapter(null);
        }

        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
    }

    /**
     * No-op; this row ignores hide requests from its items.
     */
    @Override
    public void hidePost(int position) {
    }

    public void setApiParams(List<NameValuePair> apiParams) {
        this.apiParams = apiParams;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * Resets the list with a wrap-content layout manager, a cleared view pool and an empty
     * "nearbynews" adapter, so items from an earlier bind are not shown while loading.
     */
    public void setupView(int pos) {
        final WrapContentLinearLayoutManager mLinearLayoutManager = new WrapContentLinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.removeAllViews();
        mRecyclerView.getItemAnimator().setChangeDuration(500);
        mRecyclerView.getRecycledViewPool().clear();
        List<Object> posts = new ArrayList<>();
        adapter = new MainFeedRecyclerViewAdapter(activity, posts, pageName, this.toString());
        adapter.setNewsItemClickListener(this);
        adapter.setCardType("nearbynews");
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Attaches a fresh empty adapter on the calling thread, then runs loadFeed on a new thread.
     * The result reaches onResponse, and bind(List) posts the UI update back to the main thread.
     */
    public void startWorkOnNewThread() {
        final List<Object> posts = new ArrayList<>();
        final WrapContentLinearLayoutManager mLinearLayoutManager = new WrapContentLinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(false);

        adapter = new MainFeedRecyclerViewAdapter(activity, posts, pageName, this.toString());
        adapter.setNewsItemClickListener(this);
        adapter.setCardType("nearbynews");
        mRecyclerView.setAdapter(adapter);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadFeed();
            }
        });
        thread.start();
    }

    /**
     * A non-empty list is applied on the UI thread, and only if an adapter still exists, which is
     * no longer true after onViewRecycled. A null or empty list hides the row directly on the
     * calling thread.
     */
    public void bind(final List<Object> list) {
        if (list != null && !CollectionUtils.isEmpty(list)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && mainLayout != null) {
                        adapter.setPosts(list);
                        adapter.notifyDataSetChanged();
                        if (mainLayout.getVisibility() == View.GONE) {
                            mainLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            mainLayout.setVisibility(View.GONE);
        }
    }

}
