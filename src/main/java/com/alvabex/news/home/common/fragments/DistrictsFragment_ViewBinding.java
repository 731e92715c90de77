/*
 * Binds a DistrictsFragment's recycler view and tab layout from its inflated view. The parent
 * binding runs first and binds the base fields. unbind clears both fields before handing over to
 * the parent, and throws IllegalStateException if called a second time.
 */
package com.alvabex.news.home.common.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.alvabex.news.R;

public class DistrictsFragment_ViewBinding extends DefaultRecyclerViewFragment_ViewBinding {
  private DistrictsFragment target;

  @UiThread
  public DistrictsFragment_ViewBinding(DistrictsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw if the id is missing or holds another view type, so the layout must
    // contain both ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tabRelLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabRelLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DistrictsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tabRelLayout = null;

    super.unbind();
  }
}
