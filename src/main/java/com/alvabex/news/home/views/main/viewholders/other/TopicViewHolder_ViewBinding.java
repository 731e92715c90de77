/*
 * Fills the six view fields of a TopicViewHolder from its row layout when the binding is built,
 * and nulls them on unbind. The constructor runs on the UI thread. A missing id, or a view of a
 * different class, makes the lookup throw with the field name in its message.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.customviews.RoundedImageView;

/**
 * Binds the trending topic row views by id. Every lookup is required.
 */
public class TopicViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which sets it to null before clearing the
   * fields.
   */
  private TopicViewHolder target;

  @UiThread
  public TopicViewHolder_ViewBinding(TopicViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RoundedImageView.class);
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.label_txt, "field 'labelTextView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.subTitleView = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitleView'", TextView.class);
    target.followButtonView = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followButtonView'", Button.class);
    target.tagsCountTextView = Utils.findRequiredViewAsType(source, R.id.tags_text, "field 'tagsCountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields read null, so any code that touches them after unbind
    // must check for null.
    target.imageView = null;
    target.labelTextView = null;
    target.titleView = null;
    target.subTitleView = null;
    target.followButtonView = null;
    target.tagsCountTextView = null;
  }
}
