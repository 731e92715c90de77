/*
 * Connects the splash ad activity's fields to its layout views by resource id and routes taps on
 * the back button to backButtonClicked; unbind reverses every binding and clears the target so the
 * activity's views can be released.
 */
package com.alvabex.news.languages;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.customviews.BlurImageView;
import com.alvabex.news.detailed.TopAlignedImageView;

public class AdSplashScreenActivity_ViewBinding implements Unbinder {
  private AdSplashScreenActivity target;

  private View view7f0900a3;

  @UiThread
  public AdSplashScreenActivity_ViewBinding(AdSplashScreenActivity target) {
    // Uses the window's decor view as the root in which all ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdSplashScreenActivity_ViewBinding(final AdSplashScreenActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when a view is missing or has another type, using the quoted
    // description in the message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", TopAlignedImageView.class);
    target.bullerImageView = Utils.findRequiredViewAsType(source, R.id.buller_view, "field 'bullerImageView'", BlurImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backButtonView' and method 'backButtonClicked'");
    target.backButtonView = Utils.castView(view, R.id.back_btn, "field 'backButtonView'", ImageView.class);
    // The back view is kept so unbind can remove its click listener.
    view7f0900a3 = view;
    // The debouncing listener suppresses rapid repeat taps before calling backButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButtonClicked();
      }
    });
    target.timerCountTextView = Utils.findRequiredViewAsType(source, R.id.timer_count, "field 'timerCountTextView'", TextView.class);
    target.redirectionButtonView = Utils.findRequiredViewAsType(source, R.id.redirect_button_view, "field 'redirectionButtonView'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSplashScreenActivity target = this.target;
    // A second unbind throws, because the first one has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.bullerImageView = null;
    target.backButtonView = null;
    target.timerCountTextView = null;
    target.redirectionButtonView = null;

    view7f0900a3.setOnClickListener(null);
    view7f0900a3 = null;
  }
}
