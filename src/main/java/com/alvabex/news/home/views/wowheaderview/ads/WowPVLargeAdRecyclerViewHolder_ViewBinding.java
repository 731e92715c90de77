/*
 * Implements ButterKnife's Unbinder for the ad holder: the constructor assigns its three view
 * fields from the row view by id, and unbind nulls them.
 */
package com.alvabex.news.home.views.wowheaderview.ads;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class WowPVLargeAdRecyclerViewHolder_ViewBinding implements Unbinder {
    private WowPVLargeAdRecyclerViewHolder target;

    @UiThread
    public WowPVLargeAdRecyclerViewHolder_ViewBinding(WowPVLargeAdRecyclerViewHolder target, View source) {
        this.target = target;

        // Required lookups throw if the id is missing or has the wrong type. The quoted field name
        // appears in that error message.
        target.txtCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'txtCallToAction'", Button.class);
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", FrameLayout.class);
        target.imageAttacthment = Utils.findRequiredViewAsType(source, R.id.image_attachment, "field 'imageAttacthment'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WowPVLargeAdRecyclerViewHolder target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCallToAction = null;
        target.videoContainer = null;
        target.imageAttacthment = null;
    }
}
