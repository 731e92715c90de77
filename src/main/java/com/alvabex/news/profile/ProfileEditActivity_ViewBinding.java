/*
 * Connects ProfileEditActivity's view fields and click handlers to the views under a root view,
 * using ButterKnife, and undoes that on unbind. The constructor finds each required view by id,
 * casts it and writes it into the activity. Four views also get debounced click listeners that
 * call profileEditData or hideKeyboard. Those four views are kept in this object's own fields so
 * that unbind can detach their listeners later. unbind clears the activity's view references, and
 * a second call to it fails.
 */
package com.alvabex.news.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.alvabex.news.R;
import com.alvabex.news.customviews.CustomCircularImageView;

public class ProfileEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which marks the bindings as
   * already cleared.
   */
  private ProfileEditActivity target;

  /**
   * Each of these view fields holds a view that got a click listener, so unbind can remove that
   * listener without searching for the view again.
   */
  private View view2131363116;

  private View view2131363308;

  private View view2131363259;

  private View view2131363263;

  @UiThread
  public ProfileEditActivity_ViewBinding(ProfileEditActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // window. The layout must already be set, or a required lookup will throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileEditActivity_ViewBinding(final ProfileEditActivity target, View source) {
    this.target = target;

    View view;
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'userNameView'", EditText.class);
    target.userStatusView = Utils.findRequiredViewAsType(source, R.id.profile_status, "field 'userStatusView'", EditText.class);
    target.userLocationView = Utils.findRequiredViewAsType(source, R.id.profile_location, "field 'userLocationView'", EditText.class);
    target.userNumberView = Utils.findRequiredViewAsType(source, R.id.profile_mobile_number, "field 'userNumberView'", EditText.class);
    // Organization is both a bound field and a click target, so it is looked up once and cast
    // afterwards, and one view instance serves both uses.
    view = Utils.findRequiredView(source, R.id.organization, "field 'organizationView' and method 'profileEditData'");
    target.organizationView = Utils.castView(view, R.id.organization, "field 'organizationView'", EditText.class);
    view2131363116 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap gives one
    // handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileEditData(p0);
      }
    });
    target.userEmailView = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'userEmailView'", EditText.class);
    target.dateOfBirthView = Utils.findRequiredViewAsType(source, R.id.profile_date_of_birth, "field 'dateOfBirthView'", EditText.class);
    target.radioGroupView = Utils.findRequiredViewAsType(source, R.id.radioSex, "field 'radioGroupView'", RadioGroup.class);
    target.radioMaleView = Utils.findRequiredViewAsType(source, R.id.radioMale, "field 'radioMaleView'", RadioButton.class);
    target.radioFemaleView = Utils.findRequiredViewAsType(source, R.id.radioFemale, "field 'radioFemaleView'", RadioButton.class);
    target.profileImageChangeView = Utils.findRequiredViewAsType(source, R.id.profile_image_change, "field 'profileImageChangeView'", ImageView.class);
    target.selectableRoundedImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'selectableRoundedImageView'", CustomCircularImageView.class);
    target.textInputLayoutNameView = Utils.findRequiredViewAsType(source, R.id.passwordTextInputLayout, "field 'textInputLayoutNameView'", TextInputLayout.class);
    target.textInputLayoutSatusView = Utils.findRequiredViewAsType(source, R.id.statusTextInputLayout, "field 'textInputLayoutSatusView'", TextInputLayout.class);
    target.textInputLayoutLocationView = Utils.findRequiredViewAsType(source, R.id.profileLocationTextInputLayout, "field 'textInputLayoutLocationView'", TextInputLayout.class);
    target.textInputLayoutMobileNumberView = Utils.findRequiredViewAsType(source, R.id.mobile_number_text_input_layout, "field 'textInputLayoutMobileNumberView'", TextInputLayout.class);
    target.textInputLayoutEmailView = Utils.findRequiredViewAsType(source, R.id.profile_email_TextInputLayout, "field 'textInputLayoutEmailView'", TextInputLayout.class);
    target.textInputLayoutDateOfBirthView = Utils.findRequiredViewAsType(source, R.id.profile_date_of_birth_TextInputLayout, "field 'textInputLayoutDateOfBirthView'", TextInputLayout.class);
    target.textInputLayoutOrganizationView = Utils.findRequiredViewAsType(source, R.id.organization_TextInputLayout, "field 'textInputLayoutOrganizationView'", TextInputLayout.class);
    // The back button has only a handler and no field. profileEditData receives the clicked view,
    // which lets one method serve the organization field, the back button and the save button.
    view = Utils.findRequiredView(source, R.id.btnBackEditProfile, "method 'profileEditData'");
    view2131363259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileEditData(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_profile_data, "method 'profileEditData'");
    view2131363263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileEditData(p0);
      }
    });
    // A click on the profile_edit view goes to hideKeyboard instead of profileEditData.
    view = Utils.findRequiredView(source, R.id.profile_edit, "method 'hideKeyboard'");
    view2131363308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideKeyboard(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeated unbind reaches
    // the throw instead of clearing the views twice.
    ProfileEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to views from the destroyed layout.
    target.userNameView = null;
    target.userStatusView = null;
    target.userLocationView = null;
    target.userNumberView = null;
    target.organizationView = null;
    target.userEmailView = null;
    target.dateOfBirthView = null;
    target.radioGroupView = null;
    target.radioMaleView = null;
    target.radioFemaleView = null;
    target.profileImageChangeView = null;
    target.selectableRoundedImageView = null;
    target.textInputLayoutNameView = null;
    target.textInputLayoutSatusView = null;
    target.textInputLayoutLocationView = null;
    target.textInputLayoutMobileNumberView = null;
    target.textInputLayoutEmailView = null;
    target.textInputLayoutDateOfBirthView = null;
    target.textInputLayoutOrganizationView = null;

    // The listeners are detached before the views are dropped, because each anonymous listener
    // captures the target activity.
    view2131363116.setOnClickListener(null);
    view2131363116 = null;
    view2131363259.setOnClickListener(null);
    view2131363259 = null;
    view2131363263.setOnClickListener(null);
    view2131363263 = null;
    view2131363308.setOnClickListener(null);
    view2131363308 = null;
  }
}
