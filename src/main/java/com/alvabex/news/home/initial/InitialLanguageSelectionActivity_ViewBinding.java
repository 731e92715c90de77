/*
 * Connects the three @BindView fields of InitialLanguageSelectionActivity to views found by id
 * under a root view, and unbind() clears them again. Binding must happen before the activity uses
 * those fields.
 */
package com.alvabex.news.home.initial;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class InitialLanguageSelectionActivity_ViewBinding implements Unbinder {
  private InitialLanguageSelectionActivity target;

  @UiThread
  public InitialLanguageSelectionActivity_ViewBinding(InitialLanguageSelectionActivity target) {
    // Without an explicit root, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InitialLanguageSelectionActivity_ViewBinding(InitialLanguageSelectionActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted field name appears in that error.
    target.moveToLocationScreenView = Utils.findRequiredViewAsType(source, R.id.next_screen, "field 'moveToLocationScreenView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.progressbarView = Utils.findRequiredViewAsType(source, R.id.child_progressbar, "field 'progressbarView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InitialLanguageSelectionActivity target = this.target;
    // Unbinding a second time throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moveToLocationScreenView = null;
    target.recyclerView = null;
    target.progressbarView = null;
  }
}
