/*
 * Looks up four views of a test-series row by id, casts each to its declared class and writes it
 * into the matching TestSeriesViewHolder field; unbind later nulls those fields again. Binding
 * runs on the UI thread with the row's root view, and unbinding is allowed only once.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class TestSeriesViewHolder_ViewBinding implements Unbinder {
  private TestSeriesViewHolder target;

  @UiThread
  public TestSeriesViewHolder_ViewBinding(TestSeriesViewHolder target, View source) {
    this.target = target;

    // Throws an exception naming this field if the id is missing from the row or the view has
    // another class.
    target.testSeriesLogoView = Utils.findRequiredViewAsType(source, R.id.test_series_logo, "field 'testSeriesLogoView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitleTextView'", TextView.class);
    target.questionCountView = Utils.findRequiredViewAsType(source, R.id.questions_count, "field 'questionCountView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestSeriesViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.testSeriesLogoView = null;
    target.titleTextView = null;
    target.subTitleTextView = null;
    target.questionCountView = null;
  }
}
