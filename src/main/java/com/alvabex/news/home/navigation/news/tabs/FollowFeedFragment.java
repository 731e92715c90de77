/*
 * Builds the request URLs and page settings for a news feed of followed items, on top of
 * DefaultRecyclerViewFragment, which supplies the shared fields (mainFeedQParams,
 * appMetricsInstance, masterList, the URL fields) and the loading flow. getPullToRequestUrl and
 * getMainFeedUrl each fill a fresh parameter list and hand it to getUrl. getUrl picks the
 * followingtopics or the following endpoint depending on whether the labels database holds any
 * follows in category "14". When the last follow was at most five minutes ago, the followed
 * reference ids are added as a "list" parameter. The fragment registers on the Otto bus in
 * onCreateView, toggles that registration with visibility, and passes follow, unfollow and
 * post-change events to the base class.
 */
package com.alvabex.news.home.navigation.news.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.community.model.RecentlyFollowed;
import com.alvabex.news.community.util.CommunitySharedPref;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.FollowEventChanged;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.messaging.event.UnFollowEventChanged;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class FollowFeedFragment extends DefaultRecyclerViewFragment {
    public static final String PAGE_NAME = "news_follows";
    private static final String TAG = FollowFeedFragment.class.getSimpleName();

    @Override
    public String getPullToRequestUrl(String etag, String lang) {
        // A new list is made on each call so parameters from an earlier request do not pile up;
        // getUrl appends to this same list, so it must exist before getUrl runs.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));

        return getUrl(lang);
    }

    @Override
    public String getMainFeedUrl(String lang) {
        mainFeedQParams = new ArrayList<>();
        // Uses the stored etagOfMainFeed field, where pull-to-refresh uses the etag passed in.
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));

        return getUrl(lang);
    }

    /**
     * Joins getRefIds of every stored follow in the given category with commas, e.g. entries with
     * ids "a" and "b" give "a,b"; an empty list gives an empty string, which callers treat as no
     * "list" parameter.
     */
    private String getFollowingData(String category) {
        List<FollowResponse> followingList = LabelsDatabase.getInstance().getFollowingList(category);
        StringBuilder builder = new StringBuilder();
        for (FollowResponse response : followingList) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(response.getRefIds());
        }
        return builder.toString();
    }

    @Override
    public int getAdStartPosition() {
        return 3;
    }

    @Override
    public boolean isAdsEnabledOnPage() {
        return true;
    }

    @Override
    public int getAdInterval() {
        return Util.getNewsListViewAdInterval();
    }

    @Override
    public boolean loadFromBuffer() {
        return true;
    }

    @Override
    public int getMostViewedFeedInterval() {
        return 0;
    }

    @Override
    public int getAlternateFeedListItemsPerBatch() {
        return 3;
    }

    @Override
    public String getAlternateFeedListUrl(String lastAltFeedCount) {
        // No interleave list URL is produced, and null is returned, when there are no category
        // "14" follows.
        if (hasFollowingTopics()) {
            alternateFeedListUrl = "https://api.feedservice.example/pvrest-2/restapi/customerapp/interleavelist/batch/";
            alternateFeedListQParams = new ArrayList<>();
            alternateFeedListQParams.add(Util.getNameValuePair("pagename", getPageName()));
            // Ids are sent only if the last-follow timestamp, parsed with pattern yyyyMMddHHmmss,
            // is at most 5 minutes old: followed 3 minutes ago gives 3 <= 5 and the list is added,
            // 6 minutes ago it is not; a null timestamp skips the check.
            if (appMetricsInstance.getLastFollowedTs() != null &&
                    Minutes.minutesBetween(Util.toDate(appMetricsInstance.getLastFollowedTs(), "yyyyMMddHHmmss"),
                            DateTime.now()).getMinutes() <= 5) {
                // "4,9" is passed as one category string, not as two separate lookups.
                String data = getFollowingData("4,9");
                if (!TextUtils.isEmpty(data)) {
                    alternateFeedListQParams.add(Util.getNameValuePair("list", data));
                }
            }
            return Util.buildUrl(alternateFeedListUrl, lastAltFeedCount, alternateFeedListQParams);
        }
        return null;
    }

    private boolean hasFollowingTopics() {
        // CollectionUtils.isEmpty counts a null list as empty, so a null result also means no
        // topic follows.
        return !CollectionUtils.isEmpty(LabelsDatabase.getInstance().getFollowingList("14"));
    }

    @Override
    public int getAlternateFeedList2ItemsPerBatch() {
        return 1;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getAlternateFeedSliderUrl(String lastAltFeedSliderCount) {
        // Unlike the list URL, the slider URL is built whether or not anything is followed.
        alternateFeedSliderUrl = "https://api.feedservice.example/pvrest-2/restapi/customerapp/interleaveslider/batch/";
        alternateFeedSliderQParams = new ArrayList<>();
        alternateFeedSliderQParams.add(Util.getNameValuePair("pagename", getPageName()));
        return Util.buildUrl(alternateFeedSliderUrl, lastAltFeedSliderCount, alternateFeedSliderQParams);
    }

    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return true;
    }

    @Override
    public int getInterleaveFeedInterval() {
        return Util.getNewsInterleaveFeedInterval();
    }

    @Override
    public Object getQuestionPostHeader() {
        // A new header object is made on each call.
        return new RecentlyFollowed();
    }

    /**
     * Method to return instance of this Fragment
     *
     * @return FollowFeedFragment
     */
    public static FollowFeedFragment newInstance() {
        return new FollowFeedFragment();
    }

    /**
     * The language id is stored under "extra.lang.id" in the arguments; the no-argument factory
     * sets no arguments at all.
     */
    public static Fragment newInstance(String langId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra.lang.id", langId);
        Fragment fragment = new FollowFeedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Otto only delivers this while the fragment is registered on the bus, so a follow made while
     * the fragment is hidden is not seen here.
     */
    @Subscribe
    public void isFollowChangeEvent(FollowEventChanged eventChanged) {
        updateFollowStatus(eventChanged);
    }

    @Subscribe
    public void isUnFollowChangeEvent(UnFollowEventChanged eventChanged) {
        updateUnfollow(eventChanged);
    }

    private String getUrl(String lang) {
        // With category "14" follows, the ids from "14" go to the followingtopics endpoint;
        // otherwise the ids from "4,9" go to the following endpoint. Both put the member id in the
        // path and pass lang to Util.buildUrl with the shared parameter list.
        if (hasFollowingTopics()) {
            if (appMetricsInstance.getLastFollowedTs() != null &&
                    Minutes.minutesBetween(Util.toDate(appMetricsInstance.getLastFollowedTs(), "yyyyMMddHHmmss"),
                            DateTime.now()).getMinutes() <= 5) {
                String data = getFollowingData("14");
                if (!TextUtils.isEmpty(data)) {
                    mainFeedQParams.add(Util.getNameValuePair("list", data));
                }
            }
            mainFeedUrl = "https://api.feedservice.example/pvrest-2/restapi/customerapp/latest/followingtopics/"
                    + AppContext.getMemberId() + "/batch/";
            return Util.buildUrl(mainFeedUrl, lang, mainFeedQParams);
        } else {
            if (appMetricsInstance.getLastFollowedTs() != null &&
                    Minutes.minutesBetween(Util.toDate(appMetricsInstance.getLastFollowedTs(), "yyyyMMddHHmmss"),
                            DateTime.now()).getMinutes() <= 5) {
                String data = getFollowingData("4,9");
                if (!TextUtils.isEmpty(data)) {
                    mainFeedQParams.add(Util.getNameValuePair("list", data));
                }
            }
            mainFeedUrl = "https://api.feedservice.example/pvrest-2/restapi/customerapp/latest/following/"
                    + AppContext.getMemberId() + "/batch/";
            return Util.buildUrl(mainFeedUrl, lang, mainFeedQParams);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.default_small_card_fragment, container, false);

        // Views must be bound before scrolltotop is styled and the recycler view is set up.
        ButterKnife.bind(this, view);
        // Clears the base class loading flags so a recreated view can start loading again.
        resetAtomicBooleans();

        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());

        setRecyclerView();
        setupAdapter();

        // At this point, either display offline stored data, or retrieve online data
        if (!Util.isConnectedToNetwork(getActivity())) {
            displayOfflineData();
        } else {
            loadInitialMainFeed();
        }

        // Registration happens after the adapter exists, so events that arrive can update the
        // list.
        BusHandler.getInstance().getBus().register(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) { // hidden
            // Unregistering while hidden stops follow and post events from reaching this fragment;
            // registering again on show resumes them.
            BusHandler.getInstance().getBus().unregister(this);
        } else { // visible
            BusHandler.getInstance().getBus().register(this);
        }
    }


    @Override
    public void saveOffileData(PostResponse postResponse) {
        // The whole response is stored as JSON in the latest-news offline slot, which
        // getOfflineData reads back.
        Gson gson = new Gson();
        String latestNewsAsJSON = gson.toJson(postResponse);
        CommunitySharedPref.getInstance().putLatestNewsOfflineData(latestNewsAsJSON);
        // Marks that the first request has already completed once data has been saved.
        CountrySharedPreference.getInstance().setIsFirstTimeRequest(false);
    }

    @Override
    public void addHeaderOnNoData() {
        // getQuestionPostHeader is called twice, so the object added is a different instance from
        // the one checked for null.
        if (getQuestionPostHeader() != null) {
            masterList.add(getQuestionPostHeader());
        }
    }

    @Override
    public PostResponse getOfflineData() {
        Gson gson = new Gson();
        // Turns the stored JSON back into a PostResponse with the same Gson mapping used when
        // saving.
        return gson.fromJson(CommunitySharedPref.getInstance().getLatestNewsOfflineData(), PostResponse.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
