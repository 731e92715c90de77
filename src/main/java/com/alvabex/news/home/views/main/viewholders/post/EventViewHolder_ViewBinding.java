/*
 * ButterKnife binding that first runs the base-card bindings, then fetches seven required event
 * views by id into the holder's fields. A missing view makes the lookup throw, with the field name
 * in the message. unbind clears these fields and then lets the base binding clear its own.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.Utils;

import com.alvabex.news.R;

public class EventViewHolder_ViewBinding extends BasicCardViewHolder_ViewBinding {
  private EventViewHolder target;

  @UiThread
  public EventViewHolder_ViewBinding(EventViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.eventTypeImageView = Utils.findRequiredViewAsType(source, R.id.event_type_image, "field 'eventTypeImageView'", AppCompatImageView.class);
    target.eventTitleView = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'eventTitleView'", TextView.class);
    target.eventImageAttachment = Utils.findRequiredViewAsType(source, R.id.event_image_attachment, "field 'eventImageAttachment'", LinearLayout.class);
    target.eventTimeView = Utils.findRequiredViewAsType(source, R.id.event_time, "field 'eventTimeView'", TextView.class);
    target.eventDescriptionView = Utils.findRequiredViewAsType(source, R.id.event_description, "field 'eventDescriptionView'", TextView.class);
    target.messageButtonView = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageButtonView'", TextView.class);
    target.interestedButtonView = Utils.findRequiredViewAsType(source, R.id.interested_text, "field 'interestedButtonView'", TextView.class);
  }

  @Override
  public void unbind() {
    EventViewHolder target = this.target;
    // Calling unbind twice throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.eventTypeImageView = null;
    target.eventTitleView = null;
    target.eventImageAttachment = null;
    target.eventTimeView = null;
    target.eventDescriptionView = null;
    target.messageButtonView = null;
    target.interestedButtonView = null;

    // Base-card fields are released last, after the event fields are nulled.
    super.unbind();
  }
}
