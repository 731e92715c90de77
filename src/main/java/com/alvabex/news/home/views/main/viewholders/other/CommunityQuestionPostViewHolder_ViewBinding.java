/*
 * Binds the views of a CommunityQuestionPostViewHolder from its item view, wires the
 * start-discussion click to postQuestionBtnClicked, and clears both again on unbind. The
 * constructor looks up each view by id and throws with the quoted field description if a view is
 * missing or has the wrong type. unbind reverses the binding and can run only once per instance.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class CommunityQuestionPostViewHolder_ViewBinding implements Unbinder {
  private CommunityQuestionPostViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the same view that received it.
   */
  private View startDiscussionClickView;

  @UiThread
  public CommunityQuestionPostViewHolder_ViewBinding(CommunityQuestionPostViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.mainLayoutOne = Utils.findRequiredViewAsType(source, R.id.main_layout_one, "field 'mainLayoutOne'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.start_discussion, "field 'startDiscussion' and method 'postQuestionBtnClicked'");
    target.startDiscussion = Utils.castView(view, R.id.start_discussion, "field 'startDiscussion'", TextView.class);
    startDiscussionClickView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive in quick succession, so
    // a double tap calls postQuestionBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.postQuestionBtnClicked();
      }
    });
    target.exploreScrollViewLayout = Utils.findRequiredViewAsType(source, R.id.explore_scrolling_layout, "field 'exploreScrollViewLayout'", RecyclerView.class);
    target.exploreLayout = Utils.findRequiredViewAsType(source, R.id.explore_layout, "field 'exploreLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityQuestionPostViewHolder target = this.target;
    // A second unbind fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.mainLayoutOne = null;
    target.startDiscussion = null;
    target.exploreScrollViewLayout = null;
    target.exploreLayout = null;

    // Removing the listener drops the anonymous class's reference to the old target.
    startDiscussionClickView.setOnClickListener(null);
    startDiscussionClickView = null;
  }
}
