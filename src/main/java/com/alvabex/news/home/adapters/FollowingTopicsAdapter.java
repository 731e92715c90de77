/*
 * Shows a list of FollowResponse items in a RecyclerView. Each row is inflated from the
 * trending_topics_item layout and handed to a FollowingTopicsViewHolder, which receives the
 * activity and page name when it is created and each item with its position when it is bound.
 */
package com.alvabex.news.home.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.home.views.main.viewholders.other.FollowingTopicsViewHolder;

import java.util.List;

public class FollowingTopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<FollowResponse> list;
  private Activity activity;
  private String pageName;

  public FollowingTopicsAdapter(Activity activity, List<FollowResponse> list, String pageName) {
    this.activity = activity;
    this.list = list;
    this.pageName = pageName;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so no bind call can reach list.get.
    return list == null ? 0 : list.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof FollowingTopicsViewHolder) {
      FollowResponse item = list.get(position);
      ((FollowingTopicsViewHolder) holder).bind(item, position);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_topics_item, parent, false);
    return new FollowingTopicsViewHolder(activity, view, pageName);
  }

  @Override
  public long getItemId(int position) {
    // The id is simply the adapter position, so an item's id changes whenever items shift.
    return position;
  }
}
