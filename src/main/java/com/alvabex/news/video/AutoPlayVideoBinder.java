/*
 * Shows a video inside a list row by putting a player fragment into a container view whose id is
 * the row's adapter position plus HACK_ID_PREFIX. The clickAction overloads pick a
 * YouTubePlayerSupportFragment or an ExoPlayerViewFragment; the YouTube fragment's init listener
 * loads the id taken from the URL, and the ExoPlayer fragment gets the URL and height in its
 * arguments. Before attaching, each one removes whichever shared player fragment is already added,
 * and the unBind overloads detach them when a row goes away. The fragments and the YouTubePlayer
 * are static, so every binder shares one of each, and a new click tears down the player of the
 * previous row. errorVideo, reached through the VideoError callback, swaps in a
 * PlayWebViewFragment using the fragment manager and holder stored by the typed
 * AutoPlayVideoRecyclerViewHolder clickAction, so that overload must run first.
 */
package com.alvabex.news.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.alvabex.news.R;
import com.alvabex.news.constants.AppConstants;
import com.alvabex.news.home.views.main.viewholders.ads.PVLargeAdRecyclerViewHolder;
import com.alvabex.news.home.views.wowheaderview.ads.WowPVLargeAdRecyclerViewHolder;
import com.alvabex.news.utils.Util;
import com.alvabex.news.video.exoplayer.ExoPlayerViewFragment;

/**
 * Built once per video item with its URL and height; implements ExoPlayerViewFragment.VideoError
 * so an ExoPlayer fragment it attaches can hand playback failures back through errorVideo.
 */
public class AutoPlayVideoBinder implements ExoPlayerViewFragment.VideoError {

    /**
     * The fragment manager looks up the target container by adapter position plus this value, so
     * the row's container view must carry the same sum. For example, position 3 gives 12331296,
     * and a row with no adapter position (-1) gives 12331292.
     */
    public static final int HACK_ID_PREFIX = 12331293;
    private static final String TAG = AutoPlayVideoBinder.class.getSimpleName();
    /**
     * Argument keys for the player fragments: the URL under VIDEO_URL and the height, as a decimal
     * string such as "240", under VIDEO_HEIGHT.
     */
    public static final String VIDEO_URL = "VIDEO_URL";
    public static final String VIDEO_HEIGHT = "VIDEO_HEIGHT";
    /**
     * Only the typed AutoPlayVideoRecyclerViewHolder clickAction assigns this and the holder field
     * below; errorVideo reads both. Every other method uses its own parameter of the same name
     * instead.
     */
    public IFragmentManager iFragmentManager;
    AutoPlayVideoRecyclerViewHolder videoRecyclerViewHolder;
    private String videoUrl;
    /**
     * Either "98" or "99", fixed by the URL-taking constructor; the untyped clickAction overloads
     * branch on it.
     */
    private String videoType;
    private int videoHeight;
    private boolean videoPlayFlag = false;
    private Activity activity;
    /**
     * Written by the fullscreen listener of whichever YouTube player initialized last, and shared
     * by all binders because it is static.
     */
    public static boolean isFullScreen = false;
    /**
     * Static and shared, so at most one YouTube player, one ExoPlayer fragment and one fallback
     * fragment are tracked across all rows; attaching in one row first removes any of them that is
     * added for another row.
     */
    public static YouTubePlayer youTubePlayer;
    public static YouTubePlayerSupportFragment youTubePlayerFragment;
    public static ExoPlayerViewFragment webViewFragment;
    /**
     * Reset to false at the start of each typed "99" branch.
     */
    public static boolean cantPlayWithExo = false;
    /**
     * The fallback fragment built by errorVideo; the AutoPlayVideoRecyclerViewHolder unBind also
     * detaches it.
     */
    public static PlayWebViewFragment localWebViewFrag;


    /**
     * Stores the item and picks the player type from the URL suffix, compared case-insensitively.
     */
    public AutoPlayVideoBinder(Activity activity, String videoUrl, int videoHeight) {
        this.videoUrl = videoUrl;
        this.activity = activity;
        this.videoHeight = videoHeight;
        videoType = "99";
        if (!TextUtils.isEmpty(videoUrl) &&
                (videoUrl.toLowerCase().endsWith(".mp4"))) {
            videoType = "98";
        }

    }


