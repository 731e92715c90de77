/*
 * Binds views from the source into the fragment after the parent bindings are made, and releases
 * them on unbind, which may run only once per binding.
 */
package com.alvabex.news.video.stories;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment_ViewBinding;

/**
 * Binds the stories list and the tab bar container on top of the list fragment bindings. The
 * list is optional here.
 */
public class StoriesFragment_ViewBinding extends DefaultRecyclerViewFragment_ViewBinding {
  private StoriesFragment target;

  @UiThread
  public StoriesFragment_ViewBinding(StoriesFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Unlike the list, a layout without the tab container makes this lookup throw, so construction
    // fails.
    target.tabRelLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabRelLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StoriesFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tabRelLayout = null;

    // This class clears its own fields before the parent binding clears the rest.
    super.unbind();
  }
}
