/*
 * Shows a full-screen splash ad taken from the launching intent, with a blurred copy of its first
 * large image behind it and a per-second countdown, and then opens the home screen. onCreate reads
 * the ad and either calls displayAd or goes straight to navigateToHome. displayAd sizes the image
 * view from dimensions parsed out of the image URL, loads the image with Glide and starts a
 * CountDownTimer whose length comes from Util. The timer finishing, the back button and
 * onBackPressed all end in navigateToHome, which picks a starting tab from the app-open count and
 * finishes this activity. maxDurationTime and timerRunning are shared between the timer callbacks,
 * displayAd and stopTimer.
 */
package com.alvabex.news.languages;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.customviews.BlurImageView;
import com.alvabex.news.detailed.TopAlignedImageView;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.DisplayUtils;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.List;
import java.util.Locale;

public class AdSplashScreenActivity extends AppCompatActivity {

    private static final String TAG = InitialsScreensActivity.class.getSimpleName();
    /**
     * Logged as the screen name each time the activity resumes.
     */
    public static final String PAGE_NAME = "splash_ad_launch";


    @BindView(R.id.image_view)
    TopAlignedImageView imageView;
    @BindView(R.id.buller_view)
    BlurImageView bullerImageView;
    @BindView(R.id.back_btn)
    ImageView backButtonView;
    @BindView(R.id.timer_count)
    TextView timerCountTextView;
    @BindView(R.id.redirect_button_view)
    Button redirectionButtonView;

    private PVAd ad;
    private CountDownTimer countDownTimer;
    /**
     * Holds the parsed splash duration until the timer starts, then onTick overwrites it with the
     * remaining milliseconds, which updateCountDownText reads.
     */
    private long maxDurationTime;
    /**
     * Set true right after the timer starts and false when it finishes or is stopped; displayAd
     * uses it to choose between starting and stopping.
     */
    private boolean timerRunning;
    DisplayUtils displayUtils;


