/*
 * Binds the back button and recycler view of AutoPlayVideoFragment after the base binding has run
 * through super. On unbind it sets both fields to null before the base bindings are cleared.
 */
package com.alvabex.news.video;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment_ViewBinding;

public class AutoPlayVideoFragment_ViewBinding extends DefaultRecyclerViewFragment_ViewBinding {
    private AutoPlayVideoFragment target;

    @UiThread
    public AutoPlayVideoFragment_ViewBinding(AutoPlayVideoFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view has a
        // different type.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AutoPlayVideoFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.mRecyclerView = null;

        super.unbind();
    }
}
