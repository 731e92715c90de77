package com.alvabex.news.home.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.cache.ViewPagerDataSet;
import com.alvabex.news.community.model.CommentResponse;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.detailed.BucketResponse;
import com.alvabex.news.home.common.fragments.WrapContentLinearLayoutManager;
import com.alvabex.news.home.views.main.adapters.MainFeedRecyclerViewAdapter;
import com.alvabex.news.location.LocationChangeListener;
import com.alvabex.news.location.LocationRefreshHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Base of the list screens: a RecyclerView over masterList with the feed adapter, pull to refresh,
 * paging by nextBatchId and the progress and "no posts" states. The activity counterpart of
 * DefaultRecyclerViewFragment. Subclasses set their content view and bind it in onCreate(), read
 * their extras in BuildParcelData, build the feed URLs, then call setRecyclerView(),
 * setupAdapter() and loadInitialMainFeed().
 */
public class DefaultRecyclerViewActivity extends AppCompatActivity implements ResponseHandler.ResponseHandlerListener,
        OnNewsItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LocationChangeListener {

    /**
     * Request types, as in DefaultRecyclerViewFragment: first page, next page, pull to refresh.
     */
    private static final int FIRST_PAGE = 11;
    private static final int NEXT_PAGE = 12;
    private static final int PULL_TO_REFRESH = 17;

    @BindView(R.id.recyclerView)
    @Nullable
    public RecyclerView mRecyclerView;

    @BindView(R.id.scrolltotop)
    public Button scrolltotop;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout verticleSwipeRefreshLayout;

    @BindView(R.id.progressBarBottom)
    @Nullable
    public View bottomProgressBar;

    @BindView(R.id.child_progressbar)
    public ProgressBar progressbar;

    @BindView(R.id.tv_no_postData)
    @Nullable
    public TextView noPostsData;

    @BindView(R.id.sponsored_ads_layout)
    @Nullable
    public LinearLayout bannerAdLayout;

    public MainFeedRecyclerViewAdapter mAdapter;
    public LinearLayoutManager layoutManager;
    public List<Object> masterList = new ArrayList<>();
    public String cardType;

    /**
     * Set by the subclasses' getMainFeedUrl and getPullToRequestUrl; handed to the detail pager.
     */
    public String mainFeedUrl;
    public List<NameValuePair> mainFeedQParams = new ArrayList<>();
    /**
     * The etag of the latest page, sent by the subclasses with the next page request.
     */
    public String etagOfMainFeed = "0";
    /**
     * The etag of the first page, sent with pull to refresh.
     */
    public String firstETagForMainFeed = "0";
    /**
     * "0" is the first page; null or "null" means there are no more pages.
     */
    public String nextBatchIdOfMainFeed = "0";
    public boolean isMainFeedAPIRunning;

    private int previousAdPosition = 0;
    private int lastScrollDirection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read first, so the subclass's onCreate() can use them for its header.
        BuildParcelData(getIntent());
        onCreate();
    }

    /**
     * Hook for the subclass: theme, content view, binding and the first load.
     */
    public void onCreate() {

    }

    /**
     * Hook for the subclass to read the intent extras.
     */
    public void BuildParcelData(Intent intent) {

    }

    /**
     * Hook for the subclass to add content parameters to the adapter right after it is created.
     */
    public void addContentParams() {

    }

    public String getHeaderTitle() {
        return "";
    }

    public String getPageName() {
        return "default";
    }

    public String getCardType() {
        return "default";
    }

    public String getMainFeedUrl(String nextBatchId) {
        return null;
    }

    public String getPullToRequestUrl(String etag, String nextBatchId) {
        return null;
    }

    /**
     * The class the feed is parsed into; null lets Util choose from the URL.
     */
    public Class getResponseType() {
        return null;
    }

    public int getNoPostText() {
        return R.string.no_news_found;
    }

    public boolean isAdsEnabledOnPage() {
        return true;
    }

    /**
     * An offline screen shows getOfflineData() and makes no request.
     */
    public boolean isOfflineFeed() {
        return false;
    }

    public List<Object> getOfflineData() {
        return null;
    }

    public void noPostsAvailable() {
        if (noPostsData != null) {
            noPostsData.setText(getNoPostText());
        }
    }

    /**
     * The adapter works on masterList itself. toString() identifies this screen in post events.
     */
    public MainFeedRecyclerViewAdapter getAdapter() {
        MainFeedRecyclerViewAdapter adapter = new MainFeedRecyclerViewAdapter(this, masterList, getPageName(), toString());
        adapter.setNewsItemClickListener(this);
        adapter.setLocationChangeListner(this);
        adapter.setCardType(getCardType());
        return adapter;
    }

    public void setupAdapter() {
        if (mAdapter == null) {
            mAdapter = getAdapter();
            addContentParams();
        }
        if (mRecyclerView != null && mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    public void setRecyclerView() {
        layoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mAdapter != null) {
                    mAdapter.setScrollState(newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadAd();
                    displayScrollToTop();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    lastScrollDirection = dy > 0 ? 1 : -1;
                }
                // More is loaded only while scrolling down.
                if (dy > 0) {
                    loadNextBatch();
                }
            }
        });
        if (verticleSwipeRefreshLayout != null) {
            verticleSwipeRefreshLayout.setOnRefreshListener(this);
        }
        if (noPostsData != null) {
            noPostsData.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the list and loads the first page, or the offline data of an offline screen.
     */
    public void loadInitialMainFeed() {
        if (noPostsData != null) {
            noPostsData.setVisibility(View.GONE);
        }
        if (scrolltotop != null) {
            scrolltotop.setVisibility(View.GONE);
        }
        masterList.clear();
        nextBatchIdOfMainFeed = "0";
        etagOfMainFeed = "0";
        previousAdPosition = 0;
        if (isOfflineFeed()) {
            List<Object> offlineData = getOfflineData();
            if (!CollectionUtils.isEmpty(offlineData)) {
                masterList.addAll(offlineData);
            }
            notifyAdapter();
            if (progressbar != null) {
                progressbar.setVisibility(View.GONE);
            }
            if (masterList.isEmpty()) {
                showNoPosts();
            }
            return;
        }
        notifyAdapter();
        refillMainFeed("0");
    }

    /**
     * Batch "0" is the first page (full-screen spinner), any other id a next page (bottom
     * spinner). An empty URL means there is nothing to load.
     */
    public void refillMainFeed(String nextBatchId) {
        if (isMainFeedAPIRunning) {
            return;
        }
        int type = "0".equals(nextBatchId) ? FIRST_PAGE : NEXT_PAGE;
        String url = getMainFeedUrl(nextBatchId);
        if (TextUtils.isEmpty(url) || !Util.isConnectedToNetwork(this)) {
            if (!TextUtils.isEmpty(url)) {
                Util.displayNoNetworkToast(this);
            }
            if (progressbar != null) {
                progressbar.setVisibility(View.GONE);
            }
            dismissBottomProgressBar();
            if (type == FIRST_PAGE && masterList.isEmpty()) {
                showNoPosts();
            }
            return;
        }
        isMainFeedAPIRunning = true;
        if (type == FIRST_PAGE) {
            if (progressbar != null) {
                progressbar.setVisibility(View.VISIBLE);
            }
        } else {
            showBottomProgressBar();
        }
        makeRequest(url, type);
    }

    private void makeRequest(String url, int type) {
        ResponseHandler responseHandler = new ResponseHandler(this);
        responseHandler.setClazz(Util.getResponseType(url, getResponseType()));
        responseHandler.setListener(this);
        responseHandler.setType(type);
        responseHandler.setFindStats(true);
        responseHandler.makeRequest(url);
    }

    /**
     * Fetches the next page once the last rows are on screen, while a cursor exists and no page is
     * loading.
     */
    public void loadNextBatch() {
        if (isMainFeedAPIRunning || isOfflineFeed() || masterList.isEmpty() || !hasNextBatch() || layoutManager == null) {
            return;
        }
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 3) {
            refillMainFeed(nextBatchIdOfMainFeed);
        }
    }

    public boolean hasNextBatch() {
        return nextBatchIdOfMainFeed != null && !"null".equals(nextBatchIdOfMainFeed) && !"0".equals(nextBatchIdOfMainFeed);
    }

    @Override
    public void onRefresh() {
        if (isOfflineFeed()) {
            loadInitialMainFeed();
            verticleSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!Util.isConnectedToNetwork(this)) {
            verticleSwipeRefreshLayout.setRefreshing(false);
            Util.displayNoNetworkToast(this);
            return;
        }
        String url = getPullToRequestUrl(firstETagForMainFeed, "0");
        if (TextUtils.isEmpty(url) || isMainFeedAPIRunning) {
            verticleSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        isMainFeedAPIRunning = true;
        makeRequest(url, PULL_TO_REFRESH);
    }

    /**
     * A first page or a refresh replaces the list, a next page is appended. An empty answer keeps
     * the list; an empty next page still advances the cursor.
     */
    @Override
    public void onResponse(Object response, int type) {
        if (type != FIRST_PAGE && type != NEXT_PAGE && type != PULL_TO_REFRESH) {
            return;
        }
        isMainFeedAPIRunning = false;
        if (isFinishing()) {
            return;
        }
        hideProgress();
        String etag = null;
        String nextBatchId = null;
        List<Object> items = new ArrayList<>();
        if (response instanceof BucketResponse) {
            BucketResponse bucketResponse = (BucketResponse) response;
            etag = bucketResponse.getEtag();
            nextBatchId = bucketResponse.getNextBatchId();
            if (!CollectionUtils.isEmpty(bucketResponse.getBuckets())) {
                items.addAll(bucketResponse.getBuckets());
            }
        } else if (response instanceof PostResponse) {
            PostResponse postResponse = (PostResponse) response;
            etag = postResponse.getEtag();
            nextBatchId = postResponse.getNextBatchId();
            if (!CollectionUtils.isEmpty(postResponse.getPosts())) {
                items.addAll(removeHiddenPosts(postResponse.getPosts()));
            }
        } else if (response instanceof CommentResponse) {
            CommentResponse commentResponse = (CommentResponse) response;
            etag = commentResponse.getEtag();
            nextBatchId = commentResponse.getNextBatchId();
            if (!CollectionUtils.isEmpty(commentResponse.getPosts())) {
                items.addAll(commentResponse.getPosts());
            }
        }
        if (items.isEmpty()) {
            if (type != NEXT_PAGE && masterList.isEmpty()) {
                showNoPosts();
            }
            if (type == NEXT_PAGE) {
                nextBatchIdOfMainFeed = nextBatchId;
                etagOfMainFeed = etag;
            }
            return;
        }
        if (type != NEXT_PAGE) {
            firstETagForMainFeed = etag;
        }
        nextBatchIdOfMainFeed = nextBatchId;
        etagOfMainFeed = etag;
        if (noPostsData != null) {
            noPostsData.setVisibility(View.GONE);
        }
        if (mAdapter == null) {
            setupAdapter();
        }
        if (type == NEXT_PAGE) {
            int start = masterList.size();
            masterList.addAll(items);
            mAdapter.notifyItemRangeInserted(start, items.size());
        } else {
            masterList.clear();
            masterList.addAll(items);
            previousAdPosition = 0;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a failed first page shows the failure toast and the "no posts" text.
     */
    @Override
    public void onErrorResponse(VolleyError error, int type) {
        if (type != FIRST_PAGE && type != NEXT_PAGE && type != PULL_TO_REFRESH) {
            return;
        }
        isMainFeedAPIRunning = false;
        if (isFinishing()) {
            return;
        }
        hideProgress();
        if (type == FIRST_PAGE) {
            Util.displayApiFailureToast(this);
            if (masterList.isEmpty()) {
                showNoPosts();
            }
        }
    }

    private void hideProgress() {
        if (verticleSwipeRefreshLayout != null) {
            verticleSwipeRefreshLayout.setRefreshing(false);
        }
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
        dismissBottomProgressBar();
    }

    private void showNoPosts() {
        if (noPostsData != null) {
            noPostsData.setVisibility(View.VISIBLE);
        }
        noPostsAvailable();
    }

    private void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void showBottomProgressBar() {
        if (bottomProgressBar != null) {
            bottomProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void dismissBottomProgressBar() {
        if (bottomProgressBar != null) {
            bottomProgressBar.setVisibility(View.GONE);
        }
    }

    private List<CommunityPost> removeHiddenPosts(List<CommunityPost> posts) {
        List<String> hiddenPosts = new DetailedDBProvider().getHiddenPosts();
        if (CollectionUtils.isEmpty(hiddenPosts)) {
            return posts;
        }
        List<CommunityPost> filteredList = new ArrayList<>();
        for (CommunityPost post : posts) {
            if (!hiddenPosts.contains(post.getPostId())) {
                filteredList.add(post);
            }
        }
        return filteredList;
    }

    /**
     * Puts an ad just below the last visible row: the first from row 3 on, each later one more
     * than the default list interval (at least 3) after the previous one.
     */
    private void loadAd() {
        int adInterval = Util.getDefaultListViewAdInterval();
        if (!Util.isAdsEnabled() || !isAdsEnabledOnPage() || adInterval <= 0 || layoutManager == null
                || masterList.size() < 2) {
            return;
        }
        int position = layoutManager.findLastVisibleItemPosition() + 1;
        boolean isAdPosition = previousAdPosition == 0 ? position >= 3
                : position - previousAdPosition > Math.max(adInterval, 3);
        if (!isAdPosition || position > masterList.size()) {
            return;
        }
        Ad ad = AdBuffer.getInstance().getAd(0);
        if (ad != null && ad.getNativeAd() != null) {
            masterList.add(position, ad);
            mAdapter.notifyItemInserted(position);
        }
        previousAdPosition = position;
    }

    /**
     * The button shows while scrolling back up beyond the first rows.
     */
    private void displayScrollToTop() {
        if (scrolltotop == null || layoutManager == null) {
            return;
        }
        boolean show = lastScrollDirection < 0 && layoutManager.findFirstVisibleItemPosition() > 8;
        scrolltotop.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.scrolltotop)
    public void scrollToTopBtnClicked(View v) {
        mRecyclerView.getLayoutManager().scrollToPosition(0);
        v.setVisibility(View.GONE);
    }

    /**
     * The back buttons of the subclasses' headers are registered with this listener.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Hands the list, its URL and cursor to the detail pager that the clicked card opens.
     */
    @Override
    public void onItemClicked(int position, String first, String second) {
        if (position < 0 || position >= masterList.size()) {
            return;
        }
        Object object = masterList.get(position);
        if (object instanceof CommunityPost || object instanceof BucketModel) {
            ViewPagerDataSet.getInstance().setNextBatchId(nextBatchIdOfMainFeed);
            ViewPagerDataSet.getInstance().setUrl(mainFeedUrl);
            ViewPagerDataSet.getInstance().setPosts(masterList);
            ViewPagerDataSet.getInstance().setqParams(mainFeedQParams);
            ViewPagerDataSet.getInstance().setFeedTypeId(600);
            ViewPagerDataSet.getInstance().setClassInstance(toString());
        }
    }

    @Override
    public void hidePost(int position) {
        removeDataFromAdapter(position);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void removeDataFromAdapter(int position) {
        if (position >= 0 && position < masterList.size()) {
            masterList.remove(position);
        }
    }

    /**
     * Copies the changed counts of a post opened from this screen onto the listed copy.
     */
    public void updatePost(PostInfoChangedEvent response) {
        if (response == null || !toString().equals(response.getScreenLocation())) {
            return;
        }
        CommunityPost post = response.getCommunityPost();
        if (post == null) {
            return;
        }
        int pos = post.getPosition();
        if (pos < 0 || pos >= masterList.size() || !(masterList.get(pos) instanceof CommunityPost)) {
            return;
        }
        CommunityPost listedPost = (CommunityPost) masterList.get(pos);
        if (listedPost.getPostId() != null && listedPost.getPostId().equalsIgnoreCase(post.getPostId())) {
            listedPost.setAnswers(post.getAnswers());
            listedPost.setReactions(post.getReactions());
            listedPost.setYou(post.getYou());
            listedPost.setOptions(post.getOptions());
            listedPost.setOverallRating(post.getOverallRating());
            if (mAdapter != null) {
                mAdapter.notifyItemChanged(pos);
            }
        }
    }

    /**
     * A card that asked for the location gets redrawn once; the listener is then removed.
     */
    @Override
    public void onLocationChanged(double latitude, double longitude, int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
        LocationRefreshHandler.getInstance(this).removeListener(this);
    }

    /**
     * Takes over the cursor when the detail pager opened from this screen loaded more pages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ViewPagerDataSet dataSet = ViewPagerDataSet.getInstance();
        if (toString().equals(dataSet.getClassInstance()) && dataSet.getFeedTypeId() == 600) {
            String nextBatchId = dataSet.getNextBatchId();
            if (!TextUtils.isEmpty(nextBatchId) && !"null".equals(nextBatchId)) {
                nextBatchIdOfMainFeed = nextBatchId;
            }
            dataSet.setClassInstance(null);
        }
    }

    @Override
    protected void onDestroy() {
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
        }
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        LocationRefreshHandler.getInstance(this).removeListener(this);
        super.onDestroy();
    }
}
