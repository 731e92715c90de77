/*
 * Sets an AdmobLargeAdRecyclerViewHolder's fields from views found by id under the card's root,
 * and nulls them again on unbind. The constructor looks up all fourteen views at once; unbind,
 * allowed once, drops the holder and clears the same fields, so the two lists must match.
 */
package com.alvabex.news.home.views.main.viewholders.ads;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.alvabex.news.R;
import com.alvabex.news.utils.NewCircularImageView;

/**
 * Binds the large AdMob card: the native ad view, its header and footer, and the asset views the
 * holder registers with the ad.
 */
public class AdmobLargeAdRecyclerViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses the null to detect a second call.
   */
  private AdmobLargeAdRecyclerViewHolder target;

  /**
   * ButterKnife throws as soon as any id is missing or its view is not of the given type, naming
   * the field from the description string.
   */
  @UiThread
  public AdmobLargeAdRecyclerViewHolder_ViewBinding(AdmobLargeAdRecyclerViewHolder target,
      View source) {
    this.target = target;

    // adView_big must be a UnifiedNativeAdView from the Google Mobile Ads SDK.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView_big, "field 'adView'", UnifiedNativeAdView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", RelativeLayout.class);
    target.adRootHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ad_header_layout, "field 'adRootHeaderLayout'", RelativeLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.footerLayout = Utils.findRequiredViewAsType(source, R.id.footer_layout, "field 'footerLayout'", RelativeLayout.class);
    // viewLayout is looked up untyped, so any View class fits that id.
    target.viewLayout = Utils.findRequiredView(source, R.id.view_layout, "field 'viewLayout'");
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.image_group, "field 'frameLayout'", FrameLayout.class);
    // The icon view must be the app's NewCircularImageView, not a plain ImageView.
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.ad_app_icon, "field 'imgLogo'", NewCircularImageView.class);
    target.adTitleView = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'adTitleView'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ad_stars, "field 'ratingBar'", RatingBar.class);
    // ad_media must be the Google Mobile Ads MediaView.
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.ad_media, "field 'mediaView'", MediaView.class);
    target.adBodyTextView = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'adBodyTextView'", TextView.class);
    target.txtCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'txtCallToAction'", Button.class);
    target.adAttributionTextView = Utils.findRequiredViewAsType(source, R.id.ad_attribution_text, "field 'adAttributionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdmobLargeAdRecyclerViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the fourteen fields the constructor set; adding a binding means adding its
    // line in both places.
    target.adView = null;
    target.headerLayout = null;
    target.adRootHeaderLayout = null;
    target.mainLayout = null;
    target.footerLayout = null;
    target.viewLayout = null;
    target.frameLayout = null;
    target.imgLogo = null;
    target.adTitleView = null;
    target.ratingBar = null;
    target.mediaView = null;
    target.adBodyTextView = null;
    target.txtCallToAction = null;
    target.adAttributionTextView = null;
  }
}
