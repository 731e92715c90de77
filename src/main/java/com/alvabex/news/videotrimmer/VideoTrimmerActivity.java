/*
 * Lets the user choose a span of a playing video preview with two seek bars, then cuts a copy of
 * that span before opening the post composer. onCreate reads the length once and sizes both bars
 * in whole seconds. The bars share one listener, which keeps the start below the end and refreshes
 * the range label. trimAndContinue decides whether a cut is needed and runs trim on a worker
 * thread while the loader shows. It then returns to the main thread to open the composer or show
 * an error. trim copies samples with MediaExtractor and MediaMuxer, without re-encoding.
 */
package com.alvabex.news.videotrimmer;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.community.question.PostComposingActivity;
import com.alvabex.news.constants.IntentConstants;
import com.alvabex.news.constants.PageNameConstants;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.spotdalog.LoaderDialog;
import com.alvabex.news.utils.Util;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

import timber.log.Timber;

/**
 * Cuts the picked video ("video.file", a path) to the part between the start and end handles and
 * goes on to the post composer with the result ("post.type" video, the file under
 * IntentConstants.VIDEO_FILE_PATH). The cut copies the audio and video samples of that span into a
 * new MP4 in the cache, starting at the key frame at or before the start. Without a change of the
 * span, or when the length cannot be read, the picked file goes on as it is.
 */
public class VideoTrimmerActivity extends AppCompatActivity {

    public static final String PAGE_NAME = PageNameConstants.PAGE_VIDEO_TRIMMER;

    private String videoPath;
    /**
     * Length in milliseconds from readDuration; 0 when it could not be read, which disables both
     * bars and skips the cut.
     */
    private long durationMs;
    private VideoView videoView;
    private SeekBar startSeekBar;
    private SeekBar endSeekBar;
    private TextView rangeTextView;
    private LoaderDialog loaderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it;
        // a night-mode value of 0 picks the main theme.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trimmer);
        loaderDialog = LoaderDialog.getInstance();

        videoPath = getIntent().getStringExtra("video.file");
        // A missing path finishes the activity before any view is looked up, so the other fields
        // stay null; onPause checks for that.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Toast.makeText(this, R.string.video_unavailable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        durationMs = readDuration(videoPath);

        videoView = findViewById(R.id.video_preview);
        startSeekBar = findViewById(R.id.trim_start);
        endSeekBar = findViewById(R.id.trim_end);
        rangeTextView = findViewById(R.id.trim_range);
        videoView.setVideoPath(videoPath);
        videoView.start();

        // The bars count whole seconds, and the fraction is dropped: 95,400 ms gives a max of 95.
        // A video shorter than one second gives 0, so both bars are disabled.
        int max = (int) (durationMs / 1000);
        startSeekBar.setMax(max);
        endSeekBar.setMax(max);
        // The end starts at the max and the start at 0, which trimAndContinue reads as no change
        // to the span.
        endSeekBar.setProgress(max);
        // Without a known length there is nothing to cut.
        startSeekBar.setEnabled(max > 0);
        endSeekBar.setEnabled(max > 0);
        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The start stays at least a second before the end.
                if (seekBar == startSeekBar && progress >= endSeekBar.getProgress()) {
                    // Example: with the end at 30, dragging the start to 30 sets it back to 29.
                    // That setProgress calls this listener again with fromUser false, and the
                    // nested call updates the label.
                    startSeekBar.setProgress(Math.max(0, endSeekBar.getProgress() - 1));
                    return;
                }
                if (seekBar == endSeekBar && progress <= startSeekBar.getProgress()) {
                    endSeekBar.setProgress(Math.min(endSeekBar.getMax(), startSeekBar.getProgress() + 1));
                    return;
                }
                // Only user drags of the start move the preview, converting seconds to
                // milliseconds (12 becomes 12,000). Moves made by the code and drags of the end do
                // not seek.
                if (seekBar == startSeekBar && fromUser) {
                    videoView.seekTo(progress * 1000);
                }
                updateRangeText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startSeekBar.setOnSeekBarChangeListener(rangeListener);
        endSeekBar.setOnSeekBarChangeListener(rangeListener);
        updateRangeText();

