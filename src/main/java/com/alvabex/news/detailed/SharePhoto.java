/*
 * Downloads an article image and hands it, with share text, to another app through an ACTION_SEND
 * Intent, as a background task. The constructor creates a progress dialog that onPreExecute shows
 * and onPostExecute cancels. doInBackground reads five strings, fetches the image through
 * getBitmapFromUrl and stores it in the media store. It then starts the send Intent, with the
 * image attached as a stream, or as plain text when no image could be stored.
 */
package com.alvabex.news.detailed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.alvabex.news.search.ProgressDialogCustom;
import com.alvabex.news.utils.ArticlePageViews;
import com.alvabex.news.utils.Util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Takes five string parameters and always returns null, so onPostExecute has nothing to use but
 * the dialog.
 */
public class SharePhoto extends AsyncTask<String, Void, String> {
    private static String TAG = SharePhoto.class.getSimpleName();

    /**
     * The activity gives the dialog its context, provides the content resolver for the media store
     * and launches the share, so it is held for the task's whole run.
     */
    private Activity activity;
    private ProgressDialogCustom progressDialogCustom;

    public SharePhoto(Activity activity){
        this.activity = activity;
        this.progressDialogCustom = new ProgressDialogCustom(activity);
    }

    /**
     * Decodes the HTTP response body and keeps a mutable ARGB_8888 copy. A bad URL, a network
     * error or a body that does not decode leaves bmp null. A null decode makes copy throw before
     * bmp is reassigned. The stream and the connection are closed in finally on every path.
     */
    public Bitmap getBitmapFromUrl(String imageUrl) {
        Bitmap bmp = null;
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            bmp = BitmapFactory.decodeStream(input);
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

            // When getDeviceVersionApp reports below 20, the image is scaled so that its longer
            // side is 350 pixels.
            if (ArticlePageViews.getDeviceVersionApp() < 20) {
                bmp = getResizedBitmap(bmp, 350);

            }
            View v = new View(activity);

            Canvas myCanvas = new Canvas(bmp);
            v.draw(myCanvas);
        } catch (Exception e) {
            Log.e(TAG, "Unable to download image from server " + e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignore) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bmp;
    }

    /**
     * Scales the bitmap so its longer side equals maxSize and the other side keeps the aspect
     * ratio, truncated to int. For example, 1000x500 with maxSize 350 gives a ratio of 2.0, a
     * width of 350 and a height of 175. A square image takes the else branch and becomes 350x350.
     * Images smaller than maxSize are scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    @Override
    protected void onPreExecute() {
        progressDialogCustom.showDialog();
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            System.out.println("1/////////" + params[0]);
            System.out.println("2/////////" + params[1]);
            System.out.println("3/////////" + params[2]);

            String title = params[0];
            String summary = params[1];
            String image_url = params[2];
            String url = params[3];
            // The share text is params[4], a blank line, the title, and then the app download link
            // rendered from HTML.
            String share = params[4] + "\r\n\n" + title + " \r\n\n " + Html.fromHtml(Util.getAppDownloadTextLink());

            // A null or empty image URL falls back to a fixed default image, so a picture can
            // still be attached.
            Bitmap bitmap =getBitmapFromUrl(TextUtils.isEmpty(image_url) ? "https://cdn.newsfeed.example/defaults/nd_default_post_image.png":image_url);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // insertImage returns a content URI string, or null if the write fails. A null value
            // here turns the share into plain text.
            String imagePath = bitmap != null ? MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Nur", null) : null;
            if (imagePath != null) {
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
            } else {
                shareIntent.setType("text/plain");
            }
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            shareIntent.putExtra(Intent.EXTRA_TEXT, share);
            // Uses request code 100. The whole body sits in a try block, so any failure is dropped
            // and the task still reaches onPostExecute.
            activity.startActivityForResult(shareIntent, 100);
        } catch (Exception ignore) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Any exception from cancelling the dialog is swallowed, so finishing the task cannot
        // crash the activity.
        try {
            progressDialogCustom.cancel();
        } catch (Exception ignore) {
        }
    }

}
