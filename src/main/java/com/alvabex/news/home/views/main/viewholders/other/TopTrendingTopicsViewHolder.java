/*
 * Fills a home-feed section with trending topics fetched from the server. bind records the
 * position and starts a new thread; that thread builds the apptags URL with the page name and
 * sends the request through ResponseHandler, with this holder as the listener. onResponse passes a
 * non-empty TopicResponse to bindData, which keeps the leading topics, installs a horizontal
 * TopTrendingTopicsItemRecyclerViewAdapter and wires the show-all button. onErrorResponse hides
 * the section instead. Each bind sends a fresh request, and nothing is cached between binds.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.Topic;
import com.alvabex.news.community.model.TopicResponse;
import com.alvabex.news.home.common.activities.AllTopicsDetailPageActivity;
import com.alvabex.news.home.views.main.adapters.ViewHolderData;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import timber.log.Timber;

public class TopTrendingTopicsViewHolder extends RecyclerView.ViewHolder implements ResponseHandler.ResponseHandlerListener {
    private Activity activity;
    private String pageName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    @BindView(R.id.section_show_all_button)
    TextView seeAllTextView;

    @BindView(R.id.tv_topic)
    TextView topicTitleView;

    private final OnNewsItemClickListener newsItemClickListener;
    private ViewHolderData data;
    /**
     * Position from the latest bind; the show-all click reads it at click time.
     */
    private int position;

    public TopTrendingTopicsViewHolder(Activity activity, View itemView, String pageName,
                                       OnNewsItemClickListener newsItemClickListener, ViewHolderData data) {

        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
        this.data = data;
    }

    private void bindData(TopicResponse topicResponse) {

        // An empty topic list hides the whole section. A section hidden by an earlier empty result
        // or error is shown again once topics arrive.
        if (CollectionUtils.isEmpty(topicResponse.getTopics())) {
            mainLayout.setVisibility(View.GONE);
            return;
        } else if (mainLayout.getVisibility() == View.GONE) {
            mainLayout.setVisibility(View.VISIBLE);
        }
        // Removes the child views left from an earlier response before the new adapter goes in.
        recyclerView.removeAllViews();
        List<Topic> topics = new ArrayList<>();

        if (!CollectionUtils.isEmpty(topicResponse.getTopics())) {
            for (Topic topic : topicResponse.getTopics()) {
                topic.setKeyword(topic.getKeyword());
                topics.add(topic);
                // The check runs after each add, so at most 11 topics are kept: with 20 topics,
                // the 11th add makes the size 11 and the loop stops.
                if (topics.size() > 10) break;
            }

            displayTopTrendingTopicsData(topics);
            seeAllTextView.setVisibility(View.VISIBLE);
            seeAllTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsItemClickListener != null) {
                        newsItemClickListener.onItemClicked(position, null, pageName);
                    }
                    // Opens the full topics page; the slide animation is skipped on devices that
                    // Util reports as having a notch.
                    Intent activityIntent = new Intent(activity, AllTopicsDetailPageActivity.class);
                    activity.startActivity(activityIntent);
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                }
            });
        }
    }

    private void displayTopTrendingTopicsData(List<Topic> topics) {
        if (CollectionUtils.isEmpty(topics)) {
            mainLayout.setVisibility(View.GONE);
            return;
        } else if (mainLayout.getVisibility() == View.GONE) {
            mainLayout.setVisibility(View.VISIBLE);
        }

        // Each call creates a new layout manager and a new adapter, which replace whatever the
        // strip held before.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager journeyLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);

        recyclerView.setLayoutManager(journeyLayoutManager);
        TopTrendingTopicsItemRecyclerViewAdapter adapter =
                new TopTrendingTopicsItemRecyclerViewAdapter(activity, topics, pageName, newsItemClickListener, data);
        recyclerView.setAdapter(adapter);
    }

    /**
     * bind returns as soon as the thread starts; rows appear only once a ResponseHandler callback
     * arrives.
     */
    private void startWorkOnNewThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadTopTrendingTopics();
            }
        });
        thread.start();
    }

    public void bind(int position, int viewType) {
        this.position = position;
        startWorkOnNewThread();
    }

    public void loadTopTrendingTopics() {
        try {
            List<NameValuePair> parameters = new ArrayList<>();
            // etag is sent as "0" and pagename as this section's page name; Util.buildUrl combines
            // them with the endpoint.
            parameters.add(Util.getNameValuePair("etag", "0"));
            parameters.add(Util.getNameValuePair("pagename", pageName));

            String targetUrl = Util.buildUrl("https://api.newsfeed.example/rest/customerapp/apptags", parameters);

            // Fetching trending topics
            ResponseHandler responseHandler = new ResponseHandler(activity);
            responseHandler.setClazz(TopicResponse.class);
            responseHandler.setListener(this);
            responseHandler.setType(610);
            responseHandler.makeRequest(targetUrl);
        } catch (Exception e) {
            // Any failure while building or sending the request is logged, and the section stays
            // as it was.
            Timber.e(e, "Exception fetching trending topics");
        }
    }

    @Override
    public void onErrorResponse(VolleyError result, int responseType) {
        // Any request error hides the section.
        if (mainLayout != null) {
            mainLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(Object result, int responseType) {
        // A null result is ignored, and so is an empty topic list, so the section keeps its
        // previous state. The cast relies on the handler having been given TopicResponse.class.
        if (result == null) return;
        TopicResponse topicResponse = (TopicResponse) result;
        if (!CollectionUtils.isEmpty(topicResponse.getTopics())) {
            bindData(topicResponse);
        }
    }
}
