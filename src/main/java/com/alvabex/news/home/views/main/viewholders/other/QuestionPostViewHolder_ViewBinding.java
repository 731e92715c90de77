/*
 * Wires QuestionPostViewHolder's start_discussion view. It is found in the row view, cast to
 * TextView for the startDiscussion field and given a debouncing listener that calls
 * postQuestionBtnClicked. unbind clears the field and the listener, and throws if called a second
 * time.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class QuestionPostViewHolder_ViewBinding implements Unbinder {
  private QuestionPostViewHolder target;

  private View view7f090578;

  @UiThread
  public QuestionPostViewHolder_ViewBinding(QuestionPostViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. findRequiredView throws if the id is
    // absent, and castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.start_discussion, "field 'startDiscussion' and method 'postQuestionBtnClicked'");
    target.startDiscussion = Utils.castView(view, R.id.start_discussion, "field 'startDiscussion'", TextView.class);
    view7f090578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postQuestionBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionPostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the null check above.
    this.target = null;

    target.startDiscussion = null;

    view7f090578.setOnClickListener(null);
    view7f090578 = null;
  }
}
