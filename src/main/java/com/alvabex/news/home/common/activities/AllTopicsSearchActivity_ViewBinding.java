/*
 * Binds the views of the all-topics search screen into fields of an AllTopicsSearchActivity and
 * wires its back and voice buttons to the activity's handlers. The constructor looks each view up
 * by id in the given root, stores it on the activity, and keeps the two clickable views so
 * unbind() can detach their listeners later. A binding is used once: it is created, then unbind()
 * is called a single time.
 */
package com.alvabex.news.home.common.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class AllTopicsSearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; set to null by unbind(), which is how a second unbind is
   * detected.
   */
  private AllTopicsSearchActivity target;

  /**
   * Kept only so unbind() can remove the click listener from the back button.
   */
  private View view7f0a0103;

  private View view7f0a0290;

  @UiThread
  public AllTopicsSearchActivity_ViewBinding(AllTopicsSearchActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllTopicsSearchActivity_ViewBinding(final AllTopicsSearchActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from the layout, so a layout without the back
    // button fails here and not later at the first tap.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backButtonView' and method 'onBackButtonClick'");
    target.backButtonView = Utils.castView(view, R.id.back_btn, "field 'backButtonView'", ImageButton.class);
    view7f0a0103 = view;
    // The anonymous listener captures the activity, and the debouncing base drops repeat taps that
    // arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    target.tagsSearchView = Utils.findRequiredViewAsType(source, R.id.tags_search, "field 'tagsSearchView'", EditText.class);
    target.clearTextButtonView = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'clearTextButtonView'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'hintText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_audio, "field 'voiceButtonView' and method 'speechToText'");
    target.voiceButtonView = Utils.castView(view, R.id.input_audio, "field 'voiceButtonView'", ImageView.class);
    view7f0a0290 = view;
    // Passes the tapped view on to speechToText, unlike the back handler, which takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speechToText(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllTopicsSearchActivity target = this.target;
    // A second call fails at this point, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButtonView = null;
    target.tagsSearchView = null;
    target.clearTextButtonView = null;
    target.recyclerView = null;
    target.hintText = null;
    target.voiceButtonView = null;

    // Removing the listeners drops the views' references to the activity through the captured
    // target.
    view7f0a0103.setOnClickListener(null);
    view7f0a0103 = null;
    view7f0a0290.setOnClickListener(null);
    view7f0a0290 = null;
  }
}
