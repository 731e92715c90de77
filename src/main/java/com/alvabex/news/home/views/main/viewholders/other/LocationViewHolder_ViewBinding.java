/*
 * Connects the five view fields of LocationViewHolder to views in its item layout and clears them
 * again on unbind. ButterKnife.bind in that holder's constructor resolves to this constructor.
 * Each lookup needs the id to exist and the view to be of the given type; otherwise it fails and
 * names the quoted field.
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
import com.alvabex.news.customviews.RoundedImageView;

public class LocationViewHolder_ViewBinding implements Unbinder {
    private LocationViewHolder target;

    @UiThread
    public LocationViewHolder_ViewBinding(LocationViewHolder target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RoundedImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.labelTextView = Utils.findRequiredViewAsType(source, R.id.label_txt, "field 'labelTextView'", TextView.class);
        target.tagsCountTextView = Utils.findRequiredViewAsType(source, R.id.tags_text, "field 'tagsCountTextView'", TextView.class);
        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocationViewHolder target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later call fail the check above. The local
        // copy still lets the fields be nulled here.
        this.target = null;

        target.imageView = null;
        target.titleView = null;
        target.labelTextView = null;
        target.tagsCountTextView = null;
        target.nextBtn = null;
    }
}