    /**
     * Builds a Locale from the stored localization string, makes it the JVM default and applies it
     * as an override configuration before the base context is attached, so this activity's
     * resources resolve in that language; the Configuration object is taken from the app context's
     * resources and changed in place.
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
        // Window features must be requested before any content is set, which happens further down
        // in setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // A night-mode value of 0 picks the day theme and any other value the night theme;
        // setTheme runs before setContentView so the layout inflates with it.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.activity_ad_splash_screen);
        ButterKnife.bind(this);
        TypefaceUtils.setFontRegular(redirectionButtonView, this);
        displayUtils = DisplayUtils.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            // A failure while reading the parcelable is only printed, leaving ad null so the
            // screen falls through to navigateToHome.
            try {
                ad = intent.getParcelableExtra("ad");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An ad without any large image URL is treated the same as no ad.
        if (ad != null && !CollectionUtils.isEmpty(ad.getImageUrlLargeList())) {
            displayAd(ad);
        }else {
            navigateToHome();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    /**
     * Only the first large image URL is used. The duration string must be numeric or
     * Long.parseLong throws. The timer is started even when Glide is skipped, so the screen still
     * moves on without an image.
     */
    private void displayAd(PVAd ad) {
        List<String> list = ad.getImageUrlLargeList();
        String imageUrl = list.get(0);
        String splashScreenTimeDuration = Util.getAdSplashScreenTimeDuration();
        maxDurationTime = Long.parseLong(splashScreenTimeDuration);
        imageView.getLayoutParams().height = (int) getImageHeight(imageUrl);
        boolean validContextForGlide = Utils.isValidContextForGlide(this);
        if (validContextForGlide) {
            Glide.with(this).setDefaultRequestOptions(Utils.getDisplayListPlaceHolder())
                    .load(imageUrl)
                    .error(R.drawable.placeholder_community_cards)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable
                                                            GlideException e, Object o, Target<Drawable> target, boolean b) {

                            // Returning false lets Glide go on to show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            // The same drawable is set on the background view with blur radius 7;
                            // returning false lets Glide also put it into imageView.
                            if (drawable != null) {
                                bullerImageView.setImageDrawable(drawable);
                                bullerImageView.setBlur(7);
                            }
                            return false;
                        }
                    }).into(imageView);
        }
        // On the first call timerRunning is false, so the countdown starts; a call while it runs
        // cancels it and navigates at once.
        if (timerRunning) {
            stopTimer();
        } else {
            startTimer();
        }
    }

    /**
     * Parses width and height from the part after the last underscore, e.g. "photo_1080x1920.jpg"
     * gives "1080x1920.jpg", which matches, splits into "1080" and "1920.jpg", strips the second
     * from its first non-digit to 1920, and yields ratio 0.5625 for getRequiredHeight. An
     * underscore at index 0 or none, a suffix that does not match, or an extension containing "x"
     * (three split parts) falls back to screen height times scale density.
     */
    private float getImageHeight(String imageUrl) {
        // Zero marks that no size could be derived.
        float heightNeeded = 0;
        float heightNew =  (float) (displayUtils.getScreenHeight() * displayUtils.getScaleDensity());

        // The image size may be encoded in the file name as a "_<w>x<h>.<ext>" suffix
        int imagePattern = imageUrl.lastIndexOf("_");
        if (imagePattern <= 0) {
            return heightNew;
        }
        String imageSize = imageUrl.substring(imagePattern + 1);
        if (imageSize.matches("[\\d]{2,4}x[\\d]{2,4}(.){3,6}")) {
            String[] dimensions = imageSize.split("x");
            if (dimensions != null && dimensions.length == 2) {
                float ratio = (Float.parseFloat(dimensions[0])) / (Float.parseFloat(dimensions[1].replaceAll("\\D.*$","")));
                heightNeeded = getRequiredHeight(ratio);
            }
        }
        // Also catches a 0 returned by getRequiredHeight when display metrics are unknown.
        if (heightNeeded == 0) {
            heightNeeded = heightNew;
        }
        return heightNeeded;
    }

    /**
     * Multiplies the pixel width by the ratio and caps it at screen height times scale density,
     * truncated to int; with a width of 1080 and ratio 0.5625 the result is 607.5. If the stored
     * pixel height is 0 after one refill from shared preferences, it returns 0 so the caller uses
     * its fallback.
     */
    private float getRequiredHeight(float ratio) {
        if (displayUtils.getHeightPx() == 0) {
            displayUtils.RefillFromSharedPreferences();
        }
        if(displayUtils.getHeightPx() == 0){
            return 0;
        }
        float requiredHeight =  (displayUtils.getWidthPx() * ratio) ;
        float maxHeight =   (int) (displayUtils.getScreenHeight() * displayUtils.getScaleDensity());
        if(requiredHeight > maxHeight){
            return maxHeight;
        }else{
            return requiredHeight;
        }
    }

    /**
     * Cancelling here stops a pending onFinish from navigating after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R.id.back_btn)
    public void backButtonClicked() {
        onBackPressed();
    }

    /**
     * super.onBackPressed finishes the activity, and stopTimer then still starts the home screen,
     * so back leads home rather than out of the app.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopTimer();
    }

    /**
     * The ad is passed on to HomeActivity even when null. The tab follows the open count mod 3:
     * e.g. 7 gives 1 and the news tab, 0 gives vibe, and 2 gives trends only when the multi-app
     * language id is "2"; otherwise no tab extra is added.
     */
    private void navigateToHome() {
        Intent i = new Intent(this, HomeActivity.class);
        i.putExtra("ad", ad);
        int openCount = AppMetrics.getInstance().getAppOpenCount();
        int remainder = openCount % 3;
        String id = CountrySharedPreference.getInstance().getMultiAppLanguageId();
        if (remainder == 0) {
            i.putExtra("tab.selection", "vibe.tab");
        }else if (remainder == 1) {
            i.putExtra("tab.selection", "news.tab");
        }else if (remainder == 2 && "2".equals(id)) {
            i.putExtra("tab.selection", "trends.tab");
        }
        startActivity(i);
        // The transition must be set right after startActivity to apply to this switch.
        overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);
        finish();
    }

    private void startTimer() {
        // Ticks every 1000 ms, each tick refreshing the visible seconds.
        countDownTimer = new CountDownTimer(maxDurationTime, 1000) {
            public void onTick(long millisUntilFinished) {
                maxDurationTime = millisUntilFinished;
                updateCountDownText();
            }

            public void onFinish() {
                timerRunning = false;
                navigateToHome();
            }
        }.start();
        timerRunning = true;
    }

    /**
     * Expects startTimer to have run, since it cancels countDownTimer without a null check; it
     * always ends by navigating home.
     */
    private void stopTimer() {
        countDownTimer.cancel();
        timerRunning = false;
        navigateToHome();
    }

    private void updateCountDownText() {
        // Seconds are taken mod 60, so 4,300 ms shows " 4" (padded to two places by "%2d") and
        // 65,000 ms shows " 5".
        int seconds = (int) (maxDurationTime / 1000) % 60;
        String timeLeftFormatted = String.format(Locale.getDefault(), "%2d", seconds);
        if (!TextUtils.isEmpty(timeLeftFormatted)) {
            timerCountTextView.setVisibility(View.VISIBLE);
            timerCountTextView.setText(timeLeftFormatted);
        } else {
            timerCountTextView.setVisibility(View.GONE);
        }
    }

}
