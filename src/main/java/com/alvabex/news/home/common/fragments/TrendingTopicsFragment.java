/*
 * Configures a list of trending topics drawn as topic cards, giving DefaultRecyclerViewFragment
 * its URLs and response type through overridden hooks. Ads, buffered loading and loading the next
 * batch on pull-to-refresh are turned off. onCreateView binds the views, sets up the list and
 * adapter, and requests the first batch. It then registers on the Otto bus so post changes go to
 * updatePost. Hiding the page unregisters it and showing it registers it again.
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

public class TrendingTopicsFragment extends DefaultRecyclerViewFragment {

    public static final String PAGE_NAME = "trending_topics";
    private static final String TAG = TrendingTopicsFragment.class.getSimpleName();
	
	public static TrendingTopicsFragment newInstance() {
		return new TrendingTopicsFragment();
	}
	@Override
	public boolean loadFromBuffer() {
		return false;
	}
	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
	@Override
	public boolean isAdsEnabledOnPage() {
		return false;
	}
	@Override
	public String getCardType() {
		return "topic";
	}
	/**
	 * Adds the pairs etag, taken from etagOfMainFeed, and pagename=trending_topics. Each call
	 * replaces the shared mainFeedQParams list, which getPullToRequestUrl also overwrites.
	 */
	@Override
	public String getMainFeedUrl(String batch) {
		mainFeedQParams = new ArrayList<>();
		mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
		mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
		return Util.buildUrl("https://api.newsportal.example/pvrest-2/restapi/dimlabels/trendingtopics/batch/", batch, mainFeedQParams);
	}
	/**
	 * Builds the same request as getMainFeedUrl, but with the etag passed in by the caller.
	 */
	@Override
	public String getPullToRequestUrl(String etag, String batch) {
		mainFeedQParams = new ArrayList<>();
		mainFeedQParams.add(Util.getNameValuePair("etag", etag));
		mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
		return Util.buildUrl("https://api.newsportal.example/pvrest-2/restapi/dimlabels/trendingtopics/batch/", batch, mainFeedQParams);
	}
	@Override
	public boolean shouldLoadNextBatchOnPullToRefresh() {
		return false;
	}
	/**
	 * Responses are parsed as TopicResponse, in line with the topic card type.
	 */
	@Override
	public Class getResponseType() {
		return TopicResponse.class;
	}
	 /**
	  * Puts the language id in the arguments Bundle under extra.lang.id.
	  */
	 public static Fragment newInstance(String langId) {
	        Bundle args = new Bundle();
	        args.putString("extra.lang.id", langId);
			Fragment fragment = new TrendingTopicsFragment();
	        fragment.setArguments(args);
	        return fragment;
	    }
	   
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	    
	    @Override
	    public void onAttach(Context context) {
	    	super.onAttach(context);
	    }


	    @Nullable
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        // Inflate the layout for this fragment
	        View rootView = inflater.inflate(R.layout.default_small_card_fragment, container, false);
	        // ButterKnife must fill the view fields before scrolltotop and the list setup below
	        // use them.
	        ButterKnife.bind(this, rootView);
		    resetAtomicBooleans();
			TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());
			setRecyclerView();
		    setupAdapter();
			loadInitialMainFeed();
	        // Subscribes only after setup and the first load have started, so events arrive once
	        // the adapter exists.
	        BusHandler.getInstance().getBus().register(this);
	        return rootView;
	    }

		/**
		 * Unregisters on hide and registers again on show, so updatePost runs only while the page
		 * is visible.
		 */
		@Override
		public void onHiddenChanged(boolean hidden) {
			super.onHiddenChanged(hidden);
			if (hidden) {
				BusHandler.getInstance().getBus().unregister(this);
			} else {
				BusHandler.getInstance().getBus().register(this);
			}
		}

		@Subscribe
		public void onPostInfoChanged(PostInfoChangedEvent postInfoChangedEvent) {
			updatePost(postInfoChangedEvent);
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
}
