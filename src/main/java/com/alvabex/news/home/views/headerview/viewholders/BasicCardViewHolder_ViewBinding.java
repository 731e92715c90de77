/*
 * Connects BasicCardViewHolder's view fields to the views in an inflated layout and later clears
 * them. The constructor looks up each id in source and stores the typed view in the target's
 * field. unbind() nulls the same six fields and drops the target, so calling unbind() a second
 * time throws IllegalStateException.
 */
package com.alvabex.news.home.views.headerview.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class BasicCardViewHolder_ViewBinding implements Unbinder {
  private BasicCardViewHolder target;

  @UiThread
  public BasicCardViewHolder_ViewBinding(BasicCardViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or of another class; the quoted field
    // name appears in that error.
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.count_text_view, "field 'countTextView'", TextView.class);
    target.genreName = Utils.findRequiredViewAsType(source, R.id.genre_name, "field 'genreName'", TextView.class);
    target.questionTV = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'questionTV'", TextView.class);
    target.imageAttacthment = Utils.findRequiredViewAsType(source, R.id.image_attachment, "field 'imageAttacthment'", LinearLayout.class);
    target.rootLayoutView = Utils.findRequiredViewAsType(source, R.id.main_card_layout, "field 'rootLayoutView'", CardView.class);
    target.shareButtonView = Utils.findRequiredViewAsType(source, R.id.share_button, "field 'shareButtonView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is forgotten before its fields are cleared, so later unbind() calls hit the check
    // above.
    this.target = null;

    target.countTextView = null;
    target.genreName = null;
    target.questionTV = null;
    target.imageAttacthment = null;
    target.rootLayoutView = null;
    target.shareButtonView = null;
  }
}
