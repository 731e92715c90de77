// Stand-in for ExoPlayer's 2.9-era factory API, which no registry serves (only later ExoPlayer
// releases without ExoPlayerFactory are served). Here it measures nothing; it only exists to be
// passed to AdaptiveTrackSelection.Factory.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
