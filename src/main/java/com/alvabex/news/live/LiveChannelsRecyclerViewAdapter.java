/*
 * Renders each Channel as a grid cell with its label and image, and opens its stream in the
 * fullscreen video screen on tap. The adapter holds the list it is given rather than a copy, so it
 * always shows the fragment's list as that list is cleared and refilled. The item count is 0 when
 * the list is null. Images load through the app-wide MetaDataImageLoader, taken from AppContext at
 * construction.
 */
package com.alvabex.news.live;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.MetaDataImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.customviews.SelectableRoundedImageView;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.video.FullscreenVideoActivity;

import java.util.List;

public class LiveChannelsRecyclerViewAdapter extends RecyclerView.Adapter<LiveChannelsRecyclerViewAdapter.LiveChannelRecyclerViewHolder> {

    private Activity activity;
    private List<Channel> items;
    private final MetaDataImageLoader imageLoader;
    /**
     * Page type string set by the caller, such as "live_news_channels_page"; within this class
     * only getType reads it.
     */
    private String PageType = null;
    private static final String TAG = "LiveChannelsRecyclerViewAdapter";


    public LiveChannelsRecyclerViewAdapter(Activity activity, List<Channel> items, String type) {
        this.activity = activity;
        this.items = items;
        this.PageType = type;
        imageLoader = AppContext.getInstance().getmMetaDataImageLoader();

    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public String getType() {
        return PageType;
    }

    public void setType(String PageType) {
        this.PageType = PageType;
    }

    @Override
    public void onBindViewHolder(final LiveChannelRecyclerViewHolder liveChannelRecyclerViewHolder, int position) {
        // The click listener is set again on every bind and captures this position's channel, so a
        // recycled cell opens the channel it currently shows.
        final Channel channel = items.get(position);
        liveChannelRecyclerViewHolder.text.setText(channel.getLabel());
        imageLoader.displayImage(channel.getImageUrl(), liveChannelRecyclerViewHolder.image, Utils.getDisplayImageOptions_Photos());

        liveChannelRecyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefer the alternate stream URL when one is set
                String url = channel.getAltUrl();
                if (TextUtils.isEmpty(url)) {
                    url = channel.getUrl();
                }

                // If altUrl is empty the plain url is used, and if both are empty the tap does
                // nothing. Example: altUrl "" and url set means url is played.
                if (!TextUtils.isEmpty(url)) {
                    Intent actIntent = new Intent(activity, FullscreenVideoActivity.class);
                    // The chosen stream URL is passed under the "video.url" extra.
                    actIntent.putExtra("video.url", url);
                    activity.startActivity(actIntent);
                    activity.overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);
                }
            }
        });
    }

    @Override
    public LiveChannelRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(activity).inflate(R.layout.e_paper_item_new, parent, false);
        return new LiveChannelRecyclerViewHolder(itemView);


    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the item id.
        return position;
    }

    public static class LiveChannelRecyclerViewHolder extends RecyclerView.ViewHolder {

        private SelectableRoundedImageView image;
        private TextView text;

        public LiveChannelRecyclerViewHolder(View v) {
            super(v);
            image = (SelectableRoundedImageView) v.findViewById(R.id.image);
            text = (TextView) v.findViewById(R.id.title);
        }
    }

}
