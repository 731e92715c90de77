package com.alvabex.news.videoupload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the status broadcasts of UploadService and calls the matching callback. Subclasses
 * override the callbacks they need; here they do nothing. The subclass UploadReceiver is declared in
 * the manifest with the action NAMESPACE + ".uploadservice.broadcast.status", so it hears every upload.
 */
public class UploadServiceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !UploadService.getActionBroadcast().equals(intent.getAction())) {
            return;
        }
        UploadInfo uploadInfo = intent.getParcelableExtra(UploadService.EXTRA_UPLOAD_INFO);
        ServerResponse serverResponse = intent.getParcelableExtra(UploadService.EXTRA_SERVER_RESPONSE);
        switch (intent.getIntExtra(UploadService.EXTRA_STATUS, 0)) {
            case UploadService.STATUS_IN_PROGRESS:
                onProgress(context, uploadInfo);
                break;
            case UploadService.STATUS_COMPLETED:
                onCompleted(context, uploadInfo, serverResponse);
                break;
            case UploadService.STATUS_ERROR:
                onError(context, uploadInfo, serverResponse, (Exception) intent.getSerializableExtra(UploadService.EXTRA_EXCEPTION));
                break;
            case UploadService.STATUS_CANCELLED:
                onCancelled(context, uploadInfo);
                break;
            default:
                break;
        }
    }

    public void onProgress(Context context, UploadInfo uploadInfo) {
    }

    /**
     * serverResponse is null when no answer came (I/O failure, then exception is set); exception
     * is null when the server answered with a non-2xx code.
     */
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
    }

    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
    }

    public void onCancelled(Context context, UploadInfo uploadInfo) {
    }
}
