/*
 * Lists location groups, one row per GroupLabelInfo. Each bind writes the group's name and a
 * subtitle built from its child labels. It also sets a click handler that first tells the optional
 * OnNewsItemClickListener and then opens SelectedLocationsActivity for a result, passing the
 * group's children. The result returns to the hosting activity under the request code
 * RESULT_LOAD_LOCATION.
 */
package com.alvabex.news.home.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.GroupLabelInfo;
import com.alvabex.news.home.activities.SelectedLocationsActivity;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class IntroLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GroupLabelInfo> allLocations;
    private Activity activity;
    private OnNewsItemClickListener newsItemClickListener;
    private String pageName;
    /**
     * Request code passed to startActivityForResult, so the host activity can match the returned
     * result to this screen.
     */
    public static int RESULT_LOAD_LOCATION = 1;

    public IntroLocationAdapter(Activity activity, List<GroupLabelInfo> allLocations, String pageName) {
        this.activity = activity;
        this.allLocations = allLocations;
        this.pageName = pageName;
    }

    private void setData(ViewHolder holder, List<GroupLabelInfo> list, int position){
        // An empty list or an out-of-range position skips the whole bind, so the row keeps its
        // previous text and click handler.
        if(!CollectionUtils.isEmpty(list) && position < list.size()){
            GroupLabelInfo item = list.get(position);
            CommunityLabelInfo groupCommunityLabelInfo = item.getGroupCommunityLabelInfo();
            if(groupCommunityLabelInfo != null && !TextUtils.isEmpty(groupCommunityLabelInfo.getName())){
                holder.locationName.setText(groupCommunityLabelInfo.getName());
            }else {
                // A missing group label or an empty name falls back to the fixed text Locations,
                // so a recycled row never keeps an old name here.
                holder.locationName.setText("Locations");
            }

            // The type id comes from the second child label, at index 1; with fewer than two
            // children, or a null second child, it stays "0". For example, three children take
            // child 1's id and pass a count of 3, while a single child passes "0" and a count of
            // 1.
            String communityTypeId = "0";
            List<CommunityLabelInfo> childCommunityLabelInfoList = item.getChildCommunityLabelInfoList();
            if(!CollectionUtils.isEmpty(childCommunityLabelInfoList) && childCommunityLabelInfoList.size()>=2) {
                CommunityLabelInfo communityLabelInfo = childCommunityLabelInfoList.get(1);
                if(communityLabelInfo != null){
                    communityTypeId = communityLabelInfo.getCommunityTypeId();
                }
            }

            // The child count goes in as the last argument, and is 0 when the child list is null.
            String subTitle = Utils.getLocationSubTitle(activity, communityTypeId, "0", childCommunityLabelInfoList != null ? childCommunityLabelInfoList.size() : 0);
            if(!TextUtils.isEmpty(subTitle)){
                holder.locationSubText.setText(subTitle);
                holder.locationSubText.setVisibility(View.VISIBLE);
            }else {
                holder.locationSubText.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(newsItemClickListener != null){
                        // Reports the position captured when the row was bound, with a null item.
                        newsItemClickListener.onItemClicked(position, null, pageName);
                    }

                    Intent intent = new Intent(activity, SelectedLocationsActivity.class);
                    if(!CollectionUtils.isEmpty(childCommunityLabelInfoList)){
                        // The cast requires the child list to be an ArrayList at runtime; with no
                        // children the intent carries no posts extra.
                        intent.putParcelableArrayListExtra("posts",(ArrayList<? extends Parcelable>) childCommunityLabelInfoList);
                    }

                    activity.startActivityForResult(intent,RESULT_LOAD_LOCATION);
                    // The custom open transition is applied only on devices without a notch.
                    if(!Util.isNotchDevice(activity)){
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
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
            setData(viewHolder, allLocations, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.intro_location_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView locationName;
        public TextView locationSubText;


        public ViewHolder(View itemView) {
            super(itemView);
            locationName = itemView.findViewById(R.id.header_text);
            locationSubText = itemView.findViewById(R.id.sub_text);
        }
    }
    public void setNewsItemClickListener(OnNewsItemClickListener newsItemClickListener) {
        this.newsItemClickListener = newsItemClickListener;
    }

}
