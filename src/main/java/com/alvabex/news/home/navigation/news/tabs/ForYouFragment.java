/*
 * Builds the personalized feed tab on top of DefaultRecyclerViewFragment by supplying the URLs,
 * page name, offline cache and header that the base class uses to load and show posts.
 * onCreateView builds the topic-id list once, from SessionCache first and the followed labels
 * second, and then shows cached offline data or loads the main feed. When the "14" following list
 * is empty, it also fetches suggested topics and shows a dialog. Topics picked there go into
 * SessionCache and are followed, capped at ten, and then the feed is reloaded. The fragment
 * listens for post and follow events on the Otto bus, but only while it is registered.
 */
package com.alvabex.news.home.navigation.news.tabs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.cache.SessionCache;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.community.model.TopTrendingTopics;
import com.alvabex.news.community.model.Topic;
import com.alvabex.news.community.model.TopicResponse;
import com.alvabex.news.community.util.CommunitySharedPref;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.customviews.FlowLayout;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.FollowEventChanged;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.messaging.event.UnFollowEventChanged;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.preferences.LabelSharedPreference;
import com.alvabex.news.utils.MemberUtils;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.joda.time.DateTime;
import org.json.JSONObject;

public class ForYouFragment extends DefaultRecyclerViewFragment {

    /**
     * Sent as the "pagename" query parameter in every URL this class builds, including the
     * suggested-topics request.
     */
    public static final String PAGE_NAME = "news_foryou_2";
    private static final String TAG = TrendingNewsFragment.class.getSimpleName();

    /**
     * Reset from the first registration time on every onCreateView.
     */
    private String                appInstalledTs          = null;
    private DetailedDBProvider    recentDataProvider      = null;
    /**
     * Comma-separated topic ids, or null when neither SessionCache nor the following list has any.
     * It is computed only in onCreateView, so topics stored by followTopics reach the "list"
     * parameter on the next view creation.
     */
    private String                selectedTopics          = null;
    /**
     * Topics picked in the current suggestion dialog. appendSuggestions replaces it, and
     * followTopics passes the same list object to SessionCache.
     */
    private List<Topic>           selectedTopicList       = new ArrayList<>();
    /**
     * Number of chips currently activated in the dialog; it decides whether the start reading
     * button is enabled.
     */
    private int                   suggestedTopicSelectionCount = 0;

    public static ForYouFragment newInstance() {
        return new ForYouFragment();
    }

