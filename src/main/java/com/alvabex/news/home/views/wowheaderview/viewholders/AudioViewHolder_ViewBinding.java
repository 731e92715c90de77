/*
 * Generated ButterKnife binding that looks up AudioViewHolder's title by R.id.title after the
 * superclass bindings. On unbind it nulls the title before the superclass's fields, and unbinding
 * twice throws IllegalStateException.
 */
package com.alvabex.news.home.views.wowheaderview.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.alvabex.news.R;

public class AudioViewHolder_ViewBinding extends WowBasicCardViewHolder_ViewBinding {
  private AudioViewHolder target;

  @UiThread
  public AudioViewHolder_ViewBinding(AudioViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    AudioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;

    super.unbind();
  }
}
