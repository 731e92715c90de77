/*
 * Adds an optional title binding and a required back-button binding on top of
 * DefaultTabActivity_ViewBinding, then clears both before the superclass unbinds.
 */
package com.alvabex.news.other;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.home.common.activities.DefaultTabActivity_ViewBinding;

public class SimpleTabActivity_ViewBinding extends DefaultTabActivity_ViewBinding {
  private SimpleTabActivity target;

  @UiThread
  public SimpleTabActivity_ViewBinding(SimpleTabActivity target) {
    // Searches the window's decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleTabActivity_ViewBinding(SimpleTabActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleView = Utils.findOptionalViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    // Required: binding throws if back_button is missing, whereas a missing title only leaves the
    // field null.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SimpleTabActivity target = this.target;
    // Repeated unbind calls throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.backButton = null;

    super.unbind();
  }
}
