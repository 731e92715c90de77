/*
 * Assigns RecommendedMembersListActivity's bound view fields and its back-button click handler
 * from a source view, and unbind reverses all of it.
 */
package com.alvabex.news.community;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class RecommendedMembersListActivity_ViewBinding implements Unbinder {
  private RecommendedMembersListActivity target;

  private View view2131296455;

  @UiThread
  public RecommendedMembersListActivity_ViewBinding(RecommendedMembersListActivity target) {
    // With only the activity given, its window's decor view serves as the root in which every id
    // is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendedMembersListActivity_ViewBinding(final RecommendedMembersListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has the wrong type, with the
    // quoted field description in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'mRecyclerView'", RecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.child_progressbar, "field 'progressbar'", ProgressBar.class);
    target.noPostsData = Utils.findRequiredViewAsType(source, R.id.tv_no_postData, "field 'noPostsData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBackEditProfile, "method 'onBackBtnClicked'");
    // The back button is kept in this field so that unbind can detach its listener later.
    view2131296455 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not call
    // onBackBtnClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendedMembersListActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.progressbar = null;
    target.noPostsData = null;

    // The click listener is removed and the view reference dropped so that the button no longer
    // holds on to this binding or the activity.
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
  }
}
