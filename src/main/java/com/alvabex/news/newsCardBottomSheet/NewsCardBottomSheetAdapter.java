/*
 * Turns each NewsCardBottomSheetItemModel of the list into a bottom sheet row, reusing the row
 * view the list passes back when it has one, and hides the second line when the item has no
 * subtitle.
 */
package com.alvabex.news.newsCardBottomSheet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvabex.news.R;

import java.util.ArrayList;

/**
 * Rows of a card's bottom sheet: icon, text, and the second line when the item has one.
 */
public class NewsCardBottomSheetAdapter extends ArrayAdapter<NewsCardBottomSheetItemModel> {

    public NewsCardBottomSheetAdapter(Context context, ArrayList<NewsCardBottomSheetItemModel> items) {
        // The resource id 0 is never used, because getView inflates its own row layout instead of
        // letting ArrayAdapter build the rows.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.newscard_bottom_sheet_item, parent, false);
        }
        NewsCardBottomSheetItemModel item = getItem(position);
        ImageView iconView = convertView.findViewById(R.id.item_icon);
        TextView textView = convertView.findViewById(R.id.item_text);
        TextView subtitleView = convertView.findViewById(R.id.item_subtitle);
        iconView.setImageResource(item.getIcon());
        textView.setText(item.getText());
        // Both branches set the visibility because a reused row may still carry the state of its
        // previous item; a null or empty subtitle hides the line.
        if (TextUtils.isEmpty(item.getSubtitle())) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(item.getSubtitle());
        }
        return convertView;
    }
}
