package com.alvabex.news.home.views.interleave.viewholders;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.alvabex.news.R;

/**
 * ButterKnife binding that looks up the play button on top of the basic card's bindings and clears
 * it on unbind.
 */
public class AudioViewHolder_ViewBinding extends BasicCardViewHolder_ViewBinding {
  private AudioViewHolder target;

  @UiThread
  public AudioViewHolder_ViewBinding(AudioViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.playButtonView = Utils.findRequiredViewAsType(source, R.id.play_pause, "field 'playButtonView'", ImageButton.class);
  }

  @Override
  public void unbind() {
    AudioViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playButtonView = null;

    super.unbind();
  }
}
