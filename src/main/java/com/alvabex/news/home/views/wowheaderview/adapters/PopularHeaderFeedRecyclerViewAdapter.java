/*
 * Maps a mixed list of posts and ads to cards for the popular header carousel. getItemViewType
 * sorts each item into a view type, onCreateViewHolder turns that type into a layout and a holder,
 * and onBindViewHolder hands the item to the holder according to the holder's class. Ad holders
 * also get the recycle and detach callbacks. The list is held by reference and read on each call,
 * so changes to it need the matching notify call.
 */
package com.alvabex.news.home.views.wowheaderview.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdViewHolder;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.views.wowheaderview.ads.WowAdmobLargeAdRecyclerViewHolder;
import com.alvabex.news.home.views.wowheaderview.ads.WowFBLargeAdRecyclerViewHolder;
import com.alvabex.news.home.views.wowheaderview.ads.WowPVLargeAdRecyclerViewHolder;
import com.alvabex.news.home.views.wowheaderview.viewholders.ArticleViewHolder;
import com.alvabex.news.home.views.wowheaderview.viewholders.AudioViewHolder;
import com.alvabex.news.home.views.wowheaderview.viewholders.EventViewHolder;
import com.alvabex.news.home.views.wowheaderview.viewholders.ImageViewHolder;
import com.alvabex.news.home.views.wowheaderview.viewholders.JobViewHolder;
import com.alvabex.news.home.views.wowheaderview.viewholders.QuestionViewHolder;
import com.alvabex.news.home.views.wowheaderview.viewholders.WowBasicCardViewHolder;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Utils;

import java.util.List;

/**
 * Adapter of the popular (wow) header feed: a wow card per post, picked by the post type as the
 * interleave adapter does, and a wow ad card per ad, picked by the SDK type of its native ad.
 */
public class PopularHeaderFeedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids. Each must be distinct, since onCreateViewHolder picks the layout and holder
     * by this value alone.
     */
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_AUDIO = 89;
    private static final int TYPE_EVENT = 83;
    private static final int TYPE_JOB = 84;
    private static final int TYPE_QUESTION = 85;
    private static final int TYPE_IMAGE = 96;
    private static final int TYPE_PV_AD = 501;
    private static final int TYPE_ADMOB_AD = 503;
    private static final int TYPE_FB_AD = 509;

    private final Activity activity;
    private final List<Object> posts;
    private final String pageName;
    private final OnNewsItemClickListener newsItemClickListener;
    private final String screenLocation;

    public PopularHeaderFeedRecyclerViewAdapter(Activity activity, List<Object> posts, String pageName,
                                                OnNewsItemClickListener newsItemClickListener, String screenLocation) {
        this.activity = activity;
        this.posts = posts;
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
        this.screenLocation = screenLocation;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = posts.get(position);
        // Ads are split by the class of their native ad: a UnifiedNativeAd, a com.facebook.ads
        // NativeAd, or anything else, including null, which gets the PV card.
        if (item instanceof Ad) {
            Object nativeAd = ((Ad) item).getNativeAd();
            if (nativeAd instanceof UnifiedNativeAd) {
                return TYPE_ADMOB_AD;
            } else if (nativeAd instanceof NativeAd) {
                return TYPE_FB_AD;
            }
            return TYPE_PV_AD;
        }
        if (item instanceof CommunityPost) {
            CommunityPost post = (CommunityPost) item;
            // The audio test runs first, so a post whose type id is "89" is shown as audio even if
            // the event, job, question or photo test would also match. Any other post falls to the
            // article type, as does any item that is neither an Ad nor a CommunityPost.
            if ("89".equals(post.getNewsTypeId())) {
                return TYPE_AUDIO;
            } else if (Utils.isEvent(post)) {
                return TYPE_EVENT;
            } else if (Utils.isJob(post)) {
                return TYPE_JOB;
            } else if (Utils.isQuestion(post)) {
                return TYPE_QUESTION;
            } else if (Utils.isPhotoView(post.getNewsTypeId(), post.getTitle())) {
                return TYPE_IMAGE;
            }
        }
        return TYPE_ARTICLE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Each ad type has its own layout. Every post type below inflates the same card layout and
        // differs only in its holder class.
        if (viewType == TYPE_PV_AD) {
            View view = inflater.inflate(R.layout.wow_pv_large_ad_card, parent, false);
            // No fragment manager here, so a video ad opens through Navigator instead of playing inline.
            return new WowPVLargeAdRecyclerViewHolder(view, pageName, activity, null);
        } else if (viewType == TYPE_ADMOB_AD) {
            View view = inflater.inflate(R.layout.wow_admob_large_ad_card, parent, false);
            return new WowAdmobLargeAdRecyclerViewHolder(view, pageName, activity);
        } else if (viewType == TYPE_FB_AD) {
            View view = inflater.inflate(R.layout.wow_fb_large_ad_card, parent, false);
            return new WowFBLargeAdRecyclerViewHolder(view, pageName, activity);
        }
        View view = inflater.inflate(R.layout.popular_header_feed_card, parent, false);
        switch (viewType) {
            case TYPE_AUDIO:
                return new AudioViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
            case TYPE_EVENT:
                return new EventViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
            case TYPE_JOB:
                return new JobViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
            case TYPE_QUESTION:
                return new QuestionViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
            case TYPE_IMAGE:
                return new ImageViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
            // The default covers TYPE_ARTICLE and any unknown view type.
            default:
                return new ArticleViewHolder(view, activity, pageName, newsItemClickListener, screenLocation);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = posts.get(position);
        // Binding dispatches on the holder class, not the view type. An AdViewHolder receives the
        // item cast to Ad, with the position passed for both index arguments. A card holder is
        // bound only when the item is a CommunityPost, so an article holder made for some other
        // object type stays unbound.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).bind(activity, position, (Ad) item, position);
        } else if (holder instanceof WowBasicCardViewHolder && item instanceof CommunityPost) {
            WowBasicCardViewHolder cardViewHolder = (WowBasicCardViewHolder) holder;
            cardViewHolder.bind(activity, (CommunityPost) item, cardViewHolder, position);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only ad holders are told about recycling and detaching; card holders are not notified.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).onViewRecycled();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).onViewDetachedFromWindow();
        }
    }
}
