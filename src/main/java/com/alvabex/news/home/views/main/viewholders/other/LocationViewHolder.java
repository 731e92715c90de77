/*
 * Renders one community location row in a RecyclerView: bind shows the location's image or, when
 * it has no image URL, a colored letter badge, sets the title and wires a row click. ButterKnife
 * fills the view fields in the constructor, so bind must run only after construction. A row tap
 * first reports the position to the optional click listener, then opens the location through
 * Navigator with the holder's page name.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.customviews.RoundedImageView;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

public class LocationViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "LocationViewHolder";

    @BindView(R.id.image)
    RoundedImageView imageView;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.label_txt)
    TextView labelTextView;
    @BindView(R.id.tags_text)
    TextView tagsCountTextView;
    @BindView(R.id.next_btn)
    ImageView nextBtn;

    private String pageName;
    private final OnNewsItemClickListener newsItemClickListener;
    private Activity activity;
    /**
     * Each holder owns its own ColorCycleOne. Its getColor result is passed to getDrawable as a
     * drawable resource id for the letter badge background.
     */
    private ColorCycleOne colorCycle = new ColorCycleOne();

    public LocationViewHolder(Activity activity, View itemView, OnNewsItemClickListener itemClickListener, String pageName) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.newsItemClickListener = itemClickListener;
        this.pageName = pageName;
    }

    public void bind(final CommunityLocation location, final int position, int totalItemCount) {
        // A null location returns before anything is set, so the recycled views keep whatever the
        // previous binding put in them, including the old click listener.
        if (location == null) {
            return;
        }
        // Without an image URL the badge replaces the image. It shows the first character of the
        // untrimmed name in upper case, so "paris" shows "P". An empty name leaves the badge
        // blank.
        if (TextUtils.isEmpty(location.getImageUrl())) {
            labelTextView.setBackground(activity.getDrawable(colorCycle.getColor()));
            imageView.setVisibility(View.GONE);
            labelTextView.setVisibility(View.VISIBLE);
            labelTextView.setText(!TextUtils.isEmpty(location.getName()) ? String.valueOf(location.getName().charAt(0)).toUpperCase() : "");
        } else {
            imageView.setVisibility(View.VISIBLE);
            labelTextView.setVisibility(View.GONE);
            // When the context check fails, no load is started and the image view keeps whatever
            // drawable it already held.
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity)
                        .load(location.getImageUrl())
                        .placeholder(R.drawable.placeholder_community_cards)
                        .error(R.drawable.placeholder_community_cards)
                        .into(imageView);
            }
        }

        // The listener captures position and location from this bind call. Re-binding with a
        // non-null location replaces it, so a recycled row opens the item it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(position, null, pageName);
                }
                new Navigator(activity, location, pageName).navigate();
            }
        });
        // The name is trimmed before initCap. With an empty name, the title is cleared.
        if (!TextUtils.isEmpty(location.getName())) {
            titleView.setText(Util.initCap(location.getName().trim()));
        } else {
            titleView.setText("");
        }
    }
}