    public static Fragment newInstance(String langId) {
        Bundle args = new Bundle();
        // This class never reads this argument itself.
        args.putString("extra.lang.id", langId);
        Fragment fragment = new ForYouFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_small_card_fragment, container, false);
        ButterKnife.bind(this, view);
        // Called before any load is started, so the base class begins each new view from fresh
        // flags.
        resetAtomicBooleans();
        // Must exist before the feed loads, because getAlternateFeedList2Url returns null while
        // this is null.
        this.recentDataProvider = new DetailedDBProvider();
        this.appInstalledTs = LabelSharedPreference.getInstance().getFirstRegistrationTime();
        // Must be set before loadInitialMainFeed, because getMainFeedUrl and getPullToRequestUrl
        // read it.
        this.selectedTopics = getSelectedTopicList();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());
        // The recycler view and adapter are set up before either data path can add posts.
        setRecyclerView();
        setupAdapter();
        if (!Util.isConnectedToNetwork(getActivity())) {
            displayOfflineData();
        } else {
            loadInitialMainFeed();
        }
        // Runs whether or not the device is online, so a failed request simply shows no dialog.
        suggestTopics();
        // Registered last, after the view and adapter exist, so events that call updatePost find
        // them in place.
        BusHandler.getInstance().getBus().register(this);
        return view;
    }

    /**
     * Suggests topics when the user follows no personalized topics yet.
     */
    private void suggestTopics() {
        if (!hasPersonalizedTopics()) {
            loadTopTrendingTopics();
        }
    }

    private boolean hasPersonalizedTopics() {
        // True when the following list for "14" has at least one entry; a null or empty list
        // counts as no topics.
        return !CollectionUtils.isEmpty(LabelsDatabase.getInstance().getFollowingList("14"));
    }

    private void loadTopTrendingTopics() {
        // The URL is built and the request queued from a new thread; the dialog appears only
        // through the response listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> nameValuePairList = new ArrayList<>();
                // A fixed etag of "0" is sent with every suggested-topics request.
                nameValuePairList.add(Util.getNameValuePair("etag", "0"));
                nameValuePairList.add(Util.getNameValuePair("pagename", PAGE_NAME));
                String url = Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/dimlabels/suggestedtopics",
                        nameValuePairList);
                url = Util.appendApiKey(url);
                JsonObjectRequest jsObjRequest = new JsonObjectRequest
                        (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (response != null) {
                                    TopicResponse topicResponse = new Gson().fromJson(response.toString(),
                                            TopicResponse.class);
                                    // The dialog is shown only when parsing yields a non-empty
                                    // topic list; an empty body, an empty list and request errors
                                    // all show nothing.
                                    if (topicResponse != null && !CollectionUtils.isEmpty(topicResponse.getTopics())) {
                                        displaySuggestedTopics(topicResponse.getTopics());
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });
                AppContext.getInstance().addToRequestQueue(jsObjRequest);
            }
        }).start();
    }

    private void displaySuggestedTopics(List<Topic> topics) {
        // The response can arrive after the fragment has left its activity; in that case nothing
        // is inflated or shown.
        if (getActivity() == null) {
            return;
        }
        // The content root is passed only so the layout's parameters resolve; the view itself is
        // not attached to it.
        ViewGroup container = (ViewGroup) getActivity().findViewById(android.R.id.content);
        final View mView = LayoutInflater.from(getActivity()).inflate(R.layout.topics_selection_dialog, container, false);
        RelativeLayout startReadingLayout = (RelativeLayout) mView.findViewById(R.id.start_reading_layout);
        FlowLayout topicsLayout = (FlowLayout) mView.findViewById(R.id.topics_layout);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        // If the activity is finishing, the show call is skipped, but the chips are still filled
        // in below.
        if (!getActivity().isFinishing()) {
            alertDialog.show();
        }
        appendSuggestions(topicsLayout, mView, startReadingLayout, topics);
        startReadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followTopics(alertDialog);
            }
        });
    }

    /**
     * Each call starts with no selection. Selections then pile up in selectedTopicList and
     * suggestedTopicSelectionCount until followTopics runs. The "start reading" button is enabled
     * only while two or more topics are selected. For example, selecting three and then
     * deselecting two leaves a count of 1, and the button is disabled again.
     */
    private void appendSuggestions(FlowLayout topicsLayout, View mView, final RelativeLayout startReadingLayout,
                                   List<Topic> topics) {
        // Clears chips from any earlier call. With an empty topic list it returns before the
        // selection state is reset.
        topicsLayout.removeAllViews();
        if (CollectionUtils.isEmpty(topics)) {
            return;
        }

        // A new list rather than clear(): followTopics handed the previous one to SessionCache.
        selectedTopicList = new ArrayList<>();
        suggestedTopicSelectionCount = 0;
        for (final Topic model : topics) {
            final View mView1 = LayoutInflater.from(getActivity()).inflate(R.layout.suggested_topic_item, null);
            final LinearLayout suggestionTopicLayout = (LinearLayout) mView1.findViewById(R.id.suggestion_topics_layout);
            final TextView textView = (TextView) mView1.findViewById(R.id.locationName);
            if (!TextUtils.isEmpty(model.getName())) {
                textView.setText(model.getName());
            }

            suggestionTopicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count and list are updated from the state before the toggle, because
                    // updateFollowStatus flips isActivated on the next lines.
                    if (!suggestionTopicLayout.isActivated()) {
                        suggestedTopicSelectionCount++;
                        // still not followed , user has choosen item , follow after he taps start reading
                        selectedTopicList.add(model);
                    } else {
                        selectedTopicList.remove(model);
                        suggestedTopicSelectionCount--;
                    }
                    // Passing the negation of the current state flips the chip: an unselected chip
                    // becomes selected, and the reverse.
                    updateFollowStatus(!suggestionTopicLayout.isActivated(), suggestionTopicLayout, textView);
                    // The gate is re-checked on every tap, so the button follows the live count,
                    // not the last change alone.
                    if (suggestedTopicSelectionCount >= 2) {
                        startReadingLayout.setEnabled(true);
                        startReadingLayout.setBackgroundResource(R.drawable.suggest_topic_gradient);
                    } else {
                        startReadingLayout.setEnabled(false);
                        startReadingLayout.setBackgroundResource(R.drawable.buttons_selector);
                    }
                }
            });
            topicsLayout.addView(mView1);
        }
        // track ts when topics are offered to the user
        AppMetrics.getInstance().setPersonalizedTopicSelectionTs(Util
                .toFormat(new DateTime(), "yyyyMMddHHmmss"));
    }


    /**
     * Selected chips get the gradient and white text. Unselected chips get black text when the
     * night mode value is 0 and white text for any other value. Public, with a different signature
     * from the FollowEventChanged overload used by the bus handler.
     */
    public void updateFollowStatus(boolean check, LinearLayout suggestionTopicLayout, TextView textView) {
        if (check) {
            suggestionTopicLayout.setActivated(true);
            suggestionTopicLayout.setBackgroundResource(R.drawable.suggest_topic_gradient);
            textView.setTextColor(getResources().getColor(R.color.white));
        } else {
            suggestionTopicLayout.setActivated(false);
            suggestionTopicLayout.setBackgroundResource(R.drawable.suggest_topic_unselect);
            if (CountrySharedPreference.getInstance().getNightMode() == 0) {
                textView.setTextColor(getResources().getColor(R.color.black));
            } else {
                textView.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Even with no selection, the dialog is still dismissed and the feed reloaded.
     */
    private void followTopics(AlertDialog alertDialog) {
        if (!CollectionUtils.isEmpty(selectedTopicList)) {
            int count = 0;
            // The whole selection is cached before following, so SessionCache can hold more topics
            // than are followed.
            SessionCache.getInstance().setTopics(selectedTopicList);
            for (Topic model : selectedTopicList) {
                MemberUtils.follow(
                        model.getCommunityId(),
                        LabelHelper.getCommunityTypeEnumForId(model.getCommunityTypeId()), model.getName(), model.getImageUrl(), "0");
                // The counter is pre-incremented, so the loop stops right after the tenth follow.
                // For example, twelve picks store twelve topics but follow only the first ten.
                if (++count >= 10) {
                    break;
                }
            }
        }
        alertDialog.dismiss();
        loadInitialMainFeed();
    }

    /**
     * Joins ids with commas; for topics with ids 5 and 9 it returns "5,9". Session topics use
     * getId, and followed labels use getRefIds.
     */
    private String getSelectedTopicList() {
        List<Topic> topics = SessionCache.getInstance().getTopics();

        if (!CollectionUtils.isEmpty(topics)) {
            StringBuilder ids = new StringBuilder();
            for (Topic topic : topics) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(topic.getId());
            }
            return ids.toString();
        } else {
            // The database is checked only when the session cache has no topics, so it never mixes
            // with them.
            List<FollowResponse> topicList = LabelsDatabase.getInstance().getFollowingList("14", "0");

            if (CollectionUtils.isEmpty(topicList)) {
                return null;
            }
            StringBuilder ids = new StringBuilder();

            for (FollowResponse topic : topicList) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(topic.getRefIds());
            }
            return ids.toString();
        }
    }

    @Override
    public PostResponse getOfflineData() {
        // Reads back the JSON written by saveOffileData; when nothing has been stored yet, Gson
        // returns null.
        return new Gson().fromJson(CommunitySharedPref.getInstance().getForYouOfflineData(),
                PostResponse.class);
    }

    @Override
    public String getAlternateFeedList2Url(String batchNumber) {
        // Overwrites the base-class URL and parameter fields that getAlternateFeedListUrl also
        // writes, so each call leaves its own values there.
        alternateFeedListUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/interleavelist2/batch/";
        alternateFeedListQParams = new ArrayList<>();
        alternateFeedListQParams.add(Util.getNameValuePair("pagename", getPageName()));
        // Returns null when the provider is missing or there are no recently viewed items.
        if (recentDataProvider != null) {
            List<?> mData = recentDataProvider.getRecentViewArticleData();
            if (!CollectionUtils.isEmpty(mData)) {
                StringBuilder ids = new StringBuilder();
                int count = 0;
                // At most four recent items are examined; the count rises for each one, even those
                // that add no id. For example, recent items of post A, a bucket starting with post
                // B, another kind of item, post C and post D give the whitelist "A,B,C".
                for (Object object : mData) {
                    CommunityPost communityPost = null;
                    if (object instanceof CommunityPost) {
                        communityPost = (CommunityPost) object;
                    } else if (object instanceof BucketModel) {
                        BucketModel bucketModel = (BucketModel) object;
                        if (bucketModel != null && !CollectionUtils.isEmpty(((BucketModel) object).getPostBuckets())) {
                            // A bucket counts through the first entry of its post list.
                            communityPost = (CommunityPost) bucketModel.getPostBuckets().get(0);
                        }
                    }
                    if (communityPost != null) {
                        if (ids.length() > 0) {
                            ids.append(",");
                        }
                        ids.append(communityPost.getPostId());
                    }
                    count++;
                    if (count > 3) {
                        break;
                    }
                }
                // The whitelist can be an empty string when none of the examined items gives a
                // post id.
                alternateFeedListQParams.add(Util.getNameValuePair("whitelist", ids.toString()));
                return Util.buildUrl(alternateFeedListUrl, batchNumber, alternateFeedListQParams);
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public int getAlternateFeedList2ItemsPerBatch() {
        return 1;
    }

    @Override
    public String getAlternateFeedListUrl(String batchNumber) {
        alternateFeedListUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/interleavelist/batch/";
        alternateFeedListQParams = new ArrayList<>();
        alternateFeedListQParams.add(Util.getNameValuePair("pagename", getPageName()));
        return Util.buildUrl(alternateFeedListUrl, batchNumber, alternateFeedListQParams);
    }

    @Override
    public int getAlternateFeedListItemsPerBatch() {
        return 3;
    }

    @Override
    public String getAlternateFeedSliderUrl(String batchNumber) {
        alternateFeedSliderUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/interleaveslider/batch/";
        alternateFeedSliderQParams = new ArrayList<>();
        alternateFeedSliderQParams.add(Util.getNameValuePair("pagename", getPageName()));
        return Util.buildUrl(alternateFeedSliderUrl, batchNumber, alternateFeedSliderQParams);
    }

    @Override
    public int getExplorePosition() {
        return 2;
    }

    @Override
    public String getMainFeedUrl(String batchNumber) {
        // Rebuilt on every call, because getPullToRequestUrl also writes this shared list.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        // The member id goes both into the path below and into this userid parameter.
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        String ts = AppMetrics.getInstance().getPersonalizedTopicSelectionTs();
        // Added only after a suggestion dialog has recorded a timestamp.
        if (!TextUtils.isEmpty(ts)) {
            mainFeedQParams.add(Util.getNameValuePair("memberstartdt", ts));
        }
        if (!TextUtils.isEmpty(selectedTopics)) {
            mainFeedQParams.add(Util.getNameValuePair("list", selectedTopics));
        }

        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/personalizedfeed/"
                + AppContext.getMemberId() + "/batch/";
        return Util.buildUrl(mainFeedUrl, batchNumber, mainFeedQParams);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getPullToRequestUrl(String latestEtagId, String batchNumber) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("newstype", "article,video"));
        mainFeedQParams.add(Util.getNameValuePair("etag", latestEtagId));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        String ts = AppMetrics.getInstance().getPersonalizedTopicSelectionTs();
        if (!TextUtils.isEmpty(ts)) {
            mainFeedQParams.add(Util.getNameValuePair("memberstartdt", ts));
        }
        if (!TextUtils.isEmpty(selectedTopics)) {
            mainFeedQParams.add(Util.getNameValuePair("list", selectedTopics));
        }

        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/personalizedfeed/"
                + AppContext.getMemberId() + "/batch/";

        return Util.buildUrl(mainFeedUrl, batchNumber, mainFeedQParams);
    }

    @Override
    public Object getQuestionPostHeader() {
        // A new header object is made on every call.
        return new TopTrendingTopics();
    }

    @Override
    public boolean loadFromBuffer() {
        return true;
    }

    @Override
    public int getTopicsPosition() {
        return 6;
    }


    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent postInfoChangedEvent) {
        updatePost(postInfoChangedEvent);
    }

    @Subscribe
    public void isFollowChangeEvent(FollowEventChanged followEventChanged) {
        updateFollowStatus(followEventChanged);
    }

    @Subscribe
    public void isUnFollowChangeEvent(UnFollowEventChanged unFollowEventChanged) {
        updateUnfollow(unFollowEventChanged);
    }

    @Override
    public void saveOffileData(PostResponse postResponse) {
        // Besides caching the feed for offline display, this clears the first-time request flag.
        String data = new Gson().toJson(postResponse);
        CommunitySharedPref.getInstance().putForYouOfflineData(data);
        CountrySharedPreference.getInstance().setIsFirstTimeRequest(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            BusHandler.getInstance().getBus().unregister(this);
        } else {
            BusHandler.getInstance().getBus().register(this);
        }
    }

    @Override
    public void addHeaderOnNoData() {
        // getQuestionPostHeader never returns null here, so the shown code always adds a fresh
        // header.
        if (getQuestionPostHeader() != null) {
            masterList.add(getQuestionPostHeader());
        }
    }

    @Override
    public void onDestroyView() {
        // Otto throws IllegalArgumentException when an object is unregistered twice, as can happen
        // after onHiddenChanged(true); the catch logs it so super.onDestroyView still runs.
        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "Exception in unregistering from BUS " + e);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return true;
    }
}
