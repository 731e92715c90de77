/*
 * Assigns the five view fields of RecommendationNewsItemViewHolder from views looked up by id in
 * the source view. unbind sets them back to null and throws if the bindings were already cleared.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class RecommendationNewsItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a repeated unbind is detected.
   */
  private RecommendationNewsItemViewHolder target;

  @UiThread
  public RecommendationNewsItemViewHolder_ViewBinding(RecommendationNewsItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the layout lacks the id or the view is of
    // another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
    target.videoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'videoIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendationNewsItemViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the holder from holding on to the row's views after
    // unbinding.
    target.title = null;
    target.label = null;
    target.imageView = null;
    target.relativeLayout = null;
    target.videoIcon = null;
  }
}
