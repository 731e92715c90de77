/*
 * Generated ButterKnife binding for ArticleViewHolder. After the superclass binds the shared card
 * views, it looks up the four ArticleViewHolder views by id and casts them, failing if any is
 * missing or of another type. unbind nulls those fields and then the superclass's fields, and a
 * second call throws IllegalStateException.
 */
package com.alvabex.news.home.views.wowheaderview.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.customviews.ImageViewTopCrop;

public class ArticleViewHolder_ViewBinding extends WowBasicCardViewHolder_ViewBinding {
  private ArticleViewHolder target;

  @UiThread
  public ArticleViewHolder_ViewBinding(ArticleViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageViewTopCrop.class);
    target.videoPlayButtonView = Utils.findRequiredViewAsType(source, R.id.imgPlayBtn, "field 'videoPlayButtonView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
    target.simpleDescription = Utils.findRequiredViewAsType(source, R.id.simple_description_view, "field 'simpleDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated call hits the check above.
    this.target = null;

    target.imageView = null;
    target.videoPlayButtonView = null;
    target.titleView = null;
    target.simpleDescription = null;

    super.unbind();
  }
}
