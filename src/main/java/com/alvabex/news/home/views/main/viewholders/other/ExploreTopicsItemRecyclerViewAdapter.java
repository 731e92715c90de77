/*
 * Adapter for a list of explore topics shown as text labels only, with no image. Each bind takes
 * the ExploreItem at the position and sets its label from the alternate name or the name. It then
 * installs a tap listener that hands the item's activity, parameters and URLs to Navigator when
 * the device is online.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.utils.Util;

import java.util.List;

public class ExploreTopicsItemRecyclerViewAdapter extends RecyclerView.Adapter<ExploreTopicsItemRecyclerViewAdapter.ExploreTopicItemViewHolder>{

    private Activity activity;
    private String pageName;
    /**
     * The caller's list is read directly on each count and bind; a null list is treated as empty.
     */
    private List<ExploreItem> exploreTopicsList;

    public ExploreTopicsItemRecyclerViewAdapter(Activity activity, List<ExploreItem> filteredExplore, String tabKey) {
        this.activity = activity;
        this.exploreTopicsList = filteredExplore;
        this.pageName = tabKey;
    }

    @Override
    public ExploreTopicItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.explore_topic_item,viewGroup,false);
        return new ExploreTopicItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExploreTopicItemViewHolder exploreTopicItemViewHolder, int i) {
        final ExploreItem model = exploreTopicsList.get(i);
        // The alternate name wins over the name. With both empty the label is cleared.
        if(!TextUtils.isEmpty(model.getAltName())){
            exploreTopicItemViewHolder.itemLabel.setText(model.getAltName());
        }
        else if(!TextUtils.isEmpty(model.getName())){
            exploreTopicItemViewHolder.itemLabel.setText(model.getName());
        }
        else{
            exploreTopicItemViewHolder.itemLabel.setText("");
        }
        exploreTopicItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Topics without an activity key have no effect when tapped, because the listener
                // returns at once.
                if(model == null || TextUtils.isEmpty(model.getActivity())){
                    return;
                }

                if(Util.isConnectedToNetwork(activity)){
                    // The title for navigation is the alternate name if non-empty, else the name:
                    // altName "" and name "Jobs" give "Jobs".
                    String title = model.getAltName();
                    title = TextUtils.isEmpty(title) ? model.getName() : title;
                    new Navigator(activity, model.getActivity(), title, model.getActivityParams(), model.getWebUrl(), model.getActivityAPIUrl(), model.getActivityAPIParams(), pageName, model.getBackgroundImageUrl(), model.getImageUrl(), "explore").navigate();
                }
                else{
                    // Offline taps do not navigate; the user gets the no-network toast instead.
                    Util.displayNoNetworkToast(activity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        if(!CollectionUtils.isEmpty(exploreTopicsList)){
            return exploreTopicsList.size();
        }
        return 0;
    }

    /**
     * Holds only the title view of explore_topic_item, looked up once when the holder is created.
     */
    class ExploreTopicItemViewHolder extends RecyclerView.ViewHolder {

        private TextView itemLabel;

        public ExploreTopicItemViewHolder(View itemView) {
            super(itemView);
            itemLabel = itemView.findViewById(R.id.title);
        }
    }
}
