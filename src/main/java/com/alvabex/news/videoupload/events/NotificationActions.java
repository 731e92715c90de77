/*
 * Builds the PendingIntents attached to upload and download notification buttons. Every factory
 * targets NotificationActionsReceiver with the same INTENT_ACTION and stores a PARAM_ACTION value
 * that the receiver uses to pick its branch. Each also stores the extras that branch reads back
 * under the same keys. The notificationID argument becomes the request code, so it, not the
 * extras, keeps one notification's PendingIntent apart from another's.
 */
package com.alvabex.news.videoupload.events;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationActions {

    /**
     * This action string is shared by all four factories, and the receiver ignores any broadcast
     * whose action differs. It is not final, so reassigning it would make intents built earlier
     * fail the receiver's check.
     */
    public static String INTENT_ACTION = "com.alvabex.news.notification.action";
    /**
     * These values are stored under PARAM_ACTION; they are protected so the receiver in the same
     * package can compare against them.
     */
    protected static final String ACTION_CANCEL_UPLOAD = "cancelUpload";
    protected static final String ACTION_RETRY_UPLOAD = "retryUpload";
    protected static final String ACTION_SHARE_VIDEO = "shareVideoAction";
    protected static final String ACTION_RETRY_DOWNLOAD = "retryDownload";

    protected static final String PARAM_ACTION = "action";
    protected static final String PARAM_UPLOAD_ID = "uploadId";
    protected static final String UPLOAD_FILE_PATH = "filePath";


    private NotificationActions() {

    }

    /**
     * Cancel button: carries the upload id that the receiver passes to UploadService.stopUpload.
     * The file path is carried too, but the cancel branch does not read it.
     */
    public static PendingIntent getCancelUploadAction(Context context,
                                                      int notificationID,
                                                      String uploadId,
                                                      String filePath) {

        Intent intent = new Intent(context, NotificationActionsReceiver.class);
        intent.setAction(INTENT_ACTION);
        intent.putExtra(PARAM_ACTION, ACTION_CANCEL_UPLOAD);
        intent.putExtra(PARAM_UPLOAD_ID, uploadId);
        intent.putExtra(UPLOAD_FILE_PATH, filePath);

        // PendingIntents are matched by request code and intent identity, ignoring extras, and
        // every factory uses the same component and action. So two calls with the same
        // notificationID return one PendingIntent, and FLAG_UPDATE_CURRENT makes the later call's
        // extras replace the earlier ones.
        return PendingIntent.getBroadcast(context, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Retry-download button: the video extras are forwarded unchanged to the download service.
     * notificationIdToCancel names the notification the receiver removes afterwards and is
     * separate from notificationID, which serves only as the request code.
     */
    public static PendingIntent getRetryDownloadAction(Context context,
                                                       int notificationID,
                                                       String videoDirectory,
                                                       String videoEndPoint,
                                                       String videoFile,
                                                       String videoLink,
                                                       String pvLink,
                                                       String postId,
                                                       int notificationIdToCancel) {

        Intent intent = new Intent(context, NotificationActionsReceiver.class);
        intent.setAction(INTENT_ACTION);
        intent.putExtra(PARAM_ACTION, ACTION_RETRY_DOWNLOAD);
        intent.putExtra("video.file.directory", videoDirectory);
        intent.putExtra("video.file.name", videoFile);
        intent.putExtra("video.end.path", videoEndPoint);
        intent.putExtra("video.link", videoLink);
        intent.putExtra("share.pvlink", pvLink);
        intent.putExtra("post.id", postId);
        intent.putExtra("notification.id", notificationIdToCancel);

        return PendingIntent.getBroadcast(context, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent getRetryUploadAction(Context context, int notificationID, String uploadId, String filePath) {
        Intent intent = new Intent(context, NotificationActionsReceiver.class);
        intent.setAction(INTENT_ACTION);
        intent.putExtra(PARAM_ACTION, ACTION_RETRY_UPLOAD);
        intent.putExtra(PARAM_UPLOAD_ID, uploadId);
        intent.putExtra(UPLOAD_FILE_PATH, filePath);

        return PendingIntent.getBroadcast(context, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Share button: the receiver takes the path to share from "video.file.directory", which is
     * filled from notificationTitle, and does nothing when it is empty. "video.file.name" is not
     * read there.
     */
    public static PendingIntent getShareAction(Context context,
                                               int notificationID,
                                               String videoFileLocalPath,
                                               String notificationTitle,
                                               int notificationId,
                                               String pvLink,
                                               String postId) {

        Intent intent = new Intent(context, NotificationActionsReceiver.class);
        intent.setAction(INTENT_ACTION);
        intent.putExtra(PARAM_ACTION, ACTION_SHARE_VIDEO);
        intent.putExtra("video.file.name", videoFileLocalPath);
        intent.putExtra("video.file.directory", notificationTitle);
        intent.putExtra("notification.id", notificationId);
        intent.putExtra("share.pvlink", pvLink);
        intent.putExtra("post.id", postId);

        return PendingIntent.getBroadcast(context, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
