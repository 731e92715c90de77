package com.alvabex.news.video.exoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The controls laid over an RdExoPlayerView: a play/pause button on a dimmed layer. It shows when
 * the player view is tapped and hides again after SHOW_TIMEOUT_MS or on the next tap; every change
 * of visibility is reported to the VisibilityListener.
 */
public class RdPlaybackControlView extends FrameLayout {

    private static final int SHOW_TIMEOUT_MS = 3000;

    /**
     * Hears the controls appear (View.VISIBLE) and disappear (View.GONE).
     */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private final ImageButton playPauseButton;
    private SimpleExoPlayer player;
    private VisibilityListener visibilityListener;

    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public RdPlaybackControlView(Context context) {
        this(context, null);
    }

    public RdPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.argb(0x40, 0, 0, 0));
        playPauseButton = new ImageButton(context);
        playPauseButton.setBackgroundColor(Color.TRANSPARENT);
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing or resuming keeps the controls up for another full timeout.
                if (player != null) {
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                    updatePlayPauseButton();
                }
                show();
            }
        });
        setVisibility(GONE);
    }

    /**
     * The player the button pauses and resumes; null leaves the button without effect.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        updatePlayPauseButton();
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Shows the controls and (re)starts the countdown that hides them.
     */
    public void show() {
        removeCallbacks(hideAction);
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            updatePlayPauseButton();
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(VISIBLE);
            }
        }
        postDelayed(hideAction, SHOW_TIMEOUT_MS);
    }

    public void hide() {
        removeCallbacks(hideAction);
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(GONE);
            }
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    private void updatePlayPauseButton() {
        boolean playing = player != null && player.getPlayWhenReady();
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideAction);
        super.onDetachedFromWindow();
    }
}
