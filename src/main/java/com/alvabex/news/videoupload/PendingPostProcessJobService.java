package com.alvabex.news.videoupload;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.alvabex.news.R;
import com.alvabex.news.appdb.NavDBProvider;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

/**
 * Background work for a published post that still has its files on the device: its video
 * ("file.path"), else its audio ("google.audio.file.path") and its photos ("local.images").
 * On the first run the video is cut to "start.position".."end.position" (milliseconds; an end of
 * 0 keeps the rest of the video) into a copy in the app's files, the other files are copied there,
 * and the first copy is recorded for the post in NavDBProvider so that the post card can retry it.
 * A run with "retry.video.upload" uploads the given file as it is. The post JSON and the first
 * file's path are stored in CountrySharedPreference, where UploadReceiver reads them, and the files
 * are sent in one MultipartUploadRequest to the upload endpoint under the form field "files", with
 * the file type (video, audio or image) in the URL.
 */
public class PendingPostProcessJobService extends JobIntentService {

    /**
     * Must not clash with the other job ids of the app.
     */
    private static final int JOB_ID = 1215;
    private static final String UPLOAD_URL = "https://api.videonews.example/pvrest-2/restapi/upload/files/list?filetype=%s&relativepath=question";

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, PendingPostProcessJobService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String postObject = intent.getStringExtra("post.object");
        String filePath = intent.getStringExtra("file.path");
        String audioPath = intent.getStringExtra("google.audio.file.path");
        List<String> images = intent.getStringArrayListExtra("local.images");
        List<String> uploadPaths = new ArrayList<>();
        String fileType = "video";
        if (!TextUtils.isEmpty(filePath)) {
            uploadPaths.add(filePath);
        } else {
            fileType = TextUtils.isEmpty(audioPath) ? "image" : "audio";
            if (!TextUtils.isEmpty(audioPath)) {
                uploadPaths.add(audioPath);
            }
            if (images != null) {
                uploadPaths.addAll(images);
            }
        }
        if (uploadPaths.isEmpty()) {
            return;
        }
        CommunityPost post = new Gson().fromJson(postObject, CommunityPost.class);
        if (!intent.getBooleanExtra("retry.video.upload", false)) {
            int startPosition = intent.getIntExtra("start.position", 0);
            int endPosition = intent.getIntExtra("end.position", 0);
            for (int i = 0; i < uploadPaths.size(); i++) {
                uploadPaths.set(i, "video".equals(fileType) ? prepareVideo(uploadPaths.get(i), startPosition, endPosition)
                        : copyToPending(uploadPaths.get(i), pendingFile(System.currentTimeMillis() + "_" + new File(uploadPaths.get(i)).getName())));
            }
            if (post != null && !TextUtils.isEmpty(post.getPostId())) {
                NavDBProvider provider = new NavDBProvider();
                provider.updateVideoPostDetails(post.getPostId(), NavDBProvider.VIDEO_FILE_PATH, uploadPaths.get(0));
                provider.updateVideoPostDetails(post.getPostId(), NavDBProvider.TRIM_START_POS, String.valueOf(startPosition));
                provider.updateVideoPostDetails(post.getPostId(), NavDBProvider.TRIM_END_POS, String.valueOf(endPosition));
            }
        }
        CountrySharedPreference.getInstance().setUploadVideoPostObject(postObject);
        String uploadPath = uploadPaths.get(0);
        CountrySharedPreference.getInstance().setUploadFilePath(uploadPath);
        try {
            String uploadId = UUID.randomUUID().toString();
            UploadNotificationConfig configuration = Utils.getNotificationConfig(this, uploadId,
                    R.string.video_upload, uploadPath);
            MultipartUploadRequest request = new MultipartUploadRequest(this, uploadId, Util.appendApiKey(String.format(UPLOAD_URL, fileType)))
                    .setMethod("POST")
                    .setUtf8Charset()
                    .setNotificationConfig(configuration)
                    .setMaxRetries(2)
                    .setUsesFixedLengthStreamingMode(true);
            for (String path : uploadPaths) {
                request.addFileToUpload(path, "files");
            }
            request.startUpload();
        } catch (IOException exc) {
            Timber.e(exc, "Unable to upload %s", uploadPath);
        }
    }

    /**
     * Returns the path of the processed copy. If the video cannot be cut (a format the device
     * cannot extract), the whole file is copied instead, because the copy is deleted once uploaded.
     */
    private String prepareVideo(String sourcePath, int startPosition, int endPosition) {
        File target = pendingFile("video_" + System.currentTimeMillis() + ".mp4");
        try {
            trimVideo(sourcePath, target, startPosition * 1000L, endPosition * 1000L);
            return target.getPath();
        } catch (IOException | RuntimeException exc) {
            Timber.e(exc, "Unable to trim %s, sending it whole", sourcePath);
        }
        return copyToPending(sourcePath, target);
    }

    private File pendingFile(String name) {
        File directory = new File(getFilesDir(), "pending_videos");
        directory.mkdirs();
        return new File(directory, name);
    }

    /**
     * A copy of the file among the pending uploads (UploadReceiver deletes the uploaded file), or
     * the file itself when it cannot be copied.
     */
    private String copyToPending(String sourcePath, File target) {
        try {
            copyFile(sourcePath, target);
            return target.getPath();
        } catch (IOException exc) {
            Timber.e(exc, "Unable to copy %s", sourcePath);
            return sourcePath;
        }
    }

    /**
     * Copies the audio and video samples from the sync frame at or before startUs up to endUs
     * (0 = to the end) into a new MP4, keeping the rotation of the source.
     */
    private void trimVideo(String sourcePath, File target, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(sourcePath);
            muxer = new MediaMuxer(target.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] trackIndexes = new int[extractor.getTrackCount()];
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackIndexes.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackIndexes[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(sourcePath);
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (!TextUtils.isEmpty(rotation)) {
                    muxer.setOrientationHint(Integer.parseInt(rotation));
                }
            } finally {
                retriever.release();
            }
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                info.presentationTimeUs = extractor.getSampleTime();
                if (endUs > 0 && info.presentationTimeUs > endUs) {
                    extractor.unselectTrack(extractor.getSampleTrackIndex());
                    continue;
                }
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(trackIndexes[extractor.getSampleTrackIndex()], buffer, info);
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

    private static void copyFile(String sourcePath, File target) throws IOException {
        InputStream in = new FileInputStream(sourcePath);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
