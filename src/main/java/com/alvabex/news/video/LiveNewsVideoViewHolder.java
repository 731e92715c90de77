package com.alvabex.news.video;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.constants.AppConstants;
import com.alvabex.news.live.Channel;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

/**
 * A live news channel in a video list (live_news_video_item): the channel's picture and name with
 * a play button. A tap plays the channel's stream in the card through AutoPlayVideoBinder, the
 * YouTube player for YouTube links and ExoPlayer for the rest; without a fragment manager the
 * stream opens full screen instead.
 */
public class LiveNewsVideoViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout videoContainer;
    private final ImageView thumbnailView;
    private final ImageView playButtonView;
    private final TextView titleView;

    private final Activity activity;
    private final String pageName;
    private final OnNewsItemClickListener newsItemClickListener;
    private IFragmentManager fragmentManager;

    public LiveNewsVideoViewHolder(View itemView, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener,
                                   String screenLocation, IFragmentManager fragmentManager) {
        super(itemView);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
        this.fragmentManager = fragmentManager;
        videoContainer = itemView.findViewById(R.id.mediaContainer);
        thumbnailView = itemView.findViewById(R.id.video_thumbnail);
        playButtonView = itemView.findViewById(R.id.imgPlayBtn);
        titleView = itemView.findViewById(R.id.title);
    }

    public void bind(final Channel channel, final int position, int originalPosition, int scrollDirection) {
        if (channel == null) {
            return;
        }
        titleView.setText(TextUtils.isEmpty(channel.getAltLabel()) ? channel.getLabel() : channel.getAltLabel());
        thumbnailView.setVisibility(View.VISIBLE);
        playButtonView.setVisibility(View.VISIBLE);
        if (Utils.isValidContextForGlide(activity)) {
            Glide.with(activity)
                    .load(channel.getImageUrl())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(thumbnailView);
        }
        View.OnClickListener play = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(position, null, pageName);
                }
                play(view, channel);
            }
        };
        thumbnailView.setOnClickListener(play);
        playButtonView.setOnClickListener(play);
    }

    /**
     * The alternate stream url wins over the main one, as in the live channels grid. The player
     * fragment goes into the container, whose id is set to the one AutoPlayVideoBinder derives
     * from the adapter position.
     */
    private void play(View view, Channel channel) {
        String url = TextUtils.isEmpty(channel.getAltUrl()) ? channel.getUrl() : channel.getAltUrl();
        if (TextUtils.isEmpty(url) || AppConstants.isPlayerStart) {
            return;
        }
        if (fragmentManager == null) {
            Intent intent = new Intent(activity, FullscreenVideoActivity.class);
            intent.putExtra("video.url", url);
            activity.startActivity(intent);
            return;
        }
        boolean youtube = url.contains("youtube.com") || url.contains("youtu.be");
        String type = youtube && Util.isPlayWithYoutube() ? "99" : "EXOPLAYER";
        int height = (int) activity.getResources().getDimension(R.dimen.card_height_video);
        videoContainer.setId(getAdapterPosition() + AutoPlayVideoBinder.HACK_ID_PREFIX);
        thumbnailView.setVisibility(View.GONE);
        playButtonView.setVisibility(View.GONE);
        AppConstants.isPlayerStart = true;
        new AutoPlayVideoBinder(activity, url, height).clickAction(view, fragmentManager, this, type);
        AppConstants.isPlayerStart = false;
    }

    /**
     * Keeps the fragment manager current for the play tap.
     */
    public void onViewAttached(IFragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Lets AutoPlayVideoBinder take the player out of this card, which then shows its picture
     * again.
     */
    public void onViewDetachedFromWindow(IFragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        new AutoPlayVideoBinder(activity).unBind(this, fragmentManager);
        thumbnailView.setVisibility(View.VISIBLE);
        playButtonView.setVisibility(View.VISIBLE);
    }
}
