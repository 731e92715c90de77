/*
 * Shows popular locations, one row per CommunityLocation, and lets the user pick one. Binding
 * writes the name and a subtitle derived from the location's type id. Tapping a row copies the
 * location into a new CommunityLocation, returns it to the caller under the extra key locations
 * with RESULT_OK, and finishes the activity. The constructor accepts only a
 * PopularLocationsActivity, which is the activity that gets closed when a row is picked.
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
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.home.activities.PopularLocationsActivity;
import com.alvabex.news.utils.Utils;

import java.util.List;

public class PopularLocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CommunityLocation> allLocations;
    private Activity activity;
    private String pageName;

    public PopularLocationsAdapter(PopularLocationsActivity activity, List<CommunityLocation> allLocations, String pageName) {
        this.activity = activity;
        this.allLocations = allLocations;
        this.pageName = pageName;
    }

    /**
     * An empty name writes nothing, so a recycled row keeps the name from its last item. An
     * empty subtitle hides the subtitle view.
     */
    private void setData(ViewHolder holder, CommunityLocation groupCommunityLabelInfoList, int position){

            if(!TextUtils.isEmpty(groupCommunityLabelInfoList.getName())){
                holder.locationName.setText(groupCommunityLabelInfoList.getName());
            }
            // The subtitle depends only on the type id, because the count argument is fixed at 0.
            String subTitle = Utils.getLocationSubTitle(activity, groupCommunityLabelInfoList.getCommunityTypeId(), "0", 0);
            if(!TextUtils.isEmpty(subTitle)){
                holder.subLocationName.setText(subTitle);
                holder.subLocationName.setVisibility(View.VISIBLE);
            }else{
                holder.subLocationName.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent returnIntent = new Intent();
                    // Only the name, id, type id, longitude and latitude are copied into the
                    // returned object, and the radius is always set to "30" whatever the source
                    // held.
                    CommunityLocation location=new CommunityLocation();
                    location.setName(groupCommunityLabelInfoList.getName());
                    location.setId(groupCommunityLabelInfoList.getId());
                    location.setCommunityTypeId(groupCommunityLabelInfoList.getCommunityTypeId());
                    location.setLongitude(groupCommunityLabelInfoList.getLongitude());
                    location.setLatitude(groupCommunityLabelInfoList.getLatitude());
                    location.setRadius("30");

                    returnIntent.putExtra("locations",location);
                    // setResult has to run before finish so the caller receives RESULT_OK and the
                    // location in its result callback.
                    activity.setResult(Activity.RESULT_OK,returnIntent);
                    activity.finish();
                }
            });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give a count of zero.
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
            // get(position) expects the list to still hold as many items as getItemCount last
            // reported.
            CommunityLocation communityLocation = allLocations.get(position);
            setData(viewHolder, communityLocation, position);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The selectionImg view is looked up in this layout, but binding never touches it.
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
