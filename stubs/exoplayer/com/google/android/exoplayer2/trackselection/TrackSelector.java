// Stand-in for ExoPlayer's 2.9-era factory API, which no registry serves (only later ExoPlayer
// releases without ExoPlayerFactory are served). Here it is the type the app hands to
// ExoPlayerFactory.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelector {
}