        findViewById(R.id.btn_back_trimmer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.trim_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trimAndContinue();
            }
        });
    }

    /**
     * Returns the container's length in milliseconds, or 0 when the key is missing, the source
     * cannot be opened or the value is not a number. NumberFormatException is a RuntimeException
     * and is caught below.
     */
    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            Timber.e(e, "Unable to read the video length");
            return 0;
        } finally {
            try {
                // release can throw, and is declared to throw IOException on newer platform
                // levels. It is caught here so a failed release does not replace the value being
                // returned.
                retriever.release();
            } catch (IOException | RuntimeException e) {
                Timber.e(e, "Unable to release the retriever");
            }
        }
    }

    private void updateRangeText() {
        rangeTextView.setText(formatSeconds(startSeekBar.getProgress()) + " - " + formatSeconds(endSeekBar.getProgress()));
    }

    private static String formatSeconds(int seconds) {
        // Minutes are not wrapped into hours: 95 gives "01:35", and 3,725 gives "62:05".
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void trimAndContinue() {
        final int start = startSeekBar.getProgress();
        final int end = endSeekBar.getProgress();
        // The cut is skipped when the length is unknown or both handles sit at the ends. For
        // example, a 500 ms video has a max of 0, so start and end are 0 and the original path
        // goes on.
        if (durationMs <= 0 || (start == 0 && end == endSeekBar.getMax())) {
            openComposer(videoPath);
            return;
        }
        videoView.pause();
        loaderDialog.showLoading(this);
        // The copy goes to the app cache, and the millisecond timestamp keeps each run's file name
        // distinct.
        final File output = new File(getCacheDir(), "trimmed_" + System.currentTimeMillis() + ".mp4");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    // Seconds become microseconds for the extractor: a span of 10 to 20 becomes
                    // 10,000,000 to 20,000,000.
                    trim(videoPath, output.getAbsolutePath(), start * 1000000L, end * 1000000L);
                    done = true;
                } catch (IOException | RuntimeException e) {
                    Timber.e(e, "Unable to trim the video");
                    done = false;
                }
                final boolean trimmed = done;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loader is dismissed before the finishing check so it never stays on
                        // screen. No composer is opened for an activity that is already closing.
                        loaderDialog.dismissLoader();
                        if (isFinishing()) {
                            return;
                        }
                        if (trimmed) {
                            openComposer(output.getAbsolutePath());
                        } else {
                            Toast.makeText(VideoTrimmerActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the audio and video samples from the key frame at or before startUs up to endUs, with
     * their times moved so that the copy starts at 0.
     */
    private static void trim(String source, String destination, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source);
            muxer = new MediaMuxer(destination, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] muxerTracks = new int[trackCount];
            // The buffer starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE of any copied
            // track, so a single sample always fits.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only audio and video tracks are selected and added. All tracks must be added
                // before muxer.start.
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    muxerTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                } else {
                    // -1 marks a track that is not copied; the check before writing skips its
                    // samples.
                    muxerTracks[i] = -1;
                }
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(source);
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (!TextUtils.isEmpty(rotation)) {
                    // The rotation hint must be set before muxer.start, or the copy would lose the
                    // source orientation.
                    muxer.setOrientationHint(Integer.parseInt(rotation));
                }
            } finally {
                retriever.release();
            }

            // The read starts at the key frame at or before the start, so the first video sample
            // decodes. With a key frame at 8.5 s, a 10 s start also copies the frames from 8.5 s.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstSampleUs = -1;
            muxer.start();
            while (true) {
                // readSampleData fills the buffer from position 0, so the offset is reset on every
                // sample.
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                long sampleUs = extractor.getSampleTime();
                // The end is inclusive: a sample stamped exactly at endUs is still written. The
                // first later sample of any track stops the copy for all tracks.
                if (sampleUs > endUs) {
                    break;
                }
                if (firstSampleUs < 0) {
                    firstSampleUs = sampleUs;
                }
                int track = muxerTracks[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    // Times are shifted by the first copied sample: with a first sample at
                    // 8,500,000, a sample at 9,000,000 is written at 500,000. Clamping keeps an
                    // earlier sample of another track from going negative.
                    info.presentationTimeUs = Math.max(0, sampleUs - firstSampleUs);
                    // A sync sample is a key frame for the muxer.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }

    private void openComposer(String path) {
        // The composer gets the original path or the cut copy in the cache. finish below removes
        // the trimmer from the back stack.
        Intent intent = new Intent(this, PostComposingActivity.class);
        intent.putExtra("post.type", "video");
        intent.putExtra(IntentConstants.VIDEO_FILE_PATH, path);
        startActivity(intent);
        // The custom transition is only applied on devices that Util.isNotchDevice does not report
        // as having a notch.
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is logged on every resume, including a return from another app.
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
