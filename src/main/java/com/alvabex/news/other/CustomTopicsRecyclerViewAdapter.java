/*
 * Feeds a RecyclerView from a mixed list of explore items, weather reports and custom topics.
 * getItemViewType picks an integer type per position, onCreateViewHolder turns that type into a
 * holder with its layout, and onBindViewHolder casts the item to the class the holder expects. The
 * activity and page name given to the constructor are passed on to every non-blank holder.
 */
package com.alvabex.news.other;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.WeatherReport;
import com.alvabex.news.home.views.main.viewholders.other.BlankRecyclerViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.CustomTopicItemViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.ExploreItemViewHolder;
import com.alvabex.news.home.views.main.viewholders.other.WeatherReportItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CustomTopicsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * The values 0, 1 and 2 match the literals that getItemViewType returns and onCreateViewHolder
   * tests.
   */
  private static final int CUSTOM_TOPIC = 1;
  private static final int EXPLORE = 2;
  private static final int WEATHER_REPORT = 0;
  public Activity activity;
  private List<Object> items = new ArrayList<>();
  private String pageName;

  public CustomTopicsRecyclerViewAdapter(Activity activity, List<Object> items, String pageName) {
    this.activity = activity;
    this.items = items;
    this.pageName = pageName;
  }

  /**
   * A null or empty list counts as zero rows.
   */
  public int getItemCount() {
    if (!CollectionUtils.isEmpty(this.items)) {
      return this.items.size();
    }
    return 0;
  }

  /**
   * Explore items map to 2 and weather reports to 0. A custom topic maps to 1 only when its
   * redirect page equals "preference" in any case. Every other item, an empty list or an exception
   * while reading the position gives -1, which becomes a blank holder.
   */
  public int getItemViewType(int position) {
    if (CollectionUtils.isEmpty(this.items)) {
      return -1;
    }
    try {
      Object item = this.items.get(position);
      if ((item instanceof ExploreItem)) {
        return 2;
      }
      if ((item instanceof WeatherReport)) {
        return 0;
      }
      if (item instanceof CustomTopic) {
        CustomTopic topic = (CustomTopic) item;
        if ("preference".equalsIgnoreCase(topic != null ? topic.getRedirectPage() : null)) {
          return 1;
        }
      }
      return -1;
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return -1;
  }

  public List<Object> getItems() {
    return this.items;
  }

  /**
   * Each id equals its position, so an id follows the row slot and not the item.
   */
  public long getItemId(int position) {
    return position;
  }

  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if ((!CollectionUtils.isEmpty(this.items)) && (position <= this.items.size())) {
      try {
        // The cast follows the holder's class. If the item at that position has another type, the
        // ClassCastException is caught and printed, and the row stays unbound.
        Object item = this.items.get(position);
        if ((holder instanceof WeatherReportItemViewHolder)) {
          WeatherReport report = (WeatherReport) item;
          ((WeatherReportItemViewHolder) holder).bind(report, position);
        } else if ((holder instanceof ExploreItemViewHolder)) {
          ExploreItem exploreItem = (ExploreItem) item;
          ((ExploreItemViewHolder) holder).bind(exploreItem, position);
        } else if ((holder instanceof CustomTopicItemViewHolder)) {
          CustomTopic topic = (CustomTopic) item;
          ((CustomTopicItemViewHolder) holder).bind(topic, position);
        }
        return;
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    if (viewType == 0) {
      view = LayoutInflater.from(this.activity).inflate(R.layout.weather_report_item, parent, false);
      return new WeatherReportItemViewHolder(view, this.activity, this.pageName);
    }
    if (viewType == 2) {
      // Explore items and custom topics inflate the same custom_topic_item layout but get
      // different holders.
      view = LayoutInflater.from(this.activity).inflate(R.layout.custom_topic_item, parent, false);
      return new ExploreItemViewHolder(view, this.activity, this.pageName);
    }
    if (viewType == 1) {
      view = LayoutInflater.from(this.activity).inflate(R.layout.custom_topic_item, parent, false);
      return new CustomTopicItemViewHolder(view, this.activity, this.pageName);
    }
    // Any other type, including -1, gets the blank layout with no activity or page name.
    view = LayoutInflater.from(this.activity).inflate(R.layout.blank_recycler_view_holder, parent, false);
    return new BlankRecyclerViewHolder(view);
  }

  public void setHasStableIds(boolean hasStableIds) {
    super.setHasStableIds(hasStableIds);
  }

  /**
   * Only the reference changes; nothing here tells the RecyclerView to redraw.
   */
  public void setItems(List<Object> items) {
    this.items = items;
  }
}
