// Stand-in for the YouTube Android Player API, which no registry serves. The app only reads
// name() of a failure result; initialisation never fails here, so no result is ever produced.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
