/*
 * Connects RecentlyFollowedViewHolder's @BindView fields to views. The constructor finds each
 * required view in source by id, checks its type and assigns it to the holder. unbind() sets all
 * six fields back to null and drops the target, so it can succeed only once per binding.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class RecentlyFollowedViewHolder_ViewBinding implements Unbinder {
    private RecentlyFollowedViewHolder target;

    @UiThread
    public RecentlyFollowedViewHolder_ViewBinding(RecentlyFollowedViewHolder target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if source lacks the id or the view has
        // another type; the quoted text names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
        target.mainLayoutOne = Utils.findRequiredViewAsType(source, R.id.main_layout_one, "field 'mainLayoutOne'", LinearLayout.class);
        target.seeAllTextView = Utils.findRequiredViewAsType(source, R.id.section_show_all_button, "field 'seeAllTextView'", TextView.class);
        target.topicTitleView = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'topicTitleView'", TextView.class);
        target.recentlyFollowedEmptyLayoutView = Utils.findRequiredViewAsType(source, R.id.recently_followed_empty_layout, "field 'recentlyFollowedEmptyLayoutView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecentlyFollowedViewHolder target = this.target;
        // A second unbind() fails here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mainLayout = null;
        target.mainLayoutOne = null;
        target.seeAllTextView = null;
        target.topicTitleView = null;
        target.recentlyFollowedEmptyLayoutView = null;
    }
}
