/*
 * Connects ClassifiedsActivity's annotated view fields to the views in its layout, on top of the
 * bindings its parent class handles. Construction finds each required view by id and assigns it,
 * and fails if a view is missing or of the wrong type. unbind clears these fields and then the
 * parent's, and may only be called once per binding.
 */
package com.alvabex.news.timeline;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.alvabex.news.R;
import com.alvabex.news.home.common.activities.DefaultRecyclerViewActivity_ViewBinding;

public class ClassifiedsActivity_ViewBinding extends DefaultRecyclerViewActivity_ViewBinding {
    private ClassifiedsActivity target;

    @UiThread
    public ClassifiedsActivity_ViewBinding(ClassifiedsActivity classifiedsActivity) {
        // Binds against the window's decor view, so every view in the inflated layout can be
        // found.
        this(classifiedsActivity, classifiedsActivity.getWindow().getDecorView());
    }

    public void unbind() {
        ClassifiedsActivity classifiedsActivity = this.target;
        if (classifiedsActivity != null) {
            // Clearing target first lets a second unbind call reach the IllegalStateException
            // below.
            this.target = null;
            classifiedsActivity.banner = null;
            classifiedsActivity.toolbar = null;
            classifiedsActivity.backButton = null;
            classifiedsActivity.expandedTextView = null;
            classifiedsActivity.collapsingToolbarLayout = null;
            classifiedsActivity.appBarLayout = null;
            classifiedsActivity.bgGradient = null;
            // The subclass fields are cleared before the parent's, in the reverse of the order
            // they were bound in.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public ClassifiedsActivity_ViewBinding(ClassifiedsActivity classifiedsActivity, View view) {
        // The parent binds its own fields first, so the list views exist before this class's
        // header views are assigned.
        super(classifiedsActivity, view);
        this.target = classifiedsActivity;
        // The description string names the field in the error raised when the id is missing or the
        // view has an unexpected type.
        classifiedsActivity.banner = Utils.findRequiredViewAsType(view, R.id.banner, "field 'banner'", ImageView.class);
        classifiedsActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        classifiedsActivity.backButton = Utils.findRequiredViewAsType(view, R.id.back_btn, "field 'backButton'", ImageButton.class);
        classifiedsActivity.expandedTextView = Utils.findRequiredViewAsType(view, R.id.expanded_textview, "field 'expandedTextView'", TextView.class);
        classifiedsActivity.collapsingToolbarLayout = Utils.findRequiredViewAsType(view, R.id.collapse_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        classifiedsActivity.appBarLayout = Utils.findRequiredViewAsType(view, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        // Uses the untyped lookup because bgGradient is declared as a plain View, so no cast check
        // is needed.
        classifiedsActivity.bgGradient = Utils.findRequiredView(view, R.id.bg_gradient, "field 'bgGradient'");
    }
}
