/*
 * Extends the default holder binding: the superclass constructor binds the inherited views first,
 * then the three views this holder uses for location refresh and read-more are looked up by id.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.alvabex.news.R;

public class NearbyRecyclerViewHolder_ViewBinding extends DefaultRecyclerViewHolder_ViewBinding {
    private NearbyRecyclerViewHolder target;

    @UiThread
    public NearbyRecyclerViewHolder_ViewBinding(NearbyRecyclerViewHolder target, View source) {
        super(target, source);
        this.target = target;
        target.iconLocationUpdate = Utils.findRequiredViewAsType(source, R.id.icon_loc_update, "field 'iconLocationUpdate'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.feed_progressbar, "field 'progressBar'", ProgressBar.class);
        // Any missing id or wrong view class throws, naming the field.
        target.readMore = Utils.findRequiredViewAsType(source, R.id.read_more, "field 'readMore'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        NearbyRecyclerViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // This holder's fields are cleared before super.unbind clears the inherited ones; a
        // repeated call throws at the check above before reaching the superclass.
        this.target = null;
        target.iconLocationUpdate = null;
        target.progressBar = null;
        target.readMore = null;
        super.unbind();
    }
}
