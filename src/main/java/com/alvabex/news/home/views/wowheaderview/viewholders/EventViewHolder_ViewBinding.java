/*
 * Binds EventViewHolder's questionJobEventTitle to the R.id.title TextView after the superclass
 * has bound its own fields. unbind clears that field first and then the superclass fields, and a
 * second unbind throws IllegalStateException.
 */
package com.alvabex.news.home.views.wowheaderview.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.alvabex.news.R;

public class EventViewHolder_ViewBinding extends WowBasicCardViewHolder_ViewBinding {
  private EventViewHolder target;

  @UiThread
  public EventViewHolder_ViewBinding(EventViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no R.id.title view or if that view is not a TextView.
    target.questionJobEventTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'questionJobEventTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    EventViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionJobEventTitle = null;

    super.unbind();
  }
}
