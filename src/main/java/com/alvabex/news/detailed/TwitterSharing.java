/*
 * Builds a share text from a content title, headline and content id. The headline is trimmed so
 * the total length stays near a character limit. The text is handed to the Twitter app through a
 * send intent started for result with request code 101. A progress dialog shows from onPreExecute
 * until onPostExecute. Any exception thrown while building or launching the intent, including a
 * short argument array or no matching app, is printed and swallowed, and the task always returns
 * null.
 */
package com.alvabex.news.detailed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;

import com.alvabex.news.search.ProgressDialogCustom;
import com.alvabex.news.utils.Util;

public class TwitterSharing extends AsyncTask<String, Void, String> {

    private ProgressDialogCustom progressDialogCustom;
    private Activity activity;
    private String type;

    public TwitterSharing(Activity activity, String type){
        this.activity = activity;
        this.type = type;
        progressDialogCustom = new ProgressDialogCustom(activity);
    }

    public TwitterSharing(Activity activity){
        this.activity = activity;
        progressDialogCustom = new ProgressDialogCustom(activity);
    }


    @Override
    protected void onPreExecute() {
        progressDialogCustom.showDialog();
    }

    @Override
    protected String doInBackground(String... strings) {
        try{

            String headline = null;
            String contentId = null;
            String contentTitle = null;

            // Only indices 0, 3 and 4 are read, so callers must pass at least five strings.
            if(strings!=null){
                headline = strings[0];
                contentId = strings[3];
                contentTitle = strings[4];
            }
            //1. Shortening content headline
            String shareUrl = "https://news.example/q/index.php?id="+contentId;
            String downloadUrl = ""+ Html.fromHtml(Util.getAppDownloadTextLink());
            int characterLimit = 135;
            // The total counts the four text parts but not the two spaces and line break joined in
            // later.
            int finalLength = contentTitle.length()+headline.length();
            finalLength += shareUrl.length() + downloadUrl.length();

            // Cuts characters off the end of the headline one at a time. Example: parts totalling
            // 150 lose 15 headline characters. If the excess is larger than the headline, the
            // headline becomes empty and the total stays above 135.
            while(finalLength>characterLimit && headline.length()>0){
                headline=headline.substring(0,headline.length()-1);
                finalLength--;
            }

            // 2. Creating final string.
            // shareUrl is a link of the content to be shared.
            // line break so that the download link appears on a separate line
            String shareString = contentTitle+" "+headline+" "+shareUrl+"\r\n"+downloadUrl;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, shareString);
            // Limits the send intent to that package. If it is not installed,
            // startActivityForResult throws, and the catch below absorbs it.
            intent.setPackage("com.twitter.android");

            activity.startActivityForResult(intent, 101);

        } catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }



    @Override
    protected void onPostExecute(String s) {
        progressDialogCustom.cancel();

    }
}
