/*
 * Looks up the section's topic strip, outer layout, show-all button and title view by id and
 * writes each into the matching TopTrendingTopicsViewHolder field, checked against its declared
 * class. unbind later nulls all four fields. Binding runs on the UI thread, and unbinding is
 * allowed only once.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class TopTrendingTopicsViewHolder_ViewBinding implements Unbinder {
  private TopTrendingTopicsViewHolder target;

  @UiThread
  public TopTrendingTopicsViewHolder_ViewBinding(TopTrendingTopicsViewHolder target,
      View source) {
    this.target = target;

    // Throws an exception naming this field if the id is absent or the view has a different class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.seeAllTextView = Utils.findRequiredViewAsType(source, R.id.section_show_all_button, "field 'seeAllTextView'", TextView.class);
    target.topicTitleView = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'topicTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopTrendingTopicsViewHolder target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mainLayout = null;
    target.seeAllTextView = null;
    target.topicTitleView = null;
  }
}
