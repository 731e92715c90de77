/*
 * Finds each header, tab and pager view of the profile screen by id under the given root. It casts
 * each one to its expected type and stores it in the activity's fields, then attaches click
 * listeners that call the activity's follow, profile image, share and back methods. The four
 * clicked views are also kept here so that unbind can detach their listeners. unbind clears every
 * view reference it set, and must run only once.
 */
package com.alvabex.news.profile.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alvabex.news.R;
import com.alvabex.news.customviews.CustomCircularImageView;
import com.alvabex.news.utils.NewCircularImageView;

/**
 * Binds the profile header, tabs and pager, and routes the back, follow, profile image and share
 * clicks to their methods. The debouncing listener drops rapid repeat clicks.
 */
public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  private UserProfileActivity target;

  /**
   * The follow button, held only so that unbind can remove its listener.
   */
  private View view7f0b0163;

  /**
   * The profile image, held for the same reason.
   */
  private View view7f0b0176;

  /**
   * The share button, held for the same reason.
   */
  private View view7f0b0175;

  /**
   * The back image, which has no field in the activity, so this is its only reference.
   */
  private View view7f0b0174;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, because that view is needed both for its field and for its
    // listener.
    View view;
    // A required lookup throws if the id is missing or the view has another type. The quoted text
    // names the field in that error.
    target.appBarLayoutView = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayoutView'", AppBarLayout.class);
    target.collapsingToolbarLayoutView = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'collapsingToolbarLayoutView'", CollapsingToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.follow_btn, "field 'followButtonView' and method 'onFollowClicked'");
    target.followButtonView = Utils.castView(view, R.id.follow_btn, "field 'followButtonView'", Button.class);
    view7f0b0163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'imageView' and method 'profileImageClick'");
    target.imageView = Utils.castView(view, R.id.profile_image, "field 'imageView'", CustomCircularImageView.class);
    view7f0b0176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileImageClick();
      }
    });
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.profile_location_layout, "field 'locationLayout'", LinearLayout.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.profile_location, "field 'locationView'", TextView.class);
    target.profileNameView = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileNameView'", TextView.class);
    target.profileTagView = Utils.findRequiredViewAsType(source, R.id.profile_tag, "field 'profileTagView'", TextView.class);
    target.roleImageView = Utils.findRequiredViewAsType(source, R.id.role_image, "field 'roleImageView'", NewCircularImageView.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'shareButtonView' and method 'shareProfileData'");
    target.shareButtonView = Utils.castView(view, R.id.share, "field 'shareButtonView'", ImageButton.class);
    view7f0b0175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareProfileData();
      }
    });
    target.tabLayoutView = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayoutView'", TabLayout.class);
    target.verifiyImage = Utils.findRequiredViewAsType(source, R.id.verified_image, "field 'verifiyImage'", ImageView.class);
    target.viewPagerView = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPagerView'", ViewPager.class);
    // Only the listener is bound here, and there is no activity field for this view.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackClicked'");
    view7f0b0174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call fails the check above instead of
    // nulling views twice.
    this.target = null;

    target.appBarLayoutView = null;
    target.collapsingToolbarLayoutView = null;
    target.followButtonView = null;
    target.imageView = null;
    target.locationLayout = null;
    target.locationView = null;
    target.profileNameView = null;
    target.profileTagView = null;
    target.roleImageView = null;
    target.shareButtonView = null;
    target.tabLayoutView = null;
    target.verifiyImage = null;
    target.viewPagerView = null;

    // The anonymous listeners hold the activity, so removing them stops the views from keeping it
    // reachable.
    view7f0b0163.setOnClickListener(null);
    view7f0b0163 = null;
    view7f0b0176.setOnClickListener(null);
    view7f0b0176 = null;
    view7f0b0175.setOnClickListener(null);
    view7f0b0175 = null;
    view7f0b0174.setOnClickListener(null);
    view7f0b0174 = null;
  }
}
