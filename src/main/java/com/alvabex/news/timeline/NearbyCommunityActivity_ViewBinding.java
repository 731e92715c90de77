/*
 * Looks up the nearby-community views in the given root, assigns them to the activity's fields,
 * and wires the floating post button's click to onGroupFABClick, after the superclass binding
 * handles its own views. unbind clears those fields and the button listener; calling it twice
 * throws.
 */
package com.alvabex.news.timeline;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class NearbyCommunityActivity_ViewBinding extends DefaultRecyclerViewActivity_ViewBinding {
  private NearbyCommunityActivity target;

  /**
   * Keeps the post button so unbind can detach its click listener.
   */
  private View view2131297348;

  @UiThread
  public NearbyCommunityActivity_ViewBinding(NearbyCommunityActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearbyCommunityActivity_ViewBinding(final NearbyCommunityActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backButton'", ImageButton.class);
    target.expandedTextView = Utils.findRequiredViewAsType(source, R.id.expanded_textview, "field 'expandedTextView'", TextView.class);
    target.subTitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subTitleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.bgGradient = Utils.findRequiredView(source, R.id.bg_gradient, "field 'bgGradient'");
    target.enableGapsLayout = Utils.findRequiredViewAsType(source, R.id.enable_gps_layout, "field 'enableGapsLayout'", LinearLayout.class);
    target.enableButtonView = Utils.findRequiredViewAsType(source, R.id.enable_button, "field 'enableButtonView'", RelativeLayout.class);
    // The post button is looked up once and then both cast into its field and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.post_floating, "field 'postFloatingButton' and method 'onGroupFABClick'");
    target.postFloatingButton = Utils.castView(view, R.id.post_floating, "field 'postFloatingButton'", FloatingActionButton.class);
    view2131297348 = view;
    // A debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap opens only one post screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupFABClick();
      }
    });
  }

  @Override
  public void unbind() {
    NearbyCommunityActivity target = this.target;
    // target is set to null below, so a second call fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.toolbar = null;
    target.backButton = null;
    target.expandedTextView = null;
    target.subTitleView = null;
    target.descriptionView = null;
    target.collapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.bgGradient = null;
    target.enableGapsLayout = null;
    target.enableButtonView = null;
    target.postFloatingButton = null;

    view2131297348.setOnClickListener(null);
    view2131297348 = null;

    // The base bindings are released last, after this class's own fields.
    super.unbind();
  }
}
