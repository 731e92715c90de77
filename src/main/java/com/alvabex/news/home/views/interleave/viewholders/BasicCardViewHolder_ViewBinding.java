/*
 * Sets a BasicCardViewHolder's view fields from views found by id under the card's root, and
 * clears them again. The constructor does every lookup at once and keeps the holder; unbind drops
 * the holder and nulls the same fields, so the two must list the same eleven fields. Unbind can
 * run only once per binding.
 */
package com.alvabex.news.home.views.interleave.viewholders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

/**
 * Binds the basic card's views by id. Every lookup is required, so a card layout missing one of
 * these ids fails when the holder is built. The type-specific holders' bindings extend this one.
 */
public class BasicCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is how unbind detects a repeat call.
   */
  private BasicCardViewHolder target;

  /**
   * The description string passed with each lookup names the field in the exception ButterKnife
   * raises when the id is absent or the view has another type.
   */
  @UiThread
  public BasicCardViewHolder_ViewBinding(BasicCardViewHolder target, View source) {
    this.target = target;

    target.memberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'memberName'", TextView.class);
    target.memberDesignationTextView = Utils.findRequiredViewAsType(source, R.id.author_designation, "field 'memberDesignationTextView'", TextView.class);
    target.publishedInfoTextView = Utils.findRequiredViewAsType(source, R.id.published_time_info, "field 'publishedInfoTextView'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Both share icons must be ImageView or a subclass, while more_options must be an ImageButton.
    target.post_share = Utils.findRequiredViewAsType(source, R.id.share_icon, "field 'post_share'", ImageView.class);
    target.post_whatsapp_share = Utils.findRequiredViewAsType(source, R.id.share_whatsapp_icon, "field 'post_whatsapp_share'", ImageView.class);
    target.moreOptionsImageButton = Utils.findRequiredViewAsType(source, R.id.more_options, "field 'moreOptionsImageButton'", ImageButton.class);
    target.authorImageView = Utils.findRequiredViewAsType(source, R.id.member_logo, "field 'authorImageView'", ImageView.class);
    target.roleImageView = Utils.findRequiredViewAsType(source, R.id.role_image, "field 'roleImageView'", ImageView.class);
    // Both containers must be LinearLayouts; SeeAllCardViewHolder hides them through these fields.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
    target.imageAttacthment = Utils.findRequiredViewAsType(source, R.id.image_attachment, "field 'imageAttacthment'", LinearLayout.class);
  }

  /**
   * A second call throws, because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    BasicCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so a field added there needs its line here too.
    target.memberName = null;
    target.memberDesignationTextView = null;
    target.publishedInfoTextView = null;
    target.title = null;
    target.post_share = null;
    target.post_whatsapp_share = null;
    target.moreOptionsImageButton = null;
    target.authorImageView = null;
    target.roleImageView = null;
    target.headerLayout = null;
    target.imageAttacthment = null;
  }
}
