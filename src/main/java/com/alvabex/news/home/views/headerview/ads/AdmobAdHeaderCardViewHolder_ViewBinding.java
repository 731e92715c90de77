/*
 * Connects AdmobAdHeaderCardViewHolder's view fields to views in its layout by id, and clears them
 * again. The constructor looks up each required view and casts it to the field's type. unbind
 * nulls the same fields and may run only once.
 */
package com.alvabex.news.home.views.headerview.ads;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.alvabex.news.R;
import com.alvabex.news.customviews.ImageViewTopCrop;

public class AdmobAdHeaderCardViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled; unbind sets this to null to mark the bindings cleared.
     */
    private AdmobAdHeaderCardViewHolder target;

    @UiThread
    public AdmobAdHeaderCardViewHolder_ViewBinding(AdmobAdHeaderCardViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when an id is missing or the view has
        // another type, so a layout mismatch fails while the holder is built, not at first use.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.pvAdView_main_card_layout, "field 'mainLayout'", CardView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.pvAdView, "field 'adView'", UnifiedNativeAdView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.image_group, "field 'frameLayout'", LinearLayout.class);
        target.imageViewGradient = Utils.findRequiredViewAsType(source, R.id.imageview_gradient, "field 'imageViewGradient'", ImageViewTopCrop.class);
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.ad_media, "field 'mediaView'", MediaView.class);
        target.adTitleView = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'adTitleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdmobAdHeaderCardViewHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the views.
        target.mainLayout = null;
        target.adView = null;
        target.frameLayout = null;
        target.imageViewGradient = null;
        target.mediaView = null;
        target.adTitleView = null;
    }
}
