package com.alvabex.news.video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.constants.PageNameConstants;
import com.alvabex.news.utils.Util;
import com.alvabex.news.video.exoplayer.ExoPlayerViewFragment;

/**
 * Plays one video over the whole screen. The video comes from the extras: "video.url" with
 * "video.type" ("99" YouTube, "97" a Facebook video page, "98" or anything else a stream for
 * ExoPlayer), or a "post.object" whose link and video type id are used. Without a type a YouTube
 * link goes to YouTube and any other URL to ExoPlayer. A stream ExoPlayer cannot open, and a
 * Facebook video, play in a WebView.
 */
public class FullscreenVideoActivity extends AppCompatActivity implements ExoPlayerViewFragment.VideoError {

    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    private String sourcePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getContentLayout());
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        sourcePage = intent.getStringExtra("source.page");
        String videoUrl = intent.getStringExtra("video.url");
        String videoType = intent.getStringExtra("video.type");
        CommunityPost post = intent.getParcelableExtra("post.object");
        if (post != null) {
            if (TextUtils.isEmpty(videoUrl)) {
                videoUrl = post.getLink();
            }
            if (TextUtils.isEmpty(videoType)) {
                videoType = post.getVideoTypeId();
            }
        }
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(this, R.string.video_unavailable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (TextUtils.isEmpty(videoType)) {
            videoType = Util.extractVideoCodeFromYoutubeUrl(videoUrl) != null ? "99" : "98";
        }
        // A recreated screen gets its player fragment back from the fragment manager.
        if (savedInstanceState == null) {
            playVideo(videoType, videoUrl);
        }
    }

    /**
     * The layout: it must hold a video_container frame and a btn_close view.
     */
    protected int getContentLayout() {
        return R.layout.activity_fullscreen_video;
    }

    protected String getPageName() {
        return PageNameConstants.PAGE_VIDEO_DETAIL;
    }

    private void playVideo(String videoType, final String videoUrl) {
        if ("99".equals(videoType)) {
            YouTubePlayerSupportFragment youTubeFragment = YouTubePlayerSupportFragment.newInstance();
            showFragment(youTubeFragment);
            youTubeFragment.initialize(YOUTUBE_API_KEY, new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                    // The url extra is either a whole YouTube link or already the video id.
                    String videoCode = Util.extractVideoCodeFromYoutubeUrl(videoUrl);
                    player.loadVideo(videoCode != null ? videoCode : videoUrl);
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                    // Without the embedded player the video opens in the YouTube app, or in
                    // whatever handles the link.
                    String videoCode = Util.extractVideoCodeFromYoutubeUrl(videoUrl);
                    if (YouTubeIntents.canResolvePlayVideoIntent(FullscreenVideoActivity.this)) {
                        startActivity(YouTubeIntents.createPlayVideoIntent(FullscreenVideoActivity.this,
                                videoCode != null ? videoCode : videoUrl));
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(FullscreenVideoActivity.this, R.string.video_unavailable, Toast.LENGTH_SHORT).show();
                        }
                    }
                    finish();
                }
            });
        } else if ("97".equals(videoType)) {
            showFragment(newWebViewFragment(videoUrl));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(AutoPlayVideoBinder.VIDEO_URL, videoUrl);
            bundle.putString(AutoPlayVideoBinder.VIDEO_HEIGHT, "0");
            ExoPlayerViewFragment exoPlayerFragment = new ExoPlayerViewFragment();
            exoPlayerFragment.setArguments(bundle);
            exoPlayerFragment.setErrorCallback(this);
            showFragment(exoPlayerFragment);
        }
    }

    /**
     * ExoPlayer could not open the stream: it is played in a WebView instead.
     */
    @Override
    public void errorVideo(String url, int height) {
        if (!isFinishing()) {
            showFragment(newWebViewFragment(url));
        }
    }

    private PlayWebViewFragment newWebViewFragment(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(AutoPlayVideoBinder.VIDEO_URL, url);
        bundle.putString(AutoPlayVideoBinder.VIDEO_HEIGHT, "0");
        PlayWebViewFragment fragment = new PlayWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.video_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        bundle.putString("origin", sourcePage);
        AnalyticsHelper.getInstance().logScreenView(getPageName(), bundle);
    }
}
