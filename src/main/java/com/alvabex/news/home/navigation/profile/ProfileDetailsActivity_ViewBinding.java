/*
 * Connects ProfileDetailsActivity's view fields to the views in its window, and the back view's
 * click to backButtonClick. The single-argument constructor uses the decor view as the root for
 * every lookup. unbind later nulls each field and removes the click listener. Each instance can be
 * unbound only once, and the target's fields hold views only between these two calls.
 */
package com.alvabex.news.home.navigation.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.customviews.CustomCircularImageView;
import com.alvabex.news.utils.NewCircularImageView;

/**
 * Binds the profile header, the settings rows and the login views, and routes back clicks to
 * backButtonClick(). Every lookup is required.
 */
public class ProfileDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as released.
   */
  private ProfileDetailsActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view7f0b0223;

  @UiThread
  public ProfileDetailsActivity_ViewBinding(ProfileDetailsActivity target) {
    // The window's decor view is the root, so every id below must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileDetailsActivity_ViewBinding(final ProfileDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.selectableRoundedImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'selectableRoundedImageView'", CustomCircularImageView.class);
    target.roleImageView = Utils.findRequiredViewAsType(source, R.id.role_image, "field 'roleImageView'", NewCircularImageView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileName'", TextView.class);
    target.profileTag = Utils.findRequiredViewAsType(source, R.id.profile_tag, "field 'profileTag'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.profile_location, "field 'location'", TextView.class);
    target.verifiyImage = Utils.findRequiredViewAsType(source, R.id.verified_image, "field 'verifiyImage'", ImageView.class);
    target.profile_edit_change = Utils.findRequiredViewAsType(source, R.id.profile_edit_change, "field 'profile_edit_change'", TextView.class);
    target.profile_header = Utils.findRequiredViewAsType(source, R.id.profile_header, "field 'profile_header'", RelativeLayout.class);
    target.appLanguageLayout = Utils.findRequiredViewAsType(source, R.id.setngs_applanguage, "field 'appLanguageLayout'", RelativeLayout.class);
    target.tvAppLangUpdate = Utils.findRequiredViewAsType(source, R.id.tv_applanguage, "field 'tvAppLangUpdate'", TextView.class);
    target.yourPost = Utils.findRequiredViewAsType(source, R.id.your_posts, "field 'yourPost'", RelativeLayout.class);
    target.yourRecent = Utils.findRequiredViewAsType(source, R.id.your_recent, "field 'yourRecent'", RelativeLayout.class);
    target.yourSaved = Utils.findRequiredViewAsType(source, R.id.your_saved, "field 'yourSaved'", RelativeLayout.class);
    target.settingsLayout = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settingsLayout'", RelativeLayout.class);
    target.updateLayout = Utils.findRequiredViewAsType(source, R.id.update_layout, "field 'updateLayout'", RelativeLayout.class);
    target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedbackLayout'", RelativeLayout.class);
    target.shareApp = Utils.findRequiredViewAsType(source, R.id.share_app, "field 'shareApp'", RelativeLayout.class);
    target.sign_out = Utils.findRequiredViewAsType(source, R.id.logout, "field 'sign_out'", TextView.class);
    target.login_mobile = Utils.findRequiredViewAsType(source, R.id.loginMobile, "field 'login_mobile'", ImageView.class);
    target.login_google = Utils.findRequiredViewAsType(source, R.id.loginGoogle, "field 'login_google'", ImageView.class);
    target.socialLayout = Utils.findRequiredViewAsType(source, R.id.social_layout, "field 'socialLayout'", RelativeLayout.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.social_logged_layout, "field 'logout'", RelativeLayout.class);
    target.loggedWithView = Utils.findRequiredViewAsType(source, R.id.social_logged, "field 'loggedWithView'", TextView.class);
    // These three are bound as plain View, so no type check is made.
    target.dummyView = Utils.findRequiredView(source, R.id.dummyview, "field 'dummyView'");
    target.dummyViewOne = Utils.findRequiredView(source, R.id.dummyview_one, "field 'dummyViewOne'");
    target.dummyViewTwo = Utils.findRequiredView(source, R.id.dummyview_two, "field 'dummyViewTwo'");
    // The text names the click method, so a missing back view is reported against backButtonClick.
    view = Utils.findRequiredView(source, R.id.back, "method 'backButtonClick'");
    view7f0b0223 = view;
    // DebouncingOnClickListener drops further clicks until its reset, posted after a handled
    // click, has run, so a quick double tap calls backButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileDetailsActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so a second call fails on the check
    // above instead of nulling fields again.
    this.target = null;

    // Nulling each field lets the activity drop its references to the views once they are unbound.
    target.selectableRoundedImageView = null;
    target.roleImageView = null;
    target.profileName = null;
    target.profileTag = null;
    target.location = null;
    target.verifiyImage = null;
    target.profile_edit_change = null;
    target.profile_header = null;
    target.appLanguageLayout = null;
    target.tvAppLangUpdate = null;
    target.yourPost = null;
    target.yourRecent = null;
    target.yourSaved = null;
    target.settingsLayout = null;
    target.updateLayout = null;
    target.feedbackLayout = null;
    target.shareApp = null;
    target.sign_out = null;
    target.login_mobile = null;
    target.login_google = null;
    target.socialLayout = null;
    target.logout = null;
    target.loggedWithView = null;
    target.dummyView = null;
    target.dummyViewOne = null;
    target.dummyViewTwo = null;

    // Removing the listener breaks the link from the back view to the activity, through the
    // anonymous listener that calls target.
    view7f0b0223.setOnClickListener(null);
    view7f0b0223 = null;
  }
}
