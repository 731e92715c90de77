/*
 * Binds the home fragment's question button on top of the base recycler-view bindings. Its clicks
 * go to postTypeRedirection through a debouncing listener that drops rapid repeat taps.
 */
package com.alvabex.news.home.common.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvabex.news.R;

public class HomeNewsFragment_ViewBinding extends DefaultRecyclerViewFragment_ViewBinding {
  private HomeNewsFragment target;

  private View questionFabView;

  @UiThread
  public HomeNewsFragment_ViewBinding(HomeNewsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.questionFAB, "field 'floatingActionButtonView' and method 'postTypeRedirection'");
    target.floatingActionButtonView = Utils.castView(view, R.id.questionFAB, "field 'floatingActionButtonView'", FloatingActionButton.class);
    // The raw view is kept so that unbind can detach the click listener, which holds a reference
    // to the fragment.
    questionFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postTypeRedirection();
      }
    });
  }

  @Override
  public void unbind() {
    HomeNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatingActionButtonView = null;

    // This binding's own references are cleared first, and then the parent unbind clears the
    // inherited ones.
    questionFabView.setOnClickListener(null);
    questionFabView = null;

    super.unbind();
  }
}
