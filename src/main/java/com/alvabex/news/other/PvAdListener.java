/*
 * Ad listener that logs a "trk_ad" analytics event with action "click" on each ad click and "view"
 * on each impression; closing and loading only run the base behaviour.
 */
package com.alvabex.news.other;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.community.model.CommunityPost;

public class PvAdListener extends AdListener {

	/**
	 * Page name and post supplied by the two-argument constructor; the no-argument constructor
	 * leaves both null.
	 */
	private String pageName;
	private CommunityPost postObj;

	public PvAdListener(CommunityPost c, String pageName) {
		this.postObj=c;
		this.pageName=pageName;
	}

	public PvAdListener() {
	}

	@Override
	public void onAdClicked() {
		super.onAdClicked();
		Bundle bundle = new Bundle();
		bundle.putString("action", "click");
		AnalyticsHelper.getInstance().logEvent("trk_ad",bundle);
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
	}

	@Override
	public void onAdImpression() {
		super.onAdImpression();
		Bundle bundle = new Bundle();
		bundle.putString("action", "view");
		AnalyticsHelper.getInstance().logEvent("trk_ad",bundle);
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
	}

}
