/*
 * Binds the views of a stories list screen into a StoriesRecyclerViewActivity, with no click
 * handlers. The recycler view and back button are optional and may end up null, the bottom
 * progress bar comes from a plain lookup, and only the child progress bar is required.
 */
package com.alvabex.news.home.common.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class StoriesRecyclerViewActivity_ViewBinding implements Unbinder {
  private StoriesRecyclerViewActivity target;

  @UiThread
  public StoriesRecyclerViewActivity_ViewBinding(StoriesRecyclerViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoriesRecyclerViewActivity_ViewBinding(StoriesRecyclerViewActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // This lookup is optional, so a layout without the back button leaves the field null and does
    // not fail.
    target.backButton = Utils.findOptionalViewAsType(source, R.id.back_btn, "field 'backButton'", ImageButton.class);
    // An unchecked findViewById gives null when the id is missing, and the result is assigned
    // without a cast check.
    target.bottomProgressBar = source.findViewById(R.id.progressBarBottom);
    // The only required view here; a missing id throws while binding.
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.child_progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoriesRecyclerViewActivity target = this.target;
    // Fails when called again after a successful unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.backButton = null;
    target.bottomProgressBar = null;
    target.progressbar = null;
  }
}
