/*
 * Wires CommunityGroupActivity's views and click handlers from a view hierarchy, and clears them
 * again on unbind. The base binding handles the parent activity's views first. Then each view
 * field is looked up by id and type, and the follow button and the floating action button get
 * click listeners. Those two view references are kept here so unbind can remove the listeners.
 */
package com.alvabex.news.community.group;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvabex.news.R;
import com.alvabex.news.home.common.activities.DefaultRecyclerViewActivity_ViewBinding;

public class CommunityGroupActivity_ViewBinding extends DefaultRecyclerViewActivity_ViewBinding {
  private CommunityGroupActivity target;

  private View followBtnView;

  private View groupFABView;

  @UiThread
  public CommunityGroupActivity_ViewBinding(CommunityGroupActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityGroupActivity_ViewBinding(CommunityGroupActivity target, View source) {
    // The parent binding runs first, so the base activity's views are bound before this class's
    // views.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails when the id is missing or the view has another type. The field text names
    // the field in the resulting error.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backButton'", ImageButton.class);
    target.expandedTextView = Utils.findRequiredViewAsType(source, R.id.expanded_textview, "field 'expandedTextView'", TextView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    // The view is looked up once and then cast, so the same reference serves the field, the
    // listener and its later removal.
    view = Utils.findRequiredView(source, R.id.follow_btn, "field 'followBtn' and method 'onFollowClicked'");
    target.followBtn = Utils.castView(view, R.id.follow_btn, "field 'followBtn'", Button.class);
    followBtnView = view;
    // The debouncing listener drops rapid repeat taps before calling onFollowClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClicked();
      }
    });
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.header_textview, "field 'headerTextView'", TextView.class);
    // bgGradient has no type cast because the field is a plain View.
    target.bgGradient = Utils.findRequiredView(source, R.id.bg_gradient, "field 'bgGradient'");
    view = Utils.findRequiredView(source, R.id.groupFAB, "field 'groupFAB' and method 'onGroupFABClick'");
    target.groupFAB = Utils.castView(view, R.id.groupFAB, "field 'groupFAB'", FloatingActionButton.class);
    groupFABView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupFABClick();
      }
    });
  }

  /**
   * A second call throws, because target is cleared on the first call.
   */
  @Override
  public void unbind() {
    CommunityGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.toolbar = null;
    target.backButton = null;
    target.expandedTextView = null;
    target.collapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.followBtn = null;
    target.headerTextView = null;
    target.bgGradient = null;
    target.groupFAB = null;

    // The listeners are removed so the views no longer hold references back to the activity.
    followBtnView.setOnClickListener(null);
    followBtnView = null;
    groupFABView.setOnClickListener(null);
    groupFABView = null;

    super.unbind();
  }
}
