/*
 * Connects CategoryViewHolder's five view fields to views in the row layout and disconnects them
 * again. The constructor looks up each field by resource ID and casts it to the field's type;
 * unbind sets them back to null.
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
import com.alvabex.news.customviews.RoundedImageView;

public class CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryViewHolder target;

  @UiThread
  public CategoryViewHolder_ViewBinding(CategoryViewHolder target, View source) {
    this.target = target;

    // Every lookup here is required, so a layout that lacks one of these IDs, or holds a different
    // view type, fails during construction instead of leaving a null field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RoundedImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.label_txt, "field 'labelTextView'", TextView.class);
    target.tagsCountTextView = Utils.findRequiredViewAsType(source, R.id.tags_text, "field 'tagsCountTextView'", TextView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind hits the exception above.
    this.target = null;

    target.imageView = null;
    target.titleView = null;
    target.labelTextView = null;
    target.tagsCountTextView = null;
    target.nextBtn = null;
  }
}
