/*
 * Connects TagActivity's annotated fields and click methods to views under a given root. Each
 * field is looked up by id and type-checked, and the call fails with the field's name in the
 * message if a required view is absent. The three clickable views (profile image, follow button
 * and share button) are also kept in fields so unbind can remove their listeners. unbind clears
 * every field and listener, then calls the superclass; a second call throws.
 */
package com.alvabex.news.detailed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.alvabex.news.R;
import com.alvabex.news.customviews.CustomCircularImageView;
import com.alvabex.news.other.SimpleRecyclerViewActivity_ViewBinding;
import com.alvabex.news.utils.NewCircularImageView;

public class TagActivity_ViewBinding extends SimpleRecyclerViewActivity_ViewBinding {
  private TagActivity target;

  private View view2131297376;

  private View view2131296833;

  private View view2131297591;

  /**
   * Uses the window's decor view as the root, so every view in the activity's layout can be found.
   */
  @UiThread
  public TagActivity_ViewBinding(TagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagActivity_ViewBinding(final TagActivity target, View source) {
    // The superclass binds its own fields first, before the ones below.
    super(target, source);

    this.target = target;

    View view;
    target.appBarLayoutView = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayoutView'", AppBarLayout.class);
    target.collapsingToolbarLayoutView = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'collapsingToolbarLayoutView'", CollapsingToolbarLayout.class);
    // findRequiredView followed by castView keeps the plain View, which is used both for the
    // listener and for the stored field.
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'imageView' and method 'profileImageClick'");
    target.imageView = Utils.castView(view, R.id.profile_image, "field 'imageView'", CustomCircularImageView.class);
    view2131297376 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileImageClick();
      }
    });
    target.roleImageView = Utils.findRequiredViewAsType(source, R.id.role_image, "field 'roleImageView'", NewCircularImageView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backBtn'", ImageButton.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'titleView'", TextView.class);
    target.profileTagView = Utils.findRequiredViewAsType(source, R.id.profile_tag, "field 'profileTagView'", TextView.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.profile_location, "field 'locationView'", TextView.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.profile_location_layout, "field 'locationLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.follow_btn, "field 'followButtonView' and method 'onFollowClicked'");
    target.followButtonView = Utils.castView(view, R.id.follow_btn, "field 'followButtonView'", Button.class);
    view2131296833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'shareButtonView' and method 'shareProfileData'");
    target.shareButtonView = Utils.castView(view, R.id.share, "field 'shareButtonView'", ImageButton.class);
    view2131297591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareProfileData();
      }
    });
    target.messageButtonView = Utils.findRequiredViewAsType(source, R.id.post_btn, "field 'messageButtonView'", TextView.class);
    target.verifiyImage = Utils.findRequiredViewAsType(source, R.id.verified_image, "field 'verifiyImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    TagActivity target = this.target;
    // target is nulled before the views are cleared, so a repeated unbind hits this check instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayoutView = null;
    target.collapsingToolbarLayoutView = null;
    target.imageView = null;
    target.roleImageView = null;
    target.backBtn = null;
    target.titleView = null;
    target.profileTagView = null;
    target.locationView = null;
    target.locationLayout = null;
    target.followButtonView = null;
    target.shareButtonView = null;
    target.messageButtonView = null;
    target.verifiyImage = null;

    // Removing the listeners ensures the views no longer reach the activity through them after
    // unbinding.
    view2131297376.setOnClickListener(null);
    view2131297376 = null;
    view2131296833.setOnClickListener(null);
    view2131296833 = null;
    view2131297591.setOnClickListener(null);
    view2131297591 = null;

    // The superclass unbind runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
