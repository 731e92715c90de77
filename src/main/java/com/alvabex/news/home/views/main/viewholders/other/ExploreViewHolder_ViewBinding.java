/*
 * Binding helper for ExploreViewHolder: the constructor fills the scrolling RecyclerView and the
 * outer layout from the source view, and unbind nulls both fields and can run only once.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class ExploreViewHolder_ViewBinding implements Unbinder {
  private ExploreViewHolder target;

  @UiThread
  public ExploreViewHolder_ViewBinding(ExploreViewHolder target, View source) {
    this.target = target;

    // Both lookups are required, so a layout missing either id makes this constructor throw.
    target.exploreScrollViewLayout = Utils.findRequiredViewAsType(source, R.id.explore_scrolling_layout, "field 'exploreScrollViewLayout'", RecyclerView.class);
    target.exploreLayout = Utils.findRequiredViewAsType(source, R.id.explore_layout, "field 'exploreLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExploreViewHolder target = this.target;
    // Throws if unbind already ran, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exploreScrollViewLayout = null;
    target.exploreLayout = null;
  }
}
