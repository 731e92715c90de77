/*
 * Connects QuestionPublishedActivity to its layout by finding nine views by id and type and
 * storing each in the matching activity field. Click listeners are not attached here; onCreate
 * sets them after binding. unbind clears every field and may run only once.
 */
package com.alvabex.news.community.question;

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

public class QuestionPublishedActivity_ViewBinding implements Unbinder {
  private QuestionPublishedActivity target;

  @UiThread
  public QuestionPublishedActivity_ViewBinding(QuestionPublishedActivity target) {
    // Binds against the window's decor view, so it looks through the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionPublishedActivity_ViewBinding(QuestionPublishedActivity target, View source) {
    this.target = target;

    // Each lookup is required and type-checked. A missing id or a view of another class throws,
    // with the quoted field name in the message, instead of leaving the field null.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.btnBackSearch, "field 'backButton'", ImageButton.class);
    target.clickIcon = Utils.findRequiredViewAsType(source, R.id.right_click, "field 'clickIcon'", ImageView.class);
    target.fb_img = Utils.findRequiredViewAsType(source, R.id.imgFb, "field 'fb_img'", ImageView.class);
    target.others_img = Utils.findRequiredViewAsType(source, R.id.imgOthers, "field 'others_img'", ImageView.class);
    target.twitter_img = Utils.findRequiredViewAsType(source, R.id.imgTwitter, "field 'twitter_img'", ImageView.class);
    target.imgWhatsapp = Utils.findRequiredViewAsType(source, R.id.imgWhatsapp, "field 'imgWhatsapp'", ImageView.class);
    target.llcomplete = Utils.findRequiredViewAsType(source, R.id.llcomplete, "field 'llcomplete'", LinearLayout.class);
    target.info_text = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'info_text'", TextView.class);
    target.share_text = Utils.findRequiredViewAsType(source, R.id.share_text, "field 'share_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionPublishedActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so touching them, for example from a late
    // share click, would throw NullPointerException.
    target.backButton = null;
    target.clickIcon = null;
    target.fb_img = null;
    target.others_img = null;
    target.twitter_img = null;
    target.imgWhatsapp = null;
    target.llcomplete = null;
    target.info_text = null;
    target.share_text = null;
  }
}
