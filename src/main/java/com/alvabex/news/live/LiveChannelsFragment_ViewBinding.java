/*
 * Connects LiveChannelsFragment's four annotated view fields to views in the inflated layout, and
 * clears them again. The constructor looks up each view by id and type and fails with a message
 * naming the field if the view is missing or has the wrong type. unbind nulls the same fields and
 * can succeed only once.
 */
package com.alvabex.news.live;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class LiveChannelsFragment_ViewBinding implements Unbinder {
  private LiveChannelsFragment target;

  @UiThread
  public LiveChannelsFragment_ViewBinding(LiveChannelsFragment target, View source) {
    this.target = target;

    target.noPostsData = Utils.findRequiredViewAsType(source, R.id.tv_no_postData, "field 'noPostsData'", TextView.class);
    target.customprogress = Utils.findRequiredViewAsType(source, R.id.child_progressbar, "field 'customprogress'", ProgressBar.class);
    target.scrolltotop = Utils.findRequiredViewAsType(source, R.id.scrolltotop, "field 'scrolltotop'", Button.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChannelsFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noPostsData = null;
    target.customprogress = null;
    target.scrolltotop = null;
    target.mRecyclerview = null;
  }
}
