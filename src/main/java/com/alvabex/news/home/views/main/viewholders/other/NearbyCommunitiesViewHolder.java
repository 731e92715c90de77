/*
 * Fills a RecyclerView item with tappable chips, one per community location. bind(pos, itemCount)
 * clears the chip container and starts a plain background thread. That thread reads the nearby
 * community list from UserSharedPref and hands it to bind(CommunityList), which posts all view
 * work to the UI thread through activity.runOnUiThread. There the chips are rebuilt, with the
 * user's selected communities placed first when there are at least two, and the whole section is
 * hidden when the list is null or empty. Tapping a chip opens CommunityLocationActivity if the
 * device is online and shows a no-network toast otherwise.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityList;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.customviews.FlowLayout;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.other.CommunityLocationActivity;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;

import java.util.List;

public class NearbyCommunitiesViewHolder extends RecyclerView.ViewHolder {
    private Activity activity;
    @BindView(R.id.communities_layout)
    FlowLayout communitiesViewLayout;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    /**
     * Forwarded as the "source.page" extra when a chip opens CommunityLocationActivity.
     */
    private String pageName;
    private OnNewsItemClickListener newsItemClickListener;

    public NearbyCommunitiesViewHolder(@NonNull View itemView, Activity activity, String pageName, OnNewsItemClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = listener;
    }

    /**
     * Each call starts a new thread and nothing cancels earlier ones; every posted UI pass clears
     * the container before adding chips, so the layout shows the result of whichever pass runs
     * last.
     */
    private void startWorkOnNewThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NearbyCommunitiesViewHolder.this.loadCommunities();
            }
        }).start();
    }

    public void bind(int pos, int itemCount) {
        // An itemCount of -1 leaves the current chips and visibility untouched and starts no load.
        if (itemCount == -1) {
            return;
        }
        // Cleared at once so stale chips do not stay on screen while the background read runs; the
        // UI-thread pass clears again before adding.
        this.communitiesViewLayout.removeAllViews();
        startWorkOnNewThread();
    }

    /**
     * Runs on the worker thread and only reads shared preferences here; every view change happens
     * later in bind(CommunityList).
     */
    public void loadCommunities() {
        bind(UserSharedPref.getInstance().getNearbyCommunities());
    }

    public void bind(final CommunityList communities) {
        // Views may only be touched on the UI thread, so the empty check, hiding and inflation are
        // all deferred into this runnable.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NearbyCommunitiesViewHolder.this.communitiesViewLayout.removeAllViews();
                if (communities == null || CollectionUtils.isEmpty(communities.getList())) {
                    NearbyCommunitiesViewHolder.this.mainLayout.setVisibility(View.GONE);
                    return;
                }
                List<CommunityLocation> selectedCommunityLocations = UserSharedPref.getInstance().getSelectedCommunities();
                // Selected locations are prepended only when there are two or more: one selected
                // location is ignored, while three go in at indexes 0 to 2 ahead of the nearby
                // ones. The list inside the passed CommunityList is modified in place, with no
                // de-duplication against nearby entries.
                if (!CollectionUtils.isEmpty(selectedCommunityLocations) && selectedCommunityLocations.size() > 1) {
                    communities.getList().addAll(0, selectedCommunityLocations);
                }
                for (final CommunityLocation model : communities.getList()) {
                    // Inflated with a null parent, so the item root's own layout params are
                    // dropped and addView supplies the container's defaults.
                    View v = LayoutInflater.from(NearbyCommunitiesViewHolder.this.activity).inflate(R.layout.near_by_communities_item, null);
                    TextView locationNameTv = (TextView) v.findViewById(R.id.locationName);
                    // A null or empty name leaves whatever text the item layout already holds.
                    if (!TextUtils.isEmpty(model.getName())) {
                        locationNameTv.setText(model.getName());
                    }
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (model != null) {
                                // Connectivity is checked at tap time, not when the chips are
                                // built.
                                if (Util.isConnectedToNetwork(NearbyCommunitiesViewHolder.this.activity)) {
                                    Intent intent = new Intent(NearbyCommunitiesViewHolder.this.activity, CommunityLocationActivity.class);
                                    intent.putExtra("source.page", NearbyCommunitiesViewHolder.this.pageName);
                                    intent.putExtra("community.edit.location", model);
                                    intent.putExtra("activity.title", model.getName());
                                    NearbyCommunitiesViewHolder.this.activity.startActivity(intent);
                                    return;
                                }
                                Util.displayNoNetworkToast(NearbyCommunitiesViewHolder.this.activity);
                            }
                        }
                    });
                    NearbyCommunitiesViewHolder.this.communitiesViewLayout.addView(v);
                }
                // Restores visibility that an earlier empty result may have set to GONE.
                if (NearbyCommunitiesViewHolder.this.mainLayout.getVisibility() == View.GONE) {
                    NearbyCommunitiesViewHolder.this.mainLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
