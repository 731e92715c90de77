/*
 * Connects EpaperDetailedActivity's annotated fields and its back-button click to views found by
 * id, and reverses that in unbind.
 */
package com.alvabex.news.epaper.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class EpaperDetailedActivity_ViewBinding implements Unbinder {
  private EpaperDetailedActivity target;

  private View view7f0900c7;

  @UiThread
  public EpaperDetailedActivity_ViewBinding(EpaperDetailedActivity target) {
    // Takes the window's decor view as the root, which requires the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EpaperDetailedActivity_ViewBinding(final EpaperDetailedActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both a bound field and a click target. It is looked up once, cast to
    // ImageButton for btnbackSearch, and kept in view7f0900c7 so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btnBackEditProfile, "field 'btnbackSearch' and method 'onBackBtnClicked'");
    target.btnbackSearch = Utils.castView(view, R.id.btnBackEditProfile, "field 'btnbackSearch'", ImageButton.class);
    view7f0900c7 = view;
    // Clicks go through a debouncing listener that ignores a click following too closely on one it
    // has just passed on, so a quick double tap calls onBackBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClicked();
      }
    });
    // Each required lookup throws an exception naming the field if the layout lacks the id or the
    // view is of another type.
    target.toolbarTextview = Utils.findRequiredViewAsType(source, R.id.tvFilterText, "field 'toolbarTextview'", TextView.class);
    target.noPostsData = Utils.findRequiredViewAsType(source, R.id.tv_no_postData, "field 'noPostsData'", TextView.class);
    target.customprogress = Utils.findRequiredViewAsType(source, R.id.child_progressbar, "field 'customprogress'", ProgressBar.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.mExpandabelListView, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpaperDetailedActivity target = this.target;
    // A second unbind throws because target is already null. Otherwise every bound field is nulled
    // and the back button's listener removed, so it no longer reaches the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnbackSearch = null;
    target.toolbarTextview = null;
    target.noPostsData = null;
    target.customprogress = null;
    target.expandableListView = null;

    view7f0900c7.setOnClickListener(null);
    view7f0900c7 = null;
  }
}
