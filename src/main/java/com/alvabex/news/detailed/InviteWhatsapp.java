/*
 * Sends a post title and link as plain text to one messaging package through an ACTION_SEND
 * intent, started only when the package manager can resolve it. doInBackground reads the title,
 * link, image URL and news type from its params and builds the text. getBitmapFromUrl downloads an
 * image with a mutable copy, and on older devices it uses getResizedBitmap to scale the image so
 * that its longer side is 350 pixels.
 */
package com.alvabex.news.detailed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.alvabex.news.utils.ArticlePageViews;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class InviteWhatsapp extends AsyncTask<String, Void, Void> {

    private Context context;
    private static final String TAG = InviteWhatsapp.class.getSimpleName();
    private String socialType;

    public InviteWhatsapp(Context context, String socialType) {
        this.context = context;
        this.socialType = socialType;
    }

    /**
     * Returns null when the download or the decode fails, because the exception is only logged; a
     * null from decodeStream makes copy throw into that catch.
     */
    public Bitmap getBitmapFromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            InputStream input = null;
            try {
                connection.setDoInput(true);
                connection.connect();

                input = connection.getInputStream();

                bitmap = BitmapFactory.decodeStream(input).copy(Bitmap.Config.ARGB_8888, true);
            } finally {
                if (input != null) {
                    input.close();
                }
                connection.disconnect();
            }

            // Only devices that report a version below KITKAT_WATCH get the 350-pixel resize.
            if (ArticlePageViews.getDeviceVersionApp() < Build.VERSION_CODES.KITKAT_WATCH) {
                int resizedHeight = 350 ;
                bitmap = getResizedBitmap(bitmap, resizedHeight);
            }
            View parentView = new View(context);
            Canvas canvas = new Canvas(bitmap);
            parentView.draw(canvas);
        } catch (Exception e) {
            Log.e(TAG, "Unable to download image from server " + e);
        }
        return bitmap;
    }

    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // The longer side becomes maxSize and the other side keeps the aspect ratio: 700x350 has
        // ratio 2.0 and becomes 350x175, while 300x600 has ratio 0.5 and becomes 175x350; a square
        // takes the else branch and gets maxSize on both sides.
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    @Override
    protected Void doInBackground(String... params) {
        String postTitle = null;
        String webViewUrl = null;
        String imageUrl  ;
        String newsType = null;
        // Expects params in the order title, link, image URL, news type; with null params all
        // three text values stay null and are concatenated as the string "null".
        if (params != null) {
            postTitle = params[0];
            webViewUrl = params[1];
            imageUrl = params[2];
            newsType = params[3];
        }
        // The news type is placed directly before the title with no separator, and the link
        // follows on a new line.
        String shareValue = newsType + postTitle + "\r\n" + webViewUrl;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareValue);
        shareIntent.setPackage("com.whatsapp");
        // If no activity in the target package can take the intent, nothing is started and the
        // task ends without notice.
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(shareIntent);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
