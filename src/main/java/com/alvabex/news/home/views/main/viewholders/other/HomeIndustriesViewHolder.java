/*
 * Shows a horizontally paged strip of communities in a home feed row, fetched from the network
 * each time the row is bound. bind starts a background thread that builds a request from the page
 * name and the stored etag, then hands it to a ResponseHandler with this holder as listener.
 * onResponse stores the returned etag and, for a non-empty list, sets up the strip;
 * onErrorResponse hides the whole section. The eTag field is shared between the request builder
 * and the response callback, so each request carries the etag of the latest response that arrived.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.Community;
import com.alvabex.news.community.model.CommunityResponse;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import timber.log.Timber;

public class HomeIndustriesViewHolder extends RecyclerView.ViewHolder implements ResponseHandler.ResponseHandlerListener {

    private Activity activity;
    private String pageName;
    private final OnNewsItemClickListener newsItemClickListener;
    /**
     * Starts as "0" so the first request has an etag value, then is replaced by the etag of each
     * CommunityResponse received.
     */
    private String eTag = "0";
    private int position;

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    public HomeIndustriesViewHolder(Activity activity, View itemView, String pageName,
                                    OnNewsItemClickListener newsItemClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
    }

    /**
     * Each call triggers a fresh request, so rebinding the same row fetches the list again.
     */
    public void bind(int position, int adjustedPosition) {
        this.position = position;
        startWorkOnNewThread();
    }

    /**
     * The request setup runs off the calling thread, and any exception it throws is caught and
     * logged inside loadTopTrendingCompanies, so the thread ends quietly.
     */
    private void startWorkOnNewThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadTopTrendingCompanies();
            }
        }).start();
    }

    /**
     * Builds the query from pagename and etag, then lets ResponseHandler perform the request and
     * parse it as CommunityResponse. The result comes back through onResponse or onErrorResponse
     * with the request code set here.
     */
    public void loadTopTrendingCompanies() {
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(Util.getNameValuePair("pagename", pageName));
            params.add(Util.getNameValuePair("etag", eTag));
            String url = Util.buildUrl("https://api.newsfeed.example/rest-2/restapi/community/industries", params);

            ResponseHandler responseHandler = new ResponseHandler(activity);
            responseHandler.setClazz(CommunityResponse.class);
            responseHandler.setListener(this);
            responseHandler.setType(619);
            responseHandler.makeRequest(url);
        } catch (Exception e) {
            Timber.e(e, "Exception fetching trending topics");
        }
    }

    /**
     * An empty or null list hides the section and stops. Otherwise the section is made visible
     * again, in case an earlier error hid it, and the strip is rebuilt with a new horizontal
     * layout manager, snap helper and adapter.
     */
    private void bindData(List<Community> companies) {
        if (CollectionUtils.isEmpty(companies)) {
            mainLayout.setVisibility(View.GONE);
            return;
        }
        if (mainLayout.getVisibility() == View.GONE) {
            mainLayout.setVisibility(View.VISIBLE);
        }
        recyclerView.removeAllViews();

        if (!CollectionUtils.isEmpty(companies)) {
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // clear any previous fling listener so the snap helper can attach
            recyclerView.setOnFlingListener(null);
            // PagerSnapHelper makes a fling settle on a single item, so the strip pages one
            // community at a time.
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(
                    new HomeIndustriesItemRecyclerViewAdapter(activity, companies, pageName, newsItemClickListener));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        if (mainLayout != null) {
            mainLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        if (response == null) {
            return;
        }
        List<Community> list = null;
        if (response instanceof CommunityResponse) {
            CommunityResponse companiesResponse = (CommunityResponse) response;
            if (companiesResponse != null) {
                list = companiesResponse.getList();
                eTag = companiesResponse.getEtag();
            }
            if (!CollectionUtils.isEmpty(list)) {
                bindData(list);
            }
        }

    }
}
