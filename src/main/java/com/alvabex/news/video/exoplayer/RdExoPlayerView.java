package com.alvabex.news.video.exoplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * A video surface with its own ExoPlayer and tap-to-show controls. The owner gives it a URL,
 * starts it, pauses and resumes it with the screen, and releases it when the row goes away. Player
 * states are reported with ExoPlayer's numbers: 1 idle, 2 buffering, 3 ready, 4 ended.
 */
public class RdExoPlayerView extends FrameLayout {

    private static final int STATE_IDLE = 1;
    private static final int STATE_BUFFERING = 2;

    /**
     * Hears the player state change (1 idle, 2 buffering, 3 ready, 4 ended).
     */
    public interface ExoPlayerPlayState {
        void playerPlayState(int state);
    }

    private final PlayerView playerView;
    private final RdPlaybackControlView controlView;
    private SimpleExoPlayer player;
    private String url;
    private ExoPlayerPlayState playerStateListener;

    public RdExoPlayerView(Context context) {
        this(context, null);
    }

    public RdExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RdExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        playerView = new PlayerView(context);
        // FILL stretches the video to the view, as the feed rows do.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlView = new RdPlaybackControlView(context);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The stream startPlayer() opens next.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds a fresh player for the URL (an earlier one is released first) and starts it, so the
     * listener hears buffering. The stand-in ExoPlayer on this host decodes nothing, so no ready
     * state follows.
     */
    public void startPlayer() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (player != null) {
            player.release();
        }
        // Adaptive selection picks the quality from the bandwidth meter's estimate.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
        playerView.setPlayer(player);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(),
                Util.getUserAgent(getContext(), getContext().getPackageName()), bandwidthMeter);
        MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(url));
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        controlView.setPlayer(player);
        // Posted, because owners set the state listener right after starting.
        post(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    notifyState(STATE_BUFFERING);
                }
            }
        });
    }

    public void onPause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void onResume() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Frees the player; the view can be started again with startPlayer().
     */
    public void releasePlayers() {
        if (player == null) {
            return;
        }
        player.release();
        player = null;
        controlView.setPlayer(null);
        controlView.hide();
        notifyState(STATE_IDLE);
    }

    /**
     * The running player, or null before startPlayer() and after releasePlayers().
     */
    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayerStateListener(ExoPlayerPlayState playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    public void setControllerVisibilityListener(RdPlaybackControlView.VisibilityListener listener) {
        controlView.setVisibilityListener(listener);
    }

    /**
     * A tap on the video shows the controls, or hides them when they are up.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && player != null) {
            if (controlView.isVisible()) {
                controlView.hide();
            } else {
                controlView.show();
            }
            performClick();
        }
        return player != null;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void notifyState(int state) {
        if (playerStateListener != null) {
            playerStateListener.playerPlayState(state);
        }
    }
}
