/*
 * Connects ClassifiedsViewHolder's four view fields to the row layout by resource ID and clears
 * them again on unbind.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class ClassifiedsViewHolder_ViewBinding implements Unbinder {
  private ClassifiedsViewHolder target;

  @UiThread
  public ClassifiedsViewHolder_ViewBinding(ClassifiedsViewHolder target, View source) {
    this.target = target;

    // The RecyclerView lookup is optional and leaves the field null when the layout lacks that ID,
    // which matches its @Nullable annotation. The other three lookups are required and fail during
    // construction if a view is absent or of another type.
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.readMoreView = Utils.findRequiredViewAsType(source, R.id.read_more, "field 'readMoreView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifiedsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a second unbind throws instead of running again.
    this.target = null;

    target.mRecyclerView = null;
    target.mainLayout = null;
    target.titleView = null;
    target.readMoreView = null;
  }
}
