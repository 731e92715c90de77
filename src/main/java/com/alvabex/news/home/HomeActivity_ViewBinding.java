/*
 * Looks up three toolbar views under the source view and assigns them to HomeActivity's fields,
 * then puts a debounced click listener on the search icon. The parent binding runs first, so the
 * tab views are bound before these. unbind clears the fields and the listener and then lets
 * DefaultTabActivity_ViewBinding release its own bindings.
 */
package com.alvabex.news.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.home.common.activities.DefaultTabActivity_ViewBinding;
import com.alvabex.news.utils.NewCircularImageView;

/**
 * Binds the home toolbar views on top of the tab bindings and routes search_imageview clicks to
 * onSearchButtonClick().
 */
public class HomeActivity_ViewBinding extends DefaultTabActivity_ViewBinding {
  private HomeActivity target;

  private View view7f0b01da;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.notiBadge = Utils.findRequiredViewAsType(source, R.id.noti_badge, "field 'notiBadge'", TextView.class);
    target.notificationIcon = Utils.findRequiredViewAsType(source, R.id.notification_icon, "field 'notificationIcon'", ImageView.class);
    target.authorImageView = Utils.findRequiredViewAsType(source, R.id.author_imageview, "field 'authorImageView'", NewCircularImageView.class);
    view = Utils.findRequiredView(source, R.id.search_imageview, "method 'onSearchButtonClick'");
    // The view is kept so unbind can remove its listener later.
    view7f0b01da = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notiBadge = null;
    target.notificationIcon = null;
    target.authorImageView = null;

    // Removing the listener drops the reference it holds to the activity.
    view7f0b01da.setOnClickListener(null);
    view7f0b01da = null;

    // The parent's bindings are released last, after this class has cleared its own.
    super.unbind();
  }
}
