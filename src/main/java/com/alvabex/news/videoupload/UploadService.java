/*
 * Runs on the JobIntentService work queue, so onHandleWork handles one queued Intent at a time on
 * a background thread and ends only when that upload has finished. onHandleWork loops over
 * attempts: it calls send, which builds and streams the body and reads the answer. It then reports
 * the outcome through completed, error or cancelled, while send reports progress along the way.
 * Each of these outcome methods updates the optional notification and then broadcasts. The static
 * stoppedUploads set is the only state shared with callers on other threads. stopUpload writes to
 * it, and the upload loop reads it and clears the id on exit.
 */
package com.alvabex.news.videoupload;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.alvabex.news.R;
import com.alvabex.news.preferences.CountrySharedPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends the uploads queued by MultipartUploadRequest, one after the other, as multipart/form-data
 * over HttpURLConnection. Each upload is announced with broadcasts (action
 * NAMESPACE + ".uploadservice.broadcast.status", limited to this app) that
 * UploadServiceBroadcastReceiver turns into onProgress, onCompleted, onError and onCancelled, and
 * is shown in a notification when the request carries an UploadNotificationConfig.
 * A 2xx answer completes the upload; any other answer is an error that carries the server's
 * response. An I/O failure is retried up to the request's maxRetries, waiting
 * INITIAL_RETRY_WAIT_TIME ms times BACKOFF_MULTIPLIER per earlier attempt (at most
 * MAX_RETRY_WAIT_TIME) before each new try.
 */
public class UploadService extends JobIntentService {

    static final String TAG = "UploadService";

    /**
     * Prefix of the broadcast action, so that two apps using this layer do not hear each other.
     */
    public static String NAMESPACE = "com.alvabex.news";
    /**
     * Public and mutable, so a change applies to every retry wait computed after it.
     */
    public static int BACKOFF_MULTIPLIER = 2;
    static final int INITIAL_RETRY_WAIT_TIME = 1000;
    /**
     * Caps one wait at 100 seconds.
     */
    static final int MAX_RETRY_WAIT_TIME = 100 * 1000;

    /**
     * Keys of the extras in the work Intent; the enqueuing side must write them under these names.
     */
    static final String PARAM_UPLOAD_ID = "upload.id";
    static final String PARAM_URL = "upload.url";
    static final String PARAM_METHOD = "upload.method";
    static final String PARAM_UTF8_CHARSET = "upload.utf8";
    static final String PARAM_NOTIFICATION_CONFIG = "upload.notification.config";
    static final String PARAM_MAX_RETRIES = "upload.max.retries";
    static final String PARAM_FIXED_LENGTH = "upload.fixed.length";
    static final String PARAM_FILE_PATHS = "upload.file.paths";
    static final String PARAM_FILE_PARAMETER_NAMES = "upload.file.parameter.names";

    /**
     * Keys of the extras in each status broadcast, read back by UploadServiceBroadcastReceiver.
     */
    static final String EXTRA_STATUS = "status";
    static final String EXTRA_UPLOAD_ID = "uploadId";
    static final String EXTRA_UPLOAD_INFO = "uploadInfo";
    static final String EXTRA_SERVER_RESPONSE = "serverResponse";
    static final String EXTRA_EXCEPTION = "exception";

    /**
     * Values of EXTRA_STATUS; the receiver ignores any other value, including the default 0.
     */
    static final int STATUS_IN_PROGRESS = 1;
    static final int STATUS_COMPLETED = 2;
    static final int STATUS_ERROR = 3;
    static final int STATUS_CANCELLED = 4;

    /**
     * Must not clash with the other job ids of the app.
     */
    private static final int JOB_ID = 1214;
    private static final String NOTIFICATION_CHANNEL_ID = "uploads";
    /**
     * Minimum time in ms between two progress updates, so that notifications and broadcasts are
     * not sent for every 4 KB buffer.
     */
    private static final long PROGRESS_REPORT_INTERVAL = 333;
    private static final int BUFFER_SIZE = 4096;
    /**
     * Multipart framing requires CRLF line endings, not a bare newline.
     */
    private static final String NEW_LINE = "\r\n";

