/*
 * Fills the two view fields of InfiniteScrollViewHolder from the item view by id and clears them
 * again on unbind. ButterKnife.bind in the holder's constructor uses this class, so any view field
 * added to the holder needs a matching lookup and reset here.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.home.views.scrollview.viewholders.DiscreteScrollView;

public class InfiniteScrollViewHolder_ViewBinding implements Unbinder {
    private InfiniteScrollViewHolder target;

    @UiThread
    public InfiniteScrollViewHolder_ViewBinding(InfiniteScrollViewHolder target, View source) {
        this.target = target;

        // Both lookups require the view to exist with the given type, and the quoted field name
        // appears in the error when it does not.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", DiscreteScrollView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'titleView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        InfiniteScrollViewHolder target = this.target;
        // Unbinding twice throws, because the first call clears the target reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.titleView = null;
    }
}
