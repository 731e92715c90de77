/*
 * Binds one classified post into a compact row and opens it on tap. bind writes every view through
 * the holder argument and shows or hides the place, time, label and thumbnail according to which
 * values the post has. It then sets a click listener that reports the adapter position before
 * navigating as a SMALLCARD item view. Views are looked up once in the constructor.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.List;

/**
 * Row of a classifieds list (card type "classified"): thumbnail, title, place, age and the post's
 * second label. A tap opens the classified.
 */
public class ClassifiedItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final ImageView imageView;
    private final TextView locationView;
    private final TextView timeView;
    private final TextView labelView;

    /**
     * bind also takes an activity parameter, which shadows this field inside bind and inside its
     * click handler.
     */
    private final Activity activity;
    private final String pageName;
    private final OnNewsItemClickListener newsItemClickListener;
    private final String screenLocation;

    public ClassifiedItemViewHolder(View itemView, Activity activity, String pageName,
                                    OnNewsItemClickListener newsItemClickListener, String screenLocation) {
        super(itemView);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
        this.screenLocation = screenLocation;
        titleView = itemView.findViewById(R.id.title);
        imageView = itemView.findViewById(R.id.image);
        locationView = itemView.findViewById(R.id.classified_location);
        timeView = itemView.findViewById(R.id.time);
        labelView = itemView.findViewById(R.id.label);
    }

    public void bind(final Activity activity, final CommunityPost postObj, ClassifiedItemViewHolder holder,
                     final int position, int originalPosition, int scrollDirection) {
        // A null post leaves the row exactly as its last bind set it, including the old click
        // listener.
        if (postObj == null) {
            return;
        }
        // A null or empty title falls back to the fixed word "Classifieds" instead of leaving the
        // row blank.
        holder.titleView.setText(TextUtils.isEmpty(postObj.getTitle()) ? "Classifieds" : postObj.getTitle());
        // The font depends on the language that Util.resolveLanguageId picks from the post's
        // language id and its actual language id, both passed as strings.
        String languageId = Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()), String.valueOf(postObj.getActualLanguageId()));
        AppContext.getInstance().setSemiBoldTitleFont(holder.titleView, languageId);

        String location = postObj.getLocation() != null ? postObj.getLocation().getName() : null;
        holder.locationView.setText(location);
        holder.locationView.setVisibility(TextUtils.isEmpty(location) ? View.GONE : View.VISIBLE);

        // The time text is only hidden, not cleared, so a recycled row keeps its old text behind
        // GONE.
        if (postObj.isHideTime()) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setText(Util.twoDatesBetweenTime(postObj.getPublishedDate(), activity));
            holder.timeView.setVisibility(View.VISIBLE);
        }

        holder.labelView.setText(postObj.getLabel2());
        holder.labelView.setVisibility(TextUtils.isEmpty(postObj.getLabel2()) ? View.GONE : View.VISIBLE);

        List<String> images = Util.getImagesForSmallCard(postObj);
        // Only the first image is shown. A null or empty list, or an empty first URL, hides the
        // thumbnail instead of showing the placeholder.
        if (CollectionUtils.isEmpty(images) || TextUtils.isEmpty(images.get(0))) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity)
                        .setDefaultRequestOptions(Utils.getDisplayListPlaceHolder())
                        .load(images.get(0))
                        .error(R.drawable.placeholder_community_cards)
                        .into(holder.imageView);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsItemClickListener != null) {
                    // The listener gets the position passed to bind, not originalPosition, and no
                    // page name.
                    newsItemClickListener.onItemClicked(position, null, null);
                }
                new Navigator(activity, postObj, position, pageName, screenLocation, CardType.SMALLCARD, false, 0L, null, "list")
                        .setItemView(true)
                        .navigate();
            }
        });
    }
}
