/*
 * Fills the six view fields of a ViewPagerAdapter from one source view and clears them on unbind;
 * each lookup throws if the id is missing or the view has another type, so the card layout must
 * contain all six.
 */
package com.alvabex.news.home.views.main.adapters;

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

public class ViewPagerAdapter_ViewBinding implements Unbinder {
  private ViewPagerAdapter target;

  @UiThread
  public ViewPagerAdapter_ViewBinding(ViewPagerAdapter target, View source) {
    this.target = target;

    // Lookups run in field order; the first one that fails stops the constructor and leaves the
    // later fields unset.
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
    ViewPagerAdapter target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the adapter's view fields stay null until it is bound to a card again.
    target.countTextView = null;
    target.genreName = null;
    target.questionTV = null;
    target.imageAttacthment = null;
    target.rootLayoutView = null;
    target.shareButtonView = null;
  }
}
