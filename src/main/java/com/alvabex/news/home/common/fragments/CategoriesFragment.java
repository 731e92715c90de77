/*
 * Shows a paged list of topic categories by filling in the hooks of DefaultRecyclerViewFragment.
 * onCreateView inflates the layout, binds views, resets load flags, sets up the list and adapter,
 * and starts the first feed load, which asks getMainFeedUrl for the URL. The fragment then listens
 * on the shared Otto bus for post-change events, leaving it while hidden and rejoining when shown
 * again. Ads, buffered loading, pull-to-refresh URLs and the scroll-to-top reaction are all
 * switched off or left empty for this page.
 */
package com.alvabex.news.home.common.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.TopicResponse;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class CategoriesFragment extends DefaultRecyclerViewFragment {

    private static final String TAG = CategoriesFragment.class.getSimpleName();
    public static final String PAGE_NAME = "categories";

    /**
     * Stores the language under the key "extra.lang.id" in the arguments; the no-argument factory
     * below sets no arguments at all.
     */
    public static Fragment newInstance(String languagePrimary) {

        Bundle args = new Bundle();

        args.putString("extra.lang.id", languagePrimary);

        Fragment fragment = new CategoriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CategoriesFragment newInstance() {
        return new CategoriesFragment();
    }

    //******************************************************************/
    //********************** Lifecycle callbacks starts ****************/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.default_small_card_fragment, container, false);
        // Binding has to come before the typeface call, which uses the bound scrolltotop button.
        ButterKnife.bind(this, view);

        // reset loading flags
        resetAtomicBooleans();
        // Typeface settings
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(),
                AppContext.getInstance().getLanguageId());

        // setup recycler view
        setRecyclerView();

        // adapter setup
        setupAdapter();

        // network call
        loadInitialMainFeed();

        // Registration comes after the initial load is started, so events are handled only once
        // the view is set up.
        BusHandler.getInstance().getBus().register(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding the fragment unregisters it and showing it registers it again, so posts change
        // only while it is visible.
        if (hidden) {
            BusHandler.getInstance().getBus().unregister(this);
        } else {
            BusHandler.getInstance().getBus().register(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //******************************************************************/
    //********************** Lifecycle callbacks end *******************/
    //******************************************************************/

    @Override
    public Class getResponseType() {
        // TopicResponse is the type this page reports to the base fragment for its feed responses.
        return TopicResponse.class;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        // Returning false means a pull-to-refresh on this page does not fetch the next batch.
        return false;
    }

    @Override
    public String getMainFeedUrl(String tmpNextPageId) {
        // The list is rebuilt on each call, so parameters from an earlier page never pile up in
        // the shared field.
        mainFeedQParams = new ArrayList<>();

        // Etag param
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));

        // pagename param
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));

        // The next-page id and the two parameters are joined to the base path by Util.buildUrl;
        // with this page, pagename is "categories".
        String url = Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/customerapp/genretopics/batch/",
                tmpNextPageId, mainFeedQParams);
        return url;
    }

    @Override
    public boolean isAdsEnabledOnPage() {
        return false;
    }

    @Override
    public boolean loadFromBuffer() {
        return false;
    }

    @Override
    public String getPullToRequestUrl(String pageNo, String socketId) {
        // Gives no URL, because this page builds no pull-to-refresh request.
        return null;
    }

    @Override
    public String getCardType() {
        // Tells the base fragment to use the "category" card type for this list.
        return "category";
    }

    @Override
    public void displayScrollToTop(RecyclerView recyclerView) {
        //do nothing
    }

    /**
     * Otto calls this only while the fragment is registered, that is, while it is not hidden and
     * after onCreateView.
     */
    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }

}
