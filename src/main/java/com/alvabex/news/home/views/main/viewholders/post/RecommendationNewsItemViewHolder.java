/*
 * Fills a small recommendation news row from a CommunityPost. The title is shown as HTML, the
 * video icon appears for news type "98", and the first small-card image is loaded with Glide. A
 * label line joins the author or location, label2 and the relative time with a bullet. bind stores
 * the post in postObj and sets a click listener that reads that field when clicked. A click
 * notifies the OnNewsItemClickListener and then opens the post as a small card through Navigator.
 * onViewDetachedFromWindow empties Glide's memory cache.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.List;

public class RecommendationNewsItemViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = RecommendationNewsItemViewHolder.class.getSimpleName();

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.label)
    TextView label;

    @BindView(R.id.image)
    ImageView imageView;

    @BindView(R.id.relative_layout)
    RelativeLayout relativeLayout;

    @BindView(R.id.video_icon)
    ImageView videoIcon;

    /**
     * pageName also switches the label to the post's location when it equals "vibe".
     */
    public final String pageName;
    public final OnNewsItemClickListener newsItemClickListener;

    /**
     * Set by bind, and every view change is made through this holder rather than through this.
     */
    public RecommendationNewsItemViewHolder holder;
    public Activity activity;
    public ImageLoader imageLoader;
    /**
     * Replaced on each bind, so a click always navigates to the most recently bound post.
     */
    public CommunityPost postObj;
    public final String screenLocation;

    public RecommendationNewsItemViewHolder(View itemView, Activity activity, String pageName, OnNewsItemClickListener listener, String screenLocation) {
        super(itemView);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = listener;
        ButterKnife.bind(this, itemView);
        imageLoader = AppContext.getInstance().getmGlobalImageLoader();
        this.screenLocation = screenLocation;
    }

    public void bind(Activity activity, CommunityPost postObj, final RecommendationNewsItemViewHolder holder, final int mPostion, int localPosition, int size) {

        CommunityPost post = postObj;
        this.postObj = postObj;
        this.holder = holder;
        String mtitle = post.getTitle();
        String newsTypeId = post.getNewsTypeId();
        // news type "98" marks a video post
        holder.videoIcon.setVisibility("98".equalsIgnoreCase(newsTypeId) ? View.VISIBLE : View.GONE);
        // An empty title leaves the previous text in place.
        if (!TextUtils.isEmpty(mtitle)) {
            holder.title.setText(Html.fromHtml(mtitle));
        }
        // Only the first small-card image is used. A null or empty list, or an empty first URL,
        // hides both the image and its container.
        List<String> images = Util.getImagesForSmallCard(postObj);
        String imageUrl = null;
        if (!CollectionUtils.isEmpty(images)) {
            imageUrl =  images.get(0);
        }

        if (TextUtils.isEmpty(imageUrl)) {
            holder.imageView.setVisibility(View.GONE);
            holder.relativeLayout.setVisibility(View.GONE);
        } else {
            holder.relativeLayout.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);

            // The image views stay visible even when Glide is skipped for an unusable activity.
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity)
                        .setDefaultRequestOptions(Utils.getDisplayListPlaceHolder())
                        .load(imageUrl)
                        .error(R.drawable.placeholder_community_cards)
                        .into(holder.imageView);
            }

        }
        if (!TextUtils.isEmpty(postObj.getLabel2())) {
            holder.label.setText(postObj.getLabel2());
        } else {
            holder.label.setVisibility(View.GONE);
        }

        String postLabel = null;
        // The name of the post's who, or "" when the post has no who.
        String who = postObj.getWho() != null ? postObj.getWho().getName() : "";
        // On the "vibe" page a non-empty location name replaces the author name.
        if ("vibe".equals(pageName) && postObj.getLocation() != null) {
            String locationName = postObj.getLocation().getName();
            if (!TextUtils.isEmpty(locationName)) {
                who = locationName;
            }
        }
        // Hidden time contributes "" to the label line.
        String time = postObj.isHideTime() ? "" : Util.twoDatesBetweenTime(postObj.getPublishedDate(), activity);
        String label = !TextUtils.isEmpty(postObj.getLabel2()) ? postObj.getLabel2() : "";

        String bullet = activity.getString(R.string.bullet);
        // The separator is the bullet string with a space on each side, so a bullet of "•" gives "
        // • ".
        postLabel = Util.getDelimitedString(new String[]{who, label, time}, " " + bullet + " ");

        holder.label.setText(postLabel);
        // Visibility depends on the combined text. This undoes the earlier GONE for an empty
        // label2 whenever the combined line is non-empty.
        holder.label.setVisibility(!TextUtils.isEmpty(holder.label.getText()) ? View.VISIBLE : View.GONE);

        String languageId = String.valueOf(postObj.getLanguageId());
        AppContext.getInstance().setBoldTitleFont(holder.title, languageId);
        // The listener is set again on every bind so it carries the current adapter position.
        setOnClickListeners(holder, mPostion, localPosition);
    }

    public void onViewDetachedFromWindow() {
        // This clears Glide's whole memory cache, not only this row's image, and it must run on
        // the main thread.
        if (Utils.isValidContextForGlide(activity)){ Glide.get(activity).clearMemory();}
    }

    public void setOnClickListeners(final RecommendationNewsItemViewHolder holder, final int mPostion, final int localPos) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (newsItemClickListener != null) {
                    // Only the position is reported; the other two arguments are always null.
                    newsItemClickListener.onItemClicked(mPostion, null, null);
                }

                // Fixed navigation settings for this row: not the v2 card, parent author 0, no
                // interaction URL, and "list" as the source.
                boolean openCardv2 = false;
                Long parentAuthorWhoId = 0L;
                String interactionUrl = null;
                String source = "list";
                new Navigator(activity, postObj, mPostion, pageName,  screenLocation, CardType.SMALLCARD, openCardv2, parentAuthorWhoId, interactionUrl, source)
                        .setItemView(true)
                        .navigate();

            }
        });
    }
}
