/*
 * Shows tags in a RecyclerView. Each row is inflated from the follows_item layout and bound by a
 * TagViewHolder, which gets the context and page name when it is created and each Tag with its
 * position when it is bound.
 */
package com.alvabex.news.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.community.model.Tag;
import com.alvabex.news.home.views.main.viewholders.other.TagViewHolder;

import java.util.List;

public class TagsSearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<Tag> addTagsLabelList;
  private Context context;
  private String pageName;

  public TagsSearchRecyclerViewAdapter(Context context, List<Tag> addTagsLabelList, String pageName) {
    this.context = context;
    this.addTagsLabelList = addTagsLabelList;
    this.pageName = pageName;
  }

  @Override
  public int getItemCount() {
    // The list must not be null, since its size is read directly.
    return addTagsLabelList.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof TagViewHolder) {
      Tag item = addTagsLabelList.get(position);
      ((TagViewHolder) holder).bind(item, position);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follows_item, parent, false);
    // The stored context, not the parent's, goes to the view holder; the parent's context is used
    // only for inflating the row.
    return new TagViewHolder(context, view, pageName);
  }
}
