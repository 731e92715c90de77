/*
 * Sets the header holder's carousel field from the given source view, and unbind sets it back to
 * null; the binding keeps its target only until the first unbind.
 */
package com.alvabex.news.home.views.wowheaderview.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.home.views.scrollview.viewholders.DiscreteScrollView;

/**
 * Binds the header carousel. The explore views of this holder are looked up directly, not here.
 */
public class PopularheaderViewHolder_ViewBinding implements Unbinder {
  private PopularheaderViewHolder target;

  @UiThread
  public PopularheaderViewHolder_ViewBinding(PopularheaderViewHolder target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the recyclerview id is absent or is not a
    // DiscreteScrollView, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", DiscreteScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularheaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared here, a second unbind fails the check above.
    this.target = null;

    target.recyclerView = null;
  }
}
