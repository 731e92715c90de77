/*
 * Adapts grouped location labels to an ExpandableListView: each GroupLabelInfo supplies one group
 * row from its group label and child rows from its child list. Group and child rows both carry a
 * radio-style icon, and a tap toggles that label in selectedLocations, which the activity reads on
 * exit. A group toggles only from a tap on its icon, which also posts "location" to the bus, while
 * a child toggles from a tap anywhere on its row. Icons change in place on a tap and are
 * recomputed from the map on every bind, so recycled rows show the right state.
 */
package com.alvabex.news.community.question;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.GroupLabelInfo;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReporterLocationsAdapter extends BaseExpandableListAdapter {
    private Context activity;
    private List<GroupLabelInfo> locationLabels;
    /**
     * Keyed by label id and community type id joined with a comma, so id "12" with type "7" gives
     * "12,7". The LinkedHashMap keeps the order of ticking, and unticking then reticking a label
     * moves it to the end.
     */
    private Map<String, CommunityLabelInfo> selectedLocations = new LinkedHashMap<>();

    public ReporterLocationsAdapter(Context activity, List<GroupLabelInfo> locationLabels) {
        this.activity = activity;
        this.locationLabels = locationLabels;
    }

    /**
     * Ids are just positions, which matches hasStableIds reporting false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Returns null when the group list, the group, its child list or the child is missing;
     * childPosition must still lie below getChildrenCount.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (locationLabels != null && locationLabels.size() > 0 && locationLabels.get(groupPosition) != null && locationLabels.get(groupPosition).getChildCommunityLabelInfoList() != null && locationLabels.get(groupPosition).getChildCommunityLabelInfoList().size() > 0 && locationLabels.get(groupPosition).getChildCommunityLabelInfoList().get(childPosition) != null) {
            return locationLabels.get(groupPosition).getChildCommunityLabelInfoList().get(childPosition);
        }
        return null;
    }

    /**
     * Inflates only when no recycled view is given and keeps the holder in the view's tag, so
     * later binds only refresh the text, the icon and the listener.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.location_child_layout, null);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // There are no null checks here, because the list view asks only for children below
        // getChildrenCount, which is 0 for a group without a child list.
        final CommunityLabelInfo communityLabelInfo = (CommunityLabelInfo) locationLabels.get(groupPosition).getChildCommunityLabelInfoList().get(childPosition);
        setChildData(viewHolder, convertView, communityLabelInfo);
        return convertView;
    }

    /**
     * Gives 0 for a missing group or child list, so such a group expands to nothing.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (locationLabels != null && locationLabels.size() > 0 && locationLabels.get(groupPosition) != null && locationLabels.get(groupPosition).getChildCommunityLabelInfoList() != null && locationLabels.get(groupPosition).getChildCommunityLabelInfoList().size() > 0) {
            return locationLabels.get(groupPosition).getChildCommunityLabelInfoList().size();
        }
        return 0;
    }

    /**
     * Returns the group's own label, not the GroupLabelInfo that getGroupView binds.
     */
    @Override
    public Object getGroup(int groupPosition) {
        if (locationLabels != null && locationLabels.size() > 0) {
            return locationLabels.get(groupPosition).getGroupCommunityLabelInfo();
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        if (locationLabels != null && locationLabels.size() > 0) {
            return locationLabels.size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The arrow points up when the group is expanded and down when it is collapsed. Dark drawables
     * are used when the night-mode value is 0, light ones otherwise.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.group_locations_layout, null);
            viewHolder = new ParentViewHolder(activity, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ParentViewHolder) convertView.getTag();
        }
        if (isExpanded) {
            if (CountrySharedPreference.getInstance().getNightMode() == 0) {
                viewHolder.expandicon.setImageResource(R.drawable.ic_arrow_up_dark);
            } else {
                viewHolder.expandicon.setImageResource(R.drawable.ic_arrow_up_light);
            }
        } else {
            if (CountrySharedPreference.getInstance().getNightMode() == 0) {
                viewHolder.expandicon.setImageResource(R.drawable.ic_arrow_down_dark);
            } else {
                viewHolder.expandicon.setImageResource(R.drawable.ic_arrow_down_light);
            }
        }
        setGropuData(viewHolder, locationLabels.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public Map<String, CommunityLabelInfo> getSelectedLocations() {
        return selectedLocations;
    }

    /**
     * Keeps the given map itself, so ticks made afterwards change the caller's map.
     */
    public void setSelectedLocations(Map<String, CommunityLabelInfo> selectedLocations) {
        this.selectedLocations = selectedLocations;
    }

    /**
     * Holds the views of a group row; the header gets the regular font once, when the holder is
     * created.
     */
    private static class ParentViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectionImg, expandicon;
        private TextView headerList;
        private View view;
        private Context activity;

        public ParentViewHolder(Context activity, View itemView) {
            super(itemView);
            this.view = itemView;
            this.activity = activity;
            selectionImg = (ImageView) itemView.findViewById(R.id.selection_img);
            headerList = (TextView) itemView.findViewById(R.id.name);
            expandicon = (ImageView) itemView.findViewById(R.id.expandicon);
            TypefaceUtils.setFontRegular(headerList, activity, null);
        }

        /**
         * Unlike setGropuData, this keeps the previous header text when the group's name is empty.
         */
        public void setData(GroupLabelInfo groupInfo) {
            if (groupInfo.getGroupCommunityLabelInfo() != null && !TextUtils.isEmpty(groupInfo.getGroupCommunityLabelInfo().getName())) {
                headerList.setText(groupInfo.getGroupCommunityLabelInfo().getName());
            }
            if (groupInfo.getChildCommunityLabelInfoList() != null && groupInfo.getChildCommunityLabelInfoList().size() > 0) {
                expandicon.setVisibility(View.VISIBLE);
            } else {
                expandicon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the name and radio icon of a child row.
     */
    private static class ChildViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTxt;
        private ImageView selectionImg;

        public ChildViewHolder(View itemView) {
            super(itemView);
            selectionImg = (ImageView) itemView.findViewById(R.id.selection_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name);
        }
    }

    private void setGropuData(final ParentViewHolder viewHolder, final GroupLabelInfo groupLabelInfo) {
        // set name of the item
        if (groupLabelInfo.getGroupCommunityLabelInfo() != null && !TextUtils.isEmpty(groupLabelInfo.getGroupCommunityLabelInfo().getName())) {
            viewHolder.headerList.setText(groupLabelInfo.getGroupCommunityLabelInfo().getName());
        } else {
            // Cleared rather than left as it is, because a recycled row would otherwise keep the
            // previous group's name.
            viewHolder.headerList.setText("");
        }
        // hide or show expandable icon
        if (groupLabelInfo.getChildCommunityLabelInfoList() != null && groupLabelInfo.getChildCommunityLabelInfoList().size() > 0) {
            viewHolder.expandicon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.expandicon.setVisibility(View.GONE);
        }
        // set image resource to the checkbox
        if (selectedLocations != null) {
            // A group can be ticked only when its label has both an id and a community type id,
            // because those two values form the selection key.
            if (groupLabelInfo != null && groupLabelInfo.getGroupCommunityLabelInfo() != null && !TextUtils.isEmpty(groupLabelInfo.getGroupCommunityLabelInfo().getId()) && !TextUtils.isEmpty(groupLabelInfo.getGroupCommunityLabelInfo().getCommunityTypeId())) {
                if (selectedLocations.containsKey(groupLabelInfo.getGroupCommunityLabelInfo().getId() + "," + groupLabelInfo.getGroupCommunityLabelInfo().getCommunityTypeId())) {
                    viewHolder.selectionImg.setImageResource(R.drawable.ic_radio_on_tick_tinted);
                } else if (CountrySharedPreference.getInstance().getNightMode() == 0) {
                    viewHolder.selectionImg.setImageResource(R.drawable.ic_radio_off_dark);
                } else {
                    viewHolder.selectionImg.setImageResource(R.drawable.ic_radio_off_light);
                }
                // A new listener is set on every bind, so it captures the group now shown in this
                // recycled row.
                viewHolder.selectionImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // post a string to bus
                        BusHandler.getInstance().getBus().post("location");
                        // Toggles the group's key: if present, it is removed and the off icon is
                        // shown; otherwise the group label is stored and the tick is shown. The
                        // list itself is not redrawn.
                        if (selectedLocations.containsKey(groupLabelInfo.getGroupCommunityLabelInfo().getId() + "," + groupLabelInfo.getGroupCommunityLabelInfo().getCommunityTypeId())) {
                            selectedLocations.remove(groupLabelInfo.getGroupCommunityLabelInfo().getId() + "," + groupLabelInfo.getGroupCommunityLabelInfo().getCommunityTypeId());
                            if (CountrySharedPreference.getInstance().getNightMode() == 0) {
                                viewHolder.selectionImg.setImageResource(R.drawable.ic_radio_off_dark);
                            } else {
                                viewHolder.selectionImg.setImageResource(R.drawable.ic_radio_off_light);
                            }
                        } else {
                            selectedLocations.put(groupLabelInfo.getGroupCommunityLabelInfo().getId() + "," + groupLabelInfo.getGroupCommunityLabelInfo().getCommunityTypeId(), groupLabelInfo.getGroupCommunityLabelInfo());
                            viewHolder.selectionImg.setImageResource(R.drawable.ic_radio_on_tick_tinted);
                        }
                    }
                });
            } else {
                // Groups without an id or type get no listener, so a recycled row cannot toggle
                // the group it showed before.
                viewHolder.selectionImg.setOnClickListener(null);
                if (CountrySharedPreference.getInstance().getNightMode() == 0) {
                    viewHolder.selectionImg.setImageResource(R.drawable.ic_radio_off_dark);
                } else {
                    viewHolder.selectionImg.setImageResource(R.drawable.ic_radio_off_light);
                }
            }
        }
    }

    /**
     * Same toggle as the group icon, but on the whole child row and without a bus post. The row
     * listener is replaced on each bind, so it always refers to the child now shown.
     */
    private void setChildData(ChildViewHolder viewHolder, View convertedView, final CommunityLabelInfo childLabel) {
        if (!TextUtils.isEmpty(childLabel.getName())) {
            viewHolder.nameTxt.setText(childLabel.getName());
        } else {
            // Cleared so that a recycled row does not keep another child's name.
            viewHolder.nameTxt.setText("");
        }
        // set checked icon
        if (selectedLocations.containsKey(childLabel.getId() + "," + childLabel.getCommunityTypeId())) {
            viewHolder.selectionImg.setImageResource(R.drawable.ic_radio_on_tick_tinted);
        } else {
            if (CountrySharedPreference.getInstance().getNightMode() == 0) {
                viewHolder.selectionImg.setImageResource(R.drawable.ic_radio_off_dark);
            } else {
                viewHolder.selectionImg.setImageResource(R.drawable.ic_radio_off_light);
            }
        }
        convertedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedLocations.containsKey(childLabel.getId() + "," + childLabel.getCommunityTypeId())) {
                    selectedLocations.remove(childLabel.getId() + "," + childLabel.getCommunityTypeId());
                    if (CountrySharedPreference.getInstance().getNightMode() == 0) {
                        viewHolder.selectionImg.setImageResource(R.drawable.ic_radio_off_dark);
                    } else {
                        viewHolder.selectionImg.setImageResource(R.drawable.ic_radio_off_light);
                    }
                } else {
                    selectedLocations.put(childLabel.getId() + "," + childLabel.getCommunityTypeId(), childLabel);
                    viewHolder.selectionImg.setImageResource(R.drawable.ic_radio_on_tick_tinted);
                }
            }
        });
    }
}
