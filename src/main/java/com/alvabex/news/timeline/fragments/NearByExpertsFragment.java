/*
 * Lists experts near a given latitude and longitude, using the inherited recycler feed with people
 * responses and an experts header. The coordinates arrive through newInstance arguments and are
 * read in onCreateView before the first load. Without both coordinates, getMainFeedUrl returns
 * null and pull-to-refresh shows a GPS toast. When the list is empty and a latitude is known, the
 * empty text is hidden and a layout appears whose button opens the follow-experts page in a custom
 * tab. Bus registration follows view creation, destruction and the hidden state.
 */
package com.alvabex.news.timeline.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.PeopleResponse;
import com.alvabex.news.customviews.chromecustomtabs.CustomTabActivityHelper;
import com.alvabex.news.customviews.chromecustomtabs.WebviewFallback;
import com.alvabex.news.headers.ExpertsHeader;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class NearByExpertsFragment extends DefaultRecyclerViewFragment {


    private static final String TAG = NearByExpertsFragment.class.getSimpleName();

    /**
     * Coordinates from the arguments; if either is null or empty, no request address is built.
     */
    public String latitude, longitude;
    public static final String PAGE_NAME = "experts";

    /**
     * Made visible only by noPostsAvailable when a latitude is known.
     */
    @BindView(R.id.enable_experts_layout)
    public LinearLayout enableExpertsLayout;
    /**
     * Its click handler, which opens the experts page, is attached when the empty layout is shown.
     */
    @BindView(R.id.enable_button)
    public RelativeLayout enableButtonView;

    public static NearByExpertsFragment newInstance(String latitude, String longitude){

        Bundle args = new Bundle();
        args.putString("latitude", latitude);
        args.putString("longitude", longitude);

        NearByExpertsFragment fragment = new NearByExpertsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getCardType() {
        // Card type "people" is what the inherited feed receives for these results.
        return "people";
    }

    @Override
    public boolean isAdsEnabledOnPage() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_small_card_fragment, container, false);
        ButterKnife.bind(this, view);

        // Arguments are absent when the fragment was built without newInstance, and the
        // coordinates then stay null.
        if(getArguments() != null){
            latitude = getArguments().getString("latitude");
            longitude = getArguments().getString("longitude");
        }
        resetAtomicBooleans();
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());
        setRecyclerView();
        setupAdapter();
        loadInitialMainFeed();
        BusHandler.getInstance().getBus().register(this);

        return view;
    }

    /**
     * Header object the inherited feed shows for this page.
     */
    @Override
    public Object getQuestionPostHeader() {
        return new ExpertsHeader();
    }

    @Override
    public void onDestroyView() {
        try {
            // If onHiddenChanged already unregistered the fragment, Otto throws here; the error is
            // logged and ignored so super.onDestroyView still runs.
            BusHandler.getInstance().getBus().unregister(this);

        } catch(Exception ex){
            Log.e(TAG, "Exception in unregistering from BUS "+ ex);
        }


        super.onDestroyView();
    }

    /**
     * Same query shape as the nearby community feed, plus a userid pair from
     * AppContext.getUserId_2. The etag pair takes etagOfMainFeed, and toDate goes to
     * Util.buildUrl.
     */
    @Override
    public String getMainFeedUrl(String toDate) {
        if(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)){
            return null;
        }
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("latitude", latitude));
        mainFeedQParams.add(Util.getNameValuePair("longitude", longitude));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));

        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/experts/search/nearby/batch/";

        return Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/experts/search/nearby/batch/", toDate, mainFeedQParams);
    }

    /**
     * Pull-to-refresh does not go on to fetch a further batch in this feed.
     */
    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return false;
    }

    /**
     * This feed has no alternate list, header or slider request; each of these getters returns
     * null.
     */
    @Override
    public String getAlternateFeedListUrl(String fromDate) {
        return null;
    }

    @Override
    public String getHeaderFeedUrl(String toDate) {
        return null;
    }

    @Override
    public String getAlternateFeedSliderUrl(String toDate) {
        return null;
    }

    @Override
    public void addCustomViews(int imgCardsListSize, int videoCardsListSize) {

    }

    /**
     * Like getMainFeedUrl, but the etag pair carries toDate and fromDate goes to Util.buildUrl;
     * missing coordinates also raise a long GPS toast.
     */
    @Override
    public String getPullToRequestUrl(String toDate, String fromDate) {
        if(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)){
            Toast.makeText(getActivity(),R.string.turn_on_gps, Toast.LENGTH_LONG).show();
            return null;
        }
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("latitude", latitude));
        mainFeedQParams.add(Util.getNameValuePair("longitude", longitude));
        mainFeedQParams.add(Util.getNameValuePair("etag", toDate));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));

        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/experts/search/nearby/batch/";
        return Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/experts/search/nearby/batch/", fromDate, mainFeedQParams);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * A missing latitude asks for GPS. Otherwise the empty text is hidden and the enable-experts
     * layout is shown in its place. Each bound view is null-checked before use, so absent views
     * are skipped rather than failing.
     */
    @Override
    public void noPostsAvailable() {

        if(TextUtils.isEmpty(latitude)){
            if(noPostsData != null) {
                noPostsData.setText(R.string.turn_on_gps);
            }
        } else {
           if(noPostsData != null){
               noPostsData.setVisibility(View.GONE);
           }
           if(enableExpertsLayout != null) {
               enableExpertsLayout.setVisibility(View.VISIBLE);
               // The listener is set each time the empty state appears, and a later call replaces
               // the earlier listener.
               enableButtonView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       getExpertsPage();
                   }
               });
           }
        }
    }

    /**
     * The follow-experts address goes through Utils.deriveWebviewUrl with this page name and opens
     * in a custom tab. WebviewFallback is passed for the case where no custom tab can be shown.
     */
    private void getExpertsPage(){
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .build();
        CustomTabActivityHelper.openCustomTab(getActivity(), customTabsIntent, Uri.parse(Utils.deriveWebviewUrl(Util.getFollowExpertsUrl(), null, getPageName())), new WebviewFallback());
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
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent postInfoChangedEvent) {
        updatePost(postInfoChangedEvent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps bus registration in step with visibility, so a hidden fragment receives no post
        // updates.
        if(hidden){
            BusHandler.getInstance().getBus().unregister(this);
        } else {
            BusHandler.getInstance().getBus().register(this);
        }
    }

    /**
     * Feed responses for this page are parsed as PeopleResponse.
     */
    @Override
    public Class getResponseType() {
        return PeopleResponse.class;
    }
}
