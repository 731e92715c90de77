/*
 * Binds the list screen's views into a DefaultRecyclerViewActivity and routes scroll-to-top taps
 * to it. Lookups mix required and optional: the recycler view, empty-state text and ad layout may
 * be missing and are left null, while the scroll-to-top button, swipe layout and child progress
 * bar must exist. The scroll-to-top view is kept for unbind(), which clears every field and
 * detaches the listener.
 */
package com.alvabex.news.home.common.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class DefaultRecyclerViewActivity_ViewBinding implements Unbinder {
  private DefaultRecyclerViewActivity target;

  private View view7f0a022a;

  @UiThread
  public DefaultRecyclerViewActivity_ViewBinding(DefaultRecyclerViewActivity target) {
    // Uses the decor view, so the layout must be in place before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DefaultRecyclerViewActivity_ViewBinding(final DefaultRecyclerViewActivity target, View source) {
    this.target = target;

    View view;
    // An optional lookup leaves mRecyclerView null when the layout has no such id, so the activity
    // must check it before use.
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The button is required because its click is bound to a handler, and a missing id throws
    // here.
    view = Utils.findRequiredView(source, R.id.scrolltotop, "method 'scrollToTopBtnClicked'");
    target.scrolltotop = Utils.castView(view, R.id.scrolltotop, "field 'scrolltotop'", Button.class);
    view7f0a022a = view;
    // The debouncing listener ignores rapid repeat taps before calling scrollToTopBtnClicked with
    // the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollToTopBtnClicked(p0);
      }
    });
    target.verticleSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'verticleSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // A plain findViewById has no cast check and no error message, and gives null when the id is
    // missing.
    target.bottomProgressBar = source.findViewById(R.id.progressBarBottom);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.child_progressbar, "field 'progressbar'", ProgressBar.class);
    target.noPostsData = Utils.findOptionalViewAsType(source, R.id.tv_no_postData, "field 'noPostsData'", TextView.class);
    target.bannerAdLayout = Utils.findOptionalViewAsType(source, R.id.sponsored_ads_layout, "field 'bannerAdLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultRecyclerViewActivity target = this.target;
    // Guards against unbinding twice, since the target is set to null right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.scrolltotop = null;
    target.verticleSwipeRefreshLayout = null;
    target.bottomProgressBar = null;
    target.progressbar = null;
    target.noPostsData = null;
    target.bannerAdLayout = null;

    // Detaching the listener releases the activity, which the listener holds through its captured
    // target.
    view7f0a022a.setOnClickListener(null);
    view7f0a022a = null;
  }
}
