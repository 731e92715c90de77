/*
 * Shares a news item, post, profile, tag or similar page from a background task, either as plain
 * text or as a composed image with the text attached. The caller passes an argument array to
 * execute. doInBackground builds a tracked share link from it, then either fires a text share
 * intent or writes a bitmap to the cache and shares it through a FileProvider URI. The bitmap is
 * either supplied by the caller or built by downloading a main image, a header logo and a footer
 * and laying them out. onPostExecute closes the progress dialog and either shows a failure toast
 * or copies the share text to the clipboard.
 */
package com.alvabex.news.detailed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.search.ProgressDialogCustom;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NewsShareOthers extends AsyncTask<String, Void, String> {
    private Activity activity;
    private ProgressDialogCustom progressDialogCustom;
    /**
     * Default type matches none of the named types checked in doInBackground, so it falls to the
     * final branch, which builds an index.php?id= link and uses a single line break.
     */
    private String type = "n/index.php";
    private Bitmap bitmap;
    /**
     * False sends plain text only. True shares an image, either the supplied bitmap or one
     * composed from downloaded parts.
     */
    private boolean checkshareType = false;
    /**
     * When true, onPreExecute shows no progress dialog. onPostExecute still cancels it.
     */
    private boolean cardShare = false;

    public NewsShareOthers(Activity activity, boolean checkshareType) {
        this.activity = activity;
        this.checkshareType = checkshareType;
        progressDialogCustom = new ProgressDialogCustom(activity);
    }

    public NewsShareOthers(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
        progressDialogCustom = new ProgressDialogCustom(activity);
    }

    public NewsShareOthers(Activity activity, boolean checkshareType, Bitmap bitmap) {
        this.activity = activity;
        this.checkshareType = checkshareType;
        this.bitmap = bitmap;
        progressDialogCustom = new ProgressDialogCustom(activity);
    }

    public NewsShareOthers(Activity activity, boolean checkshareType, Bitmap bitmap, boolean cardShare) {
        this.activity = activity;
        this.checkshareType = checkshareType;
        this.bitmap = bitmap;
        this.cardShare = cardShare;
        progressDialogCustom = new ProgressDialogCustom(activity);
    }

    /**
     * Puts the finished share text on the clipboard with the label "Source Text". Nothing is
     * copied if the clipboard service is unavailable.
     */
    private void copyToLinkClipBoard(String string){
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Source Text", string);
        if (clipboard != null && clip != null) {
            clipboard.setPrimaryClip(clip);
        }
    }
    private void shareContent(Bitmap bitmap,String shareText, boolean directShare) {
        // to save in cache directory
        try {
            File mediaStorage = new File(activity.getCacheDir(), "images");
            mediaStorage.mkdirs();
            FileOutputStream out = new FileOutputStream(mediaStorage + "/image.jpg");
            // Quality 100 is the maximum JPEG quality, trading file size for fidelity.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        File imagePath = new File(activity.getCacheDir(), "images");
        File newFile = new File(imagePath, "image.jpg");
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity,
                activity.getString(R.string.file_provider_authority), newFile);
        if(!directShare) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, activity.getContentResolver().getType(uri));
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            if (uri != null) {
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivityForResult(Intent.createChooser(intent, "Choose an app"), 100);
        }
        else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            activity.startActivityForResult(intent, 100);
        }
    }

    /**
     * The connection is wrapped by Firebase Performance so the download is recorded as a network
     * request. decodeStream returns null for data it cannot decode rather than throwing. A null or
     * malformed url throws, and callers rely on that.
     */
    private static Bitmap downloadBitmap(String url) throws IOException {
        InputStream in = ((URLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection())).getInputStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Builds a shareable image by inflating a layout off-screen and rendering it to a bitmap. The
     * result's size is the layout's natural size with the three images in place. headerBackground
     * must be a color string Color.parseColor accepts, such as "#000000", or an
     * IllegalArgumentException escapes to the caller.
     */
    public Bitmap createBitmapFromLayoutWithImages(Bitmap basePage, Bitmap topHeader, Bitmap footerBar, String headerBackground) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        View view = layoutInflater.inflate(R.layout.convert_xml_to_bitmap, relativeLayout, true);

        ImageView topHeaderImage = view.findViewById(R.id.top_header);
        topHeaderImage.setImageBitmap(topHeader);
        topHeaderImage.setBackgroundColor(Color.parseColor(headerBackground));
        ImageView basePageImage = view.findViewById(R.id.base_page);
        basePageImage.setImageBitmap(basePage);
        ((ImageView) view.findViewById(R.id.footer_bar)).setImageBitmap(footerBar);

        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED lets the layout take whatever size its content asks for, since it is never
        // attached to a window that would constrain it.
        relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(
                        0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A detached view has no position until layout is called, and draw would render nothing
        // without this step.
        relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout
                .getMeasuredHeight());
        // RGB_565 uses two bytes per pixel and has no alpha channel, so any transparency in the
        // images renders opaque.
        Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getMeasuredWidth(), relativeLayout
                .getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        relativeLayout.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onPreExecute() {
        if(!cardShare){
            progressDialogCustom.showDialog();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            int isPostApproved = 0;
            // Without a sixth element the flag stays 0, and Utils.isPostApproved decides whether
            // sharing proceeds.
            if (strings.length > 5) {
                isPostApproved = Integer.parseInt(strings[5]);
            }
            if (!Utils.isPostApproved(isPostApproved)) {
                return "cant_share";
            }
            String heading = "";
            String appId = "";
            String userId = "";
            String shareUrl = null;
            String imagePath = null;
            if (strings != null) {
                heading = strings[0];
                imagePath = strings[2];
                appId = strings[3];
                userId = strings[4];
            }

            // Separator between the link and the app download text
            String lineBreak = "\r\n\n";
            // Each branch prefers strings[4] as the base link when it is non-empty and appends
            // tracking parameters. Otherwise it builds a site link from the id. For example, type
            // "tag" with an empty strings[4] and id "42" gives
            // /tag/42?utm_source=share&utm_medium=android&userid= followed by the current user id.
            if ("community".equalsIgnoreCase(type)) {
                shareUrl = !TextUtils.isEmpty(userId) ? userId + "?utm_source=share&utm_medium=android&userid=" + AppContext.getUserId_2()
                        : "https://news-site.example/n/index.php?id=" + appId + "&utm_source=share"
                        + "&utm_medium=android" + "&userid=" + AppContext.getUserId_2();
                lineBreak = "\r\n";
            } else if ("communityanswer".equalsIgnoreCase(type)) {
                shareUrl = !TextUtils.isEmpty(userId) ? userId + "?utm_source=share&utm_medium=android&userid=" + AppContext.getUserId_2()
                        : "https://news-site.example/a/index.php?id=" + appId + "&utm_source=share"
                        + "&utm_medium=android" + "&userid=" + AppContext.getUserId_2();
            } else if ("userProfile".equalsIgnoreCase(type)) {
                // For user profiles, a supplied base link gets no userid parameter, unlike the
                // other branches.
                shareUrl = !TextUtils.isEmpty(userId) ? userId + "?utm_source=share&utm_medium=android"
                        : "https://news-site.example/member/" + appId + "?utm_source=share"
                        + "&utm_medium=android" + "&userid=" + AppContext.getUserId_2();
            } else if ("tag".equalsIgnoreCase(type)) {
                shareUrl = !TextUtils.isEmpty(userId) ? userId + "?utm_source=share&utm_medium=android&userid=" + AppContext.getUserId_2()
                        : "https://news-site.example/tag/" + appId + "?utm_source=share"
                        + "&utm_medium=android" + "&userid=" + AppContext.getUserId_2();
            } else if ("industry".equalsIgnoreCase(type)) {
                shareUrl = !TextUtils.isEmpty(userId) ? userId + "?utm_source=share&utm_medium=android&userid=" + AppContext.getUserId_2()
                        : "https://news-site.example/in/" + appId + "?utm_source=share"
                        + "&utm_medium=android" + "&userid=" + AppContext.getUserId_2();
            } else if ("company".equalsIgnoreCase(type)) {
                shareUrl = !TextUtils.isEmpty(userId) ? userId + "?utm_source=share&utm_medium=android&userid=" + AppContext.getUserId_2()
                        : "https://news-site.example/co/" + appId + "?utm_source=share"
                        + "&utm_medium=android" + "&userid=" + AppContext.getUserId_2();
            } else if ("product".equalsIgnoreCase(type)) {
                shareUrl = !TextUtils.isEmpty(userId) ? userId + "?utm_source=share&utm_medium=android&userid=" + AppContext.getUserId_2()
                        : "https://news-site.example/pr/" + appId + "?utm_source=share"
                        + "&utm_medium=android" + "&userid=" + AppContext.getUserId_2();
            } else {
                shareUrl = !TextUtils.isEmpty(userId) ? userId + "?utm_source=share&utm_medium=android&userid=" + AppContext.getUserId_2()
                        : "https://news-site.example/n/index.php?id=" + appId + "&utm_source=share"
                        + "&utm_medium=android" + "&userid=" + AppContext.getUserId_2();
                lineBreak = "\r\n";
            }

            // A null heading is replaced with an empty string so the body never starts with
            // "null". The app download text is converted from HTML, so its markup is stripped to
            // plain text.
            String shareBody = (heading != null ? heading : "") + "\r\n" + shareUrl + lineBreak + Html.fromHtml(Util.getAppDownloadTextLink());
            if (!checkshareType) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // shareBody always contains at least the line breaks, so this check passes and the
                // intent is started.
                if(!TextUtils.isEmpty(shareBody)) {
                    activity.startActivityForResult(shareIntent, 100);
                    return shareBody;
                }
            } else {
                if (bitmap == null) {
                    try {
                        // A main image that fails to download throws here, and the Throwable catch
                        // turns that into "cant_share".
                        Bitmap operatedBitmap = downloadBitmap(imagePath);

                        // The limit of 2 keeps any later "~" inside the footer URL. For example,
                        // "#1A2B3C~u" gives color "#1A2B3C" and footer URL "u". Without a "~", the
                        // color stays black and the footer URL stays null, so the footer download
                        // below throws and is skipped.
                        String[] shareImageSplits = Util.getShareImagePart().split("~",2);
                        String colorCode = "#000000";
                        String footerImgUrl = null;
                        if(shareImageSplits.length > 1){
                            colorCode = shareImageSplits[0];
                            footerImgUrl = shareImageSplits[1];
                        }

                        // A failed footer download leaves the footer null. Other download failures
                        // are caught below and reported as "cant_share", so nothing is shared.
                        Bitmap footerBar = null;
                        try {
                            footerBar = downloadBitmap(footerImgUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String topHeader = Util.getLogoUrlOnTopOfImage();
                        // An empty logo setting skips the header download and leaves the header
                        // image empty. A failed download of a non-empty setting aborts the share.
                        Bitmap headerPngBitmap = TextUtils.isEmpty(topHeader) ? null : downloadBitmap(topHeader);

                        if(bitmap!=null){
                            shareContent(bitmap, shareBody, true);
                            return shareBody;
                        } else {
                            // The composed image is shared through the chooser path, unlike a
                            // caller-supplied bitmap.
                            final Bitmap operatedBit = createBitmapFromLayoutWithImages(operatedBitmap, headerPngBitmap, footerBar, colorCode);
                            View v = new View(activity);
                            Canvas canvas = new Canvas(operatedBit);
                            v.draw(canvas);
                            shareContent(operatedBit, shareBody, false);
                            return shareBody;
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        return "cant_share";
                    }
                } else {
                    // A caller-supplied bitmap skips all downloads and is sent without a chooser.
                    shareContent(bitmap, shareBody, true);
                    if(!TextUtils.isEmpty(shareBody)) {
                        return shareBody;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "cant_share";
        }

        // Reached only when the text-share check fails. onPostExecute ignores null, so nothing is
        // copied or shown.
        return null;
    }

    @Override
    protected void onPostExecute(String shareBody) {
        try {
            // Cancelled unconditionally, which also covers card shares whose dialog was never
            // shown.
            progressDialogCustom.cancel();
            // "cant_share" is the sentinel for unapproved posts and failed argument parsing. Any
            // other non-empty result goes to the clipboard.
            if(!TextUtils.isEmpty(shareBody) && shareBody.equals("cant_share")) {
                Toast.makeText(activity, activity.getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
            }
            else if (!TextUtils.isEmpty(shareBody)) {
                copyToLinkClipBoard(shareBody);
                Toast.makeText(activity, "Copied the link and ready to paste", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
