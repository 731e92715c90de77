// Stand-in for ExoPlayer's 2.9-era factory API, which no registry serves (only later ExoPlayer
// releases without ExoPlayerFactory are served). Here a media source only names the stream it
// reads; nothing is loaded.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
