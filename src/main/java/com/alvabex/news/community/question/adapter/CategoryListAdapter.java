/*
 * Feeds an expandable list with one row per category group and one row per sub-category, reading
 * both levels from each GroupLabelInfo entry. Counts are read from the backing list on every call,
 * and a null child list counts as zero children. Row views are inflated once and then reused, so
 * every bind rewrites the name and the arrow state. Ids are plain positions, which is why stable
 * ids are reported as false.
 */
package com.alvabex.news.community.question.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.GroupLabelInfo;
import com.alvabex.news.preferences.CountrySharedPreference;

import java.util.List;

/**
 * The two-level category list of the category picker: a category per group, its sub-categories as
 * children. The picker handles the clicks; a group without children shows no arrow.
 */
public class CategoryListAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private List<GroupLabelInfo> categories;

    public CategoryListAdapter(Activity activity, List<GroupLabelInfo> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    /**
     * May return null; getChildrenCount maps that to zero, so the list asks for no child rows of
     * such a group.
     */
    private List<CommunityLabelInfo> getChildren(int groupPosition) {
        return categories.get(groupPosition).getChildCommunityLabelInfoList();
    }

    @Override
    public int getGroupCount() {
        // A null list gives an empty picker rather than a crash.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CommunityLabelInfo> children = getChildren(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition).getGroupCommunityLabelInfo();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.category_group_item, parent, false);
        }
        CommunityLabelInfo category = (CommunityLabelInfo) getGroup(groupPosition);
        TextView nameView = convertView.findViewById(R.id.category_name);
        ImageView expandView = convertView.findViewById(R.id.expand_icon);
        // A null category clears the name, so a reused row does not keep another group's text.
        nameView.setText(category != null ? category.getName() : null);
        // Both branches set the visibility because a recycled row may still carry GONE or VISIBLE
        // from the group it showed before.
        if (getChildrenCount(groupPosition) == 0) {
            expandView.setVisibility(View.GONE);
        } else {
            expandView.setVisibility(View.VISIBLE);
            // A night-mode value of 0 picks the _dark drawables and any other value picks the
            // _light ones. For example, an expanded group with children under value 0 shows
            // ic_arrow_up_dark, and the same group collapsed under value 1 shows
            // ic_arrow_down_light.
            boolean dayMode = CountrySharedPreference.getInstance().getNightMode() == 0;
            if (isExpanded) {
                expandView.setImageResource(dayMode ? R.drawable.ic_arrow_up_dark : R.drawable.ic_arrow_up_light);
            } else {
                expandView.setImageResource(dayMode ? R.drawable.ic_arrow_down_dark : R.drawable.ic_arrow_down_light);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.category_child_item, parent, false);
        }
        CommunityLabelInfo subCategory = (CommunityLabelInfo) getChild(groupPosition, childPosition);
        TextView nameView = convertView.findViewById(R.id.category_name);
        nameView.setText(subCategory != null ? subCategory.getName() : null);
        return convertView;
    }

    /**
     * Returning true lets every sub-category row receive click events.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
