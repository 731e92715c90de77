/*
 * Fills the shared view fields of a popular header card holder from its inflated layout, and
 * clears them again on unbind. Each lookup goes through ButterKnife's findRequiredViewAsType,
 * which throws with the quoted field description if the id is missing from the layout or the view
 * has another class. The layout must therefore hold all fourteen ids with these view classes.
 * Subclass bindings run this constructor first, and because unbind is marked CallSuper they must
 * call it from their own unbind.
 */
package com.alvabex.news.home.views.wowheaderview.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.utils.NewCircularImageView;

/**
 * Binds the views shared by every popular header card. The type-specific holders' bindings extend
 * this one.
 */
public class WowBasicCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; null afterwards marks the binding as
   * spent.
   */
  private WowBasicCardViewHolder target;

  @UiThread
  public WowBasicCardViewHolder_ViewBinding(WowBasicCardViewHolder target, View source) {
    this.target = target;

    target.authorLayout = Utils.findRequiredViewAsType(source, R.id.author_layout, "field 'authorLayout'", LinearLayout.class);
    target.authorImageView = Utils.findRequiredViewAsType(source, R.id.author_imageview, "field 'authorImageView'", NewCircularImageView.class);
    target.authorTextView = Utils.findRequiredViewAsType(source, R.id.author_text_view, "field 'authorTextView'", TextView.class);
    // The quoted description only feeds the exception text, so the binding does not depend on it
    // matching the field name.
    target.questionTV = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'questionTV'", TextView.class);
    target.simpleDescription = Utils.findRequiredViewAsType(source, R.id.simple_description, "field 'simpleDescription'", TextView.class);
    target.imageAttacthment = Utils.findRequiredViewAsType(source, R.id.image_attachment, "field 'imageAttacthment'", LinearLayout.class);
    target.genreName = Utils.findRequiredViewAsType(source, R.id.genre_name, "field 'genreName'", TextView.class);
    target.rootLayoutView = Utils.findRequiredViewAsType(source, R.id.main_card_layout, "field 'rootLayoutView'", FrameLayout.class);
    target.footerLayoutView = Utils.findRequiredViewAsType(source, R.id.footer_layout, "field 'footerLayoutView'", RelativeLayout.class);
    target.shareButtonView = Utils.findRequiredViewAsType(source, R.id.share_button, "field 'shareButtonView'", LinearLayout.class);
    target.whatsAppShareButtonView = Utils.findRequiredViewAsType(source, R.id.whatsapp_share_button, "field 'whatsAppShareButtonView'", LinearLayout.class);
    target.postCountTextView = Utils.findRequiredViewAsType(source, R.id.count_text_view, "field 'postCountTextView'", TextView.class);
    target.exploreButtonView = Utils.findRequiredViewAsType(source, R.id.explore_layout, "field 'exploreButtonView'", LinearLayout.class);
    target.expandIconView = Utils.findRequiredViewAsType(source, R.id.expand_icon_layout, "field 'expandIconView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WowBasicCardViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views. Holder code that runs after
    // unbind sees null here.
    target.authorLayout = null;
    target.authorImageView = null;
    target.authorTextView = null;
    target.questionTV = null;
    target.simpleDescription = null;
    target.imageAttacthment = null;
    target.genreName = null;
    target.rootLayoutView = null;
    target.footerLayoutView = null;
    target.shareButtonView = null;
    target.whatsAppShareButtonView = null;
    target.postCountTextView = null;
    target.exploreButtonView = null;
    target.expandIconView = null;
  }
}
