/*
 * Feeds an ExpandableListView. Each item of subEditions is a group, and the EpapersDetailedModel
 * list of that item supplies the group's children. Group rows show the edition name and an arrow
 * picked by expand state and night mode. Child rows show a name and a Glide image, and a tap
 * starts WebViewActivity with the edition's link and name. Group and child positions double as
 * ids.
 */
package com.alvabex.news.epaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.detailed.WebViewActivity;
import com.alvabex.news.epaper.model.EpaperSubEdition;
import com.alvabex.news.epaper.model.EpapersDetailedModel;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.List;

/**
 * The editions of an e-paper channel, grouped as main, district and city editions and magazines.
 * A tap on an edition opens its link in the web screen.
 */
public class EpaperDetailedAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    /**
     * May be null, in which case getGroupCount reports 0. The other methods index it directly and
     * are reached only for positions below that count.
     */
    private List<EpaperSubEdition> subEditions;

    public EpaperDetailedAdapter(Activity activity, List<EpaperSubEdition> subEditions) {
        this.activity = activity;
        this.subEditions = subEditions;
    }

    /**
     * May return null for a group with no editions. getChildrenCount checks for this and reports 0
     * children.
     */
    private List<EpapersDetailedModel> getEditions(int groupPosition) {
        return subEditions.get(groupPosition).getEpapersDetailedModels();
    }

    @Override
    public int getGroupCount() {
        return subEditions == null ? 0 : subEditions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<EpapersDetailedModel> editions = getEditions(groupPosition);
        return editions == null ? 0 : editions.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return subEditions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getEditions(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they move when the list changes. hasStableIds returns false to
        // match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused. Both the text and the arrow are set on every call, so nothing
        // from the row's previous group stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.category_group_item, parent, false);
        }
        TextView nameView = convertView.findViewById(R.id.category_name);
        ImageView expandView = convertView.findViewById(R.id.expand_icon);
        nameView.setText(subEditions.get(groupPosition).getEditionName());
        // A night mode of 0 picks the _dark arrows, and any other value picks the _light ones.
        boolean dayMode = CountrySharedPreference.getInstance().getNightMode() == 0;
        if (isExpanded) {
            expandView.setImageResource(dayMode ? R.drawable.ic_arrow_up_dark : R.drawable.ic_arrow_up_light);
        } else {
            expandView.setImageResource(dayMode ? R.drawable.ic_arrow_down_dark : R.drawable.ic_arrow_down_light);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.epaper_edition_item, parent, false);
        }
        // Goes through getChild, which indexes the group's editions directly. This is only reached
        // for child positions below getChildrenCount.
        final EpapersDetailedModel edition = (EpapersDetailedModel) getChild(groupPosition, childPosition);
        TextView nameView = convertView.findViewById(R.id.epaper_name);
        ImageView imageView = convertView.findViewById(R.id.epaper_image);
        nameView.setText(edition.getName());
        // If the Activity is not valid for Glide, no load starts, and a recycled row keeps the
        // image from its earlier use.
        if (Utils.isValidContextForGlide(activity)) {
            Glide.with(activity).load(edition.getImageUrl())
                    .placeholder(R.drawable.placeholder_community_cards)
                    .error(R.drawable.placeholder_community_cards)
                    .into(imageView);
        }
        // A new listener is set on each bind, replacing the one from the row's previous use, so
        // the captured edition always matches the row shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                // "link" and "key.title" are the extras that WebViewActivity reads for the page
                // and its title.
                intent.putExtra("link", edition.getLink());
                intent.putExtra("key.title", edition.getName());
                activity.startActivity(intent);
                // The custom open and close animations are applied only on devices without a
                // notch.
                if (!Util.isNotchDevice(activity)) {
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true for every child, whatever group or position.
        return true;
    }
}
