/*
 * Adapter for a horizontal strip of explore items. Each row shows a circular image, or a colored
 * tile holding the first letter of the item's name when the item has no image URL. Labels follow
 * the rule of ExploreItemRecyclerViewAdapter, alternate name over name, and so do taps: Navigator
 * runs only when the item has an activity key and the device is online. One ColorCycle instance is
 * shared by all rows of this adapter.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.List;

public class ExploreNewItemRecyclerViewAdapter extends RecyclerView.Adapter<ExploreNewItemRecyclerViewAdapter.ExploreItemViewHolder>{

    private Activity activity;
    private String pageName;
    private List<ExploreItem> filteredExplore;
    /**
     * getColor() is called once per bound row that has no image URL, so every such bind draws from
     * this one shared instance.
     */
    private ColorCycle colorCycle = new ColorCycle();

    public ExploreNewItemRecyclerViewAdapter(Activity activity, List<ExploreItem> filteredExplore, String tabKey){
        this.activity = activity;
        this.filteredExplore = filteredExplore;
        this.pageName = tabKey;
    }

    @Override
    public ExploreItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.top_trending_topics_item,viewGroup,false);
        return new ExploreItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ExploreItemViewHolder exploreItemViewHolder, int i) {

        final ExploreItem model = filteredExplore.get(i);
        // Label rule: the alternate name, else the name. If both are empty the label is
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

        // Both branches set the visibility of both views, because a recycled holder may arrive in
        // either state.
        if(TextUtils.isEmpty(model.getImageUrl())) {

            // getColor() supplies a drawable resource id, which getDrawable turns into the tile
            // background.
            exploreItemViewHolder.labelTextView.setBackground(activity.getDrawable(colorCycle.getColor()));
            exploreItemViewHolder.imageView.setVisibility(View.GONE);
            exploreItemViewHolder.labelTextView.setVisibility(View.VISIBLE);
            // The letter comes from the name, not the alternate name: name "cricket" gives "C",
            // and an empty name leaves the tile blank even when altName is set.
            exploreItemViewHolder.labelTextView.setText(!TextUtils.isEmpty(model.getName())
                    ? String.valueOf(model.getName().charAt(0)).toUpperCase() : "");
        }else {

            exploreItemViewHolder.imageView.setVisibility(View.VISIBLE);
            exploreItemViewHolder.labelTextView.setVisibility(View.GONE);

            // When Glide is skipped, the image view stays visible but keeps its previous content.
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity)
                        .setDefaultRequestOptions(Utils.getDisplayListPlaceHolder())
                        .load(model.getImageUrl())
                        .error(R.drawable.placeholder_community_cards)
                        .into(exploreItemViewHolder.imageView);
            }
        }

        exploreItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items without an activity key ignore taps, and offline taps only show the
                // no-network toast.
                if(model == null || TextUtils.isEmpty(model.getActivity())){
                    return;
                }

                if(Util.isConnectedToNetwork(activity)){
                    String title = model.getAltName();
                    title = TextUtils.isEmpty(title) ? model.getName() : title;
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
        // A null or empty list gives zero rows.
        if(!CollectionUtils.isEmpty(filteredExplore)){
            return filteredExplore.size();
        }
        return 0;
    }

    /**
     * Looks up the title, circular image, letter tile and outer layout from
     * top_trending_topics_item once per holder.
     */
    class ExploreItemViewHolder extends RecyclerView.ViewHolder{

        private TextView itemLabel;
        private NewCircularImageView imageView;
        private LinearLayout fullLayout;
        private TextView labelTextView;

        public ExploreItemViewHolder(View itemView) {
            super(itemView);
            itemLabel = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image_view);
            labelTextView = itemView.findViewById(R.id.label_txt);
            fullLayout = itemView.findViewById(R.id.full_layout);
        }
    }
}
