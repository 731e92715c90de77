/*
 * Looks up four views in the given root by id and stores them in VideoTabFragment's @BindView
 * fields after the parent binding has run. unbind sets the same fields back to null before passing
 * on to the parent's unbind.
 */
package com.alvabex.news.video;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment_ViewBinding;

public class VideoTabFragment_ViewBinding extends DefaultRecyclerViewFragment_ViewBinding {
  private VideoTabFragment target;

  @UiThread
  public VideoTabFragment_ViewBinding(VideoTabFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if its id is missing from the root or the view has a different
    // type, so a bad layout fails while the binding is being built.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.actionBarLayout = Utils.findRequiredViewAsType(source, R.id.action_bar_layout, "field 'actionBarLayout'", RelativeLayout.class);
    target.tabRelLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabRelLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoTabFragment target = this.target;
    // target doubles as a once-only flag: the first unbind clears it, so a second call throws
    // rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.mRecyclerView = null;
    target.actionBarLayout = null;
    target.tabRelLayout = null;

    super.unbind();
  }
}
