/*
 * Looks up the four views of a CustomTopicItemViewHolder by id and assigns them to its fields, and
 * unbind nulls them again. Each lookup throws with the quoted field name if the view is absent or
 * of another type.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class CustomTopicItemViewHolder_ViewBinding implements Unbinder {
  private CustomTopicItemViewHolder target;

  @UiThread
  public CustomTopicItemViewHolder_ViewBinding(CustomTopicItemViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tvFilterName, "field 'title'", TextView.class);
    target.caption = Utils.findRequiredViewAsType(source, R.id.tvCaption, "field 'caption'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
    target.imageOpacityColor = Utils.findRequiredViewAsType(source, R.id.ivFilter1, "field 'imageOpacityColor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTopicItemViewHolder target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.caption = null;
    target.imageView = null;
    target.imageOpacityColor = null;
  }
}
