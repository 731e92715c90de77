/*
 * Assigns OfflineQuestionsFragment's bound view fields from the views found by id under the
 * fragment's inflated root, and clears them again in unbind. It takes the source view explicitly
 * because a fragment's views live under the view it inflated, not under a window. No click
 * handlers are wired here.
 */
package com.alvabex.news.profile.offline;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class OfflineQuestionsFragment_ViewBinding implements Unbinder {
  private OfflineQuestionsFragment target;

  @UiThread
  public OfflineQuestionsFragment_ViewBinding(OfflineQuestionsFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, so the inflated
    // layout must provide all five views.
    target.noPostsData = Utils.findRequiredViewAsType(source, R.id.tv_no_postData, "field 'noPostsData'", TextView.class);
    target.customprogress = Utils.findRequiredViewAsType(source, R.id.child_progressbar, "field 'customprogress'", ProgressBar.class);
    target.scrolltotop = Utils.findRequiredViewAsType(source, R.id.scrolltotop, "field 'scrolltotop'", Button.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerview'", RecyclerView.class);
    target.newsNotFoundLayout = Utils.findRequiredViewAsType(source, R.id.news_not_found, "field 'newsNotFoundLayout'", LinearLayout.class);
  }

  /**
   * Nulling the fields lets the detached view tree be collected while the fragment survives; a
   * second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    OfflineQuestionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noPostsData = null;
    target.customprogress = null;
    target.scrolltotop = null;
    target.mRecyclerview = null;
    target.newsNotFoundLayout = null;
  }
}
