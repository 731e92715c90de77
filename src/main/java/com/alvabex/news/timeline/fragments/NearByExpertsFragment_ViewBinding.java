/*
 * Binds the two empty-state views of NearByExpertsFragment after the parent binding has bound the
 * inherited views. unbind clears these two fields and then the parent's, and a second call throws
 * because target is already null.
 */
package com.alvabex.news.timeline.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment_ViewBinding;

public class NearByExpertsFragment_ViewBinding extends DefaultRecyclerViewFragment_ViewBinding {
  private NearByExpertsFragment target;

  @UiThread
  public NearByExpertsFragment_ViewBinding(NearByExpertsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups are required, so default_small_card_fragment must contain both ids with these
    // view classes, or binding throws.
    target.enableExpertsLayout = Utils.findRequiredViewAsType(source, R.id.enable_experts_layout, "field 'enableExpertsLayout'", LinearLayout.class);
    target.enableButtonView = Utils.findRequiredViewAsType(source, R.id.enable_button, "field 'enableButtonView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NearByExpertsFragment target = this.target;
    // Clearing target right after this check is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enableExpertsLayout = null;
    target.enableButtonView = null;

    super.unbind();
  }
}
