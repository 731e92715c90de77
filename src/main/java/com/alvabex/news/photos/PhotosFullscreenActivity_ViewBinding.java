/*
 * Connects the two views of the fullscreen photo activity to its fields by resource id, and clears
 * them again on unbind.
 */
package com.alvabex.news.photos;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

/**
 * Binds the photo pager and its loader.
 */
public class PhotosFullscreenActivity_ViewBinding implements Unbinder {
  private PhotosFullscreenActivity target;

  @UiThread
  public PhotosFullscreenActivity_ViewBinding(PhotosFullscreenActivity target) {
    // The one-argument form searches from the window's decor view, which covers the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotosFullscreenActivity_ViewBinding(PhotosFullscreenActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // layout mismatch fails at bind time rather than later.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_photos, "field 'viewPager'", ViewPager.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.progressloader, "field 'loader'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotosFullscreenActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its target before the fields are nulled, so later calls see it as already
    // cleared.
    this.target = null;

    target.viewPager = null;
    target.loader = null;
  }
}
