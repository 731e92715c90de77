/*
 * Connects ClassifiedViewHolder's view fields to the views of an item layout and later clears
 * them. The constructor runs the parent binding first, then looks up each subclass view by id and
 * expected class, failing on any that is absent or of the wrong type. unbind nulls the same fields
 * and then calls the parent's unbind, so parent and subclass fields are set and cleared together,
 * in mirrored order.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.Utils;

import com.alvabex.news.R;

/**
 * target is held only between construction and unbind; a null target means this binding has
 * already been cleared.
 */
public class ClassifiedViewHolder_ViewBinding extends BasicCardViewHolder_ViewBinding {
  private ClassifiedViewHolder target;

  @UiThread
  public ClassifiedViewHolder_ViewBinding(ClassifiedViewHolder target, View source) {
    // The parent's fields are bound first, so a missing parent id stops the binding before any
    // subclass lookup runs.
    super(target, source);

    this.target = target;

    // The quoted field name is used in the error that findRequiredViewAsType raises when the id is
    // missing or the view has another class.
    target.classifiedTypeImageView = Utils.findRequiredViewAsType(source, R.id.classified_type_image, "field 'classifiedTypeImageView'", AppCompatImageView.class);
    target.classifiedTitleView = Utils.findRequiredViewAsType(source, R.id.classified_title, "field 'classifiedTitleView'", TextView.class);
    target.classifiedImageAttachment = Utils.findRequiredViewAsType(source, R.id.classified_image_attachment, "field 'classifiedImageAttachment'", LinearLayout.class);
    target.classifiedPostedTimeLayout = Utils.findRequiredViewAsType(source, R.id.classified_posted_time_layout, "field 'classifiedPostedTimeLayout'", LinearLayout.class);
    target.classifiedTimeView = Utils.findRequiredViewAsType(source, R.id.classified_posted_time, "field 'classifiedTimeView'", TextView.class);
    target.classifiedPostedLocationLayout = Utils.findRequiredViewAsType(source, R.id.classified_posted_location_layout, "field 'classifiedPostedLocationLayout'", LinearLayout.class);
    target.classifiedLocationView = Utils.findRequiredViewAsType(source, R.id.classified_location, "field 'classifiedLocationView'", TextView.class);
    target.classifiedPostedCompanyLayout = Utils.findRequiredViewAsType(source, R.id.classified_posted_company_layout, "field 'classifiedPostedCompanyLayout'", LinearLayout.class);
    target.classifiedCompanyView = Utils.findRequiredViewAsType(source, R.id.classified_company, "field 'classifiedCompanyView'", TextView.class);
    target.classifiedPostedTypeLayout = Utils.findRequiredViewAsType(source, R.id.classified_posted_type_layout, "field 'classifiedPostedTypeLayout'", LinearLayout.class);
    target.classifiedTypeView = Utils.findRequiredViewAsType(source, R.id.classified_type, "field 'classifiedTypeView'", TextView.class);
    target.classifiedPostedContactNumberLayout = Utils.findRequiredViewAsType(source, R.id.classified_posted_contact_number_layout, "field 'classifiedPostedContactNumberLayout'", LinearLayout.class);
    target.classifiedContactNumberView = Utils.findRequiredViewAsType(source, R.id.classified_contact_number, "field 'classifiedContactNumberView'", TextView.class);
    target.classifiedDescriptionView = Utils.findRequiredViewAsType(source, R.id.classified_description, "field 'classifiedDescriptionView'", TextView.class);
    target.messageButtonView = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageButtonView'", TextView.class);
    target.interestedButtonView = Utils.findRequiredViewAsType(source, R.id.interested_text, "field 'interestedButtonView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled, so a
    // second call throws instead of running again.
    ClassifiedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the item layout's views once the binding
    // ends.
    target.classifiedTypeImageView = null;
    target.classifiedTitleView = null;
    target.classifiedImageAttachment = null;
    target.classifiedPostedTimeLayout = null;
    target.classifiedTimeView = null;
    target.classifiedPostedLocationLayout = null;
    target.classifiedLocationView = null;
    target.classifiedPostedCompanyLayout = null;
    target.classifiedCompanyView = null;
    target.classifiedPostedTypeLayout = null;
    target.classifiedTypeView = null;
    target.classifiedPostedContactNumberLayout = null;
    target.classifiedContactNumberView = null;
    target.classifiedDescriptionView = null;
    target.messageButtonView = null;
    target.interestedButtonView = null;

    // The parent's unbind runs last, the reverse of the constructor, where the parent binding ran
    // first.
    super.unbind();
  }
}
