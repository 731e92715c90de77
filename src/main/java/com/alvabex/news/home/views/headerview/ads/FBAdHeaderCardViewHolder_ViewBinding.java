/*
 * Connects FBAdHeaderCardViewHolder's view fields to views in its layout by id, and clears them
 * again. Each required view is looked up and cast to the field's type, here including the Audience
 * Network layout and media view. unbind nulls the fields and may run only once.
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

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.alvabex.news.R;
import com.alvabex.news.customviews.ImageViewTopCrop;

public class FBAdHeaderCardViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind sets this to null to mark the bindings cleared.
     */
    private FBAdHeaderCardViewHolder target;

    @UiThread
    public FBAdHeaderCardViewHolder_ViewBinding(FBAdHeaderCardViewHolder target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws, naming the field, while the holder is
        // built.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.pvAdView_main_card_layout, "field 'mainLayout'", CardView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.pvAdView, "field 'adView'", NativeAdLayout.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.image_group, "field 'frameLayout'", LinearLayout.class);
        target.imageViewGradient = Utils.findRequiredViewAsType(source, R.id.imageview_gradient, "field 'imageViewGradient'", ImageViewTopCrop.class);
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.ad_media, "field 'mediaView'", MediaView.class);
        target.adTitleView = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'adTitleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FBAdHeaderCardViewHolder target = this.target;
        // A repeated unbind throws rather than being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the holder's references to the views.
        target.mainLayout = null;
        target.adView = null;
        target.frameLayout = null;
        target.imageViewGradient = null;
        target.mediaView = null;
        target.adTitleView = null;
    }
}
