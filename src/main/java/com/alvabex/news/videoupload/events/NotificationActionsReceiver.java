/*
 * Handles taps on the notification buttons built by NotificationActions. onReceive drops any
 * intent whose action is not INTENT_ACTION, then dispatches on the PARAM_ACTION extra. Cancel
 * stops the upload through UploadService, and retry upload re-sends the file using the post JSON
 * kept in CountrySharedPreference. Share hands the file to Utils.shareVideo, and retry download
 * restarts DownloadFileIntentService. Both retry branches need a network connection and show a
 * toast instead when there is none.
 */
package com.alvabex.news.videoupload.events;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.video.DownloadFileIntentService;
import com.alvabex.news.videoupload.MultipartUploadRequest;
import com.alvabex.news.videoupload.UploadNotificationConfig;
import com.alvabex.news.videoupload.UploadService;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.UUID;

public class NotificationActionsReceiver extends BroadcastReceiver {

    /**
     * Set at the start of each onReceive and read later by uploadVideo, which has no context
     * parameter.
     */
    Context context;
    public static final boolean FIXED_LENGTH_STREAMING_MODE = true;

    public NotificationActionsReceiver() {

    }

    private void onUserRequestedRetryUpload(final String filePath) {
        uploadVideo(filePath);
    }

    private void onUserRequestedUploadCancellation(final String uploadId) {
        UploadService.stopUpload(uploadId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent == null) return;
        if (NotificationActions.INTENT_ACTION.equals(intent.getAction())) {
            if (NotificationActions.ACTION_CANCEL_UPLOAD.equals(intent.getStringExtra(NotificationActions.PARAM_ACTION))) {
                onUserRequestedUploadCancellation(intent.getStringExtra(NotificationActions.PARAM_UPLOAD_ID));
            } else if (NotificationActions.ACTION_RETRY_UPLOAD.equals(intent.getStringExtra(NotificationActions.PARAM_ACTION))) {
                // The retry starts before the error notification is removed. With no network
                // neither happens, so the error notification stays up for another attempt.
                if (Util.isConnectedToNetwork(context)) {
                    onUserRequestedRetryUpload(intent.getStringExtra(NotificationActions.UPLOAD_FILE_PATH));
                    NotificationManager notification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    //Cancel the upload error notification in the notification bar
                    int notificationId = CountrySharedPreference.getInstance().getNotificationIDofUploadError();

                    // The error notification's id comes from preferences rather than from the
                    // intent. A value of 0 is treated as no stored id, so nothing is cancelled.
                    if (notificationId != 0 && notification != null)
                        notification.cancel(notificationId);
                } else {
                    Toast.makeText(context, R.string.please_connect_to_network, Toast.LENGTH_SHORT).show();
                }
            } else if (NotificationActions.ACTION_SHARE_VIDEO.equals(intent.getStringExtra(NotificationActions.PARAM_ACTION))) {
                String videoFileLocalPath = intent.getStringExtra("video.file.directory");
                int notificationId = intent.getIntExtra("notification.id", 0);
                String shareVideoPointedLink = intent.getStringExtra("share.pvlink");
                String postId = intent.getStringExtra("post.id");

                // An empty or missing path means the tap is ignored.
                if (!TextUtils.isEmpty(videoFileLocalPath))
                    Utils.shareVideo(context, videoFileLocalPath, notificationId, shareVideoPointedLink, postId);
            } else if (NotificationActions.ACTION_RETRY_DOWNLOAD.equals(intent.getStringExtra(NotificationActions.PARAM_ACTION))) {
                if (Util.isConnectedToNetwork(context)) {
                    String videoLink = intent.getStringExtra("video.link");
                    String videoDirectory = intent.getStringExtra("video.file.directory");
                    String videoFile = intent.getStringExtra("video.file.name");
                    String videoEndPoint = intent.getStringExtra("video.end.path");
                    String sharableURL = intent.getStringExtra("share.pvlink");
                    String postId = intent.getStringExtra("post.id");
                    // This id is not forwarded; the download service gets only the six video
                    // extras, and the id is used only to clear the failed-download notification
                    // below.
                    int notificationId = intent.getIntExtra("notification.id", 0);
                    Intent downloadIntent = new Intent(context, DownloadFileIntentService.class);
                    downloadIntent.putExtra("video.file.directory", videoDirectory);
                    downloadIntent.putExtra("video.file.name", videoFile);
                    downloadIntent.putExtra("video.end.path", videoEndPoint);
                    downloadIntent.putExtra("video.link", videoLink);
                    downloadIntent.putExtra("share.pvlink", sharableURL);
                    downloadIntent.putExtra("post.id", postId);
                    Util.startService(context, downloadIntent);
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // A missing extra defaults to 0, so cancel(0) is called in that case.
                    notificationManager.cancel(notificationId);
                } else {
                    Toast.makeText(context, R.string.please_connect_to_network, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Starts an upload of filePath under a new random UUID as the upload id, using the post stored
     * in preferences.
     */
    private void uploadVideo(String filePath) {
        String uploadUrl = Util.appendApiKey("https://api.videonews.example/pvrest-2/restapi/upload/files/list?filetype=video&relativepath=question");
        try {
            String postObject = CountrySharedPreference.getInstance().getUploadVideoPostObject();
            Gson gson = new Gson();
            // Round-trips the stored post JSON through CommunityPost and writes it back in Gson's
            // serialisation. If the stored value is null, fromJson returns null and toJson writes
            // "null".
            CommunityPost post = gson.fromJson(postObject, CommunityPost.class);
            postObject = gson.toJson(post);
            CountrySharedPreference.getInstance().setUploadVideoPostObject(postObject);
            String uploadId = UUID.randomUUID().toString();
            UploadNotificationConfig configuration = Utils.getNotificationConfig(context, uploadId,
                    R.string.video_upload, filePath);

            // The receiver is given the id and post here, but UploadReceiver re-reads the post
            // from preferences in its callbacks.
            UploadReceiver receiver = new UploadReceiver();
            receiver.setUploadId(uploadId, post);

            // starting the upload
            MultipartUploadRequest request = new MultipartUploadRequest(
                    context,
                    uploadId,
                    uploadUrl)
                    .setMethod("POST")
                    .setUtf8Charset()
                    .setNotificationConfig(configuration)
                    .setMaxRetries(2)
                    .setUsesFixedLengthStreamingMode(FIXED_LENGTH_STREAMING_MODE);

            // The file is sent as the multipart field "files", and startUpload hands the request
            // over with up to 2 retries as configured above.
            request.addFileToUpload(filePath, "files");
            request.startUpload();
        } catch (MalformedURLException | FileNotFoundException exc) {
            exc.printStackTrace();
            Toast.makeText(context, R.string.video_upload_restart_failed, Toast.LENGTH_LONG).show();
        }
    }
}
