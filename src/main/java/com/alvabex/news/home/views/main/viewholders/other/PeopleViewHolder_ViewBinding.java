/*
 * Binds PeopleViewHolder's view fields to the row's child views, and clears them again on unbind.
 * The constructor looks up each child by id in the source view and stores it in the matching
 * field. unbind() may run once; it drops the target and nulls every field.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.utils.NewCircularImageView;

public class PeopleViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(), so a null here means the bindings are already
   * gone.
   */
  private PeopleViewHolder target;

  @UiThread
  public PeopleViewHolder_ViewBinding(PeopleViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view is
    // not of the given class.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.author_imageview, "field 'profileImage'", NewCircularImageView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileName'", TextView.class);
    target.profileLocation = Utils.findRequiredViewAsType(source, R.id.profile_location, "field 'profileLocation'", TextView.class);
    target.profileTag = Utils.findRequiredViewAsType(source, R.id.profile_tag, "field 'profileTag'", TextView.class);
    target.profileRole = Utils.findRequiredViewAsType(source, R.id.profile_role, "field 'profileRole'", TextView.class);
    target.buttonsViewLayout = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'buttonsViewLayout'", LinearLayout.class);
    target.followButton = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followButton'", Button.class);
    target.messageButton = Utils.findRequiredViewAsType(source, R.id.message_btn, "field 'messageButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleViewHolder target = this.target;
    // A second unbind() call throws here, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its references to the row's views after unbinding.
    target.profileImage = null;
    target.profileName = null;
    target.profileLocation = null;
    target.profileTag = null;
    target.profileRole = null;
    target.buttonsViewLayout = null;
    target.followButton = null;
    target.messageButton = null;
  }
}
