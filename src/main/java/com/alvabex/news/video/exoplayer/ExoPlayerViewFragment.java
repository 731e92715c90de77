package com.alvabex.news.video.exoplayer;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvabex.news.video.AutoPlayVideoBinder;

/**
 * Plays one video URL in place, in an RdExoPlayerView of the given height. It reads the URL and
 * the height (a String) from its arguments under AutoPlayVideoBinder.VIDEO_URL and VIDEO_HEIGHT.
 * A URL that ExoPlayer cannot open (no http, https, file, content or asset scheme) goes to the
 * error callback instead, whose owner then plays it another way.
 */
public class ExoPlayerViewFragment extends Fragment {

    /**
     * Told when the URL cannot be played here.
     */
    public interface VideoError {
        void errorVideo(String url, int height);
    }

    private VideoError errorCallback;
    private RdExoPlayerView exoPlayerView;
    private String videoUrl;
    private int videoHeight;

    public void setErrorCallback(VideoError errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            videoUrl = getArguments().getString(AutoPlayVideoBinder.VIDEO_URL);
            try {
                videoHeight = Integer.parseInt(getArguments().getString(AutoPlayVideoBinder.VIDEO_HEIGHT));
            } catch (NumberFormatException e) {
                videoHeight = 0;
            }
        }
        exoPlayerView = new RdExoPlayerView(inflater.getContext());
        // A height of 0 or less fills the container.
        exoPlayerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                videoHeight > 0 ? videoHeight : ViewGroup.LayoutParams.MATCH_PARENT));
        exoPlayerView.setKeepScreenOn(true);
        return exoPlayerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isPlayable(videoUrl)) {
            exoPlayerView.setUrl(videoUrl);
            exoPlayerView.startPlayer();
        } else if (errorCallback != null) {
            // Posted so the owner's fragment swap does not run inside this fragment's creation.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (errorCallback != null && isAdded()) {
                        errorCallback.errorVideo(videoUrl, videoHeight);
                    }
                }
            });
        }
    }

    private static boolean isPlayable(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme)
                || "content".equalsIgnoreCase(scheme) || "asset".equalsIgnoreCase(scheme);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayerView != null) {
            exoPlayerView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (exoPlayerView != null) {
            exoPlayerView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        if (exoPlayerView != null) {
            exoPlayerView.releasePlayers();
            exoPlayerView = null;
        }
        super.onDestroyView();
    }
}
