/*
 * Connects PVAdHeaderCardViewHolder's view fields to views in its layout by id, and clears them
 * again. The binding covers the ad image and video icon and has no native ad view. unbind nulls
 * every bound field and may run only once.
 */
package com.alvabex.news.home.views.headerview.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.customviews.ImageViewTopCrop;

public class PVAdHeaderCardViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind sets this to null to mark the bindings cleared.
     */
    private PVAdHeaderCardViewHolder target;

    @UiThread
    public PVAdHeaderCardViewHolder_ViewBinding(PVAdHeaderCardViewHolder target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws, naming the field, while the holder is
        // built.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.pvAdView_main_card_layout, "field 'mainLayout'", CardView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.image_group, "field 'frameLayout'", LinearLayout.class);
        target.adImageview = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'adImageview'", ImageViewTopCrop.class);
        target.imageViewGradient = Utils.findRequiredViewAsType(source, R.id.imageview_gradient, "field 'imageViewGradient'", ImageViewTopCrop.class);
        target.adTitleView = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'adTitleView'", TextView.class);
        target.videoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'videoIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PVAdHeaderCardViewHolder target = this.target;
        // Calling unbind twice throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the holder's references to the views.
        target.mainLayout = null;
        target.frameLayout = null;
        target.adImageview = null;
        target.imageViewGradient = null;
        target.adTitleView = null;
        target.videoIcon = null;
    }
}
