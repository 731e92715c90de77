/*
 * Fills the row layout and the two language texts of LanguageRecyclerViewHolder from the item view
 * by id, and clears them on unbind. ButterKnife.bind in the holder's constructor uses this class,
 * so these lookups must match the holder's @BindView fields.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class LanguageRecyclerViewHolder_ViewBinding implements Unbinder{
    private LanguageRecyclerViewHolder target;

    @UiThread
    public LanguageRecyclerViewHolder_ViewBinding(LanguageRecyclerViewHolder target, View source) {
        this.target = target;

        // Each view must exist with the given type, and the quoted field name identifies a lookup
        // that fails.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
        target.languageChangeTitleView = Utils.findRequiredViewAsType(source, R.id.language_change_title, "field 'languageChangeTitleView'", TextView.class);
        target.languageChangeView = Utils.findRequiredViewAsType(source, R.id.language_change, "field 'languageChangeView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LanguageRecyclerViewHolder target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the three fields drops the holder's references to the row's views.
        target.mainLayout = null;
        target.languageChangeTitleView = null;
        target.languageChangeView = null;
    }
}
