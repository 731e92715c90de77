/*
 * Connects GroupListActivity's annotated fields and click handler to its layout. The constructor
 * looks up the three views in the source view, assigns them to the target's fields, and routes
 * back-button clicks through a DebouncingOnClickListener to onBackBtnClicked. unbind later clears
 * those fields and removes the listener.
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

public class GroupListActivity_ViewBinding implements Unbinder {
  private GroupListActivity target;

  private View btnBackEditProfileView;

  @UiThread
  public GroupListActivity_ViewBinding(GroupListActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupListActivity_ViewBinding(final GroupListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'mRecyclerView'", RecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.child_progressbar, "field 'progressbar'", ProgressBar.class);
    target.noPostsData = Utils.findRequiredViewAsType(source, R.id.tv_no_postData, "field 'noPostsData'", TextView.class);
    // The button is kept in a field so unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.btnBackEditProfile, "method 'onBackBtnClicked'");
    btnBackEditProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupListActivity target = this.target;
    // target is cleared first, so a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.progressbar = null;
    target.noPostsData = null;

    btnBackEditProfileView.setOnClickListener(null);
    btnBackEditProfileView = null;
  }
}