    /**
     * Untyped entry point for AutoPlayVideoRecyclerViewHolder rows: branches on the videoType
     * fixed at construction, "99" for the YouTube player and "98" for ExoPlayer. It does not store
     * the manager or holder, and it registers no error callback.
     */
    public void clickAction(View view, final IFragmentManager iFragmentManager, final AutoPlayVideoRecyclerViewHolder videoRecyclerViewHolder) {
        try {
            // With a null or empty URL, nothing is touched, not even the container.
            if (TextUtils.isEmpty(videoUrl))
                return;
            // The row's container is emptied before any fragment work, so views from an earlier
            // bind never stay under the new player.
            videoRecyclerViewHolder.videoContainer.removeAllViews();

            if (videoType.equals("99")) {
                // Right after the clear above, the count is zero, so this branch goes ahead.
                if (videoRecyclerViewHolder.videoContainer.getChildCount() == 0) {
                    // Makes sure an instance exists so the isAdded check below can run.
                    if (youTubePlayerFragment == null) {
                        youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                        videoPlayFlag = true;
                    }

                    // The ExoPlayer fragment is shared across rows; if it is showing anywhere, it
                    // is removed and the reference dropped so only one player plays at a time.
                    if (webViewFragment != null && webViewFragment.isAdded()) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .remove(webViewFragment)
                                .commit();
                        webViewFragment = null;
                    }

                    // An added YouTube fragment may sit in another row's container, so it is
                    // removed and dropped rather than reused; the block below then builds a fresh
                    // one, which means the instance attached further down is never already added.
                    if (youTubePlayerFragment.isAdded()) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .remove(youTubePlayerFragment)
                                .commit();
                        videoRecyclerViewHolder.videoContainer.removeAllViews();
                        youTubePlayerFragment = null;
                        videoPlayFlag = true;
                    }

                    if (youTubePlayerFragment == null) {
                        youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                        videoPlayFlag = true;
                    }


                    // Failures while attaching are only printed; the outer catch logs the rest.
                    try {
                        // Cleared once more right before the replace, so the container holds
                        // nothing but the incoming fragment's view.
                        videoRecyclerViewHolder.videoContainer.removeAllViews();

                        // A null manager skips both the attach and the player initialization, so
                        // no video loads.
                        if (iFragmentManager != null && !youTubePlayerFragment.isAdded()) {
                            // replace drops whatever fragment occupies that container id and adds
                            // this one. commit only schedules the transaction, so initialize below
                            // is called before it has run.
                            iFragmentManager.getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                    .replace(videoRecyclerViewHolder.getAdapterPosition() + HACK_ID_PREFIX, youTubePlayerFragment)
                                    .commit();

                            // The listener fires later: on success it loads and tracks the video,
                            // and on failure it shows a toast.
                            youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                                @Override
                                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                                    // Reset on both outcomes, so the flag reads false once
                                    // initialization has finished either way.
                                    AppConstants.isPlayerStart = false;
                                    // Kept statically, so other code can reach the player that was
                                    // started last, whichever binder started it.
                                    youTubePlayer = player;
                                    // loadVideo takes a video id, so the id is first extracted
                                    // from the URL with Util.extractVideoCodeFromYoutubeUrl, as in
                                    // the typed overloads.
                                    youTubePlayer.loadVideo(Util.extractVideoCodeFromYoutubeUrl(videoUrl));
                                    // Passing 0 sets none of the player's fullscreen control
                                    // flags.
                                    youTubePlayer.setFullscreenControlFlags(0);
                                    // Mirrors the player's fullscreen state into the shared
                                    // isFullScreen flag.
                                    youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                                        @Override
                                        public void onFullscreen(boolean b) {
                                            isFullScreen = b;
                                        }
                                    });

                                }

                                @Override
                                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                                    // The toast is skipped when the binder was built without an
                                    // activity.
                                    AppConstants.isPlayerStart = false;
                                    // YouTube error
                                    if (activity != null)
                                        Toast.makeText(activity, "Please install youtube to play videos", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    } catch (Exception e) {
                        // Only printed; the method carries on and returns normally.
                        e.printStackTrace();
                    }
                }
            } else if (videoType.equals("98")) {
                // Created only so the isAdded check on it below can run; it is not attached on
                // this path.
                if (youTubePlayerFragment == null) {
                    youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                }

                // Built up front so isAdded() can be checked; an instance left detached by another
                // row is rebuilt here. If this instance was already added, it is removed and
                // replaced by a fresh one further down.
                if (webViewFragment == null || !webViewFragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putString(VIDEO_HEIGHT, String.valueOf(videoHeight));
                    bundle.putString(VIDEO_URL, videoUrl);
                    // No error callback is set on this instance, so errorVideo is not reached from
                    // fragments built by this overload.
                    webViewFragment = new ExoPlayerViewFragment();
                    webViewFragment.setArguments(bundle);
                }

                // True only when the block above kept an existing instance that is added; it is
                // removed and then rebuilt below.
                if (webViewFragment.isAdded()) {
                    iFragmentManager.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .remove(webViewFragment)
                            .commit();
                    webViewFragment = null;
                }

                // Removes a YouTube fragment added anywhere, so the ExoPlayer fragment is the only
                // player left active.
                if (youTubePlayerFragment.isAdded()) {
                    iFragmentManager.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .remove(youTubePlayerFragment)
                            .commit();
                    youTubePlayerFragment = null;
                }

                // Reached only after the removal above; otherwise the instance built earlier is
                // kept.
                if (webViewFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(VIDEO_HEIGHT, String.valueOf(videoHeight));
                    bundle.putString(VIDEO_URL, videoUrl);
                    webViewFragment = new ExoPlayerViewFragment();
                    webViewFragment.setArguments(bundle);
                }

                // The instance is not added at this point, so in practice only a null manager
                // skips the attach.
                if (iFragmentManager != null && !webViewFragment.isAdded()) {
                    videoRecyclerViewHolder.videoContainer.removeAllViews();

                    iFragmentManager.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .replace(videoRecyclerViewHolder.getAdapterPosition() + HACK_ID_PREFIX, webViewFragment)
                            .commit();
                }
            }

        } catch (Exception e) {
            // Every failure in this method, including a null holder or manager, is logged here and
            // the call returns without a player.
            Log.e(TAG, "Video bind failed", e);
        }
    }


    /**
     * Typed entry point for AutoPlayVideoRecyclerViewHolder rows: the type argument, not
     * videoType, picks the player. "99" attaches the YouTube fragment and "EXOPLAYER" the
     * ExoPlayer fragment; any other string only empties the container. It also stores the manager
     * and holder that errorVideo later uses.
     */
    public void clickAction(View view, final IFragmentManager iFragmentManager, final AutoPlayVideoRecyclerViewHolder videoRecyclerViewHolder, String type) {
        // Stored before the URL check, so even a call with an empty URL updates the holder and
        // manager that errorVideo will target.
        this.iFragmentManager = iFragmentManager;
        this.videoRecyclerViewHolder = videoRecyclerViewHolder;
        try {
            if (TextUtils.isEmpty(videoUrl))
                return;
            videoRecyclerViewHolder.videoContainer.removeAllViews();

            // A null type throws here, and the outer catch logs it after the container has
            // already been emptied.
            if (type.equals("99")) {
                cantPlayWithExo = false;
                // Right after the clear above, the count is zero, so this branch goes ahead.
                if (videoRecyclerViewHolder.videoContainer.getChildCount() == 0) {
                    if (youTubePlayerFragment == null) {
                        youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                        videoPlayFlag = true;
                    }


                    // Removes a shared ExoPlayer fragment still showing in any row before the
                    // YouTube player takes over.
                    if (webViewFragment != null && webViewFragment.isAdded()) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .remove(webViewFragment)
                                .commit();
                        webViewFragment = null;
                    }

                    // An already added YouTube fragment is removed and dropped, so a fresh one is
                    // built and attached below.
                    if (youTubePlayerFragment.isAdded()) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .remove(youTubePlayerFragment)
                                .commit();
                        videoRecyclerViewHolder.videoContainer.removeAllViews();
                        youTubePlayerFragment = null;
                        videoPlayFlag = true;
                    }

                    if (youTubePlayerFragment == null) {
                        youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                        videoPlayFlag = true;
                    }


                    try {
                        videoRecyclerViewHolder.videoContainer.removeAllViews();

                        // A null manager skips the attach and the initialization, leaving the
                        // container empty.
                        if (iFragmentManager != null && !youTubePlayerFragment.isAdded()) {
                            // Places the fragment in the row's container, whose id is adapter
                            // position plus HACK_ID_PREFIX. The transaction is only scheduled by
                            // commit.
                            iFragmentManager.getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                    .replace(videoRecyclerViewHolder.getAdapterPosition() + HACK_ID_PREFIX, youTubePlayerFragment)
                                    .commit();

                            // Called right after the commit is scheduled; the callbacks load the
                            // video or report failure.
                            youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                                @Override
                                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                                    // Cleared on both success and failure.
                                    AppConstants.isPlayerStart = false;
                                    youTubePlayer = player;
                                    // The video id is taken from the stored URL when the player is
                                    // ready, not when the click happens.
                                    youTubePlayer.loadVideo(Util.extractVideoCodeFromYoutubeUrl(videoUrl));
                                    // Passing 0 sets none of the fullscreen control flags.
                                    youTubePlayer.setFullscreenControlFlags(0);
                                    youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                                        @Override
                                        public void onFullscreen(boolean b) {
                                            // Keeps the shared flag in step with the player's
                                            // fullscreen state.
                                            isFullScreen = b;
                                        }
                                    });

                                }

                                @Override
                                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                                    // The toast needs an activity; a binder built without one
                                    // shows nothing.
                                    AppConstants.isPlayerStart = false;
                                    // YouTube error
                                    if (activity != null)
                                        Toast.makeText(activity, "Please install youtube to play videos", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    } catch (Exception e) {
                        // Only printed; control returns to the caller.
                        e.printStackTrace();
                    }
                }
            } else if (type.equals("EXOPLAYER")) {
                // Errors in this branch are printed here and never reach the outer logging catch.
                try {
                    // Created only so its isAdded check below can run; it is not attached on this
                    // path.
                    if (youTubePlayerFragment == null) {
                        youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                    }

                    if (webViewFragment == null || !webViewFragment.isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString(VIDEO_HEIGHT, String.valueOf(videoHeight));
                        bundle.putString(VIDEO_URL, videoUrl);
                        webViewFragment = new ExoPlayerViewFragment();
                        webViewFragment.setArguments(bundle);
                        // An instance built at this point is registered for errorVideo, as is the
                        // instance rebuilt further down after a removal.
                        webViewFragment.setErrorCallback(this);
                    }
                    // Only an instance kept from earlier can still be added here; it is removed
                    // and replaced by a fresh one.
                    if (webViewFragment.isAdded()) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .remove(webViewFragment)
                                .commit();
                        webViewFragment = null;
                    }

                    // A YouTube fragment added in any row is removed, so only the ExoPlayer
                    // fragment plays.
                    if (youTubePlayerFragment.isAdded()) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .remove(youTubePlayerFragment)
                                .commit();
                        youTubePlayerFragment = null;
                    }

                    // After the removal above, the rebuilt instance carries the same URL, height
                    // and error callback as one built at the top.
                    if (webViewFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(VIDEO_HEIGHT, String.valueOf(videoHeight));
                        bundle.putString(VIDEO_URL, videoUrl);
                        webViewFragment = new ExoPlayerViewFragment();
                        webViewFragment.setArguments(bundle);
                        webViewFragment.setErrorCallback(this);
                    }
                    // The instance is not added at this point, so only a null manager skips the
                    // container clear and the attach.
                    if (iFragmentManager != null && !webViewFragment.isAdded()) {
                        videoRecyclerViewHolder.videoContainer.removeAllViews();
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .replace(videoRecyclerViewHolder.getAdapterPosition() + HACK_ID_PREFIX, webViewFragment)
                                .commit();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            Log.e(TAG, "Video bind failed", e);
        }
    }

    @Override
    public void errorVideo(String url, int height) {
        // Logged under the tag "Video error" rather than TAG.
        Log.e("Video error", "Got callback");

        // Created only so its isAdded check below can run.
        if (youTubePlayerFragment == null) {
            youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        }

        // An instance that is not added is rebuilt from the callback's URL and height; one that is
        // added is removed and rebuilt below.
        if (localWebViewFrag == null || !localWebViewFrag.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putString(VIDEO_HEIGHT, String.valueOf(height));
            bundle.putString(VIDEO_URL, url);
            localWebViewFrag = new PlayWebViewFragment();
            localWebViewFrag.setArguments(bundle);
        }

        // True only when the block above kept an already added fallback fragment.
        if (localWebViewFrag.isAdded()) {
            iFragmentManager.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .remove(localWebViewFrag)
                    .commit();
            localWebViewFrag = null;
        }

        // A YouTube fragment showing in any row is removed before the fallback goes in.
        if (youTubePlayerFragment.isAdded()) {
            iFragmentManager.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .remove(youTubePlayerFragment)
                    .commit();
            youTubePlayerFragment = null;
        }

        // Reached only after the removal above; the rebuilt instance carries the callback's
        // height.
        if (localWebViewFrag == null) {
            Bundle bundle = new Bundle();
            bundle.putString(VIDEO_HEIGHT, String.valueOf(height));
            bundle.putString(VIDEO_URL, videoUrl);
            localWebViewFrag = new PlayWebViewFragment();
            localWebViewFrag.setArguments(bundle);
        }

        // The container is the one belonging to the holder stored by the typed clickAction.
        // replace also evicts whatever fragment sits in that container, including the ExoPlayer
        // fragment that reported the error when it is in the same row.
        if (iFragmentManager != null && !localWebViewFrag.isAdded()) {
            // Cleared so the fallback fragment's view is the only content in the row.
            videoRecyclerViewHolder.videoContainer.removeAllViews();
            iFragmentManager.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(videoRecyclerViewHolder.getAdapterPosition() + HACK_ID_PREFIX, localWebViewFrag)
                    .commit();
        }
    }

    /**
     * Detaches players from an AutoPlayVideoRecyclerViewHolder row as it goes out of use; any
     * exception is swallowed silently.
     */
    public void unBind(final AutoPlayVideoRecyclerViewHolder videoRecyclerViewHolder, IFragmentManager iFragmentManager) {
        try {
            // Nothing is detached unless the container still holds child views. At most one
            // fragment goes per call: the ExoPlayer fragment if it is added, otherwise the YouTube
            // fragment, otherwise the error fallback fragment.
            if (videoRecyclerViewHolder.videoContainer.getChildCount() > 0) {
                if (webViewFragment != null && webViewFragment.isAdded()) {
                    // Without a manager, the fragment reference is kept, although the container
                    // views are still cleared.
                    if (iFragmentManager != null) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .remove(webViewFragment)
                                .commit();
                        webViewFragment = null;
                    }
                    videoRecyclerViewHolder.videoContainer.removeAllViews();
                } else if (youTubePlayerFragment != null && youTubePlayerFragment.isAdded()) {
                    if (iFragmentManager != null) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .remove(youTubePlayerFragment)
                                .commit();
                        // The YouTube reference is dropped even when no manager was given, so the
                        // next click builds a new instance.
                        videoPlayFlag = true;
                    }
                    youTubePlayerFragment = null;
                } else if (localWebViewFrag != null && localWebViewFrag.isAdded()) {
                    if (iFragmentManager != null) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .remove(localWebViewFrag)
                                .commit();
                        // Without a manager, the fallback fragment stays referenced and attached.
                        localWebViewFrag = null;
                    }
                }
                // Views are cleared even when no fragment was added.
                videoRecyclerViewHolder.videoContainer.removeAllViews();
            }
        } catch (Exception e) {

        }
    }

    /**
     * videoUrl stays null, so every clickAction overload returns at its empty-URL check before
     * videoType is read; this form serves unBind calls.
     */
    public AutoPlayVideoBinder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Same detach order as the AutoPlayVideoRecyclerViewHolder version, but the fallback fragment
     * is never checked for live news rows; exceptions are swallowed silently.
     */
    public void unBind(final LiveNewsVideoViewHolder videoRecyclerViewHolder, IFragmentManager iFragmentManager) {
        try {
            if (videoRecyclerViewHolder.videoContainer.getChildCount() > 0) {
                if (webViewFragment != null && webViewFragment.isAdded()) {
                    if (iFragmentManager != null) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .remove(webViewFragment)
                                .commit();
                        webViewFragment = null;
                    }
                    // Cleared here and again after the branch; the second clear also covers rows
                    // where neither player fragment was added.
                    videoRecyclerViewHolder.videoContainer.removeAllViews();
                } else if (youTubePlayerFragment != null && youTubePlayerFragment.isAdded()) {
                    if (iFragmentManager != null) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .remove(youTubePlayerFragment)
                                .commit();
                        videoPlayFlag = true;
                    }
                    // Dropped even without a manager, so a later click creates a new YouTube
                    // fragment.
                    youTubePlayerFragment = null;
                }
                videoRecyclerViewHolder.videoContainer.removeAllViews();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Ad-row variant: there is no try, so exceptions reach the caller, and the container views are
     * left in place, with only the fragments removed.
     */
    public void unBind(final PVLargeAdRecyclerViewHolder videoRecyclerViewHolder, IFragmentManager iFragmentManager) {
        if (videoRecyclerViewHolder.videoContainer.getChildCount() > 0) {
            if (webViewFragment != null && webViewFragment.isAdded()) {
                if (iFragmentManager != null) {
                    iFragmentManager.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .remove(webViewFragment)
                            .commit();
                    // Nulled only when a manager was given; otherwise the reference is kept.
                    webViewFragment = null;
                }
            } else if (youTubePlayerFragment != null && youTubePlayerFragment.isAdded()) {
                if (iFragmentManager != null) {
                    iFragmentManager.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .remove(youTubePlayerFragment)
                            .commit();
                }
                // Dropped even when no manager was given.
                youTubePlayerFragment = null;
            }
        }
    }

    /**
     * Same behavior as the PVLargeAdRecyclerViewHolder unBind: exceptions reach the caller and the
     * container views are left in place.
     */
    public void unBind(final WowPVLargeAdRecyclerViewHolder videoRecyclerViewHolder, IFragmentManager iFragmentManager) {
        if (videoRecyclerViewHolder.videoContainer.getChildCount() > 0) {
            if (webViewFragment != null && webViewFragment.isAdded()) {
                if (iFragmentManager != null) {
                    iFragmentManager.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .remove(webViewFragment)
                            .commit();
                    // Nulled only when a manager was given.
                    webViewFragment = null;
                }
            } else if (youTubePlayerFragment != null && youTubePlayerFragment.isAdded()) {
                if (iFragmentManager != null) {
                    iFragmentManager.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .remove(youTubePlayerFragment)
                            .commit();
                }
                // Dropped even when no manager was given.
                youTubePlayerFragment = null;
            }
        }
    }


    /**
     * Live news version of the typed clickAction: "99" attaches the YouTube fragment and
     * "EXOPLAYER" the ExoPlayer fragment. It stores neither the manager nor the holder, and the
     * ExoPlayer fragments it builds get no error callback, so errorVideo is not reached from here.
     */
    public void clickAction(View view, final IFragmentManager iFragmentManager, final LiveNewsVideoViewHolder videoRecyclerViewHolder, String type) {
        try {
            if (TextUtils.isEmpty(videoUrl))
                return;
            // Emptied before the branch, so an unknown type still leaves the row blank.
            videoRecyclerViewHolder.videoContainer.removeAllViews();
            // A null type throws here, and the catch at the end logs it after the container has
            // already been emptied.
            if (type.equals("99")) {
                cantPlayWithExo = false;
                // Right after the clear above, the count is zero, so the YouTube branch goes
                // ahead.
                if (videoRecyclerViewHolder.videoContainer.getChildCount() == 0) {
                    if (youTubePlayerFragment == null) {
                        youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                        videoPlayFlag = true;
                    }

                    // Removes the shared ExoPlayer fragment from whichever row shows it.
                    if (webViewFragment != null && webViewFragment.isAdded()) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .remove(webViewFragment)
                                .commit();
                        webViewFragment = null;
                    }

                    // An added YouTube fragment is removed and dropped, so the one attached below
                    // is always freshly built.
                    if (youTubePlayerFragment.isAdded()) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .remove(youTubePlayerFragment)
                                .commit();
                        videoRecyclerViewHolder.videoContainer.removeAllViews();
                        youTubePlayerFragment = null;
                        videoPlayFlag = true;
                    }

                    if (youTubePlayerFragment == null) {
                        youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                        videoPlayFlag = true;
                    }


                    try {
                        videoRecyclerViewHolder.videoContainer.removeAllViews();

                        // A null manager leaves the row without a player.
                        if (iFragmentManager != null && !youTubePlayerFragment.isAdded()) {
                            iFragmentManager.getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                    .replace(videoRecyclerViewHolder.getAdapterPosition() + HACK_ID_PREFIX, youTubePlayerFragment)
                                    .commit();

                            // The listener runs after the scheduled commit; success loads the
                            // video and failure shows a toast.
                            youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                                @Override
                                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                                    AppConstants.isPlayerStart = false;
                                    youTubePlayer = player;
                                    // The video id is extracted from the stored URL when the
                                    // player is ready.
                                    youTubePlayer.loadVideo(Util.extractVideoCodeFromYoutubeUrl(videoUrl));
                                    // Passing 0 sets none of the fullscreen control flags.
                                    youTubePlayer.setFullscreenControlFlags(0);
                                    youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                                        @Override
                                        public void onFullscreen(boolean b) {
                                            isFullScreen = b;
                                        }
                                    });

                                }

                                @Override
                                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                                    // Reset on failure as well as on success.
                                    AppConstants.isPlayerStart = false;
                                    // YouTube error
                                    if (activity != null)
                                        Toast.makeText(activity, "Please install youtube to play videos", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (type.equals("EXOPLAYER")) {
                // Created only so its isAdded check below can run.
                if (youTubePlayerFragment == null) {
                    youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                }

                if (webViewFragment == null || !webViewFragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putString(VIDEO_HEIGHT, String.valueOf(videoHeight));
                    bundle.putString(VIDEO_URL, videoUrl);
                    webViewFragment = new ExoPlayerViewFragment();
                    webViewFragment.setArguments(bundle);
                }


                // Only an added instance kept from above reaches this; it is removed and then
                // rebuilt.
                if (webViewFragment.isAdded()) {
                    iFragmentManager.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .remove(webViewFragment)
                            .commit();
                    webViewFragment = null;
                }

                // Removes a YouTube fragment added in any row.
                if (youTubePlayerFragment.isAdded()) {
                    iFragmentManager.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .remove(youTubePlayerFragment)
                            .commit();
                    youTubePlayerFragment = null;
                }

                if (webViewFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(VIDEO_HEIGHT, String.valueOf(videoHeight));
                    bundle.putString(VIDEO_URL, videoUrl);
                    webViewFragment = new ExoPlayerViewFragment();
                    webViewFragment.setArguments(bundle);
                }

                // A freshly built instance is not added, so only a null manager skips the attach.
                if (iFragmentManager != null && !webViewFragment.isAdded()) {
                    videoRecyclerViewHolder.videoContainer.removeAllViews();

                    iFragmentManager.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .replace(videoRecyclerViewHolder.getAdapterPosition() + HACK_ID_PREFIX, webViewFragment)
                            .commit();
                }
            }

        } catch (Exception e) {
            // Failures, including a null holder, manager or type, are logged and the call returns.
            Log.e(TAG, "Video bind failed", e);
        }
    }


    /**
     * Ad-row clickAction: branches on videoType like the untyped overloads, but it has no outer
     * catch and does not clear the container first. On YouTube failure, it hands the URL to an
     * external app instead of showing a toast.
     */
    public void clickAction(View view, final IFragmentManager iFragmentManager, final PVLargeAdRecyclerViewHolder videoRecyclerViewHolder) {
        if (TextUtils.isEmpty(videoUrl))
            return;
        if (videoType.equals("99")) {
            // Because the container is not cleared first, a row that still holds views skips the
            // YouTube branch entirely.
            if (videoRecyclerViewHolder.videoContainer.getChildCount() == 0) {
                if (youTubePlayerFragment == null) {
                    youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                }

                // A shared ExoPlayer fragment showing in another row is removed first.
                if (webViewFragment != null && webViewFragment.isAdded()) {
                    iFragmentManager.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .remove(webViewFragment)
                            .commit();
                    webViewFragment = null;
                }

                // An added YouTube fragment is removed and dropped, so the instance attached below
                // is always new.
                if (youTubePlayerFragment.isAdded()) {
                    iFragmentManager.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .remove(youTubePlayerFragment)
                            .commit();
                    youTubePlayerFragment = null;
                }

                if (youTubePlayerFragment == null) {
                    youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                }


                // Exceptions while attaching or initializing are printed and not thrown.
                try {

                    // A null manager skips the attach and the initialization.
                    if (iFragmentManager != null && !youTubePlayerFragment.isAdded()) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .replace(videoRecyclerViewHolder.getAdapterPosition() + HACK_ID_PREFIX, youTubePlayerFragment)
                                .commit();

                        // The failure callback tries to open the video elsewhere instead of
                        // showing an error in the row.
                        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                            @Override
                            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                                // Cleared on success as well as on failure.
                                AppConstants.isPlayerStart = false;
                                youTubePlayer = player;
                                youTubePlayer.loadVideo(Util.extractVideoCodeFromYoutubeUrl(videoUrl));
                                // Passing 0 sets none of the fullscreen control flags.
                                youTubePlayer.setFullscreenControlFlags(0);
                                youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                                    @Override
                                    public void onFullscreen(boolean b) {
                                        isFullScreen = b;
                                    }
                                });
                            }

                            @Override
                            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                                // YouTube error
                                String errorMessage = result.name();
                                // Logs the enum constant name of the initialization result.
                                Log.e(TAG, errorMessage);
                                AppConstants.isPlayerStart = false;

                                // When the YouTube app can play videos, an intent built from the
                                // stored URL is started; otherwise a generic view intent for the
                                // URL is tried.
                                if (YouTubeIntents.canResolvePlayVideoIntent(activity)) {
                                    // Started through the manager's fragment, so the listener
                                    // needs the manager's fragment to still be reachable when the
                                    // callback arrives.
                                    iFragmentManager.getSupportFragment().startActivity(YouTubeIntents.createPlayVideoIntent(activity, videoUrl));
                                } else {
                                    // A plain ACTION_VIEW on the parsed URL; if no app handles it,
                                    // ActivityNotFoundException is caught and a toast shows the
                                    // video_unavailable string.
                                    final Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(videoUrl));
                                    try {
                                        iFragmentManager.getSupportFragment().startActivity(viewIntent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(activity, R.string.video_unavailable, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (videoType.equals("98")) {
            // Created only so its isAdded check below can run.
            if (youTubePlayerFragment == null) {
                youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
            }

            // An ExoPlayer instance that is not added is rebuilt from this item's URL and height.
            if (webViewFragment == null || !webViewFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putString(VIDEO_HEIGHT, String.valueOf(videoHeight));
                bundle.putString(VIDEO_URL, videoUrl);
                webViewFragment = new ExoPlayerViewFragment();
                webViewFragment.setArguments(bundle);
            }

            // Only a kept, already added instance reaches this; it is removed and rebuilt below.
            if (webViewFragment.isAdded()) {
                iFragmentManager.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .remove(webViewFragment)
                        .commit();
                webViewFragment = null;
            }

            // Removes a YouTube fragment added in any row.
            if (youTubePlayerFragment.isAdded()) {
                iFragmentManager.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .remove(youTubePlayerFragment)
                        .commit();
                youTubePlayerFragment = null;
            }
            if (webViewFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString(VIDEO_HEIGHT, String.valueOf(videoHeight));
                bundle.putString(VIDEO_URL, videoUrl);
                webViewFragment = new ExoPlayerViewFragment();
                webViewFragment.setArguments(bundle);
            }
            // No isAdded check is needed: checked case by case, the ExoPlayer instance here is
            // always the one built above at the top or just before this, and neither has been
            // added.
            if (iFragmentManager != null) {
                iFragmentManager.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(videoRecyclerViewHolder.getAdapterPosition() + HACK_ID_PREFIX, webViewFragment)
                        .commit();
            }
        }
    }

    /**
     * Same flow as the PVLargeAdRecyclerViewHolder clickAction, for WowPVLargeAdRecyclerViewHolder
     * rows: there is no outer catch, the container is not cleared first, and YouTube failures fall
     * back to an external app.
     */
    public void clickAction(View view, final IFragmentManager iFragmentManager, final WowPVLargeAdRecyclerViewHolder videoRecyclerViewHolder) {
        if (TextUtils.isEmpty(videoUrl))
            return;
        if (videoType.equals("99")) {
            // A row that still holds views skips the YouTube branch, because nothing clears the
            // container first.
            if (videoRecyclerViewHolder.videoContainer.getChildCount() == 0) {
                if (youTubePlayerFragment == null) {
                    youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                }

                // Removes the shared ExoPlayer fragment from any row showing it.
                if (webViewFragment != null && webViewFragment.isAdded()) {
                    iFragmentManager.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .remove(webViewFragment)
                            .commit();
                    webViewFragment = null;
                }

                // An added YouTube fragment is removed and dropped, so a new one is attached
                // below.
                if (youTubePlayerFragment.isAdded()) {
                    iFragmentManager.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .remove(youTubePlayerFragment)
                            .commit();
                    youTubePlayerFragment = null;
                }

                if (youTubePlayerFragment == null) {
                    youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                }


                // Attach and initialization errors are printed only.
                try {

                    // A null manager leaves the row without a player.
                    if (iFragmentManager != null && !youTubePlayerFragment.isAdded()) {
                        iFragmentManager.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .replace(videoRecyclerViewHolder.getAdapterPosition() + HACK_ID_PREFIX, youTubePlayerFragment)
                                .commit();

                        // On success the video is loaded; on failure the URL is handed to the
                        // YouTube app or another viewer.
                        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                            @Override
                            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                                // Cleared on both outcomes.
                                AppConstants.isPlayerStart = false;
                                youTubePlayer = player;
                                youTubePlayer.loadVideo(Util.extractVideoCodeFromYoutubeUrl(videoUrl));
                                // Passing 0 sets none of the fullscreen control flags.
                                youTubePlayer.setFullscreenControlFlags(0);
                                youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                                    @Override
                                    public void onFullscreen(boolean b) {
                                        isFullScreen = b;
                                    }
                                });
                            }

                            @Override
                            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                                // YouTube error
                                String errorMessage = result.name();
                                // Logs the name of the initialization result constant.
                                Log.e(TAG, errorMessage);
                                AppConstants.isPlayerStart = false;

                                // Uses the YouTube app when it can resolve a play-video intent,
                                // passing the stored URL.
                                if (YouTubeIntents.canResolvePlayVideoIntent(activity)) {
                                    iFragmentManager.getSupportFragment().startActivity(YouTubeIntents.createPlayVideoIntent(activity, videoUrl));
                                } else {
                                    // Fallback ACTION_VIEW for the URL; a missing handler is
                                    // caught and reported with the video_unavailable toast.
                                    final Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(videoUrl));
                                    try {
                                        iFragmentManager.getSupportFragment().startActivity(viewIntent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(activity, R.string.video_unavailable, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (videoType.equals("98")) {
            // Created only so its isAdded check below can run.
            if (youTubePlayerFragment == null) {
                youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
            }


            // An ExoPlayer instance that is not added is rebuilt from this item's URL and height.
            if (webViewFragment == null || !webViewFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putString(VIDEO_HEIGHT, String.valueOf(videoHeight));
                bundle.putString(VIDEO_URL, videoUrl);
                webViewFragment = new ExoPlayerViewFragment();
                webViewFragment.setArguments(bundle);
            }

            // Only an instance kept from above and still added is removed here.
            if (webViewFragment.isAdded()) {
                iFragmentManager.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .remove(webViewFragment)
                        .commit();
                webViewFragment = null;
            }

            // Removes a YouTube fragment added in any row.
            if (youTubePlayerFragment.isAdded()) {
                iFragmentManager.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .remove(youTubePlayerFragment)
                        .commit();
                youTubePlayerFragment = null;
            }
            if (webViewFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString(VIDEO_HEIGHT, String.valueOf(videoHeight));
                bundle.putString(VIDEO_URL, videoUrl);
                webViewFragment = new ExoPlayerViewFragment();
                webViewFragment.setArguments(bundle);
            }
            // As in the PVLargeAdRecyclerViewHolder version, the ExoPlayer instance here is always
            // newly built and not yet added, so it is attached whenever a manager is present.
            if (iFragmentManager != null) {
                iFragmentManager.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(videoRecyclerViewHolder.getAdapterPosition() + HACK_ID_PREFIX, webViewFragment)
                        .commit();
            }
        }
    }

}
