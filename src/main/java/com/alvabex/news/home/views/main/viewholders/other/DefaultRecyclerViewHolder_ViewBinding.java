/*
 * Binding helper that fills a DefaultRecyclerViewHolder's view fields from an inflated item view
 * and later clears them. The constructor looks up four views by id under source, and unbind drops
 * the holder reference and nulls the same four fields; it can run only once.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class DefaultRecyclerViewHolder_ViewBinding implements Unbinder {
  private DefaultRecyclerViewHolder target;

  @UiThread
  public DefaultRecyclerViewHolder_ViewBinding(DefaultRecyclerViewHolder target, View source) {
    this.target = target;

    // Optional lookup: if the layout has no recyclerView id, mRecyclerView stays null rather than
    // failing, unlike the three required lookups below, which throw when their id is missing.
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.readMoreView = Utils.findRequiredViewAsType(source, R.id.read_more, "field 'readMoreView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultRecyclerViewHolder target = this.target;
    // A second unbind call lands here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mainLayout = null;
    target.titleView = null;
    target.readMoreView = null;
  }
}
