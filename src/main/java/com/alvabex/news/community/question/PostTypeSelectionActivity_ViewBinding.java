/*
 * Connects PostTypeSelectionActivity to its layout. It looks up the recycler view by id into the
 * activity's field, and sends taps on the back button to backButton(). unbind undoes both and may
 * run only once.
 */
package com.alvabex.news.community.question;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class PostTypeSelectionActivity_ViewBinding implements Unbinder {
  private PostTypeSelectionActivity target;

  private View backBtnView;

  @UiThread
  public PostTypeSelectionActivity_ViewBinding(PostTypeSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostTypeSelectionActivity_ViewBinding(final PostTypeSelectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'backButton'");
    backBtnView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so backButton does not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostTypeSelectionActivity target = this.target;
    // A second unbind throws, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removes the click listener so the back button view no longer references the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
