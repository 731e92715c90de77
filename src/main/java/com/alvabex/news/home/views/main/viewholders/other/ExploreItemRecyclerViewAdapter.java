/*
 * Adapter for a horizontal strip of explore items, each showing a label and an image loaded with
 * Glide. The list, activity and page name are fixed at construction. Each bind reads one
 * ExploreItem by position, sets its label and image, and installs a click listener. That listener
 * navigates through Navigator only when the item names an activity and the device is online.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.List;

public class ExploreItemRecyclerViewAdapter extends RecyclerView.Adapter<ExploreItemRecyclerViewAdapter.ExploreItemViewHolder>{

    private Activity activity;
    private String pageName;
    /**
     * Held by reference and read directly on each count and bind; a null list yields zero items.
     */
    private List<ExploreItem> filteredExplore;

    public ExploreItemRecyclerViewAdapter(Activity activity, List<ExploreItem> filteredExplore, String tabKey){
        this.activity = activity;
        this.filteredExplore = filteredExplore;
        this.pageName = tabKey;
    }

    @Override
    public ExploreItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.explore_item,viewGroup,false);
        return new ExploreItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ExploreItemViewHolder exploreItemViewHolder, int i) {

        final ExploreItem model = filteredExplore.get(i);
        // The alternate name takes priority over the name. If both are empty the label is
        // cleared.
        if(!TextUtils.isEmpty(model.getAltName())){
            exploreItemViewHolder.itemLabel.setText(model.getAltName());
        }
        else if(!TextUtils.isEmpty(model.getName())){
            exploreItemViewHolder.itemLabel.setText(model.getName());
        }
        else{
            exploreItemViewHolder.itemLabel.setText("");
        }

        // Glide is skipped when the activity is not a valid context for it, and the recycled image
        // view then keeps whatever it last showed.
        if (Utils.isValidContextForGlide(activity)) {
            Glide.with(activity)
                    .setDefaultRequestOptions(Utils.getDisplayListPlaceHolder())
                    .load(model.getImageUrl())
                    .error(R.drawable.placeholder_community_cards)
                    .into(exploreItemViewHolder.imageView);
        }

        exploreItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with no activity key do nothing when tapped.
                if(model == null || TextUtils.isEmpty(model.getActivity())){
                    return;
                }

                if(Util.isConnectedToNetwork(activity)){
                    // Same title rule as the label, except that the name is used even if it is
                    // empty: altName "" and name "Cricket" give "Cricket".
                    String title = model.getAltName();
                    title = TextUtils.isEmpty(title) ? model.getName() : title;
                    // The last argument marks the source as "explore"; pageName is the tab key
                    // given at construction.
                    new Navigator(activity, model.getActivity(), title, model.getActivityParams(), model.getWebUrl(), model.getActivityAPIUrl(), model.getActivityAPIParams(), pageName, model.getBackgroundImageUrl(), model.getImageUrl(), "explore").navigate();
                }
                else{
                    Util.displayNoNetworkToast(activity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // CollectionUtils.isEmpty is true for null as well as for an empty list, so both give a
        // count of zero.
        if(!CollectionUtils.isEmpty(filteredExplore)){
            return filteredExplore.size();
        }
        return 0;
    }

    /**
     * Holds the title and image views, looked up once from explore_item so that binds do not
     * search the view tree again.
     */
    class ExploreItemViewHolder extends RecyclerView.ViewHolder{

        private TextView itemLabel;
        private ImageView imageView;

        public ExploreItemViewHolder(View itemView) {
            super(itemView);
            itemLabel = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
