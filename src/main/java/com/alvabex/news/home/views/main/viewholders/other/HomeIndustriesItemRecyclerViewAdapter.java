/*
 * Shows a list of community image cards. Each card is sized from the screen dimensions when it is
 * created. A tap logs an analytics event with the page name and then lets Navigator open that
 * community.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.community.model.Community;
import com.alvabex.news.customviews.ImageViewTopCrop;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.DisplayUtils;
import com.alvabex.news.utils.Utils;

import java.util.List;

public class HomeIndustriesItemRecyclerViewAdapter extends RecyclerView.Adapter<HomeIndustriesItemRecyclerViewAdapter.ItemViewHolder> {
    private Activity activity;
    private String pageName;
    private final OnNewsItemClickListener newsItemClickListener;
    private List<Community> communityList;

    public HomeIndustriesItemRecyclerViewAdapter(Activity activity, List<Community> profileList, String pageName, OnNewsItemClickListener newsItemClickListener) {
        this.activity = activity;
        this.communityList = profileList;
        this.newsItemClickListener = newsItemClickListener;
        this.pageName = pageName;
    }

    /**
     * Sizes a card at 15% of screen height and 90% of screen width, each scaled by the density.
     * For example, a screen of 800 by 400 with density 2 gives a card 240 px high and 720 px wide.
     * If the height is still zero after reloading from preferences, the inflated layout params are
     * kept.
     */
    private void dynamicCardHeight(View view) {
        DisplayUtils displayUtils = DisplayUtils.getInstance();
        if (displayUtils.getHeightPx() == 0) {
            displayUtils.RefillFromSharedPreferences();
        }

        if (displayUtils.getHeightPx() > 0) {

            float screenHeight = displayUtils.getScreenHeight();
            float screenWidth = displayUtils.getScreenWidth();
            float cardHeight = (float) (screenHeight * 0.15);
            float cardWidth = (float) (screenWidth * 0.90);

            int height = (int) (cardHeight * displayUtils.getScaleDensity());
            int width = (int) (cardWidth * displayUtils.getScaleDensity());
            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(width, height);

            int marginLeft = (int) activity.getResources().getDimension(R.dimen.header_item_layout_margin_left);
            // Only a left margin is set, taken from a dimension resource.
            layParams.setMargins(marginLeft, 0, 0, 0);

            view.setLayoutParams(layParams);
            view.requestLayout();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no cards.
        if (!CollectionUtils.isEmpty(communityList)) {
            return communityList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        final Community community = communityList.get(position);

        if (Utils.isValidContextForGlide(activity)) {
            // Placeholder options come from Utils.getDisplayListPlaceHolder(), and a failed load
            // shows the community placeholder.
            Glide.with(activity)
                    .setDefaultRequestOptions(Utils.getDisplayListPlaceHolder())
                    .load(community.getImageUrl())
                    .error(R.drawable.placeholder_community_cards)
                    .into(itemViewHolder.imageView);
        }
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event, with origin and action "click", is logged before navigation
                // starts.
                Bundle bundle = new Bundle();
                bundle.putString("origin", pageName);
                bundle.putString("action", "click");
                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("news_pay_u"), bundle);

                Navigator navigator = new Navigator(activity, community, pageName);
                navigator.navigate();
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_industries_item_card, viewGroup, false);
        // Sizing happens only when a view is inflated, so recycled holders keep the size they were
        // given then.
        dynamicCardHeight(view);
        return new ItemViewHolder(view);
    }

    /**
     * Holds the card's top-cropped image view, found once per inflated card.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageViewTopCrop imageView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
