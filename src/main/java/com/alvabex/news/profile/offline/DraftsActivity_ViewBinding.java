/*
 * Connects DraftsActivity's annotated view fields to the views found by id under a root view, and
 * wires the back icon to backpress. The constructor and unbind work as a pair: unbind nulls every
 * field the constructor set and removes the click listener, and a second call to unbind throws.
 */
package com.alvabex.news.profile.offline;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class DraftsActivity_ViewBinding implements Unbinder {
  private DraftsActivity target;

  private View view7f0900c7;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  @UiThread
  public DraftsActivity_ViewBinding(DraftsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftsActivity_ViewBinding(final DraftsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all of these views.
    target.noPostsData = Utils.findRequiredViewAsType(source, R.id.tv_no_postData, "field 'noPostsData'", TextView.class);
    target.customprogress = Utils.findRequiredViewAsType(source, R.id.child_progressbar, "field 'customprogress'", ProgressBar.class);
    target.scrolltotop = Utils.findRequiredViewAsType(source, R.id.scrolltotop, "field 'scrolltotop'", Button.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerview'", RecyclerView.class);
    target.newsNotFoundLayout = Utils.findRequiredViewAsType(source, R.id.news_not_found, "field 'newsNotFoundLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnBackEditProfile, "field 'backbutton' and method 'backpress'");
    target.backbutton = Utils.castView(view, R.id.btnBackEditProfile, "field 'backbutton'", ImageView.class);
    view7f0900c7 = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap does
    // not run backpress twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backpress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first makes any later call fail fast instead of touching stale fields.
    DraftsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noPostsData = null;
    target.customprogress = null;
    target.scrolltotop = null;
    target.mRecyclerview = null;
    target.newsNotFoundLayout = null;
    target.backbutton = null;

    // Removing the listener also releases the target that the anonymous listener captured.
    view7f0900c7.setOnClickListener(null);
    view7f0900c7 = null;
  }
}
