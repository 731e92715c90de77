/*
 * Tests RdExoPlayerView inside a bare Activity. The first test sets a URL, starts the player, then
 * pauses, resumes and releases it, recording the states reported to a listener. The second test
 * taps the view to show its controls and presses the first control to pause. It then lets 4 s of
 * looper time pass and expects the controls' last reported visibility to be GONE.
 */
package com.alvabex.news.video.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The player view's life cycle as the story and swipe lists drive it, and its tap controls. */
@RunWith(RobolectricTestRunner.class)
public class RdExoPlayerViewTest {

    @Test
    public void startReportsBufferingAndReleaseReportsIdle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RdExoPlayerView view = new RdExoPlayerView(activity);
        activity.setContentView(view);
        final List<Integer> states = new ArrayList<>();

        view.setUrl("https://cdn.videofeed.example/clip.mp4");
        view.startPlayer();
        // The listener is set only after startPlayer, yet it still receives the buffering report,
        // which arrives when the looper is idled below.
        view.setPlayerStateListener(new RdExoPlayerView.ExoPlayerPlayState() {
            @Override
            public void playerPlayState(int state) {
                states.add(state);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(view.getPlayer());
        assertTrue(view.getPlayer().getPlayWhenReady());

        // Pausing only clears play-when-ready, and resuming sets it again on the same player.
        view.onPause();
        assertFalse(view.getPlayer().getPlayWhenReady());
        view.onResume();
        assertTrue(view.getPlayer().getPlayWhenReady());

        view.releasePlayers();
        assertNull(view.getPlayer());
        // Exactly two reports arrive: 2 from the start, then 1 from release. These are ExoPlayer's
        // STATE_BUFFERING and STATE_IDLE.
        assertEquals(2, states.size());
        assertEquals(2, (int) states.get(0));
        assertEquals(1, (int) states.get(1));
    }

    @Test
    public void tapShowsControlsThatPauseThePlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RdExoPlayerView view = new RdExoPlayerView(activity);
        activity.setContentView(view);
        final List<Integer> visibility = new ArrayList<>();
        view.setControllerVisibilityListener(new RdPlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int v) {
                visibility.add(v);
            }
        });
        view.setUrl("https://cdn.videofeed.example/clip.mp4");
        view.startPlayer();

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place (5, 5) form a tap. Its first visibility
        // report must be VISIBLE.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, (int) visibility.get(0));

        // The controls are the view's child at index 1. Their first child is the control that
        // pauses playback.
        RdPlaybackControlView controls = (RdPlaybackControlView) view.getChildAt(1);
        controls.getChildAt(0).performClick();
        assertFalse(view.getPlayer().getPlayWhenReady());

        // After 4 s of looper time the last reported visibility must be GONE, so the controls hide
        // on their own within that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(View.GONE, (int) visibility.get(visibility.size() - 1));
    }
}
