package com.alvabex.news.videoupload;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Describes one multipart/form-data upload (files under their form field names) and hands it to
 * UploadService, which sends it in the background and broadcasts progress and the result under
 * this upload id. Defaults: POST, no retries, chunked streaming, ASCII part headers.
 */
public class MultipartUploadRequest {

    private final Context context;
    private final String uploadId;
    private final String serverUrl;
    private String method = "POST";
    private boolean utf8Charset;
    private UploadNotificationConfig notificationConfig;
    private int maxRetries;
    private boolean fixedLengthStreamingMode;
    private final ArrayList<String> filePaths = new ArrayList<>();
    private final ArrayList<String> fileParameterNames = new ArrayList<>();

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) throws MalformedURLException {
        new URL(serverUrl);
        this.context = context.getApplicationContext();
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    /**
     * Part headers (field and file names) are written as UTF-8 instead of US-ASCII.
     */
    public MultipartUploadRequest setUtf8Charset() {
        this.utf8Charset = true;
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
        return this;
    }

    /**
     * How many more times a send that fails with an I/O error is tried again. An answer from the
     * server, whatever its code, is not retried.
     */
    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    /**
     * true: the body length is computed first and sent as Content-Length; false: chunked.
     */
    public MultipartUploadRequest setUsesFixedLengthStreamingMode(boolean fixedLengthStreamingMode) {
        this.fixedLengthStreamingMode = fixedLengthStreamingMode;
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("Upload file not found: " + path);
        }
        filePaths.add(path);
        fileParameterNames.add(parameterName);
        return this;
    }

    public void startUpload() {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(UploadService.PARAM_UPLOAD_ID, uploadId);
        intent.putExtra(UploadService.PARAM_URL, serverUrl);
        intent.putExtra(UploadService.PARAM_METHOD, method);
        intent.putExtra(UploadService.PARAM_UTF8_CHARSET, utf8Charset);
        intent.putExtra(UploadService.PARAM_NOTIFICATION_CONFIG, notificationConfig);
        intent.putExtra(UploadService.PARAM_MAX_RETRIES, maxRetries);
        intent.putExtra(UploadService.PARAM_FIXED_LENGTH, fixedLengthStreamingMode);
        intent.putStringArrayListExtra(UploadService.PARAM_FILE_PATHS, filePaths);
        intent.putStringArrayListExtra(UploadService.PARAM_FILE_PARAMETER_NAMES, fileParameterNames);
        Logger.debug(UploadService.TAG, "Queued upload " + uploadId + " to " + serverUrl);
        UploadService.enqueueWork(context, intent);
    }
}
