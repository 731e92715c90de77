/*
 * Binds the activity's four view fields to views looked up by id and clears them again in unbind.
 * findRequiredViewAsType fails at bind time if a view is missing or has the wrong type.
 */
package com.alvabex.news.languages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.detailed.TopAlignedImageView;

public class InitialsScreensActivity_ViewBinding implements Unbinder {
  private InitialsScreensActivity target;

  @UiThread
  public InitialsScreensActivity_ViewBinding(InitialsScreensActivity target) {
    // Without an explicit source view, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InitialsScreensActivity_ViewBinding(InitialsScreensActivity target, View source) {
    this.target = target;

    target.logoView = Utils.findRequiredViewAsType(source, R.id.initial_logo, "field 'logoView'", ImageView.class);
    target.quoteView = Utils.findRequiredViewAsType(source, R.id.quote, "field 'quoteView'", TextView.class);
    target.quoteAuthorView = Utils.findRequiredViewAsType(source, R.id.quote_author, "field 'quoteAuthorView'", TextView.class);
    target.bottomBanner = Utils.findRequiredViewAsType(source, R.id.banner_bottom, "field 'bottomBanner'", TopAlignedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InitialsScreensActivity target = this.target;
    // A second unbind throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoView = null;
    target.quoteView = null;
    target.quoteAuthorView = null;
    target.bottomBanner = null;
  }
}
