// Stand-in for the YouTube Android Player API, which no registry serves. Here the fragment shows
// an empty black frame, and initialize() reports success at once with a player that only records
// what it was asked to do (videos loaded, pauses, fullscreen state).
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final RecordingPlayer player = new RecordingPlayer();

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundColor(Color.BLACK);
        return frame;
    }

    /** The player handed to listeners; it plays nothing and keeps the calls it received. */
    public static final class RecordingPlayer implements YouTubePlayer {
        private final List<String> loadedVideos = new ArrayList<>();
        private int pauseCount;
        private boolean fullscreen;
        private int fullscreenControlFlags;
        private OnFullscreenListener onFullscreenListener;

        @Override
        public void loadVideo(String videoId) {
            loadedVideos.add(videoId);
        }

        /** Nothing is playing, so there is nothing to resume. */
        @Override
        public void play() {
        }

        @Override
        public void pause() {
            pauseCount++;
        }

        /** Holds no player resources. */
        @Override
        public void release() {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            if (onFullscreenListener != null) {
                onFullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            fullscreenControlFlags = flags;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            onFullscreenListener = listener;
        }

        public List<String> getLoadedVideos() {
            return loadedVideos;
        }

        public int getPauseCount() {
            return pauseCount;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }

        public int getFullscreenControlFlags() {
            return fullscreenControlFlags;
        }
    }
}
