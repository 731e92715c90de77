package com.alvabex.news.home.common.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.home.views.main.adapters.MainFeedRecyclerViewAdapter;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The news stories full screen, one story per page: a vertical list that snaps to each story
 * and loads the next batch as the member nears the end.
 */
public class StoriesRecyclerViewActivity extends AppCompatActivity implements ResponseHandler.ResponseHandlerListener {

    public static final String PAGE_NAME = "stories_full_screen";
    private static final String STORIES_URL = "https://api.feedhost.example/pvrest-2/restapi/stories/newsfeed/batch/";

    @BindView(R.id.recyclerView)
    @Nullable
    public RecyclerView mRecyclerView;

    @BindView(R.id.back_btn)
    @Nullable
    public ImageButton backButton;

    @BindView(R.id.progressBarBottom)
    @Nullable
    public View bottomProgressBar;

    @BindView(R.id.child_progressbar)
    public ProgressBar progressbar;

    private final List<Object> masterList = new ArrayList<>();
    private MainFeedRecyclerViewAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private String nextBatchId = "0";
    private String etag = "0";
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.stories_recycler_view_activity);
        ButterKnife.bind(this);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mAdapter = new MainFeedRecyclerViewAdapter(this, masterList, PAGE_NAME, toString());
        mAdapter.setCardType("swipe_video_list");
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                mAdapter.setScrollState(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= masterList.size() - 2) {
                    loadStories();
                }
            }
        });
        loadStories();
    }

    /**
     * Batch "0" is the first page. A null or "null" cursor means there is nothing more.
     */
    private void loadStories() {
        if (isLoading || nextBatchId == null || "null".equals(nextBatchId)) {
            return;
        }
        if (!Util.isConnectedToNetwork(this)) {
            progressbar.setVisibility(View.GONE);
            Util.displayNoNetworkToast(this);
            return;
        }
        isLoading = true;
        boolean firstPage = "0".equals(nextBatchId);
        if (firstPage) {
            progressbar.setVisibility(View.VISIBLE);
        } else if (bottomProgressBar != null) {
            bottomProgressBar.setVisibility(View.VISIBLE);
        }
        List<NameValuePair> qParams = new ArrayList<>();
        qParams.add(Util.getNameValuePair("etag", etag));
        qParams.add(Util.getNameValuePair("pagename", PAGE_NAME));
        qParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        ResponseHandler responseHandler = new ResponseHandler(this);
        responseHandler.setClazz(PostResponse.class);
        responseHandler.setListener(this);
        responseHandler.setType(firstPage ? 11 : 12);
        responseHandler.setFindStats(true);
        responseHandler.makeRequest(Util.buildUrl(STORIES_URL, nextBatchId, qParams));
    }

    @Override
    public void onResponse(Object response, int type) {
        isLoading = false;
        hideProgress();
        PostResponse postResponse = (PostResponse) response;
        if (postResponse == null || CollectionUtils.isEmpty(postResponse.getPosts())) {
            return;
        }
        nextBatchId = postResponse.getNextBatchId();
        etag = postResponse.getEtag();
        int start = masterList.size();
        masterList.addAll(postResponse.getPosts());
        mAdapter.notifyItemRangeInserted(start, postResponse.getPosts().size());
    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        isLoading = false;
        hideProgress();
        if (type == 11) {
            Util.displayApiFailureToast(this);
        }
    }

    private void hideProgress() {
        progressbar.setVisibility(View.GONE);
        if (bottomProgressBar != null) {
            bottomProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    @Override
    protected void onDestroy() {
        mAdapter.destroy();
        super.onDestroy();
    }
}
