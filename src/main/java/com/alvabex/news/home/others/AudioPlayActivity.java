/*
 * Reads the file path, background colour, auto-start and keep-screen-on extras from the intent,
 * then prepares a MediaPlayer in the background so the screen stays responsive while the source
 * loads. The prepared flag guards the calls that need a ready player: the play button is enabled
 * only in onPrepared, and onError clears the flag and disables the button again. A main-thread
 * Handler reposts progressUpdater every half second while playing, which moves the seek bar and
 * the time text. onDestroy cancels that loop before it releases the player.
 */
package com.alvabex.news.home.others;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvabex.news.R;

import java.io.IOException;
import java.util.Locale;

import timber.log.Timber;

/**
 * Plays one audio recording (a local path or a URL) with a play/pause button, a seek bar and the
 * elapsed / total time. Playback pauses when the screen is left and stops when it is closed.
 */
public class AudioPlayActivity extends Activity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Intent keys shared with the builder; both sides must use the same strings, or the extras
     * arrive as their defaults.
     */
    static final String EXTRA_FILE_PATH = "audio.file.path";
    static final String EXTRA_COLOR = "audio.color";
    static final String EXTRA_AUTO_START = "audio.auto.start";
    static final String EXTRA_KEEP_DISPLAY_ON = "audio.keep.display.on";
    private static final long PROGRESS_INTERVAL = 500;

    private MediaPlayer player;
    /**
     * Set in onPrepared and cleared in onError; while it is false, updateProgress and the seek
     * listener do nothing, because position and duration are only meaningful on a prepared player.
     */
    private boolean prepared;
    private boolean autoStart;
    private ImageButton playPauseButton;
    private SeekBar seekBar;
    private TextView timeView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself only while the player is playing, so a pause or the end of playback stops the
     * loop after one last refresh, and each start posts it again.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player != null && player.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        // A missing colour extra gives 0, which is a fully transparent background.
        findViewById(R.id.audio_play_root).setBackgroundColor(getIntent().getIntExtra(EXTRA_COLOR, 0));
        if (getIntent().getBooleanExtra(EXTRA_KEEP_DISPLAY_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        autoStart = getIntent().getBooleanExtra(EXTRA_AUTO_START, false);
        playPauseButton = findViewById(R.id.audio_play_pause);
        seekBar = findViewById(R.id.audio_seek_bar);
        timeView = findViewById(R.id.audio_time);
        // Stays disabled until onPrepared, because the click handler calls isPlaying, start and
        // pause without checking that the player is ready.
        playPauseButton.setEnabled(false);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                    handler.post(progressUpdater);
                }
                updatePlayButton();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user seek; the setProgress calls in updateProgress also fire
                // this listener, with fromUser false, and must not seek. Progress is in
                // milliseconds because the maximum is the duration.
                if (fromUser && prepared) {
                    player.seekTo(progress);
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(getIntent().getStringExtra(EXTRA_FILE_PATH));
            // Preparation finishes in onPrepared or onError; with autoStart off, nothing plays
            // until the button is pressed.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "Unable to open the audio");
            timeView.setText(R.string.audio_play_error);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        seekBar.setMax(mediaPlayer.getDuration());
        playPauseButton.setEnabled(true);
        if (autoStart) {
            mediaPlayer.start();
            handler.post(progressUpdater);
        }
        updatePlayButton();
        updateProgress();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Rewinds so that the next press plays from the start; the refresh then shows the play
        // icon and 0:00.
        mediaPlayer.seekTo(0);
        updatePlayButton();
        updateProgress();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        prepared = false;
        playPauseButton.setEnabled(false);
        timeView.setText(R.string.audio_play_error);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (prepared && player.isPlaying()) {
            player.pause();
            updatePlayButton();
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before release so that no queued refresh touches a released player.
        handler.removeCallbacks(progressUpdater);
        player.release();
        player = null;
        super.onDestroy();
    }

    private void updatePlayButton() {
        playPauseButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        if (!prepared) {
            return;
        }
        seekBar.setProgress(player.getCurrentPosition());
        timeView.setText(formatTime(player.getCurrentPosition()) + " / " + formatTime(player.getDuration()));
    }

    private static String formatTime(int millis) {
        // Truncates to whole seconds and prints minutes:seconds, for example 125400 ms gives 125 s
        // and "2:05"; Locale.US keeps the digits ASCII.
        int seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
