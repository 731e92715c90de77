/*
 * Fills ShareCardRecyclerViewHolder's two @BindView fields by finding each required view in source
 * by id and type, and unbind() clears both; a second unbind() throws because target is already
 * null.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class ShareCardRecyclerViewHolder_ViewBinding implements Unbinder {
    private ShareCardRecyclerViewHolder target;

    @UiThread
    public ShareCardRecyclerViewHolder_ViewBinding(ShareCardRecyclerViewHolder target, View source) {
        this.target = target;

        // Fails with an error naming the field if the layout lacks the id.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
        target.caShareLayout = Utils.findRequiredViewAsType(source, R.id.ca_share_layout, "field 'caShareLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareCardRecyclerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLayout = null;
        target.caShareLayout = null;
    }
}
