/*
 * Connects ReporterLocationActivity to its layout: the constructor stores the expandable list in
 * the activity's field and makes a tap on the back button call backButton, and unbind undoes both.
 */
package com.alvabex.news.community.question;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvabex.news.R;

public class ReporterLocationActivity_ViewBinding implements Unbinder {
    private ReporterLocationActivity target;

    /**
     * Kept so that unbind can remove the back button's click listener.
     */
    private View view2131296420;

    @UiThread
    public ReporterLocationActivity_ViewBinding(ReporterLocationActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReporterLocationActivity_ViewBinding(final ReporterLocationActivity target, View source) {
        this.target = target;

        View view;
        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.mExpandabelListView, "field 'expandableListView'", ExpandableListView.class);
        view = Utils.findRequiredView(source, R.id.back_button, "method 'backButton'");
        view2131296420 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backButton();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ReporterLocationActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandableListView = null;

        view2131296420.setOnClickListener(null);
        view2131296420 = null;
    }
}
