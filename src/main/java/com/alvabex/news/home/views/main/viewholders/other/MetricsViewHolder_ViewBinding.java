/*
 * Looks up six views in a MetricsViewHolder's item view by resource id and assigns them to the
 * holder's package-visible fields; unbind sets those fields back to null and can succeed only once
 * per binding.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.customviews.RoundedImageView;

public class MetricsViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the holder; it becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    private MetricsViewHolder target;

    @UiThread
    public MetricsViewHolder_ViewBinding(MetricsViewHolder target, View source) {
        this.target = target;
        // Each lookup throws, naming the quoted field, if the id is absent from source or the view
        // has another class, so a layout missing any of these six ids cannot be bound at all.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RoundedImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.subTitleView = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitleView'", TextView.class);
        target.followButtonView = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followButtonView'", Button.class);
        target.labelTextView = Utils.findRequiredViewAsType(source, R.id.label_txt, "field 'labelTextView'", TextView.class);
        target.tagsCountTextView = Utils.findRequiredViewAsType(source, R.id.tags_text, "field 'tagsCountTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MetricsViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the view fields so a second unbind call hits the null check above and
        // throws.
        this.target = null;
        target.imageView = null;
        target.titleView = null;
        target.subTitleView = null;
        target.followButtonView = null;
        target.labelTextView = null;
        target.tagsCountTextView = null;
    }
}
