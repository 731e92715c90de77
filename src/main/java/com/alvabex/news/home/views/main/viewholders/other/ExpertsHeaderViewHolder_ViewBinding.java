/*
 * Binding helper for ExpertsHeaderViewHolder: the constructor fills expertsCardView from the
 * source view, and unbind clears it once.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class ExpertsHeaderViewHolder_ViewBinding implements Unbinder {
  private ExpertsHeaderViewHolder target;

  @UiThread
  public ExpertsHeaderViewHolder_ViewBinding(ExpertsHeaderViewHolder target, View source) {
    this.target = target;

    // This is a required lookup, so a layout without experts_layout_card_view makes this
    // constructor throw.
    target.expertsCardView = Utils.findRequiredViewAsType(source, R.id.experts_layout_card_view, "field 'expertsCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertsHeaderViewHolder target = this.target;
    // A second unbind call fails here because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expertsCardView = null;
  }
}
