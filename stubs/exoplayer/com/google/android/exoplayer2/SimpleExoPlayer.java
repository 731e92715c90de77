// Stand-in for ExoPlayer's 2.9-era factory API, which no registry serves (only later ExoPlayer
// releases without ExoPlayerFactory are served). Here the player is a holder for the track
// selector it was built with; it plays nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public class SimpleExoPlayer {

    private final TrackSelector trackSelector;

    SimpleExoPlayer(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }
}
