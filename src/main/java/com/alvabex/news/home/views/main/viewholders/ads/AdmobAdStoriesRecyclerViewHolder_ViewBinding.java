/*
 * Assigns the eight view fields of an AdmobAdStoriesRecyclerViewHolder from its item view and
 * clears them on unbind. Each lookup throws if the id is missing or the view has another type, so
 * the ad layout must supply every one, including the UnifiedNativeAdView and the MediaView.
 */
package com.alvabex.news.home.views.main.viewholders.ads;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.alvabex.news.R;
import com.alvabex.news.customviews.CustomCircularImageView;

public class AdmobAdStoriesRecyclerViewHolder_ViewBinding implements Unbinder {
  private AdmobAdStoriesRecyclerViewHolder target;

  @UiThread
  public AdmobAdStoriesRecyclerViewHolder_ViewBinding(AdmobAdStoriesRecyclerViewHolder target, View source) {
    this.target = target;

    // Lookups run in order; a failure here leaves all later fields unset.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView_big, "field 'adView'", UnifiedNativeAdView.class);
    // imgLogo must be a CustomCircularImageView; loadAd registers it as the ad's icon view.
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.ad_app_icon, "field 'imgLogo'", CustomCircularImageView.class);
    target.adTitleView = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'adTitleView'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ad_stars, "field 'ratingBar'", RatingBar.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.ad_media, "field 'mediaView'", MediaView.class);
    target.adBodyTextView = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'adBodyTextView'", TextView.class);
    target.txtCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'txtCallToAction'", Button.class);
    target.adAttributionTextView = Utils.findRequiredViewAsType(source, R.id.ad_attribution_text, "field 'adAttributionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdmobAdStoriesRecyclerViewHolder target = this.target;
    // Unbinding twice throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the holder's view fields stay null until it is bound again.
    target.adView = null;
    target.imgLogo = null;
    target.adTitleView = null;
    target.ratingBar = null;
    target.mediaView = null;
    target.adBodyTextView = null;
    target.txtCallToAction = null;
    target.adAttributionTextView = null;
  }
}
