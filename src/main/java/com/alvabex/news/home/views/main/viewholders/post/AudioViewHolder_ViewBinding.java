/*
 * Binds playButtonView to R.id.play_pause after the parent binding, through ButterKnife's
 * findRequiredViewAsType, which fails if that view is missing. unbind nulls the field and then
 * chains up to the parent.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.alvabex.news.R;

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
        // Clearing target first makes a second unbind call throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playButtonView = null;

        super.unbind();
    }
}
