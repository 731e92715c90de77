/*
 * Binds TimelineActivity's views by id, searching either the window's decor view or a given root,
 * on top of the parent class binding. Each lookup is required, and unbind nulls the same seven
 * fields before the parent's. unbind works only once: the first call clears target, so a second
 * call finds it null and throws.
 */
package com.alvabex.news.timeline;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.alvabex.news.R;
import com.alvabex.news.home.common.activities.DefaultRecyclerViewActivity_ViewBinding;

public class TimelineActivity_ViewBinding extends DefaultRecyclerViewActivity_ViewBinding {
  private TimelineActivity target;

  @UiThread
  public TimelineActivity_ViewBinding(TimelineActivity target) {
    // With no root given, the activity's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimelineActivity_ViewBinding(TimelineActivity target, View source) {
    // The parent binding runs first and binds the views DefaultRecyclerViewActivity declares.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or its view has a
    // different class, so activity_timeline must contain all seven ids.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backButton'", ImageButton.class);
    target.expandedTextView = Utils.findRequiredViewAsType(source, R.id.expanded_textview, "field 'expandedTextView'", TextView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    // bgGradient is typed as plain View, so only its presence is checked, not its class.
    target.bgGradient = Utils.findRequiredView(source, R.id.bg_gradient, "field 'bgGradient'");
  }

  @Override
  public void unbind() {
    TimelineActivity target = this.target;
    // Clearing target right after this check is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.toolbar = null;
    target.backButton = null;
    target.expandedTextView = null;
    target.collapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.bgGradient = null;

    // The parent's fields are cleared after this class's own fields.
    super.unbind();
  }
}
