/*
 * Builds a share message for an item and sends it through an ACTION_SEND intent, as an AsyncTask.
 * onPreExecute shows a progress dialog. doInBackground picks the link format from the type, adds
 * tracking parameters and an app-download line, then starts a text share or, when a bitmap was
 * given, an image share with the text attached. Its return value drives onPostExecute, which
 * closes the dialog and either toasts a failure for "cant_share" or copies the message to the
 * clipboard.
 */
package com.alvabex.news.detailed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.search.ProgressDialogCustom;
import com.alvabex.news.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NewsShare extends AsyncTask<String, Void, String> {

  private Activity activity;
  private String socialType;
  private ProgressDialogCustom progressDialogCustom;
  private static final String TAG = NewsShare.class.getSimpleName();
  /**
   * Chooses the link format in doInBackground; only the three-argument type constructor changes
   * it, and values matching no branch fall to the default article link.
   */
  private String type = "n/index.php";
  /**
   * When non-null, turns the share into a JPEG image plus text.
   */
  private Bitmap bitmap;

  public NewsShare(Activity activity, String social) {
    this.activity = activity;
    this.socialType = social;
    progressDialogCustom = new ProgressDialogCustom(activity);
  }

  public NewsShare(Activity activity, String type, String social) {
    this.activity = activity;
    this.type = type;
    this.socialType = social;
    progressDialogCustom = new ProgressDialogCustom(activity);
  }

  /**
   * Keeps the default type, so the image is shared with the default article link.
   */
  public NewsShare(Activity activity, String social, Bitmap bitmap) {
    this.activity = activity;
    this.socialType = social;
    this.bitmap = bitmap;
    progressDialogCustom = new ProgressDialogCustom(activity);
  }


  /**
   * Copies under the label "Source Text"; if the clipboard service is unavailable nothing is
   * copied and no error is raised.
   */
  private void copyToLinkClipBoard(String shortUrl) {
    ClipboardManager clipboard =
        (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Source Text", shortUrl);
    if (clipboard != null) {
      if (clip != null) {
        clipboard.setPrimaryClip(clip);
      }
    }

  }

  @Override
  protected void onPreExecute() {
    progressDialogCustom.showDialog();
  }

  @Override
  protected String doInBackground(String... params) {
    try {
      String content = null;
      String postId = null;
      String visibility = null;
      String shortUrl = null;

      // Callers must pass at least six strings: index 0 is content, 3 the id used in generated
      // links, 4 is read into visibility, 5 an optional short URL; indices 1 and 2 are never read.
      // Fewer than six throws an index error that the outer catch turns into null.
      if (params != null) {
        content = params[0];
        postId = params[3];
        visibility = params[4];
        shortUrl = params[5];
      }
      String shareLink = "";
      // A given short URL gets its parameters after "?", so it is assumed to carry no query of its
      // own. Example: postId "42" with no short URL gives
      // n/index.php?id=42&utm_source=share&utm_medium=android&userid= plus the current user id.
      if ("community".equalsIgnoreCase(this.type)) {
        String platformForLink = "android";
        if (TextUtils.isEmpty(shortUrl)) {
          shortUrl = "https://share-portal.example/n/index.php?id=" + postId + "&utm_source=share&utm_medium=" + platformForLink
              + "&userid=" + AppContext.getUserId_2();
        } else {
          shortUrl = shortUrl + "?utm_source=share&utm_medium=" + platformForLink + "&userid=" + AppContext.getUserId_2();
        }
        // Html.fromHtml parses the download-text markup; concatenating the Spanned keeps only its
        // plain characters.
        Spanned tempSpan = Html.fromHtml(Util.getAppDownloadTextLink());
        shareLink = shortUrl + "\r\n" + tempSpan;
      } else if ("communityanswer".equalsIgnoreCase(this.type)) {
        String platformForLink = "android";
        if (TextUtils.isEmpty(shortUrl)) {
          shortUrl = "https://share-portal.example/a/index.php?id=" + postId + "&utm_source=share&utm_medium=" + platformForLink
              + "&userid=" + AppContext.getUserId_2();
        } else {
          shortUrl = shortUrl + "?utm_source=share&utm_medium=" + platformForLink;
        }
        Spanned tempSpan = Html.fromHtml(Util.getAppDownloadTextLink());
        // Long answer text is left out so that only the link is shared
        if (!TextUtils.isEmpty(content) && content.length() > 100) {
          shareLink = shortUrl + "\r\n" + tempSpan;
        } else {
          // Empty content becomes a single space, so the message still opens with its own line
          // before the link.
          shareLink =
              (TextUtils.isEmpty(content) ? " " : content) + "\r\n" + shortUrl + "\r\n" + tempSpan;
        }
      } else if ("userProfile".equalsIgnoreCase(this.type)) {
        String platformForLink = "android";
        if (TextUtils.isEmpty(shortUrl)) {
          shortUrl = "https://share-portal.example/" + "member/" + postId + "?" + "utm_source=share&utm_medium="
              + platformForLink + "&userid=" + AppContext.getUserId_2();
        } else {
          shortUrl = shortUrl + "?utm_source=share&utm_medium=" + platformForLink + "&userid=" + AppContext.getUserId_2();
        }
        Spanned tempSpan = Html.fromHtml(Util.getAppDownloadTextLink());
        shareLink = shortUrl + "\r\n\n" + tempSpan;
      } else if ("tag".equalsIgnoreCase(this.type)) {
        String platformForLink = "android";
        if (TextUtils.isEmpty(shortUrl)) {
          shortUrl = "https://share-portal.example/" + "tag/" + postId + "?" + "utm_source=share&utm_medium=" + platformForLink
              + "&userid=" + AppContext.getUserId_2();
        } else {
          shortUrl = shortUrl + "?utm_source=share&utm_medium=" + platformForLink + "&userid=" + AppContext.getUserId_2();
        }
        Spanned tempSpan = Html.fromHtml(Util.getAppDownloadTextLink());
        shareLink = shortUrl + "\r\n\n" + tempSpan;
      } else if ("industry".equalsIgnoreCase(this.type)) {
        String platformForLink = "android";
        String url;
        if (!TextUtils.isEmpty(shortUrl)) {
          url = shortUrl + "?" + "utm_source=share&utm_medium=" + platformForLink + "&userid=" + AppContext.getUserId_2();
        } else {
          url = "https://share-portal.example/" + "in/" + postId + "?" + "utm_source=share&utm_medium=" + platformForLink + "&userid=" + AppContext
              .getUserId_2();
        }

        if (!TextUtils.isEmpty(content)) {
          url = content + "\r\n" + url;
        }
        Spanned tempSpan = Html.fromHtml(Util.getAppDownloadTextLink());
        shareLink = (url + "\r\n\n") + tempSpan;
      } else if ("company".equalsIgnoreCase(this.type)) {
        String platformForLink = "android";
        String url;
        if (!TextUtils.isEmpty(shortUrl)) {
          url = shortUrl + "?" + "utm_source=share&utm_medium=" + platformForLink + "&userid=" + AppContext.getUserId_2();
        } else {
          url = "https://share-portal.example/" + "co/" + postId + "?" + "utm_source=share&utm_medium=" + platformForLink + "&userid=" + AppContext
              .getUserId_2();
        }

        if (!TextUtils.isEmpty(content)) {
          url = content + "\r\n" + url;
        }
        Spanned tempSpan = Html.fromHtml(Util.getAppDownloadTextLink());
        shareLink = (url + "\r\n\n") + tempSpan;
      } else if ("product".equalsIgnoreCase(this.type)) {
        String platformForLink = "android";
        String url;
        if (!TextUtils.isEmpty(shortUrl)) {
          url = shortUrl + "?" + "utm_source=share&utm_medium=" + platformForLink + "&userid=" + AppContext.getUserId_2();
        } else {
          url = "https://share-portal.example/" + "pr/" + postId + "?" + "utm_source=share&utm_medium=" + platformForLink + "&userid=" + AppContext
              .getUserId_2();
        }

        if (!TextUtils.isEmpty(content)) {
          url = content + "\r\n" + url;
        }
        Spanned tempSpan = Html.fromHtml(Util.getAppDownloadTextLink());
        shareLink = (url + "\r\n\n") + tempSpan;
      } else {
        String platformForLink = "android";
        String url;
        if (!TextUtils.isEmpty(shortUrl)) {
          url = shortUrl + "?" + "utm_source=share&utm_medium=" + platformForLink;
        } else {
          url = "https://share-portal.example/n/index.php?id=" + postId + "&utm_source=share&utm_medium=" + platformForLink + "&userid=" + AppContext
              .getUserId_2();
        }
        Spanned tempSpan = Html.fromHtml(Util.getAppDownloadTextLink());
        shareLink = url + "\r\n" + tempSpan;
      }


      // The bitmap is written to cache/images/image.jpg at maximum JPEG quality, overwriting the
      // previous share image. This path must match the one rebuilt below. A write failure is
      // logged and the share is abandoned.
      if (this.bitmap != null) {
        try {
          File file = new File(activity.getCacheDir(), "images");
          //noinspection ResultOfMethodCallIgnored
          file.mkdirs();
          FileOutputStream outputStream = new FileOutputStream(file + "/" + "image.jpg");
          // compress reports failure by returning false rather than throwing, so that case is
          // turned into an IOException to reach the same cant_share return.
          boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
          outputStream.close();
          if (!written) {
            throw new IOException("Share image could not be written");
          }
        } catch (IOException e) {
          e.printStackTrace();
          return "cant_share";
        }

        File imagePath = new File(activity.getCacheDir(), "images");
        File newFile = new File(imagePath, "image.jpg");

        Uri contentUri = null;
        // The receiving app gets a content URI instead of a file path; if the provider's paths do
        // not cover cache/images, getUriForFile throws and the outer catch yields null.
        contentUri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), newFile);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setDataAndType(contentUri, activity.getContentResolver().getType(contentUri));

        // setType clears the data URI set just above, so the image reaches the receiver only
        // through EXTRA_STREAM.
        if (contentUri != null) {
          shareIntent.setType("image/jpeg");
          shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
        // The two recognised social types pin the intent to a fixed app package, the first matched
        // ignoring case and the second exactly; other values leave it open to any handler.
        if (!TextUtils.isEmpty(socialType) && "facebook".equalsIgnoreCase(socialType)) {
          shareIntent.setPackage("com.facebook.katana");
        } else if (!TextUtils.isEmpty(socialType) && "whatsapp".equals(socialType)) {
          shareIntent.setPackage("com.whatsapp");
        }
        activity.startActivityForResult(shareIntent, 103);
      } else {
        // Without a bitmap, only the text is shared as text/plain, with the same package pinning.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
        if (!TextUtils.isEmpty(socialType) && "facebook".equalsIgnoreCase(socialType)) {
          shareIntent.setPackage("com.facebook.katana");
        } else if (!TextUtils.isEmpty(socialType) && "whatsapp".equals(socialType)) {
          shareIntent.setPackage("com.whatsapp");
        }
        activity.startActivityForResult(shareIntent, 103);
      }
      return shareLink;
    } catch (Exception e) {
      // Any failure, including too few params, ends here with null, which onPostExecute ignores
      // apart from closing the dialog.
      Log.e(TAG, "Error posting to whatsapp " + e);
    }
    return null;
  }

  @Override
  protected void onPostExecute(String result) {
    try {
      progressDialogCustom.cancel();
      // "cant_share" comes only from the image-write path; any other non-empty result is the
      // message itself.
      if (!TextUtils.isEmpty(result) && result.equals("cant_share")) {
        Toast.makeText(activity, activity.getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
      } else if (!TextUtils.isEmpty(result)) {
        copyToLinkClipBoard(result);
        Toast.makeText(activity, "Copied the link and ready to paste", Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
