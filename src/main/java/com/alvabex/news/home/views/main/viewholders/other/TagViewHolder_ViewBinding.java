/*
 * Connects TagViewHolder's five @BindView fields. The constructor looks up each required view in
 * source by id and type and stores it on the target. unbind() nulls all five fields and drops the
 * target, so a second call throws IllegalStateException.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class TagViewHolder_ViewBinding implements Unbinder {
    private TagViewHolder target;

    @UiThread
    public TagViewHolder_ViewBinding(TagViewHolder target, View source) {
        this.target = target;

        // Each lookup fails at once if the layout lacks the id or the view has another type.
        target.tagCardView = Utils.findRequiredViewAsType(source, R.id.tag_card_view, "field 'tagCardView'", CardView.class);
        target.textTagName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textTagName'", TextView.class);
        target.textTagType = Utils.findRequiredViewAsType(source, R.id.text_tag_type, "field 'textTagType'", TextView.class);
        target.followButtonView = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followButtonView'", Button.class);
        target.hashTag = Utils.findRequiredViewAsType(source, R.id.hash_tag, "field 'hashTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tagCardView = null;
        target.textTagName = null;
        target.textTagType = null;
        target.followButtonView = null;
        target.hashTag = null;
    }
}
