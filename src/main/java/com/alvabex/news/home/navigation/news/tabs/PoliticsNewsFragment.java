/*
 * Configures the shared recycler-view feed for the politics tab: no header feed, a main feed from
 * the latest endpoint filtered by genre "2", and small cards. onCreateView binds the views, resets
 * the flags, sets up the list and adapter, then always requests the first batch from the network,
 * with no offline fallback. The fragment stays on the event bus while visible, toggled by
 * onHiddenChanged, and leaves it in onDestroyView. Post change events go to updatePost.
 */
package com.alvabex.news.home.navigation.news.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class PoliticsNewsFragment extends DefaultRecyclerViewFragment {
    private static final String TAG = PoliticsNewsFragment.class.getSimpleName();
    public static final String PAGE_NAME = "news_politics";

    public static PoliticsNewsFragment newInstance() {
        PoliticsNewsFragment politicsNewsFragment = new PoliticsNewsFragment();
        return politicsNewsFragment;
    }

    @Override
    public String getHeaderFeedUrl(String nextToken) {
        // Returning null means this tab supplies no header feed URL.
        return null;
    }


    @Override
    public String getMainFeedUrl(String nextToken) {

        // Rebuilt into the inherited fields on every call, and genre "2" narrows the latest feed.
        // The first-load request sends pagename "news-home", while pull-to-refresh sends
        // getPageName().
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("newstype", "article"));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("genre", "2"));
        mainFeedQParams.add(Util.getNameValuePair("pagename", "news-home"));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));

        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";

        return Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/", nextToken, mainFeedQParams);
    }

   @Override
    public String getPullToRequestUrl(String etagOfMainFeed, String nextToken) {
        // Takes the etag from the argument rather than the inherited field, so the caller decides
        // which version the refresh compares against.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("newstype", "article"));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("genre", "2"));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
       return Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/", nextToken, mainFeedQParams);
    }

    /**
     * Both switches are off here: no buffered loading, and no next-batch fetch on pull-to-refresh.
     */
    @Override
    public boolean loadFromBuffer() {
        return false;
    }

    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return false;
    }

    @Override
    public String getCardType(){
        return "small";
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_small_card_fragment, container, false);
        // bind views
        ButterKnife.bind(this, view);
        // reset atomic booleans
        resetAtomicBooleans();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());

        setRecyclerView();
        setupAdapter();
        // Loads unconditionally, with no connectivity check and no cached data, unlike the latest
        // tab.
        loadInitialMainFeed();
        BusHandler.getInstance().getBus().register(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            BusHandler.getInstance().getBus().unregister(this);
        } else {
            BusHandler.getInstance().getBus().register(this);
        }
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The fragment may already be unregistered, for example after onHiddenChanged(true).
        // Otto's unregister throws in that case, so the error is caught and only logged.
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

    /**
     * The body is empty, so calls to this hook from the base class add no custom views in this
     * tab.
     */
    @Override
    public void addCustomViews(int vibeObjectPosition, int conditionType) {
    }

    /**
     * Packs the language id under "extra.lang.id"; nothing in this class reads it back.
     */
    public static Fragment newInstance(String languageId) {
        Bundle b = new Bundle();
        b.putString("extra.lang.id", languageId);
        Fragment f = new PoliticsNewsFragment();
        f.setArguments(b);
        return f;
    }

}
