/*
 * Binds the FollowingFragment's views with optional lookups, so any id absent from the layout
 * leaves its field null instead of throwing. unbind nulls every bound field, and a second call
 * throws IllegalStateException.
 */
package com.alvabex.news.home.common.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class FollowingFragment_ViewBinding implements Unbinder {
  private FollowingFragment target;

  @UiThread
  public FollowingFragment_ViewBinding(FollowingFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.scrolltotop = Utils.findOptionalViewAsType(source, R.id.scrolltotop, "field 'scrolltotop'", Button.class);
    // bottomProgressBar is a plain View, so no type cast is needed and a direct findViewById is
    // used; it gives null when the id is absent.
    target.bottomProgressBar = source.findViewById(R.id.progressBarBottom);
    target.progressBarView = Utils.findOptionalViewAsType(source, R.id.child_progressbar, "field 'progressBarView'", ProgressBar.class);
    target.noPostsData = Utils.findOptionalViewAsType(source, R.id.tv_no_postData, "field 'noPostsData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingFragment target = this.target;
    // This binding implements Unbinder directly rather than extending another binding, so there is
    // no parent unbind to call after the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.scrolltotop = null;
    target.bottomProgressBar = null;
    target.progressBarView = null;
    target.noPostsData = null;
  }
}
