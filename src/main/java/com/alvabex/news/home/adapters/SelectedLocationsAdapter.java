/*
 * Shows a list of CommunityLabelInfo locations and returns the one the user taps. Binding writes
 * the label's name and a subtitle based on its type. The click handler converts the label into a
 * new CommunityLocation, puts it in the result intent under the key locations with RESULT_OK, and
 * finishes the host activity. The screen that started this one then reads the choice in its result
 * callback.
 */
package com.alvabex.news.home.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.utils.Utils;

import java.util.List;

public class SelectedLocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CommunityLabelInfo> allLocations;
    private Activity activity;
    private String pageName;

    public SelectedLocationsAdapter(Activity activity, List<CommunityLabelInfo> allLocations, String pageName) {
        this.activity = activity;
        this.allLocations = allLocations;
        this.pageName = pageName;
    }

    private void setData(ViewHolder holder, CommunityLabelInfo groupCommunityLabelInfoList, int position){

            // An empty name leaves the view's text unchanged, and on a recycled row that text is
            // the previous item's name.
            if(!TextUtils.isEmpty(groupCommunityLabelInfoList.getName())){
                holder.locationName.setText(groupCommunityLabelInfoList.getName());
            }
            // Only the type id drives the subtitle, because the count argument is fixed at 0.
            String subTitle = Utils.getLocationSubTitle(activity, groupCommunityLabelInfoList.getCommunityTypeId(), "0", 0);
            if(!TextUtils.isEmpty(subTitle)){
                holder.subLocationName.setText(subTitle);
                // Shown only when there is a subtitle, and hidden otherwise.
                holder.subLocationName.setVisibility(View.VISIBLE);
            } else {
                // Unlike the name, an empty subtitle also clears the old text instead of only
                // hiding the view.
                holder.subLocationName.setText("");
                holder.subLocationName.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent returnIntent = new Intent();
                    // The returned CommunityLocation takes only the name, id, type id and
                    // coordinates from the label, plus a fixed radius of "30".
                    CommunityLocation location=new CommunityLocation();
                    location.setName(groupCommunityLabelInfoList.getName());
                    location.setId(groupCommunityLabelInfoList.getId());
                    location.setCommunityTypeId(groupCommunityLabelInfoList.getCommunityTypeId());
                    location.setLongitude(groupCommunityLabelInfoList.getLongitude());
                    location.setLatitude(groupCommunityLabelInfoList.getLatitude());
                    location.setRadius("30");

                    returnIntent.putExtra("locations",location);
                    // The result has to be set before finish for the caller to receive it.
                    activity.setResult(Activity.RESULT_OK,returnIntent);
                    activity.finish();
                }
            });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        if(allLocations != null && allLocations.size()>0){
            return allLocations.size();
        }else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Rows map one to one onto the list, so the position indexes it directly.
            CommunityLabelInfo communityLocation = allLocations.get(position);
            setData(viewHolder, communityLocation, position);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same selected_location_item layout as the popular locations list; selectionImg
        // is found but left untouched when binding.
        View view = LayoutInflater.from(activity).inflate(R.layout.selected_location_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView locationName;
        public TextView subLocationName;

        public ImageView selectionImg;

        public ViewHolder(View itemView) {
            super(itemView);
            locationName = itemView.findViewById(R.id.header_text);
            subLocationName = itemView.findViewById(R.id.sub_text);
            selectionImg = itemView.findViewById(R.id.selection_img);
        }
    }

}
