/*
 * Scroll direction values for the carousel. Each value holds the RecyclerView orientation constant
 * that setOrientation passes to the layout manager.
 */
package com.alvabex.news.home.views.scrollview.viewholders;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll direction of a {@link DiscreteScrollView}.
 */
public enum DSVOrientation {
    HORIZONTAL(RecyclerView.HORIZONTAL);

    final int recyclerViewOrientation;

    DSVOrientation(int recyclerViewOrientation) {
        this.recyclerViewOrientation = recyclerViewOrientation;
    }
}
