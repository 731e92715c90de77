/*
 * Binds a DefaultRecyclerViewFragment's views from its inflated layout and routes scroll-to-top
 * taps to the fragment. Only the scroll-to-top button is required; the other views are optional or
 * come from a plain lookup, so any of them may be null in a given layout. There is no activity
 * constructor, because the fragment supplies its own root view.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.customviews.CustomSwipeToRefresh;

public class DefaultRecyclerViewFragment_ViewBinding implements Unbinder {
  private DefaultRecyclerViewFragment target;

  private View view7f0a022a;

  @UiThread
  public DefaultRecyclerViewFragment_ViewBinding(final DefaultRecyclerViewFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The button is required because its click is bound, and a missing id throws while binding.
    view = Utils.findRequiredView(source, R.id.scrolltotop, "method 'scrollToTopBtnClicked'");
    target.scrolltotop = Utils.castView(view, R.id.scrolltotop, "field 'scrolltotop'", Button.class);
    view7f0a022a = view;
    // The captured fragment stays reachable from the button until unbind() clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollToTopBtnClicked(p0);
      }
    });
    // A missing progressBarBottom gives null without an error.
    target.bottomProgressBar = source.findViewById(R.id.progressBarBottom);
    // This lookup is optional here but required in DefaultRecyclerViewActivity's binding.
    target.progressBarView = Utils.findOptionalViewAsType(source, R.id.child_progressbar, "field 'progressBarView'", ProgressBar.class);
    target.noPostsData = Utils.findOptionalViewAsType(source, R.id.tv_no_postData, "field 'noPostsData'", TextView.class);
    target.verticleSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_layout, "field 'verticleSwipeRefreshLayout'", CustomSwipeToRefresh.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultRecyclerViewFragment target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.scrolltotop = null;
    target.bottomProgressBar = null;
    target.progressBarView = null;
    target.noPostsData = null;
    target.verticleSwipeRefreshLayout = null;

    // Detaching the listener releases the fragment held by the listener's captured reference.
    view7f0a022a.setOnClickListener(null);
    view7f0a022a = null;
  }
}
