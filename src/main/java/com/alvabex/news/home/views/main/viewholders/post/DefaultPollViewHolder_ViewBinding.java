/*
 * ButterKnife binding that first runs the base-card bindings, then looks up progress_layout as an
 * optional view. It clears that field again on unbind.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.alvabex.news.R;

public class DefaultPollViewHolder_ViewBinding extends BasicCardViewHolder_ViewBinding {
  private DefaultPollViewHolder target;

  @UiThread
  public DefaultPollViewHolder_ViewBinding(DefaultPollViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.progress_layout = Utils.findOptionalViewAsType(source, R.id.progress_layout, "field 'progress_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DefaultPollViewHolder target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.progress_layout = null;

    super.unbind();
  }
}
