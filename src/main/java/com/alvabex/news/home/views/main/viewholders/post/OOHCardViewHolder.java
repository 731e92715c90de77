package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.community.model.OOHProperty;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.pagination.OnPhotoClickListener;

import java.util.List;

/**
 * Out-of-home property card of a feed (ooh_item). OOHProperty carries no data, so the card shows
 * the fixed text of its layout; a tap is reported to the list's click listener with the page
 * name.
 */
public class OOHCardViewHolder extends RecyclerView.ViewHolder {

    private final String pageName;
    private final OnNewsItemClickListener newsItemClickListener;

    public OOHCardViewHolder(View itemView, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener,
                             String screenLocation, List<String> contentParams, OnPhotoClickListener photoClickListener) {
        super(itemView);
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
    }

    public void bind(Activity activity, OOHProperty property, final int position, int originalPosition, int scrollDirection) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(position, null, pageName);
                }
            }
        });
    }
}
