/*
 * Connects the five view fields of RecommendationAdItemViewHolder to views found by id under the
 * source view. unbind clears them again, and it can only be called once.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.alvabex.news.R;

public class RecommendationAdItemViewHolder_ViewBinding implements Unbinder {
  /**
   * After unbind this is null, and that null marks the bindings as cleared.
   */
  private RecommendationAdItemViewHolder target;

  @UiThread
  public RecommendationAdItemViewHolder_ViewBinding(RecommendationAdItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has the wrong view
    // type. The quoted field name is used in that error message.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ad_small_layout, "field 'rootLayout'", RelativeLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView_small, "field 'adView'", UnifiedNativeAdView.class);
    target.headlineView = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'headlineView'", TextView.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'logoView'", ImageView.class);
    target.bodyView = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'bodyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendationAdItemViewHolder target = this.target;
    // A second unbind fails loudly here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder drop its references to the row's views.
    target.rootLayout = null;
    target.adView = null;
    target.headlineView = null;
    target.logoView = null;
    target.bodyView = null;
  }
}
