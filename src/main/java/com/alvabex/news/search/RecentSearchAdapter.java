/*
 * Backs a ListView of recent searches. Each row shows a Label's alt label and a cross icon, and a
 * tap on the cross hands the row's position to the registered OnItemClickListener, which removes
 * the entry. The list is held by reference and can be swapped with setItems.
 */
package com.alvabex.news.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvabex.news.R;
import com.alvabex.news.myfeeds.Label;

import java.util.ArrayList;

public class RecentSearchAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<Label> recentSearchList;
    private OnItemClickListener listener;

    public RecentSearchAdapter(Activity activity, ArrayList<Label>recentSearchList) {
        mActivity = activity;
        this.recentSearchList = recentSearchList;
    }

    public void addListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return recentSearchList.size();
    }

    /**
     * No item object or stable id is provided, so callers work from positions and their own list.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // Create a holder Class to contain inflated xml file elements
    private class ViewHolder {
        TextView txtitem;
        ImageView imgcross;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag, which avoids repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recent_search_text, null);

            holder = new ViewHolder();
            holder.txtitem = (TextView) convertView.findViewById(R.id.recenttxtitem);
            holder.imgcross = (ImageView) convertView.findViewById(R.id.imgcross);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //Set item name in the TextView
        holder.txtitem.setText(recentSearchList.get(position).getAltLabel());

        // The listener is set again on every bind, so a recycled row reports its current position
        // and not the one it was first built for.
        holder.imgcross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemRemoved(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Only replaces the reference; notifyDataSetChanged must follow for the ListView to redraw.
     */
    public void setItems(ArrayList<Label> recentSearchList){
        this.recentSearchList = recentSearchList;
    }

    public interface OnItemClickListener {
        void onItemRemoved(int position);
    }
}
