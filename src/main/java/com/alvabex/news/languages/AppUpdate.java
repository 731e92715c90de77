/*
 * Shows an app-update notice described by an UpdateModel from the intent's "update" extra.
 * onCreate chooses by update type: "must" hides continue and shows update, "optional" shows both
 * only when the stored count and continue time allow, and an empty type or "no" moves straight on.
 * It then fills the title, description and image, and wires the update button to the store and the
 * continue button to recording a count and time in CountrySharedPreference before moving on.
 * goToNextScreen and moveToLanguageActivity choose between HomeActivity and language selection by
 * the stored language id.
 */
package com.alvabex.news.languages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.initial.InitialLanguageSelectionActivity;
import com.alvabex.news.model.UpdateModel;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.Locale;

public class AppUpdate extends Activity {

    private TextView continueTextView;

    private TextView updateTextView;

    private TextView updateTextViewText;

    private TextView updateDescription;

    private ImageView updateImg;

    private String updateType, updateText;

    private UpdateModel updateModel;


    /**
     * Applies the stored localization language as the JVM default and as an override configuration
     * before the base context is attached, changing the app context's Configuration object in
     * place.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String languageString = Util.getLocalizationString();
        Locale myLocale = new Locale(languageString);
        Locale.setDefault(myLocale);
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(myLocale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateapp);
        updateTextView = (TextView) findViewById(R.id.updatetext);
        continueTextView = (TextView) findViewById(R.id.continuetext);
        updateTextViewText = (TextView) findViewById(R.id.updateText1);
        updateDescription = (TextView) findViewById(R.id.updateText2);
        updateImg = (ImageView) findViewById(R.id.updateIcon);
        // Without an intent or model the layout stays as inflated, with no click listeners set.
        if (getIntent() == null) {
            return;
        }
        this.updateModel = (UpdateModel) getIntent().getSerializableExtra("update");
        if (updateModel == null) {
            return;
        }
        this.updateType = updateModel.getUpdateType();
        this.updateText = updateModel.getTitle();
        // Types are compared ignoring case; a non-empty value other than "no", "must" or
        // "optional" leaves visibility as the layout sets it and does not move on.
        if (!TextUtils.isEmpty(updateType) && !updateType.equalsIgnoreCase("no")) {
            if (updateType.equalsIgnoreCase("must")) {
                continueTextView.setVisibility(View.GONE);
                updateTextView.setVisibility(View.VISIBLE);
            } else if (updateType.equalsIgnoreCase("optional")) {
                // Offer the optional update on first launch, or again once five days have passed since "continue"
                if (CountrySharedPreference.getInstance().getAppUpdateCount() == 0
                        || (CountrySharedPreference.getInstance().getAppUpdateCount() == 1
                        && CountrySharedPreference.getInstance().getAppContinueTime() < Utils.getPastFivedaysTime())) {
                    continueTextView.setVisibility(View.VISIBLE);
                    updateTextView.setVisibility(View.VISIBLE);
                } else {
                    // goToNextScreen starts the next activity and finishes, yet onCreate keeps
                    // running and still fills the views below.
                    goToNextScreen();
                }
            }
        } else {
            goToNextScreen();
        }
        // An empty title falls back to the need_upgrade string.
        if (!TextUtils.isEmpty(updateText)) {
            updateTextViewText.setText(updateText);
        } else {
            updateTextViewText.setText(R.string.need_upgrade);
        }
        // An empty description leaves the layout's text in place.
        if (!TextUtils.isEmpty(updateModel.getDescription())) {
            updateDescription.setText(updateModel.getDescription());
        }
        if (!TextUtils.isEmpty(updateModel.getImageUrl())) {
            ImageLoader.getInstance().displayImage(updateModel.getImageUrl(), updateImg, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed load shows the same header logo used when no image URL is given.
                    updateImg.setImageResource(R.drawable.logo_header);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    updateImg.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            updateImg.setImageResource(R.drawable.logo_header);
        }
        updateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPlaystore();
            }
        });
        continueTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the count to 1 and storing the current time makes the next optional
                // offer depend on that time.
                CountrySharedPreference.getInstance().putAppUpdateCount(1);
                CountrySharedPreference.getInstance().putAppContinueTime(Util.getCurrentTimeInMillis());
                goToNextScreen();
            }
        });
    }

    /**
     * A positive language id goes to HomeActivity with FLAG_ACTIVITY_CLEAR_TOP; zero or negative
     * goes to moveToLanguageActivity.
     */
    private void goToNextScreen() {
        if (CountrySharedPreference.getInstance().getLanguageId() > 0) {
            Intent i = new Intent(AppUpdate.this,
                    HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            moveToLanguageActivity();
        }
    }

    /**
     * Opens the model's app URL when set, otherwise a market link for this package; if no activity
     * can handle either, it opens the web store page for the same package.
     */
    private void goToPlaystore() {
        String pkgName = getPackageName();
        try {
            if(!TextUtils.isEmpty(updateModel.getAppUrl())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateModel.getAppUrl())));
            }else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + pkgName)));
        }
    }

    /**
     * An id of 0 opens language selection; reached from goToNextScreen, the home branch with the
     * country name as "isdefault" runs only for a negative id.
     */
    private void moveToLanguageActivity() {
        if (CountrySharedPreference.getInstance().getLanguageId() == 0) {
            Intent i = new Intent(AppUpdate.this, InitialLanguageSelectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(AppUpdate.this,
                    HomeActivity.class);
            i.putExtra("isdefault",CountrySharedPreference.getInstance().getCountryName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }
}
