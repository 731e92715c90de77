/*
 * Generated ButterKnife binding that fills the job card's view fields from the inflated item view
 * and clears them again. The constructor lets BasicCardViewHolder_ViewBinding bind the inherited
 * fields first, then looks up each job view by id. unbind nulls the job fields and then calls
 * super.unbind, releasing the two levels in the reverse order of binding.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.Utils;

import com.alvabex.news.R;

public class JobViewHolder_ViewBinding extends BasicCardViewHolder_ViewBinding {
  /**
   * The holder being bound. It is set to null on unbind, which is how a second unbind is detected.
   */
  private JobViewHolder target;

  @UiThread
  public JobViewHolder_ViewBinding(JobViewHolder target, View source) {
    // Base bindings come first, so inherited fields are ready before the subclass fields.
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the layout or the view has
    // another type. The quoted string only feeds that error message.
    target.jobTypeImageView =
        Utils.findRequiredViewAsType(source, R.id.job_type_image, "field 'jobTypeImageView'",
            AppCompatImageView.class);
    target.jobTitleView =
        Utils.findRequiredViewAsType(source, R.id.job_type_title, "field 'jobTitleView'",
            TextView.class);
    target.jobImageAttachment =
        Utils.findRequiredViewAsType(source, R.id.job_image_attachment, "field 'jobImageAttachment'",
            LinearLayout.class);
    target.jobPostedTimeLayout =
        Utils.findRequiredViewAsType(source, R.id.job_posted_time_layout, "field 'jobPostedTimeLayout'",
            LinearLayout.class);
    target.jobTimeView =
        Utils.findRequiredViewAsType(source, R.id.job_posted_time, "field 'jobTimeView'",
            TextView.class);
    target.jobPostedLocationLayout =
        Utils.findRequiredViewAsType(source, R.id.job_posted_location_layout, "field 'jobPostedLocationLayout'",
            LinearLayout.class);
    target.jobLocationView =
        Utils.findRequiredViewAsType(source, R.id.job_location, "field 'jobLocationView'",
            TextView.class);
    target.jobPostedCompanyLayout =
        Utils.findRequiredViewAsType(source, R.id.job_posted_company_layout, "field 'jobPostedCompanyLayout'",
            LinearLayout.class);
    target.jobCompanyView =
        Utils.findRequiredViewAsType(source, R.id.job_company, "field 'jobCompanyView'",
            TextView.class);
    target.jobPostedTypeLayout =
        Utils.findRequiredViewAsType(source, R.id.job_posted_type_layout, "field 'jobPostedTypeLayout'",
            LinearLayout.class);
    target.jobTypeView =
        Utils.findRequiredViewAsType(source, R.id.job_type, "field 'jobTypeView'",
            TextView.class);
    target.jobPostedContactNumberLayout =
        Utils.findRequiredViewAsType(source, R.id.job_posted_contact_number_layout, "field 'jobPostedContactNumberLayout'",
            LinearLayout.class);
    target.jobContactNumberView =
        Utils.findRequiredViewAsType(source, R.id.job_contact_number, "field 'jobContactNumberView'",
            TextView.class);
    target.jobDescriptionView =
        Utils.findRequiredViewAsType(source, R.id.job_description, "field 'jobDescriptionView'",
            TextView.class);
    target.messageButtonView =
        Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageButtonView'",
            TextView.class);
    target.interestedButtonView =
        Utils.findRequiredViewAsType(source, R.id.interested_text, "field 'interestedButtonView'",
            TextView.class);
  }

  @Override
  public void unbind() {
    JobViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.jobTypeImageView = null;
    target.jobTitleView = null;
    target.jobImageAttachment = null;
    target.jobPostedTimeLayout = null;
    target.jobTimeView = null;
    target.jobPostedLocationLayout = null;
    target.jobLocationView = null;
    target.jobPostedCompanyLayout = null;
    target.jobCompanyView = null;
    target.jobPostedTypeLayout = null;
    target.jobTypeView = null;
    target.jobPostedContactNumberLayout = null;
    target.jobContactNumberView = null;
    target.jobDescriptionView = null;
    target.messageButtonView = null;
    target.interestedButtonView = null;

    // Parent cleanup runs last, mirroring the constructor's order.
    super.unbind();
  }
}
