/*
 * Shows rows of communities in one of two modes, chosen by which constructor is used: group rows
 * from the label database, or a passed-in list of recent communities. isRecentList picks the list
 * that both getItemCount and onBindViewHolder read. Tapping a group row either opens
 * CommunityGroupActivity and finishes the host activity, or hands a CommunityLocation back to the
 * caller. To hand it back, the code puts it on the host's own intent and finishes with RESULT_OK.
 * Tapping a recent row always hands back a location that way.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.community.group.CommunityGroupActivity;
import com.alvabex.news.community.model.Community;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.RecentCommunityModel;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    private List<Community> communityGroupsFromDB;
    private LabelsDatabase labelsDatabase;
    private List<RecentCommunityModel.RecentCommunityList> recentCommunityLists = new ArrayList<>();
    private boolean isRecentList = false;


    /**
     * Group-mode constructor; the list argument is stored and then at once replaced by
     * LabelsDatabase.getCommunityGroupList(), so the rows shown come from the database.
     */
    public GroupListAdapter(Activity context, List<Community> communityGroupList) {
        this.context = context;
        this.communityGroupsFromDB = communityGroupList;
        labelsDatabase = LabelsDatabase.getInstance();
        this.communityGroupsFromDB = labelsDatabase.getCommunityGroupList();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_group_list_item, parent, false);
        return new GroupViewHolder(view);
    }

    /**
     * Binds one Community row and sets up its click routing; the listener captures this row's
     * model, so each rebind replaces the old listener.
     */
    private void bindDataViewHolder(GroupViewHolder groupViewHolder, List<Community> list, int position) {
        final Community model = list.get(position);
        // When the context fails the Glide check, no load is made and a reused holder keeps the
        // image it showed before.
        if (Utils.isValidContextForGlide(context)) {
            Glide.with(context)
                    .load(model.getImageUrl())
                    .placeholder(R.drawable.placeholder_community_cards)
                    .error(R.drawable.placeholder_community_cards)
                    .into(groupViewHolder.imageView);
        }

        // An empty name clears whatever text the reused holder already shows.
        if (!TextUtils.isEmpty(model.getName())) {
            groupViewHolder.textView.setText(model.getName());
        } else {
            groupViewHolder.textView.setText("");
        }
        groupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model == null) {
                    return;
                }
                UserSharedPref.getInstance().getCommunityLocation();

                // Ids "-1" and "-3" (compared ignoring case) always open the group screen,
                // whatever the row's community type id.
                if (model != null && !TextUtils.isEmpty(model.getId()) && (model.getId().equalsIgnoreCase("-1") || model.getId().equalsIgnoreCase("-3"))) {
                    Intent intent = new Intent(context, CommunityGroupActivity.class);
                    intent.putExtra("selected.group", model);
                    context.startActivity(intent);
                    // The transition animation is skipped on notch devices; finish() runs in both
                    // cases, so this screen closes once the group screen starts.
                    if (!Util.isNotchDevice(context))
                        context.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    context.finish();
                } else {
                    String communityTypeId = model.getCommunityTypeId();
                    // Type ids "1", "2", "10", "11" and "12" return a location to the caller
                    // instead of opening a screen; for example type "10" with id "55" yields a
                    // CommunityLocation with that name, type "10" and id "55". An empty or null
                    // type id, or any other value, takes the else branch.
                    if (!TextUtils.isEmpty(communityTypeId) && (communityTypeId.equals("1") || communityTypeId.equals("2") || communityTypeId.equals("10") || communityTypeId.equals("11") || communityTypeId.equals("12"))){
                        CommunityLocation location = new CommunityLocation();
                        location.setName(model.getName());
                        location.setCommunityTypeId(model.getCommunityTypeId());
                        location.setId(model.getId());
                        // Putting the extra on the activity's own intent and passing that intent
                        // to setResult delivers the location to whichever activity started this
                        // one for a result.
                        context.getIntent().putExtra("location", location);
                        context.setResult(Activity.RESULT_OK, context.getIntent());
                        context.finish();
                    }else {
                        Intent intent = new Intent(context, CommunityGroupActivity.class);
                        intent.putExtra("selected.group", model);
                        context.startActivity(intent);
                        if (!Util.isNotchDevice(context))
                            context.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                        context.finish();
                    }
                }
            }
        });

    }

    /**
     * Binds a recent-community row; a null list returns without touching the holder, so it keeps
     * its old content.
     */
    private void bindRecentListViewHolder(GroupViewHolder groupViewHolder, List<RecentCommunityModel.RecentCommunityList> list, int position) {
        if (list == null){
            return;
        }
        if (list != null && list.size() >0) {
            final RecentCommunityModel.RecentCommunityList model = list.get(position);
            if (Utils.isValidContextForGlide(context)) {
                Glide.with(context)
                        .load(model.getImageUrl())
                        .placeholder(R.drawable.placeholder_community_cards)
                        .error(R.drawable.placeholder_community_cards)
                        .into(groupViewHolder.imageView);
            }
            // The image view is hidden right after the load is requested, so recent rows show only
            // their names.
            groupViewHolder.imageView.setVisibility(View.GONE);

            // Unlike group rows, an empty name is not cleared here, so a reused holder keeps its
            // previous text.
            if (!TextUtils.isEmpty(model.getName())) {
                groupViewHolder.textView.setText(model.getName());
            }
            groupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityLocation location = new CommunityLocation();
                    location.setName(model != null ? model.getName() : null);
                    location.setCommunityTypeId(model != null ? model.getCommunityTypeId() : null);
                    location.setId(model != null ? model.getId() : null);
                    location.setLatitude(model != null ? model.getLatitude() : null);
                    location.setLongitude(model != null ? model.getLongitude() : null);
                    // Latitude and longitude are passed through even when null, but a null radius
                    // is replaced by Util.getDefaultRadius().
                    location.setRadius(model != null && model.getRadius() != null ? model.getRadius() : Util.getDefaultRadius());
                    // The result is set and the activity finished only when it has an intent;
                    // otherwise the tap does nothing.
                    if(context.getIntent() != null) {
                        context.getIntent().putExtra("location", location);
                        context.setResult(Activity.RESULT_OK, context.getIntent());
                        context.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only makes GroupViewHolder instances, so in practice the mode flag
        // alone chooses which binder runs.
        if (holder instanceof GroupViewHolder && !isRecentList) {
            bindDataViewHolder((GroupViewHolder) holder, communityGroupsFromDB, position);
        } else {
            bindRecentListViewHolder((GroupViewHolder) holder, recentCommunityLists, position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes whenever items move.
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts the list for the current mode; a null list counts as zero rows.
        if (isRecentList) {
            return recentCommunityLists != null ? recentCommunityLists.size() : 0;
        } else {
            return communityGroupsFromDB != null ? communityGroupsFromDB.size() : 0;
        }
    }


    /**
     * Looks up the title and image views once per inflated row so binding can reuse them.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    /**
     * Recent-mode constructor; it never reads the database, so the group list stays unset and the
     * flag routes every call to the recent list.
     */
    public GroupListAdapter(List<RecentCommunityModel.RecentCommunityList> recentCommunityLists, Activity context) {
        this.context = context;
        this.recentCommunityLists = recentCommunityLists;
        this.isRecentList = true;
    }
}
