/*
 * Generated ButterKnife binding that looks up each view of the nearby-news row by id into the
 * holder's fields, and sets them back to null on unbind.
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

public class NearByNewsItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind, so a second unbind can be detected.
   */
  private NearByNewsItemViewHolder target;

  @UiThread
  public NearByNewsItemViewHolder_ViewBinding(NearByNewsItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view type differs.
    target.title =
        Utils.findRequiredViewAsType(source, R.id.title, "field 'title'",
            TextView.class);
    target.sourceName =
        Utils.findRequiredViewAsType(source, R.id.source, "field 'sourceName'",
            TextView.class);
    target.recommendedDot =
        Utils.findRequiredViewAsType(source, R.id.recommended_dot, "field 'recommendedDot'",
            TextView.class);
    target.time =
        Utils.findRequiredViewAsType(source, R.id.time, "field 'time'",
            TextView.class);
    target.label =
        Utils.findRequiredViewAsType(source, R.id.label, "field 'label'",
            TextView.class);
    target.imageView =
        Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'",
            ImageView.class);
    target.relativeLayout =
        Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'",
            RelativeLayout.class);
    target.videoIcon =
        Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'videoIcon'",
            ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NearByNewsItemViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.title = null;
    target.sourceName = null;
    target.recommendedDot = null;
    target.time = null;
    target.label = null;
    target.imageView = null;
    target.relativeLayout = null;
    target.videoIcon = null;
  }
}
