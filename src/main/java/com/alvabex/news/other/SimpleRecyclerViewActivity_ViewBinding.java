/*
 * Adds optional bindings for the back button, title view and root layout on top of those made by
 * DefaultRecyclerViewActivity_ViewBinding, then clears them before delegating unbind to the
 * superclass.
 */
package com.alvabex.news.other;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.home.common.activities.DefaultRecyclerViewActivity_ViewBinding;

public class SimpleRecyclerViewActivity_ViewBinding extends DefaultRecyclerViewActivity_ViewBinding {
  private SimpleRecyclerViewActivity target;

  @UiThread
  public SimpleRecyclerViewActivity_ViewBinding(SimpleRecyclerViewActivity target) {
    // The window's decor view is used as the search root, so any view in the activity's hierarchy
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleRecyclerViewActivity_ViewBinding(SimpleRecyclerViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // findOptionalViewAsType leaves the field null when the id is absent, matching the @Nullable
    // fields. A view of the wrong type still fails.
    target.backBtn = Utils.findOptionalViewAsType(source, R.id.btnBackSearch, "field 'backBtn'", ImageButton.class);
    target.titleView = Utils.findOptionalViewAsType(source, R.id.tvKeywordPref, "field 'titleView'", TextView.class);
    target.rootLayout = Utils.findOptionalViewAsType(source, R.id.coordinator, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SimpleRecyclerViewActivity target = this.target;
    // Repeated unbind calls throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.titleView = null;
    target.rootLayout = null;

    // The superclass fields are cleared last, after this class's own fields.
    super.unbind();
  }
}