    /**
     * Ids passed to stopUpload. The running upload checks it between buffers; a queued one when
     * it starts.
     */
    private static final Set<String> stoppedUploads =
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Every upload shares JOB_ID, so they all join one queue and run one after the other.
     */
    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UploadService.class, JOB_ID, work);
    }

    /**
     * Only marks the id, so a null id is ignored and the upload notices the stop at its next
     * check.
     */
    public static void stopUpload(String uploadId) {
        if (uploadId != null) {
            stoppedUploads.add(uploadId);
        }
    }

    static String getActionBroadcast() {
        return NAMESPACE + ".uploadservice.broadcast.status";
    }

    /**
     * Work without an upload id is dropped silently, with no broadcast.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String uploadId = intent.getStringExtra(PARAM_UPLOAD_ID);
        if (uploadId == null) {
            return;
        }
        UploadNotificationConfig config = intent.getParcelableExtra(PARAM_NOTIFICATION_CONFIG);
        int maxRetries = intent.getIntExtra(PARAM_MAX_RETRIES, 0);
        // The hash gives each upload a stable notification id, so progress, result and retry all
        // replace the same notification.
        int notificationId = uploadId.hashCode();
        int attempt = 0;
        try {
            while (true) {
                // This check runs before every attempt, so a stop that arrives during a retry wait
                // takes effect before the next try.
                if (stoppedUploads.contains(uploadId)) {
                    cancelled(uploadId, config, notificationId);
                    return;
                }
                try {
                    HttpResult result = send(intent, uploadId, config, notificationId);
                    // Integer division keeps the hundreds digit: 201 / 100 == 2 completes, while
                    // 304 / 100 == 3 is reported as an error.
                    if (result.code / 100 == 2) {
                        Logger.info(TAG, "Upload " + uploadId + " completed with " + result.code);
                        completed(uploadId, config, notificationId, new ServerResponse(result.body));
                    } else {
                        Logger.info(TAG, "Upload " + uploadId + " answered " + result.code);
                        error(uploadId, config, notificationId, new ServerResponse(result.body), null);
                    }
                    return;
                } catch (UploadCancelledException exc) {
                    cancelled(uploadId, config, notificationId);
                    return;
                } catch (IOException exc) {
                    // With maxRetries 0, the first I/O failure is final.
                    if (attempt >= maxRetries) {
                        Logger.error(TAG, "Upload " + uploadId + " failed", exc);
                        error(uploadId, config, notificationId, null, exc);
                        return;
                    }
                    // The wait doubles once per earlier retry: attempt 0 waits 1000 ms, attempt 1
                    // waits 2000 ms, and attempt 2 waits 4000 ms. The loop stops once the cap is
                    // reached, so a large attempt count cannot overflow the wait.
                    long wait = INITIAL_RETRY_WAIT_TIME;
                    for (int i = 0; i < attempt && wait < MAX_RETRY_WAIT_TIME; i++) {
                        wait *= BACKOFF_MULTIPLIER;
                    }
                    attempt++;
                    Logger.debug(TAG, "Upload " + uploadId + " retry " + attempt + " in " + Math.min(wait, MAX_RETRY_WAIT_TIME) + " ms");
                    SystemClock.sleep(Math.min(wait, MAX_RETRY_WAIT_TIME));
                }
            }
        } finally {
            // The id is removed however the loop ends, so a stop that has already applied does not
            // cancel a later run with the same id.
            stoppedUploads.remove(uploadId);
        }
    }

    /**
     * One multipart request: per file a part with its field name, file name and MIME type, then
     * the closing boundary.
     */
    private HttpResult send(Intent intent, String uploadId, UploadNotificationConfig config, int notificationId) throws IOException {
        List<String> paths = intent.getStringArrayListExtra(PARAM_FILE_PATHS);
        List<String> names = intent.getStringArrayListExtra(PARAM_FILE_PARAMETER_NAMES);
        // With either list missing, the body holds only the closing boundary. names must have at
        // least as many entries as paths.
        if (paths == null || names == null) {
            paths = new ArrayList<>();
            names = new ArrayList<>();
        }
        // The part headers carry field and file names, so their bytes, and with them totalBytes,
        // depend on this charset.
        Charset charset = Charset.forName(intent.getBooleanExtra(PARAM_UTF8_CHARSET, false) ? "UTF-8" : "US-ASCII");
        String boundary = "-------UploadService" + System.currentTimeMillis();

        List<byte[]> partHeaders = new ArrayList<>();
        long totalBytes = 0;
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            String header = "--" + boundary + NEW_LINE
                    + "Content-Disposition: form-data; name=\"" + names.get(i) + "\"; filename=\"" + file.getName() + "\"" + NEW_LINE
                    + "Content-Type: " + getMimeType(file) + NEW_LINE + NEW_LINE;
            byte[] headerBytes = header.getBytes(charset);
            partHeaders.add(headerBytes);
            // Each part counts its header bytes, the file length and the CRLF that follows the
            // file content.
            totalBytes += headerBytes.length + file.length() + NEW_LINE.length();
        }
        // The trailer is never empty, so totalBytes is always above zero and the percentage below
        // cannot divide by zero.
        byte[] trailer = ("--" + boundary + "--" + NEW_LINE).getBytes(charset);
        totalBytes += trailer.length;

        HttpURLConnection connection = (HttpURLConnection) new URL(intent.getStringExtra(PARAM_URL)).openConnection();
        try {
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(intent.getStringExtra(PARAM_METHOD));
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // In fixed-length mode the bytes written must equal totalBytes exactly; otherwise the
            // body is streamed in chunks, and 0 selects the default chunk size.
            if (intent.getBooleanExtra(PARAM_FIXED_LENGTH, false)) {
                connection.setFixedLengthStreamingMode(totalBytes);
            } else {
                connection.setChunkedStreamingMode(0);
            }

            long uploadedBytes = 0;
            long lastReport = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            OutputStream out = connection.getOutputStream();
            for (int i = 0; i < paths.size(); i++) {
                out.write(partHeaders.get(i));
                uploadedBytes += partHeaders.get(i).length;
                InputStream in = new FileInputStream(paths.get(i));
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Checked once per buffer, so a stop interrupts the upload within one 4 KB
                        // write.
                        if (stoppedUploads.contains(uploadId)) {
                            throw new UploadCancelledException();
                        }
                        out.write(buffer, 0, read);
                        uploadedBytes += read;
                        long now = SystemClock.elapsedRealtime();
                        // lastReport starts at 0, so the first buffer always reports. Example:
                        // with totalBytes 10000 and 2500 bytes sent, the update shows 25.
                        if (now - lastReport >= PROGRESS_REPORT_INTERVAL) {
                            lastReport = now;
                            progress(uploadId, config, notificationId, (int) (uploadedBytes * 100 / totalBytes));
                        }
                    }
                } finally {
                    in.close();
                }
                // This CRLF closes the part and is counted in totalBytes above.
                out.write(NEW_LINE.getBytes(charset));
                uploadedBytes += NEW_LINE.length();
            }
            out.write(trailer);
            out.close();
            progress(uploadId, config, notificationId, 100);

            HttpResult result = new HttpResult();
            result.code = connection.getResponseCode();
            // For codes of 400 and up, HttpURLConnection exposes the body only through the error
            // stream; getInputStream would throw instead.
            InputStream response = result.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            result.body = readAll(response);
            return result;
        } finally {
            connection.disconnect();
        }
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        // The extension is matched in lower case, so "clip.MP4" maps like "clip.mp4". A name with
        // no dot, or an unknown extension, falls back to application/octet-stream.
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return TextUtils.isEmpty(type) ? "application/octet-stream" : type;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getErrorStream can return null, which yields an empty body rather than a failure.
        if (in == null) {
            return body.toByteArray();
        }
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return body.toByteArray();
    }

    /**
     * Marked ongoing and alert-once, so each later update replaces the bar silently and the user
     * cannot swipe it away while the upload runs.
     */
    private void progress(String uploadId, UploadNotificationConfig config, int notificationId, int percent) {
        if (config != null) {
            NotificationCompat.Builder builder = newNotification(config, config.getProgressMessage())
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setProgress(100, percent, false);
            if (config.getProgressAction() != null) {
                builder.addAction(0, config.getProgressActionTitle(), config.getProgressAction());
            }
            getNotificationManager().notify(notificationId, builder.build());
        }
        broadcast(STATUS_IN_PROGRESS, uploadId, null, null);
    }

    private void completed(String uploadId, UploadNotificationConfig config, int notificationId, ServerResponse response) {
        if (config != null) {
            getNotificationManager().notify(notificationId,
                    newNotification(config, config.getCompletedMessage()).setAutoCancel(true).build());
        }
        broadcast(STATUS_COMPLETED, uploadId, response, null);
    }

    /**
     * The id of the error notification is kept in CountrySharedPreference, so that a retry from
     * its button can remove it.
     */
    private void error(String uploadId, UploadNotificationConfig config, int notificationId, ServerResponse response, Exception exception) {
        if (config != null) {
            NotificationCompat.Builder builder = newNotification(config, config.getErrorMessage()).setAutoCancel(true);
            if (config.getErrorAction() != null) {
                builder.addAction(0, config.getErrorActionTitle(), config.getErrorAction());
            }
            getNotificationManager().notify(notificationId, builder.build());
            // Only the most recent error id is stored, so each new failure overwrites the previous
            // one.
            CountrySharedPreference.getInstance().setNotificationIDofUploadError(notificationId);
        }
        broadcast(STATUS_ERROR, uploadId, response, exception);
    }

    private void cancelled(String uploadId, UploadNotificationConfig config, int notificationId) {
        Logger.info(TAG, "Upload " + uploadId + " cancelled");
        if (config != null) {
            getNotificationManager().notify(notificationId,
                    newNotification(config, config.getCancelledMessage()).setAutoCancel(true).build());
        }
        broadcast(STATUS_CANCELLED, uploadId, null, null);
    }

    /**
     * One broadcast is sent per status change. The receiver reads the response and the exception
     * only for the statuses that set them.
     */
    private void broadcast(int status, String uploadId, ServerResponse response, Exception exception) {
        Intent intent = new Intent(getActionBroadcast());
        // Setting the package keeps the broadcast within this app.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_UPLOAD_ID, uploadId);
        intent.putExtra(EXTRA_UPLOAD_INFO, new UploadInfo());
        if (response != null) {
            intent.putExtra(EXTRA_SERVER_RESPONSE, response);
        }
        if (exception != null) {
            intent.putExtra(EXTRA_EXCEPTION, exception);
        }
        sendBroadcast(intent);
    }

    private NotificationCompat.Builder newNotification(UploadNotificationConfig config, String message) {
        return new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(config.getIconResourceId())
                .setContentTitle(config.getTitle())
                .setContentText(message);
    }

    /**
     * On API 26 and up a notification needs an existing channel, so the channel is created before
     * each use.
     */
    private NotificationManager getNotificationManager() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.upload_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    /**
     * Status code and raw body handed from send back to onHandleWork.
     */
    private static class HttpResult {
        int code;
        byte[] body;
    }

    /**
     * Thrown inside send so that the streams are closed and the connection is disconnected by the
     * same finally blocks as on failure.
     */
    private static class UploadCancelledException extends IOException {
    }
}
