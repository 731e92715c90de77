// Stand-in for ExoPlayer's 2.9-era factory API, which no registry serves (only later ExoPlayer
// releases without ExoPlayerFactory are served). Here it builds a SimpleExoPlayer that only holds
// its track selector; nothing is decoded or played.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(trackSelector);
    }
}
