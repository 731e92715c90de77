/*
 * Row holder that only wraps the view it is given; it binds no data and sets no listeners.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BlankRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BlankRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);

    }
}
