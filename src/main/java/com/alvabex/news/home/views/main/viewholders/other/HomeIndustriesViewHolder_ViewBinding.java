/*
 * Looks up the industries card's two views in the inflated item view and stores them on the
 * holder, then clears them in unbind. Each lookup throws if its id is missing or the view has a
 * different class.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

/**
 * Binds the industries card: its root layout and the horizontal list.
 */
public class HomeIndustriesViewHolder_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and null after unbind, which is how a repeated unbind is detected.
   */
  private HomeIndustriesViewHolder target;

  @UiThread
  public HomeIndustriesViewHolder_ViewBinding(HomeIndustriesViewHolder target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeIndustriesViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.recyclerView = null;
  }
}
