/*
 * Shows the launch splash, starts background services and scheduled work, saves display metrics
 * and app-open counters to preferences, and after two seconds moves on to an ad splash or the home
 * screen. onCreate binds the views and calls callOnCreate, which sends a splash-data request. Its
 * result arrives in onResponse and is kept both in a field and in preferences. gotoHomePage reads
 * the field first and falls back to the stored copy. The delayed navigation posted on mhandler is
 * cancelled on back press and on destroy, so it cannot fire after the user has left.
 */
package com.alvabex.news.languages;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.util.CollectionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.alarms.AppOpenService;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.analytics.EventsUploadReceiver;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.detailed.TopAlignedImageView;
import com.alvabex.news.facebook.DisplayUtilsSharedPreferences;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.initial.SplashData;
import com.alvabex.news.labels.LabelsDBservice;
import com.alvabex.news.labels.LabelsRefreshService;
import com.alvabex.news.location.LocationFetchIntentService;
import com.alvabex.news.location.LocationRefreshHandler;
import com.alvabex.news.model.UpdateModel;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.other.ResponseListener;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.preferences.InitialSharedPreference;
import com.alvabex.news.preferences.LabelSharedPreference;
import com.alvabex.news.preferences.ReviewNRatingDialog;
import com.alvabex.news.pushnotifications.DeviceRegistrationService;
import com.alvabex.news.schedule.PVWorkMangerService;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.DisplayUtils;
import com.alvabex.news.utils.RedirectionActivity;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.UtilAlarm;
import com.alvabex.news.utils.Utils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class InitialsScreensActivity extends FragmentActivity implements ResponseListener, GoogleApiClient.OnConnectionFailedListener, ResponseHandler.ResponseHandlerListener {
    public static final String PAGE_NAME = "app_launch";
    private static final String TAG = InitialsScreensActivity.class.getSimpleName();
    @BindView(R.id.initial_logo)
    ImageView logoView;
    @BindView(R.id.quote)
    TextView quoteView;
    @BindView(R.id.quote_author)
    TextView quoteAuthorView;
    @BindView(R.id.banner_bottom)
    TopAlignedImageView bottomBanner;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Holds the single delayed navigation posted by nextActivity; onBackPressed and onDestroy
     * clear all its callbacks.
     */
    private Handler mhandler = new Handler();
    private RedirectionActivity deepLinkActivity;
    private UpdateModel updateModel;
    private SplashData splashData;
    /**
     * Action that br listens for while the activity is resumed; registered in onResume with this
     * filter.
     */
    private IntentFilter intentFilter = new IntentFilter("com.alvabex.news.languae");
    /**
     * One-shot receiver: on its first broadcast it starts the label services, then unregisters
     * itself, so later broadcasts during the same resume are not received.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                try {
                    // The AppContext flag keeps LabelsDBservice from being started again while the
                    // flag stays true; AppOpenService and LabelsRefreshService start on every
                    // received broadcast.
                    if (!AppContext.getInstance().isLabelsFetched()) {
                        Intent labelIntent = new Intent(context, LabelsDBservice.class);
                        Util.startService(context, labelIntent);
                        AppContext.getInstance().setLabelsFetched(true);
                    }
                    Intent intentappopen = new Intent(context, AppOpenService.class);
                    Intent intent1 = new Intent(context, LabelsRefreshService.class);
                    Util.startService(context, intentappopen);
                    Util.startService(context, intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                // Runs even if starting a service threw. The Throwable catch covers the case where
                // onPause already unregistered the receiver, because unregisterReceiver throws for
                // a receiver that is not registered.
                try {
                    if (br != null) {
                        unregisterReceiver(br);
                    }
                } catch (Throwable w) {
                    Timber.e(w, "Exception unregistering the onstop");
                }
            }
        }
    };

    /**
     * Runs the launch work in order: services, ad buffer, location, splash request, periodic work,
     * delayed navigation, counters, then display metrics and GPS refresh. Only nextActivity is
     * deferred; everything after it still runs right away.
     */
    private void callOnCreate() {
        Intent deviceIntent = new Intent(this, DeviceRegistrationService.class);
        Util.startService(this, deviceIntent);
        AdBuffer.getInstance().init(this);
        // With GPS off, the location-card counter grows by one per launch and the
        // no-location-button flag is reset.
        if (!Util.checkIsGpsEnabled(this)) {
            LabelSharedPreference.getInstance().setLocationCardCounter(LabelSharedPreference.getInstance().getLocationCardCounter() + 1);
            LabelSharedPreference.getInstance().setNoLocationButtonCLicked(false);
        }
        try {
            Intent intentLocation = new Intent(this, LocationFetchIntentService.class);
            Util.startService(this, intentLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The splash request is only sent when connected. Type 100 tags the request so that
        // onResponse(Object, int) can recognise the result and cast it to SplashData.
        if (Util.isConnectedToNetwork(this)) {
            try {
                String jsonUrl = "https://api.newsapp.example/rest-2/restapi/customerapp/splash";
                jsonUrl += "?" + Util.getDefaultParamsOld();
                ResponseHandler responseHandler = new ResponseHandler(this);
                responseHandler.setClazz(SplashData.class);
                responseHandler.setListener(this);
                responseHandler.setType(100);
                responseHandler.makeRequest(jsonUrl);
            } catch (Exception e) {
                Log.e(TAG, "Unable to make splash request " + e);
            }
        }
        int currentVersion = 4;
        AppContext.getInstance().setCurrentVertion(currentVersion);

        int languageIdPreference = CountrySharedPreference.getInstance().getLanguageId();
        if (languageIdPreference > 0 && Util.isConnectedToNetwork(this)) {
            // Copies the single language id into the multi-app language id only when that id is
            // empty, so an existing value is kept.
            if (TextUtils.isEmpty(CountrySharedPreference.getInstance().getMultiAppLanguageId())) {
                CountrySharedPreference.getInstance().putMultiAppLanguageId(String.valueOf(CountrySharedPreference.getInstance().getLanguageId()));
            }
            // Resets the rating dialog state and stamps it with the current time on each launch
            // that passes the check above.
            ReviewNRatingDialog.getInstance().putRating(false);
            long now = System.currentTimeMillis();
            ReviewNRatingDialog.getInstance().putCurrentTime(now);
            ReviewNRatingDialog.getInstance().putDialogStatus(false);
            // A failure in setupAlarm triggers one retry; an exception thrown by the retry is not
            // caught here.
            try {
                setupAlarm();
            } catch (Exception e) {
                setupAlarm();
                e.printStackTrace();
            }
        }
        // Only schedules navigation two seconds out; the counters and metrics below are written
        // before it fires.
        nextActivity();

        // A value of 0 means the flag was never written. Setting it to 1 means
        // UtilAlarm.startAlarm runs only on the first launch for as long as the preference
        // persists.
        if (InitialSharedPreference.getInstance().isfirstTime() == 0) {
            InitialSharedPreference.getInstance().put(1);
            UtilAlarm.startAlarm(this);
        }
        AppMetrics.getInstance().incrementAppOpenCount();
        AppMetrics.getInstance().resetPostCardDisplayCount();
        setAppOpenedCount();
        // Once the notification popup has been shown, the autostart counter cycles on each launch;
        // before that it is pinned to 1.
        if (CountrySharedPreference.getInstance().getIsNotificationPopShown()) {
            setAppOpenedCountForAutostart();
        } else {
            LabelSharedPreference.getInstance().setAppOpenFlag(1);//Initial value for showing autostart permission for first time
        }
        setDisplayMetrics();
        fetchGPSLocation();
    }

    private void dummyInvitation() {

        PendingResult<AppInviteInvitationResult> result = AppInvite.AppInviteApi.getInvitation(
                mGoogleApiClient, null, false);
        result.setResultCallback(null);
    }

    private void fetchGPSLocation() {
        LocationRefreshHandler theLocationRefreshStrategy = LocationRefreshHandler.getInstance(this);
        theLocationRefreshStrategy.getCurrentLocation();
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
     * AlarmManager replaces the earlier alarm instead of adding another.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(this, EventsUploadReceiver.class);
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void gotoAppUpdatePage() {
        Intent intent = new Intent(InitialsScreensActivity.this, AppUpdate.class);
        intent.putExtra("update", updateModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Picks an ad only if it has at least one large image URL. The ad from this launch's response
     * comes first, then the copy stored in preferences. Either destination is started with
     * CLEAR_TOP and the splash is finished, so it does not stay on the back stack.
     */
    private void gotoHomePage() {
        PVAd ad = null;
        if (splashData != null && splashData.getAd() != null
                && !CollectionUtils.isEmpty(splashData.getAd().getImageUrlLargeList())) {
            ad = splashData.getAd();
        } else {
            // This local shadows the splashData field and reads the copy that onResponse saved,
            // possibly on an earlier launch.
            SplashData splashData = CountrySharedPreference.getInstance().getSplashData();
            if (splashData != null && splashData.getAd() != null) {
                if (!CollectionUtils.isEmpty(splashData.getAd().getImageUrlLargeList())) {
                    ad = splashData.getAd();
                }
            }
        }
        if (ad != null && !CollectionUtils.isEmpty(ad.getImageUrlLargeList())) {
            Intent intent = new Intent(this, AdSplashScreenActivity.class);
            intent.putExtra("ad", ad);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        Intent launchUIComponentIntent = new Intent(this, HomeActivity.class);
        launchUIComponentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchUIComponentIntent);
        finish();
    }

    private void nextActivity() {
        // Runs gotoHomePage on the main thread after 2000 ms, giving the splash request that long
        // to fill the splashData field.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoHomePage();
            }
        }, 2000);
    }

    private void scheduleUsingWorkManger(Context context) {
        try {
            // 15 minutes is the smallest interval WorkManager allows for periodic work. The job
            // runs only while a network connection is available.
            PeriodicWorkRequest periodicWorkRequest =
                    new PeriodicWorkRequest.Builder(PVWorkMangerService.class, 15, TimeUnit.MINUTES).setConstraints(
                            new Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build())
                            .build();
            // REPLACE cancels any existing work named "Send Data" and enqueues this request, so
            // each launch restarts the schedule. Any Throwable is logged and swallowed, so launch
            // continues.
            WorkManager.getInstance().enqueueUniquePeriodicWork("Send Data", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
        } catch (Throwable e) {
            Log.e("", "scheduleUsingJobScheduler: ");
        }
    }

    /**
     * Caps the stored count at 50: a stored 49 becomes 50, and a stored 50 stays 50.
     */
    private void setAppOpenedCount() {
        int appOpenedCount = CountrySharedPreference.getInstance().getAppOpenedCount();
        if (appOpenedCount < 50) {
            CountrySharedPreference.getInstance().putAppOpenedCount(++appOpenedCount);
        }
    }

    /**
     * Cycles the flag through 1 to 7: a stored 6 becomes 7, and a stored 7 wraps back to 1.
     */
    private void setAppOpenedCountForAutostart() {
        int appOpenCount = LabelSharedPreference.getInstance().getAppOpenFlag();
        int maxAppOpenCountForAutostart = 7;
        if (appOpenCount < maxAppOpenCountForAutostart) {
            LabelSharedPreference.getInstance().setAppOpenFlag(++appOpenCount);
        } else {
            LabelSharedPreference.getInstance().setAppOpenFlag(1);
        }
    }

    /**
     * Saves the network country ISO only when it is non-empty, keeping any earlier code otherwise;
     * failures are printed and ignored.
     */
    private void setCountry() {
        try {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String country;
            country = manager.getNetworkCountryIso();
            if (!TextUtils.isEmpty(country)) {
                CountrySharedPreference.getInstance().putCountryCode(country);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores pixel and dp sizes in the DisplayUtils singleton, then mirrors them to preferences.
     * For example, 1080×1920 px at density 3.0 gives 360×640 dp, a visible height of 620, 565
     * after subtracting 55, and an aspect ratio of 0.5625.
     */
    private void setDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        DisplayUtils.getInstance().setHeightPx(dm.heightPixels);
        DisplayUtils.getInstance().setWidthPx(dm.widthPixels);
        DisplayUtils.getInstance().setDensity(dm.density);

        float screenHeight = dm.heightPixels / dm.density;
        float screenWidth = dm.widthPixels / dm.density;
        DisplayUtils.getInstance().setScreenHeight(screenHeight);
        DisplayUtils.getInstance().setScreenWidth(screenWidth);
        float visibleScreenHeight = screenHeight - 20;
        DisplayUtils.getInstance().setVisibleScreenHeight(visibleScreenHeight);
        float navVisibleScreenHeight = (visibleScreenHeight - 55);
        DisplayUtils.getInstance().setVisibleScreenHeightMinusBottomNav(navVisibleScreenHeight);
        // Skips the aspect ratio when the height is zero, so the division never runs on a zero
        // divisor.
        if (screenHeight != 0) {
            DisplayUtils.getInstance().setAspectRatio(screenWidth / screenHeight);
        }
        DisplayUtils.getInstance().setScaleDensity(dm.scaledDensity);
        updateDiplayUtilsSharedPreferences(DisplayUtils.getInstance());
    }

    private void setupAlarm() {
        scheduleUsingWorkManger(this);
    }

    private void updateDiplayUtilsSharedPreferences(DisplayUtils displayUtils) {
        DisplayUtilsSharedPreferences preferences = DisplayUtilsSharedPreferences.getInstance();
        preferences.setHeightPx(displayUtils.getHeightPx());
        preferences.setWidthPx(displayUtils.getWidthPx());
        preferences.setScreenHeight(displayUtils.getScreenHeight());
        preferences.setScreenWidth(displayUtils.getScreenWidth());
        preferences.setVisibleScreenHeight(displayUtils.getVisibleScreenHeight());
        preferences.setVisibleScreenHeightMinusBottomNav(displayUtils.getVisibleScreenHeightMinusBottomNav());
        preferences.setAspectRatio(displayUtils.getAspectRatio());
        preferences.setScaleDensity(displayUtils.getScaleDensity());
        preferences.setDensity(displayUtils.getDensity());
    }

    /**
     * Chooses the large splash image at 320 dpi or more and the small one otherwise. A cached
     * image is shown immediately; an uncached one is only downloaded into the cache with no target
     * view. Any exception, including a null splashData, is logged, and the bundled logo is set
     * afterwards in every case.
     */
    private void updateSplash(SplashData splashData) {
        try {
            // Stops early if the activity is already finishing, before any view is touched.
            if (isFinishing())
                return;
            String imageUrl = null;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int dpi = metrics.densityDpi;
            if (dpi >= 320) {
                if (!TextUtils.isEmpty(splashData.getImageUrl()))
                    imageUrl = splashData.getImageUrl();
            } else {
                if (!TextUtils.isEmpty(splashData.getImageUrlSmall()))
                    imageUrl = splashData.getImageUrlSmall();
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                File imageFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
                if (imageFile != null && imageFile.exists()) {
                    ImageLoader.getInstance().displayImage(imageUrl, logoView, Utils.getDisplayImageOptionsSplash());
                } else {
                    ImageLoader.getInstance().loadImage(imageUrl, null);
                }
            }
            String url = null;
            // Only the first small ad image URL is used for the bottom banner.
            if (splashData.getAd() != null && !CollectionUtils.isEmpty(splashData.getAd().getImageUrlSmallList())) {
                url = (String) splashData.getAd().getImageUrlSmallList().get(0);
            }
            if (!TextUtils.isEmpty(url)) {
                // The computed height is written into the banner's layout params before the image
                // task starts, so the view takes that height while the image loads.
                int height = (int) Utils.getImageHeight(url, this, 0, 100, 200);
                (bottomBanner.getLayoutParams()).height = height;
                ImageLoadingTask.ImageParams imageParams = new ImageLoadingTask.ImageParams(url, bottomBanner, null,null,null);
                new ImageLoadingTask(this).execute(imageParams);
            } else {
                // INVISIBLE keeps the banner's space in the layout while hiding it.
                bottomBanner.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to download image " + e);
        }
        logoView.setImageResource(R.drawable.img_splash_logo);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale built from Util's localization string becomes the JVM default and is applied
        // as this activity's override configuration before the base context is attached.
        String lan = Util.getLocalizationString();
        Locale locale = new Locale(lan);
        Locale.setDefault(locale);
        Configuration configuration = AppContext.getInstance().getResources().getConfiguration();
        configuration.setLocale(locale);
        applyOverrideConfiguration(configuration);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onBackPressed() {
        // Cancels the pending navigation so the home or ad screen does not open after the user
        // backs out.
        mhandler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.w(TAG, "onConnectionFailed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before any content view is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Night mode 0 selects the day theme, and any other value the night theme. The theme is
        // set before setContentView so the layout inflates with it.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }

        setContentView(R.layout.splashscreen_main);
        ButterKnife.bind(this);
        CountrySharedPreference.getInstance().putLanguageId(2);
        mGoogleApiClient = new GoogleApiClient.Builder(this.getApplicationContext())
                .addApi(AppInvite.API)
                .build();
        LabelSharedPreference.getInstance().setTrendingSliderEtag("0");
        // The deep-link parcel is optional; a missing bundle leaves the field null, and a failed
        // read is only logged.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                deepLinkActivity = (RedirectionActivity) bundle.getParcelable("deep.link.activity");
            } catch (Exception e) {
                Timber.e(TAG, "Exception getting the post object");
            }
        }
        callOnCreate();
        // Uses the splash data stored in preferences, which onResponse writes, because this
        // launch's request is sent asynchronously.
        updateSplash(CountrySharedPreference.getInstance().getSplashData());
        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("app_launch"), null);
        scheduleAlarmForEvents();
        setCountry();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending navigation and releases the logo's drawables before the activity is
        // destroyed.
        mhandler.removeCallbacksAndMessages(null);
        Utils.unbindDrawables(logoView);
        super.onDestroy();
    }
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        Log.e(TAG, "onErrorResponse " + error);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only replaces the stored intent; it does not start navigation again.
        setIntent(intent);
    }

    /**
     * Ignores null responses. For type 100 it stores the splash data in preferences for later
     * launches and in the field that gotoHomePage reads.
     */
    @Override
    public void onResponse(Object response, int type) {
        if (response == null)
            return;
        if (type == 100) {
            CountrySharedPreference.getInstance().putSplashData((SplashData) response);
            if (response != null && response instanceof SplashData) {
                splashData = (SplashData) response;
            }
        }
    }

    @Override
    public void onResponse(Object response) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // br may already have unregistered itself after a broadcast, which makes
            // unregisterReceiver throw IllegalArgumentException; that case is logged.
            unregisterReceiver(br);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Receiver already unregistered");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and paired with the unregister in onPause.
        registerReceiver(br, intentFilter);
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects the client on each start unless it is already connected; onStop disconnects it.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
            Log.v("Destroyed", "Destroyed");
            dummyInvitation();
        }
    }

    /**
     * On API 20 to 22 this schedules one exact wake-up alarm for the current time. On API 23 and
     * above it schedules an inexact repeating alarm every 120000 ms (2 minutes), starting now. On
     * API 19 and below nothing is scheduled.
     */
    void scheduleAlarmForEvents() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        long INTERVAL_TIME_IN_MILLIS = 120000;
        long currentTime = System.currentTimeMillis();
        if (Build.VERSION_CODES.KITKAT < Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        currentTime, getPendingIntent());
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (alarmManager != null) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, currentTime,
                        INTERVAL_TIME_IN_MILLIS, getPendingIntent());
            }
        }
    }

}
