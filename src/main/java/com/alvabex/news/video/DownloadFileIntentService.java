/*
 * Each queued intent is handled on the IntentService worker thread. onHandleIntent reads the
 * extras, moves the service to the foreground under an indeterminate progress notification, and
 * passes that builder and id to download, which reuses both for every progress update. Foreground
 * state is dropped on both the success and the failure path before the result is reported. Only
 * IOException is caught; the failure notice gets a separately drawn notification number.
 */
package com.alvabex.news.video;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.videoupload.events.NotificationActions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

/**
 * Downloads a post's video ("video.link") to "video.file.directory"/"video.end.path" while a
 * progress notification titled "video.file.name" shows the share of bytes received. On success it
 * broadcasts "DownloadFileService" within the app, with the downloaded file's full path as
 * "video.file.directory", the title as "video.file.name", and "share.pvlink" and "post.id", for
 * the open screen to offer sharing. On failure the partial file is removed and a notification
 * offers to retry the download (NotificationActions.getRetryDownloadAction).
 */
public class DownloadFileIntentService extends IntentService {

    private static final String TAG = DownloadFileIntentService.class.getSimpleName();
    private static final String NOTIFICATION_CHANNEL_ID = "downloads";
    /**
     * Minimum gap in milliseconds between progress updates, so a 10-second download posts about 20
     * updates instead of one for every 8 KB buffer.
     */
    private static final long PROGRESS_REPORT_INTERVAL = 500;

    public DownloadFileIntentService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        String videoDirectory = intent.getStringExtra("video.file.directory");
        String videoEndPath = intent.getStringExtra("video.end.path");
        String videoTitle = intent.getStringExtra("video.file.name");
        String videoLink = intent.getStringExtra("video.link");
        String pvLink = intent.getStringExtra("share.pvlink");
        String postId = intent.getStringExtra("post.id");

        // Every progress update in download is posted under this same id, so each update replaces
        // the last instead of stacking.
        int notificationId = AppMetrics.getInstance().getNotificationNumber();
        NotificationManager notificationManager = getNotificationManager();
        NotificationCompat.Builder progress = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(videoTitle)
                .setContentText(getString(R.string.video_download_progress))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, true);
        // The content length is not known yet, so the bar starts indeterminate (100, 0, true)
        // until download has a total to divide by.
        startForeground(notificationId, progress.build());

        File videoFile = new File(videoDirectory, videoEndPath);
        try {
            download(videoLink, videoFile, notificationManager, notificationId, progress);
            // stopForeground(true) also removes the progress notification before the broadcast
            // goes out.
            stopForeground(true);
            Intent done = new Intent("DownloadFileService");
            done.setPackage(getPackageName());
            done.putExtra("video.file.directory", videoFile.getAbsolutePath());
            done.putExtra("video.file.name", videoTitle);
            done.putExtra("share.pvlink", pvLink);
            done.putExtra("post.id", postId);
            sendBroadcast(done);
        } catch (IOException e) {
            Timber.e(e, "Download of %s failed", videoLink);
            videoFile.delete();
            stopForeground(true);
            // A second number is drawn so that the failure notice is its own notification, and the
            // retry action is built with that same id.
            int failedNotificationId = AppMetrics.getInstance().getNotificationNumber();
            NotificationCompat.Builder failed = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(videoTitle)
                    .setContentText(getString(R.string.download_failed_message))
                    .setAutoCancel(true)
                    .addAction(0, getString(R.string.download_retry_action),
                            NotificationActions.getRetryDownloadAction(this, failedNotificationId, videoDirectory,
                                    videoEndPath, videoTitle, videoLink, pvLink, postId, failedNotificationId));
            notificationManager.notify(failedNotificationId, failed.build());
        }
    }

    private void download(String link, File target, NotificationManager notificationManager, int notificationId,
                          NotificationCompat.Builder progress) throws IOException {
        // If the directories cannot be made, the FileOutputStream below throws
        // FileNotFoundException, which is an IOException, so the failure path runs.
        target.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        try {
            int code = connection.getResponseCode();
            // Integer division keeps only the status class. 200 and 206 give 2 and pass, while 304
            // gives 3 and 404 gives 4, both of which throw.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            // getContentLength is -1 when the server sends no length; total > 0 then stays false
            // and the bar remains indeterminate.
            long total = connection.getContentLength();
            long received = 0;
            long lastReport = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    received += read;
                    long now = SystemClock.elapsedRealtime();
                    if (total > 0 && now - lastReport >= PROGRESS_REPORT_INTERVAL) {
                        lastReport = now;
                        // The product is computed in long before the division. For example,
                        // 3,000,000 received of 12,000,000 gives 300,000,000 / 12,000,000 = 25
                        // percent.
                        progress.setProgress(100, (int) (received * 100 / total), false);
                        notificationManager.notify(notificationId, progress.build());
                    }
                }
            } finally {
                // Closing here releases the file before the caller's catch deletes a partial
                // download.
                out.close();
                in.close();
            }
        } finally {
            // The outer finally also disconnects when the status check throws before any stream is
            // opened.
            connection.disconnect();
        }
    }

    private NotificationManager getNotificationManager() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one with an id that is already registered
        // keeps the existing channel rather than adding a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.download_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }
}
