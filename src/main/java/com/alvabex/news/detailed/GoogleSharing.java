/*
 * Shares a post from a background task as an image plus a block of text, through an ACTION_SEND
 * intent limited to one target package. doInBackground builds the text from the eta, the headline,
 * a site link made from the type and post id, and the app download texts. It then downloads the
 * post image, falling back to a default image on any failure, saves the bitmap to MediaStore and
 * attaches its URI next to the text. onPostExecute closes the progress dialog and shows a toast
 * when doInBackground returned "cant_share".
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
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.alvabex.news.R;
import com.alvabex.news.search.ProgressDialogCustom;
import com.alvabex.news.utils.Util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Expects params in the order headline, description, image URL, post id, eta. Shows a progress
 * dialog until the task ends; a share that fails is logged and told with a toast.
 */
public class GoogleSharing extends AsyncTask<String, Void, String> {

    private Activity activity;
    /**
     * Path segment of the site link; it stays "post" unless the two-argument constructor supplies
     * another value.
     */
    private String type = "post";
    private ProgressDialogCustom progressDialogCustom;

    public GoogleSharing(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
        progressDialogCustom = new ProgressDialogCustom(activity);
    }

    public GoogleSharing(Activity activity) {
        this.activity = activity;
        progressDialogCustom = new ProgressDialogCustom(activity);
    }

    @Override
    protected void onPreExecute() {
        progressDialogCustom.showDialog();
    }

    /**
     * Fewer than five params, or any other failure, is caught by the outer catch, and nothing is
     * shared.
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            System.out.println("1/////////" + params[0]);
            System.out.println("2/////////" + params[1]);
            System.out.println("3/////////" + params[2]);
            String headline = params[0];
            String desce = params[1];
            String imageUrl = params[2];
            String postId = params[3];
            String eta = params[4];
            String appLink = Util.getAppDownloadLink();
            // The site link is the site base, then the type, then the post id, joined with
            // slashes, e.g. type "video" and id "42" end in "/video/42".
            String viewOnWebsiteUrl = "https://newsapp.example/" + type + "/" + postId;
            // Concatenating the Html.fromHtml result with "" keeps only its text, so the bold
            // markup does not reach the shared text.
            String appBottomStr = "" + Html.fromHtml("<b> - shared from Hometown Herald app - The best app for local news and jobs, Download it now "
                            + Util.getAppDownloadLink() + "</b>");

            // These length calls throw on a null eta, headline, link or footer, which sends the
            // task to the outer catch before any network work starts.
            eta.length();
            headline.length();
            viewOnWebsiteUrl.length();
            appBottomStr.length();

            // The share text is the eta, the headline, a space plus the site link, the app
            // download text, the app link and the footer, separated by CRLF; the description in
            // params[1] is only printed.
            final String post1 = eta + "\r\n" + headline + "\r\n" + " " +
                    viewOnWebsiteUrl + "\r\n" + Util.getAppDownloadText() + "\r\n" + appLink  + "\r\n" +
                    appBottomStr;

            Bitmap bitmap = null;
            try {

                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setDoInput(true);
                InputStream input = null;
                try {
                    connection.connect();

                    input = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode, which makes copy throw,
                    // so the catch below retries with the default image; copy produces a mutable
                    // bitmap, which the Canvas requires.
                    bitmap = BitmapFactory.decodeStream(input).copy(Bitmap.Config.RGB_565, true);
                } finally {
                    if (input != null) {
                        input.close();
                    }
                    connection.disconnect();
                }
                View parentView = new View(activity);
                Canvas canvas = new Canvas(bitmap);
                parentView.draw(canvas);
            } catch (Throwable e) {
                // Fall back to the default post image
                URL url = new URL("https://cdn.newsapp.example/defaults/nd_default_post_image.png");
                // A failure in this fallback download is not caught locally and ends the share
                // through the outer catch.
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setDoInput(true);
                InputStream input = null;
                try {
                    connection.connect();

                    input = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(input).copy(Bitmap.Config.RGB_565, true);
                } finally {
                    if (input != null) {
                        input.close();
                    }
                    connection.disconnect();
                }
                View parentView = new View(activity);
                Canvas canvas = new Canvas(bitmap);
                parentView.draw(canvas);
            }
            // The bitmap is written to the device image store so that the receiving app can read
            // it through the content URI built from the returned path.
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    bitmap, "Sam", null);
            Uri imageUri = Uri.parse(path);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, post1);
            // Limited to that one package. If it is not installed, startActivityForResult throws
            // and the outer catch ends the share. 102 is the request code.
            shareIntent.setPackage("com.google.android.apps.plus");
            activity.startActivityForResult(shareIntent, 102);
        } catch (Exception e) {
            // Any failure returns "cant_share", which onPostExecute turns into a toast; a
            // successful start returns null.
            Log.e("GoogleSharing", "Exception sharing " + e);
            return "cant_share";
        }

        return null;
    }

    @Override
    protected void onPostExecute(String template) {
        // The dialog is closed whether or not the share succeeded.
        progressDialogCustom.cancel();
        if ("cant_share".equals(template)) {
            Toast.makeText(activity, activity.getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
        }
    }
}
