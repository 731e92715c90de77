/*
 * Feeds a RecyclerView that shows three fixed options first (take photo, choose from gallery,
 * remove photo) and then one round avatar for each URL in the list. Each position maps to a view
 * type and a holder, and positions from 3 upward index the list with an offset of 3. An avatar
 * whose URL matches the current profile image URL, ignoring case, shows a selection marker. Clicks
 * go to one listener as the adapter position plus the URL, and that URL is null for the fixed
 * options.
 */
package com.alvabex.news.profile;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.filters.FilterSharedPreferences;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.List;

public class ProfileImageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ProfileImageRecyclerViewAdapter";
    /**
     * View-type codes: AVATAR for positions above 2 and DEFAULT for positions 0 to 2.
     */
    private static final int AVATAR = 201;
    private static final int DEFAULT = 101;
    private final DisplayImageOptions displayOptions;
    private final FilterSharedPreferences homePreferences;
    private final ImageLoader loader;
    private Activity activity;
    private List<String> items;
    private OnItemSelectedListener itemClickListener;
    /**
     * The current profile image, compared with each avatar URL to decide which avatar shows the
     * selection marker.
     */
    private String userImageUrl;

    public ProfileImageRecyclerViewAdapter(Activity activity, List<String> items, String userImageUrl) {
        this.activity = activity;
        this.items = items;
        this.userImageUrl = userImageUrl;
        loader = AppContext.getInstance().getmGlobalImageLoader();
        displayOptions = Utils.getDisplayImageOptionsCommunityProfile();
        homePreferences = FilterSharedPreferences.getInstance();

    }

    private void bindCircleViewHolder(CircleViewHolder holder, int position, final String url) {
        if (!TextUtils.isEmpty(url))
            loader.displayImage(url, holder.imageView, displayOptions);
        // The marker is set both visible and gone on purpose, because a recycled holder could
        // otherwise keep the state from an earlier row.
        if (!TextUtils.isEmpty(userImageUrl) && userImageUrl.equalsIgnoreCase(url)) {
            holder.selectedImageview.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImageview.setVisibility(View.GONE);
        }


        // The position reported is the adapter position captured at bind time, not the list index.
        // For example, the first URL reports position 3.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position, url);

            }

        });
    }

    private void bindDefaultViewHolder(DefaultOptionViewHolder holder, final int position) {
        // Only positions 0, 1 and 2 reach here, and each gets its own icon and label.
        if (position == 0) {
            holder.imageView.setImageResource(R.drawable.ic_photo_camera);
            holder.textView.setText(R.string.take_photo);
            TypefaceUtils.setFontRegular(holder.textView, activity, activity.getString(R.string.take_photo));
        } else if (position == 1) {
            holder.imageView.setImageResource(R.drawable.ic_photo);
            holder.textView.setText(R.string.choose_from_gallery);
            TypefaceUtils.setFontRegular(holder.textView, activity, activity.getString(R.string.choose_from_gallery));
        } else if (position == 2) {
            holder.imageView.setImageResource(R.drawable.ic_recyclebin);
            holder.textView.setText(R.string.remove_photo);
            TypefaceUtils.setFontRegular(holder.textView, activity, activity.getString(R.string.remove_photo));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position, null);

            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the three options. Otherwise the count is the
        // list size plus 3, so 5 URLs give 8 rows.
        return items == null ? 0 : items.size() + 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The threshold matches getItemViewType, so the holder cast always fits. For example,
        // position 3 reads items.get(0).
        if (position > 2) {
            String url = items.get(position - 3);
            bindCircleViewHolder((CircleViewHolder) holder, position, url);
        } else {
            bindDefaultViewHolder((DefaultOptionViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AVATAR) {
            View view = LayoutInflater.from(activity).inflate(R.layout.profile_stickers_item, parent, false);
            return new CircleViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.profile_default_item, parent, false);
            return new DefaultOptionViewHolder(view);
        }

    }

    /**
     * Replaces the list without notifying the RecyclerView, so refreshing the display is left to
     * the caller.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position > 2) {
            return AVATAR;
        } else {
            return DEFAULT;
        }
    }

    /**
     * The listener receives the adapter position and either an avatar URL or null for a fixed
     * option.
     */
    public interface OnItemSelectedListener {
        void onItemClick(int position, String path);

    }

    public static class CircleViewHolder extends RecyclerView.ViewHolder {
        private final NewCircularImageView imageView;
        private final ImageView selectedImageview;

        public CircleViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            selectedImageview = itemView.findViewById(R.id.selected_imageview);
        }
    }

    public static class DefaultOptionViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView textView;

        public DefaultOptionViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            textView = itemView.findViewById(R.id.title);
        }
    }

}
