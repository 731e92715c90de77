// Stand-in for ExoPlayer's 2.9-era factory API, which no registry serves (only later ExoPlayer
// releases without ExoPlayerFactory are served). Here the player is a holder for the track
// selector it was built with, the media source it is prepared with and the volume and play/pause
// state it is given; it plays nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public class SimpleExoPlayer {

    private final TrackSelector trackSelector;
    private MediaSource mediaSource;
    private float volume = 1f;
    private boolean playWhenReady;
    private boolean released;

    SimpleExoPlayer(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void release() {
        released = true;
        playWhenReady = false;
    }
}
