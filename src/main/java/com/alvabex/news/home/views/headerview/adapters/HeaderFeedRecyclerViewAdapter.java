/*
 * Shows a horizontal list whose entries are either posts or ads and maps each entry to one of four
 * view types. getItemViewType inspects an ad's native ad object to choose between the AdMob,
 * Facebook and house ad cards, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then dispatches on the holder's class. The list is held by reference, so
 * entries added to it elsewhere appear once the adapter is notified. Recycling is forwarded only
 * to ad holders, and detaching is forwarded to ad holders and post cards.
 */
package com.alvabex.news.home.views.headerview.adapters;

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
import com.alvabex.news.home.views.headerview.ads.AdmobAdHeaderCardViewHolder;
import com.alvabex.news.home.views.headerview.ads.FBAdHeaderCardViewHolder;
import com.alvabex.news.home.views.headerview.ads.PVAdHeaderCardViewHolder;
import com.alvabex.news.home.views.headerview.viewholders.BasicCardViewHolder;
import com.alvabex.news.pagination.OnNewsItemClickListener;

import java.util.List;

/**
 * Adapter of the horizontal header feed: a slider card for each post and a header ad card for
 * each ad that HeaderViewHolder inserts while the user scrolls. Ads pick their card by the SDK
 * type of their native ad; anything else is a house ad.
 */
public class HeaderFeedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; only their being distinct matters, since getItemViewType and
     * onCreateViewHolder both use these constants.
     */
    private static final int TYPE_POST = 0;
    private static final int TYPE_PV_AD = 1;
    private static final int TYPE_ADMOB_AD = 2;
    private static final int TYPE_FB_AD = 3;

    private final Activity activity;
    /**
     * The header feed's own list, so ads added to it by the holder show up here.
     */
    private final List<Object> posts;
    private final String pageName;
    private final OnNewsItemClickListener newsItemClickListener;
    /**
     * Position of the header in the main feed, reported to the click listener.
     */
    private final int adIndex;

    public HeaderFeedRecyclerViewAdapter(Activity activity, List<Object> posts, String pageName,
                                         OnNewsItemClickListener newsItemClickListener, int adIndex) {
        this.activity = activity;
        this.posts = posts;
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
        this.adIndex = adIndex;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = posts.get(position);
        // The checks run in order: a native ad that is neither an AdMob UnifiedNativeAd nor a
        // Facebook NativeAd, including a null one, falls through to the house ad card.
        if (item instanceof Ad) {
            Object nativeAd = ((Ad) item).getNativeAd();
            if (nativeAd instanceof UnifiedNativeAd) {
                return TYPE_ADMOB_AD;
            } else if (nativeAd instanceof NativeAd) {
                return TYPE_FB_AD;
            }
            return TYPE_PV_AD;
        }
        // Every entry that is not an Ad gets the post type here, but onBindViewHolder binds it
        // only if it really is a CommunityPost; otherwise the card keeps whatever it showed
        // before.
        return TYPE_POST;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each card is inflated with attachToRoot false, because RecyclerView attaches the view
        // itself; the parent is passed only so the layout parameters resolve against it.
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_PV_AD) {
            View view = inflater.inflate(R.layout.pv_ad_header_card_layout, parent, false);
            return new PVAdHeaderCardViewHolder(view, pageName, activity);
        } else if (viewType == TYPE_ADMOB_AD) {
            View view = inflater.inflate(R.layout.admob_ad_header_card_layout, parent, false);
            return new AdmobAdHeaderCardViewHolder(view, pageName, activity);
        } else if (viewType == TYPE_FB_AD) {
            View view = inflater.inflate(R.layout.fb_ad_header_card_layout, parent, false);
            return new FBAdHeaderCardViewHolder(view, pageName, activity);
        }
        View view = inflater.inflate(R.layout.popular_header_item_card, parent, false);
        // HeaderViewHolder hands over no screen location, so the page name stands in for it.
        return new BasicCardViewHolder(view, activity, pageName, newsItemClickListener, pageName);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = posts.get(position);
        // Holders are matched by class rather than by view type, so the Ad casts rely on
        // getItemViewType having sent only Ad entries to the ad holders.
        if (holder instanceof PVAdHeaderCardViewHolder) {
            ((PVAdHeaderCardViewHolder) holder).bind(activity, position, (Ad) item);
        } else if (holder instanceof AdmobAdHeaderCardViewHolder) {
            ((AdmobAdHeaderCardViewHolder) holder).bind(activity, position, (Ad) item);
        } else if (holder instanceof FBAdHeaderCardViewHolder) {
            ((FBAdHeaderCardViewHolder) holder).bind(activity, position, (Ad) item);
        } else if (holder instanceof BasicCardViewHolder && item instanceof CommunityPost) {
            BasicCardViewHolder cardViewHolder = (BasicCardViewHolder) holder;
            // getItemCount is read at bind time, so the count passed to the card includes every ad
            // inserted into the shared list so far; adIndex is the header's position in the main
            // feed.
            cardViewHolder.bind(activity, (CommunityPost) item, cardViewHolder, position, adIndex, getItemCount());
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only ad holders receive the recycling callback; post cards get nothing here.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).onViewRecycled();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Ad holders are tested first, and post cards also receive the detach callback, unlike
        // recycling.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).onViewDetachedFromWindow();
        } else if (holder instanceof BasicCardViewHolder) {
            ((BasicCardViewHolder) holder).onViewDetachedFromWindow();
        }
    }
}
