/*
 * Binds the two views a NearbyCommunitiesViewHolder uses, the outer layout and the FlowLayout that
 * holds the chips, by resource id; unbind nulls them and can succeed only once.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.customviews.FlowLayout;

public class NearbyCommunitiesViewHolder_ViewBinding implements Unbinder {
    private NearbyCommunitiesViewHolder target;

    @UiThread
    public NearbyCommunitiesViewHolder_ViewBinding(NearbyCommunitiesViewHolder target, View source) {
        this.target = target;
        // Throws, naming the field, if the id is missing from source or the view has a different
        // class.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
        target.communitiesViewLayout = Utils.findRequiredViewAsType(source, R.id.communities_layout, "field 'communitiesViewLayout'", FlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NearbyCommunitiesViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first so a repeated unbind fails at the check above instead of clearing again.
        this.target = null;
        target.mainLayout = null;
        target.communitiesViewLayout = null;
    }
}
