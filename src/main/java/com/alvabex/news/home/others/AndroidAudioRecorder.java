package com.alvabex.news.home.others;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

/**
 * Builder that opens the audio player screen (AudioPlayActivity) for a recording, given by its
 * file path or URL: AndroidAudioRecorder.with(activity).setFilePath(..)...audioPlay().
 */
public class AndroidAudioRecorder {

    private final Activity activity;
    private String filePath;
    private int color = Color.DKGRAY;
    private int requestCode;
    private boolean autoStart;
    private boolean keepDisplayOn;

    private AndroidAudioRecorder(Activity activity) {
        this.activity = activity;
    }

    public static AndroidAudioRecorder with(Activity activity) {
        return new AndroidAudioRecorder(activity);
    }

    public AndroidAudioRecorder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * Background colour of the player screen.
     */
    public AndroidAudioRecorder setColor(int color) {
        this.color = color;
        return this;
    }

    public AndroidAudioRecorder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * true: playback starts as soon as the audio is ready; false: it waits for the play button.
     */
    public AndroidAudioRecorder setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    /**
     * true: the screen stays on while the player is shown.
     */
    public AndroidAudioRecorder setKeepDisplayOn(boolean keepDisplayOn) {
        this.keepDisplayOn = keepDisplayOn;
        return this;
    }

    public void audioPlay() {
        Intent intent = new Intent(activity, AudioPlayActivity.class);
        intent.putExtra(AudioPlayActivity.EXTRA_FILE_PATH, filePath);
        intent.putExtra(AudioPlayActivity.EXTRA_COLOR, color);
        intent.putExtra(AudioPlayActivity.EXTRA_AUTO_START, autoStart);
        intent.putExtra(AudioPlayActivity.EXTRA_KEEP_DISPLAY_ON, keepDisplayOn);
        activity.startActivityForResult(intent, requestCode);
    }
}
