/*
 * Runs one multipart upload end to end under Robolectric. The test writes a small file and queues
 * a MultipartUploadRequest aimed at a local HttpServer. The shadowed JobScheduler only records the
 * queued intent, so the test hands that intent to the service itself. The server handler copies
 * the method, headers and body into the shared Received object, and the assertions then check the
 * multipart framing and the broadcasts RecordingReceiver caught. Each test gets a new server and
 * an emptied queue, because that list is static and would otherwise carry intents from one test to
 * the next.
 */
package com.alvabex.news.videoupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A queued multipart upload reaches a local HTTP server with its file under the form field name,
 * and the server's answer comes back through the receiver's onCompleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MultipartUploadTest.WorkRecordingJobScheduler.class)
public class MultipartUploadTest {

    /**
     * Keeps the intents queued with JobScheduler, which Robolectric does not run.
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkRecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static because Robolectric creates the shadow instance itself, so the test reaches the
         * recorded intents through the class.
         */
        static final List<Intent> queued = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            queued.add(work.getIntent());
            // The intent is recorded before delegating, and the result code still comes from the
            // base shadow.
            return super.enqueue(job, work);
        }
    }

    private static class Received {
        String method;
        String contentType;
        String contentLength;
        byte[] body;
    }

    private static class RecordingReceiver extends UploadServiceBroadcastReceiver {
        int progressCalls;
        ServerResponse completedResponse;
        Exception error;

        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
            progressCalls++;
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            completedResponse = serverResponse;
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            error = exception;
        }
    }

    private HttpServer server;
    private final Received received = new Received();

    @Before
    public void startServer() throws Exception {
        WorkRecordingJobScheduler.queued.clear();
        // Port 0 lets the system pick a free port, which the test reads back through getAddress()
        // when it builds the url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // HttpServer matches contexts by path prefix only, so the url's query string
        // filetype=video does not affect which handler runs.
        server.createContext("/upload/files/list", exchange -> {
            received.method = exchange.getRequestMethod();
            received.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            received.contentLength = exchange.getRequestHeaders().getFirst("Content-Length");
            // The body is read in full before any answer is sent; the answer text is what the
            // receiver's response is later compared against.
            received.body = readAll(exchange.getRequestBody());
            byte[] answer = "v/123.mp4;ok".getBytes(StandardCharsets.UTF_8);
            // Passing the exact length makes the server send a Content-Length header instead of
            // chunked encoding.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void uploadsFileAsMultipartAndReportsCompletion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File video = new File(context.getCacheDir(), "clip.mp4");
        try (OutputStream out = new FileOutputStream(video)) {
            out.write("fake video bytes".getBytes(StandardCharsets.UTF_8));
        }
        RecordingReceiver receiver = new RecordingReceiver();
        // Registered before startUpload so that no progress or completion broadcast is sent before
        // a receiver is listening.
        ContextCompat.registerReceiver(context, receiver, new IntentFilter(UploadService.getActionBroadcast()),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload/files/list?filetype=video";
        // Fixed-length streaming is why the server should see a Content-Length equal to the whole
        // body, as checked below.
        MultipartUploadRequest request = new MultipartUploadRequest(context, "upload-1", url)
                .setMethod("POST")
                .setUtf8Charset()
                .setMaxRetries(2)
                .setUsesFixedLengthStreamingMode(true);
        request.addFileToUpload(video.getPath(), "files");
        request.startUpload();

        // startUpload only enqueues work, so exactly one intent must have been recorded.
        assertEquals(1, WorkRecordingJobScheduler.queued.size());
        UploadService service = Robolectric.setupService(UploadService.class);
        // The recorded intent goes straight to onHandleWork, so the upload runs without waiting
        // for a scheduler.
        service.onHandleWork(WorkRecordingJobScheduler.queued.get(0));
        // Broadcasts reach the receiver through the main looper; idling it delivers the pending
        // ones before the receiver's fields are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("POST", received.method);
        assertTrue(received.contentType.startsWith("multipart/form-data; boundary="));
        // For example, a Content-Type of multipart/form-data; boundary=XYZ leaves XYZ. The body
        // must then open the part with --XYZ and close the request with --XYZ--.
        String boundary = received.contentType.substring("multipart/form-data; boundary=".length());
        String body = new String(received.body, StandardCharsets.UTF_8);
        assertEquals(String.valueOf(received.body.length), received.contentLength);
        assertTrue(body.startsWith("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"files\"; filename=\"clip.mp4\"\r\n"));
        // The blank line ends the part headers, so the file bytes must follow it directly,
        // followed by the closing delimiter; the file part is therefore the last one.
        assertTrue(body.contains("\r\n\r\nfake video bytes\r\n--" + boundary + "--\r\n"));

        assertNull(receiver.error);
        assertTrue(receiver.progressCalls > 0);
        assertNotNull(receiver.completedResponse);
        assertEquals("v/123.mp4;ok", receiver.completedResponse.getBodyAsString());
    }

    /**
     * Reads until read returns -1 at end of stream, copying only the count read each time, since a
     * read may fill less than the 4096-byte buffer.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
