/*
 * Looks up the four views of a timeline item under the source view and stores them in the holder's
 * fields. unbind nulls them again and throws if the binding was already cleared.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class TimelineNewsItemViewHolder_ViewBinding implements Unbinder {
  private TimelineNewsItemViewHolder target;

  @UiThread
  public TimelineNewsItemViewHolder_ViewBinding(TimelineNewsItemViewHolder target, View source) {
    this.target = target;

    // view_dot is taken as a plain View. The others are checked against their requested class, and
    // a missing one fails the constructor.
    target.viewDot = Utils.findRequiredView(source, R.id.view_dot, "field 'viewDot'");
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.dayView = Utils.findRequiredViewAsType(source, R.id.day, "field 'dayView'", TextView.class);
    target.cardsContainer = Utils.findRequiredViewAsType(source, R.id.cards_container, "field 'cardsContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelineNewsItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDot = null;
    target.time = null;
    target.dayView = null;
    target.cardsContainer = null;
  }
}
