/*
 * Runs the app's home screen: it picks the day or night theme and the app language from stored
 * preferences, shows the default tabs, and wires the toolbar's notification badge, profile avatar
 * and search button. Results from child screens are sent to the shared event bus, the Facebook
 * callback manager, the question-posting screen or a profile refresh. Play in-app update and
 * in-app review requests are each limited by a days interval kept in AppMetrics; the server rating
 * popup is used when in-app review is disabled. appUpdateManager is created only by
 * displayInAppUpdate, so the download check in onResume and the cleanup in onDestroy run only
 * after that has happened. Foreground callbacks time each stay in the background and reset the ad
 * buffer once it passes the session timeout.
 */
package com.alvabex.news.home;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appbase.Foreground;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.cache.SessionCache;
import com.alvabex.news.community.question.PostQuestionActivity;
import com.alvabex.news.constants.ResponseTypes;
import com.alvabex.news.cricket.cricketbean.RateUsModel;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.common.activities.DefaultTabActivity;
import com.alvabex.news.home.navigation.notifications.NotificationActivity;
import com.alvabex.news.home.navigation.profile.ProfileDetailsActivity;
import com.alvabex.news.location.LocationRefreshHandler;
import com.alvabex.news.member.Member;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.FloatingActionBarHideEvent;
import com.alvabex.news.messaging.event.NavigationEnum;
import com.alvabex.news.messaging.event.NavigationEvent;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.other.SocialActivityResult;
import com.alvabex.news.other.TabEnum;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.search.SearchActivity;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Referrer;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.alvabex.news.video.AutoPlayVideoBinder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Seconds;

/**
 * Home screen activity: it supplies the tab list to DefaultTabActivity, gets app foreground and
 * background callbacks through Foreground.Listener, and receives the rating popup request result
 * through ResponseHandlerListener.
 */
public class HomeActivity extends DefaultTabActivity implements Foreground.Listener ,ResponseHandler.ResponseHandlerListener{
    /**
     * Badge over the notification icon. updateNotificationBadge fills it with the unseen count and
     * hides it when that count is zero.
     */
    @BindView(R.id.noti_badge)
    public TextView notiBadge;
    @BindView(R.id.notification_icon)
    public ImageView notificationIcon;
    /**
     * Log tag for every Log call in this class.
     */
    private static String TAG = HomeActivity.class.getSimpleName();
    public static final String PAGE_NAME = "home";
    /**
     * Shared Foreground instance taken from the application context. It is non-null only if
     * Foreground.get returns one, and every use is guarded on null.
     */
    private Foreground foreground;
    /**
     * Kept as a field so the same instance can be unregistered from both preference files in
     * onDestroy. SharedPreferences holds registered listeners only weakly, so this field also
     * keeps the listener alive.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener sharedPrefChangeListener;
    /**
     * Time the app last went to the background. It is null when no background period is waiting to
     * be measured; onBecameForeground reads it and clears it.
     */
    public DateTime previousBgStateTs;
    private PreferencesDB preferencesDB;
    private CallbackManager callbackManager;
    private String contentTitle;
    private String contentText;
    private String sourcePage;
    /**
     * Theme resource applied in onCreate, either the day or the night style.
     */
    private int mode;
    private NotificationReceiver notificationReceiver;
    /**
     * Request code for PostQuestionActivity. onActivityResult sends a successful result to the
     * profile screen.
     */
    private static final int POST_QUESTION = 2;
    /**
     * Request code for the gallery image pick. A successful pick opens PostQuestionActivity with
     * the image.
     */
    private static final int RESULT_LOAD_IMG = 222;
    @BindView(R.id.author_imageview)
    NewCircularImageView authorImageView;
    /**
     * Stays null until displayInAppUpdate passes its interval check and creates it.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Request code for the Play update flow. onActivityResult turns its result into a toast.
     */
    private static final int RC_APP_UPDATE = 888;

    //region OnCreate
    @Override
    public void onCreate() {
        // The theme is chosen after super.onCreate but before setContentView, so the layout
        // inflates with the chosen style.
        super.onCreate();
        //region setting theme
        if(CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
            mode = R.style.AppMainTheme;
        }
        else {
            setTheme(R.style.AppMainThemeNight);
            mode = R.style.AppMainThemeNight;
        }
        //endregion
        foreground = Foreground.get(AppContext.getInstance());

        // region shared preference change listener
        sharedPrefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Recreating the activity applies a changed theme, and a changed member id reloads
                // the profile avatar. Other keys in either file are ignored.
                if(key.equalsIgnoreCase("night_mode") ||
                        key.equalsIgnoreCase("member_id")) {
                    recreate();
                }
            }
        };
        // The same listener watches both the country preference file and the user preference file.
        CountrySharedPreference.getInstance().getPreferences().
                registerOnSharedPreferenceChangeListener(sharedPrefChangeListener);
        UserSharedPref.getInstance().getPreferences()
                .registerOnSharedPreferenceChangeListener(sharedPrefChangeListener);


        // endregion
        if (foreground != null) {
            // Removing before adding keeps this instance from being registered twice, for example
            // after recreate().
            foreground.removeListener(this);
            foreground.addListener(this);
        }
        // The content view must be set before ButterKnife.bind, or the bound view fields cannot be
        // found.
        setContentView(R.layout.home_activity);

        //region Butterknife Bindings
        ButterKnife.bind(this);
        // With no launch intent, onCreate stops here. No receiver, locale, badge or click handler
        // is set up.
        if (getIntent() == null)
            return;
        //endregion

        setAppLocale();
        // Collects Facebook login results. onActivityResult forwards request code 64206 and every
        // unmatched code to it.
        callbackManager = CallbackManager.Factory.create();
        preferencesDB = PreferencesDB.getInstance();

        // A failure in either call is only logged and does not stop onCreate.
        try {
            getWindow().setBackgroundDrawableResource(android.R.color.white);
            pushPendingReferrerData();
        } catch (Exception e) {
            Log.e(TAG, "Exception in updating notifications " + e);
        }

        // Videos that play on the home screen start muted.
        CountrySharedPreference.getInstance().setVolumeMuteForPlayingVideos(true);


        // Refreshes the badge when a broadcast with this action and category arrives. It is
        // unregistered in onDestroy and when a language or theme change triggers a recreate.
        notificationReceiver = new NotificationReceiver();
        IntentFilter intentFilter = new IntentFilter("com.alvabex.news.A_CUSTOM_INTENT");
        intentFilter.addCategory("com.alvabex.news");
        // Not exported, so only broadcasts sent from inside this app arrive. A sender must set
        // both this action and the "com.alvabex.news" category to match the filter.
        ContextCompat.registerReceiver(this, notificationReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);


        Intent intent = getIntent();
        if (intent != null) {
            contentTitle = intent.getStringExtra("content.title");
            contentText = intent.getStringExtra("content.text");
            sourcePage = intent.getStringExtra("source.page");

            try {
                // An id of 0 (the default) means the activity was not opened from a notification.
                // Any other id cancels the system notification, logs the click and marks that
                // notification as seen.
                long notificationId = getIntent().getLongExtra("notification.id", 0);
                if(notificationId != 0) {
                    cancelNotification(notificationId);
                    Bundle notifBundle = new Bundle();
                    notifBundle.putString("notif_uid",String.valueOf(notificationId));
                    AnalyticsHelper.getInstance().logEvent("trk_notification_click", notifBundle);
                    preferencesDB.updateNotifIsseen(notificationId);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Logs first-launch, missing-device-id and no-network events once for each onCreate.
        logCriticalEvents();

        // The in-app update check also applies its own days interval before it contacts Play.
        if(Util.isInAppUpdateEnabled()) {
            displayInAppUpdate();
        }


        updateProfile();

        // The badge is set here and refreshed again in each onResume.
        updateNotificationBadge();


        // Opening the list marks every notification as seen first, so the badge reads zero on
        // return.
        notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesDB.getInstance().updateNotifIsseen();
                startActivity(new Intent(HomeActivity.this, NotificationActivity.class));
            }
        });
    }
    //endregion

    //region OnResume , OnPause
    @Override
    public void onPause() {
        // Stores the unseen count for use elsewhere, then removes the download receiver that
        // onResume registered. The receiver is registered on each resume and removed on each
        // pause.
        super.onPause();
        if (preferencesDB != null) {
            Utils.updateNotificationCount(preferencesDB.getIsSeenCount());
        }
        // unregisterReceiver throws if the receiver is not registered, for example when onResume
        // did not run; that exception is swallowed here.
        try {
            if (broadcastReceiver != null)
                unregisterReceiver(broadcastReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // Listens for "DownloadFileService" broadcasts only while the activity is resumed.
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("DownloadFileService"),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Asks for a rating at most once per session, and only when the lifetime post-click count
        // is above the configured minimum and this session has more than one click. For example,
        // with a minimum of 5, lifetime clicks of 6 and session clicks of 2 the request runs, but
        // session clicks of 1 block it.
        if(!SessionCache.getInstance().hadRatingRequestInSession()
                && AppMetrics.getInstance().getPostClickCount() > Util.getMinPostCountForRatingPopup()
                && SessionCache.getInstance().getPostClickCount() > 1) {
            if(Util.isInAppReviewEnabled()) {
                displayInAppReview();
            }
            else {
                displayRatingPopup();
            }

            // The session flag is set even if displayInAppReview then returns early because of its
            // days interval.
            SessionCache.getInstance().setRatingRequestInSession(true);
        }

        // Non-null only after displayInAppUpdate created the manager during this activity's
        // onCreate.
        if(appUpdateManager != null) {
            checkNewAppVersionState();
        }
        updateNotificationBadge();
    }
    //endregion

    //region OnActivityResult

    /**
     * The facebook Callback Manager
     *
     * @return the CallbackManager
     */
    public CallbackManager getFbCallbackManager() {
        return callbackManager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Request code 0 is passed to the profile tab through the event bus as a
                // SocialActivityResult.
                BusHandler.getInstance().getBus().post(new SocialActivityResult("profile.tab", requestCode, resultCode, data));
                break;
            case RC_APP_UPDATE: {
                // Each result from the update flow shows a toast. RESULT_FIRST_USER is treated as
                // a failed update, and any other code shows nothing.
                switch (resultCode) {
                    case RESULT_OK: {
                        Toast.makeText(this, "App update is in progress", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case RESULT_CANCELED: {
                        Toast.makeText(this, "App update is cancelled", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case RESULT_FIRST_USER: {
                        Toast.makeText(this, "Failed to update the app", Toast.LENGTH_LONG).show();
                        break;
                    }
                    default:
                }
                break;
            }
            // facebook sign-in result
            case 64206: {
                // The Facebook manager processes the login first, then the profile tab is told
                // through the bus.
                callbackManager.onActivityResult(requestCode, resultCode, data);
                BusHandler.getInstance().getBus().post(new SocialActivityResult("profile.tab", requestCode, resultCode, data));
                break;
            }
            // returning from the profile details screen
            case 13:
                updateProfile();
                break;
            // night mode or app language may have changed
            case 19:
                // Recreates only if night mode or language differs from the values stored in
                // AppContext. It then stores the current values so the next return does not
                // recreate again.
                if (CountrySharedPreference.getInstance().getNightMode() != AppContext.getInstance().getNightModeCompareId() ||
                        CountrySharedPreference.getInstance().getAppLanguageId() != AppContext.getInstance().getLocationLocalizeCompareid()) {
                    // Set before recreate so the rebuilt activity opens on the profile tab.
                    getIntent().putExtra("tab.selection", "profile.tab");
                    recreate();
                    unregisterNotificationReceiver();
                    AppContext.getInstance().setLocationLocalizeCompareid(CountrySharedPreference.getInstance().getAppLanguageId());
                    AppContext.getInstance().setNightModeCompareId(CountrySharedPreference.getInstance().getNightMode());
                }
                break;
            case RESULT_LOAD_IMG:
                // Only a successful pick goes on. Its data Uri is passed as a string to the
                // question screen.
                if (resultCode == RESULT_OK) {
                    Intent Postintent = PostQuestionActivity.IntentBuilder.getBuilder()
                            .setGalleryImageData(data.getData().toString())
                            .build(this);
                    startActivityForResult(Postintent, POST_QUESTION);
                }
                break;
            // camera image captured
            case 111:

                try {
                    // The photo path is read from this activity's own intent extras under
                    // "mypath", not from the result data. With no extras, the question screen gets
                    // an empty path.
                    Bundle extras = getIntent().getExtras();
                    String mcurrentPhotoPath = "";
                    if (extras != null) {
                         mcurrentPhotoPath = extras.getString("mypath");
                    }
                    Intent intent1 = PostQuestionActivity.IntentBuilder.getBuilder()
                            .setCameraImageData(mcurrentPhotoPath)
                            .build(this);
                    startActivityForResult(intent1, POST_QUESTION);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case POST_QUESTION:
                // A question posted successfully sends a navigation event to the profile screen.
                if (resultCode == RESULT_OK) {
                    BusHandler.getInstance().getBus().post(new NavigationEvent(NavigationEnum.PROFILE));
                }
                break;
            default:
                callbackManager.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    //endregion

    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                updateNotificationBadge();
            } catch (Exception e) {
                Log.e(TAG, "Unable to update notification count " + e);
            }
        }
    }
    //region public Events
    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent postInfoChangedEvent) {

    }

    @Subscribe
    public void onPostInfoHideEvent(FloatingActionBarHideEvent floatingActionBarHideEvent) {
        // Wraps the received event in a new FloatingActionBarHideEvent and posts it to the shared
        // bus.
        BusHandler.getInstance().getBus().post(new FloatingActionBarHideEvent(floatingActionBarHideEvent));
    }

    //endregion

    //region OnSave/Restore  - Implementation
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the home feed's next and latest batch ids from AppContext so
        // onRestoreInstanceState can put them back. Any failure is logged and the save is skipped.
        try {
            super.onSaveInstanceState(outState);

            outState.putString("next_batch_id", AppContext.getInstance().getHomeNextBatchId());
            outState.putString("lateast_batch_id", AppContext.getInstance().getHomeLatestBatchId());
        } catch (Exception e) {
            Log.e(TAG, "unable to save state " + e);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Writes the saved batch ids back into AppContext. A missing key stores null.
        super.onRestoreInstanceState(savedInstanceState);
        AppContext.getInstance().setHomeNextBatchId(savedInstanceState.getString("next_batch_id"));
        AppContext.getInstance().setHomeLateastBatchId(savedInstanceState.getString("lateast_batch_id"));
    }
    //endregion

    //region Fore ground listening
    @Override
    public void onBecameForeground() {
        // Measures how long the app was in the background. For example, background at 10:00:00 and
        // foreground at 10:05:00 gives 300 s; with a 180 s timeout the ad buffer is reset, and
        // with a 600 s timeout it is kept.
        if (previousBgStateTs != null) {
            Seconds interval = Seconds.secondsBetween(previousBgStateTs, new DateTime());
            if(interval.getSeconds() > Util.getAppSessionTimeOut()) {
                AdBuffer.getInstance().resetAds();
            }
            // Cleared so that a later foreground callback without a new background callback does
            // not measure again.
            previousBgStateTs = null;
        }
    }

    @Override
    public void onBecameBackground() {
        // Starts the background timer that onBecameForeground reads.
        previousBgStateTs = new DateTime();
    }
    //endregion

    //region OnDestroy
    @Override
    protected void onDestroy() {
        // Teardown order: the update listener, the shared AppContext and ad buffer, the receivers
        // and listeners, the location handler, and last the superclass.
        if (appUpdateManager != null && installStateUpdatedListener != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
        AppContext.getInstance().clear();
        AdBuffer.getInstance().clearBuffer();
        unregisterNotificationReceiver();
        if (foreground != null) {
            foreground.removeListener(this);
        }
        if (sharedPrefChangeListener != null) {
            CountrySharedPreference.getInstance().getPreferences()
                    .unregisterOnSharedPreferenceChangeListener(sharedPrefChangeListener);
            UserSharedPref.getInstance().getPreferences()
                    .unregisterOnSharedPreferenceChangeListener(sharedPrefChangeListener);
        }
        LocationRefreshHandler.getInstance(this).destroy();
        super.onDestroy();

    }

    private void unregisterNotificationReceiver() {
        // Used from onDestroy and the recreate path. A second unregister throws, which is logged
        // and ignored.
        if (notificationReceiver != null) {
            try {
                unregisterReceiver(notificationReceiver);
            } catch (Exception e) {
                Log.e(TAG, "Cannot unregister notification receiver " + e);
            }
        }
    }
    //endregion

    //region Private Methods
    private void updateProfile() {
        // Shows the member's photo, or the default image when there is no member or the URL is
        // empty. Runs in onCreate and again on return from the profile screen (request code 13).
        Member member = UserSharedPref.getInstance().getMemberProfile();
        if (member != null && !TextUtils.isEmpty(member.getImageUrl())) {
            ImageLoader.getInstance().displayImage(member.getImageUrl(),
                    authorImageView, Utils.getDisplayImageOptionsCommunityProfile());
        } else {
            authorImageView.setImageResource(R.drawable.default_profile_image);
        }
            // Replaces the avatar's click listener each time this runs. Request code 13 brings
            // control back to updateProfile.
            authorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(HomeActivity.this, ProfileDetailsActivity.class);
                    startActivityForResult(intent, 13);
                    // Notch devices skip the custom open and close animations.
                    if (!Util.isNotchDevice(HomeActivity.this)) {
                        overridePendingTransition(R.anim.activity_open_translate,
                                R.anim.activity_close_scale);
                    }

                }
            });

    }

    /**
     * push referrer data is exists in shared pref, then clear it after pushing
     */
    private void pushPendingReferrerData() {
        // The referrer is sent and cleared only once a member with a non-empty id exists. Until
        // then it stays stored and is retried on each onCreate.
        UserSharedPref userSharedPref = UserSharedPref.getInstance();
        if(userSharedPref != null && userSharedPref.getReferrer() != null) {
            Referrer referrer = userSharedPref.getReferrer();
            Member member = userSharedPref.getMemberProfile();
            if(member != null && !TextUtils.isEmpty(member.getId())) {
                Utils.pushReferrerData(referrer, member.getId(), member.getDeviceId());
                userSharedPref.clearReferrer();
            }
        }
    }
    //endregion

    //region Default Tabs
    @Override
    public List<Object> getDefaultTabs() {
        // Tab list given to DefaultTabActivity: home news, shows, districts, categories, in that
        // order.
        List<Object> defaultTabs = new ArrayList<>();
        defaultTabs.add(TabEnum.HOME_NEWS);
        defaultTabs.add(TabEnum.SHOWS);
        defaultTabs.add(TabEnum.DISTRICTS);
        defaultTabs.add(TabEnum.CATEGORIES);
        return defaultTabs;
    }
    //endregion

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing at once. If building or showing the dialog
        // throws, the default back behaviour runs.
        try {
            showAppExitDialog();
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * Builds a confirm-exit dialog with no title. setCancelable(false) means only the yes and no
     * buttons close it.
     */
    private void showAppExitDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(HomeActivity.this, R.style.AppCompatAlertDialogStyle);
        dialogBuilder.setTitle("");
        dialogBuilder.setMessage(R.string.exit_app).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Outside full screen, yes drops the shared player fragment reference. In full
                // screen, it leaves full screen on the player. In both cases it stores the unseen
                // count, clears AppContext and finishes.
                if (!AutoPlayVideoBinder.isFullScreen) {

                    if (AutoPlayVideoBinder.youTubePlayerFragment != null) {
                        AutoPlayVideoBinder.youTubePlayerFragment = null;
                    }
                } else {
                    if (AutoPlayVideoBinder.youTubePlayer != null) {
                        AutoPlayVideoBinder.youTubePlayer.setFullscreen(false);
                    }


                }
                Utils.updateNotificationCount(preferencesDB.getIsSeenCount());
                AppContext.getInstance().clear();

                finish();

            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog alertDialog = dialogBuilder.create();

        // The dialog buttons and message view exist only once the dialog is shown, so their text
        // size and font are set in this listener.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setTextSize(15f);
                Button n = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                n.setTextSize(15f);
                TextView tv = alertDialog.findViewById(android.R.id.message);
                if (tv != null) {
                    TypefaceUtils.setFontRegular(tv, HomeActivity.this);
                }
                if (b != null) {
                    TypefaceUtils.setFontRegular(b, HomeActivity.this);
                }
                if (n != null) {
                    TypefaceUtils.setFontRegular(n, HomeActivity.this);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Updates the badge showing the count of unseen notifications
     */
    public void updateNotificationBadge() {
        // The count reads zero when every notification is seen. For example, 3 unseen shows "3"; 0
        // hides the badge but still sets its text to "0".
        int notifsNotSeen = PreferencesDB.getInstance().getIsSeenCount();
        if (notifsNotSeen == 0) {
            notiBadge.setVisibility(View.GONE);
        } else {
            notiBadge.setVisibility(View.VISIBLE);
        }
        notiBadge.setText(String.valueOf(notifsNotSeen));

    }


    /**
     * to set user selected language throught the app
     */
    private void setAppLocale() {

        try {
            String locLan = "";
            switch (CountrySharedPreference.getInstance().getAppLanguageId()) {
                case 2:
                    locLan = "te";
                    break;
                case 3:
                    locLan = "hi";
                    break;
                case 4:
                    locLan = "ta";
                    break;
                case 5:
                    locLan = "kn";
                    break;
                case 6:
                    locLan = "ml";
                    break;
                case 7:
                    locLan = "bn";
                    break;
                case 8:
                    locLan = "mr";
                    break;
                case 9:
                    locLan = "gu";
                    break;
                default:
                    locLan = "en";
                    break;


            }
            if (TextUtils.isEmpty(locLan)) {
                return;
            }
            Locale locale = new Locale(locLan);
            Locale.setDefault(locale);
            Resources res = getResources();
            Configuration config = res.getConfiguration();
            DisplayMetrics dm = res.getDisplayMetrics();
            // API 17 and above use Configuration.setLocale. Older versions assign the public
            // locale field directly.
            if (Build.VERSION.SDK_INT >= 17) {
                config.setLocale(locale);
                res.updateConfiguration(config, dm);
            } else {
                config.locale = locale;
                res.updateConfiguration(config, dm);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in set app locale " + e);
        }
    }

    /**
     * Each event carries the language id. An app open count of 0 or 1 counts as a first launch. An
     * offline first launch logs both the first-launch and the general no-network events.
     */
    private void logCriticalEvents() {

        Bundle bundle = new Bundle();
        bundle.putString("language",CountrySharedPreference.getInstance().getLanguageId()+"");
        if(AppMetrics.getInstance().getAppOpenCount() <= 1) {
            AnalyticsHelper.getInstance().logEvent("trk_first_app_launch", bundle);
            if (!Util.isConnectedToNetwork(this)) {
                AnalyticsHelper.getInstance().logEvent("trk_first_app_launch_no_network", bundle);
            }
        }
        if(TextUtils.isEmpty(UserSharedPref.getInstance().getDeviceId())) {
            AnalyticsHelper.getInstance().logEvent("trk_missing_device_id", bundle);
        }
        if (!Util.isConnectedToNetwork(this)) {
            AnalyticsHelper.getInstance().logEvent("trk_app_launch_no_network", bundle);
        }
    }

    /**
     * Removes the system notification that opened this activity.
     */
    private void cancelNotification(long notificationId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) getSystemService(ns);
        // NotificationManager.cancel takes an int, so the long id is narrowed and only its low 32
        // bits are kept.
        int notifId = (int) notificationId;
        try {
            nMgr.cancel(notifId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a 32-bit RGBA surface format for the window once it is attached.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * Handles the video download broadcast: it reads the file directory, name, share link and post
     * id from the extras, posts a share notification, and shows a snackbar with a share action.
     * The snackbar lasts 25000 ms and both its texts use the regular font.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String path = intent.getStringExtra("video.file.directory");

            final String videoName = intent.getStringExtra("video.file.name");
            final int notificationNumber = AppMetrics.getInstance().getNotificationNumber();
            final String PVLink = intent.getStringExtra("share.pvlink");
            final String postId = intent.getStringExtra("post.id");

            Utils.showNotificationShare(HomeActivity.this, videoName, path, notificationNumber, PVLink, postId);

            Snackbar snackbar = Snackbar.make(findViewById(R.id.topCordinator), getString(R.string.video_download_success) + videoName, 25000).setAction(getString(R.string.share), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.shareVideo(HomeActivity.this, path, notificationNumber, PVLink, postId);

                }
            }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbar.getView().getLayoutParams();

            snackbar.getView().setLayoutParams(params);
            snackbar.getView().setLayoutParams(params);
            snackbar.show();
            TypefaceUtils.setFontRegular((TextView) snackbar.getView().findViewById(R.id.snackbar_text), HomeActivity.this);
            TypefaceUtils.setFontRegular((TextView) snackbar.getView().findViewById(R.id.snackbar_action), HomeActivity.this);

        }
    };


    private void checkNewAppVersionState() {
        // Catches an update that finished downloading while the activity was away, and offers the
        // install snackbar again.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        new OnSuccessListener<AppUpdateInfo>() {
                            @Override
                            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                    popupSnackbarForCompleteUpdate();
                                }
                            }
                        });
    }

    /**
     * Flexible updates download in the background and report through installStateUpdatedListener.
     * The result comes back under RC_APP_UPDATE.
     */
    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {

        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, RC_APP_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "error in startAppUpdateFlexible", e);
        }
    }

    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            // The literal 888 equals RC_APP_UPDATE, so immediate flows get the same toasts in
            // onActivityResult.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 888);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "error in startAppUpdateImmediate", e);
        }
    }

    /**
     * A finished download shows the install prompt. Once installed, the listener removes itself.
     * Every other status is only logged.
     */
    InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(@NonNull InstallState installState) {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(installStateUpdatedListener);
                }
            } else {
                Log.i(TAG, "InstallStateUpdatedListener: state: " + installState.installStatus());
            }
        }
    };

    private void displayInAppUpdate() {

        // Skips the check if the last request falls within the configured interval. A missing or
        // unparsable timestamp counts as 365 days. For example, with a 3-day interval a request 2
        // days ago returns here, and one 4 days ago goes on.
        String previousReviewRequestTs = AppMetrics.getInstance().getPreviousInappUpdateRequestTs();
        DateTime prevDate = Util.toDate(previousReviewRequestTs, "yyyyMMddHHmmss");
        int daySinceLastRequest =  prevDate != null ? Days.daysBetween(prevDate, DateTime.now()).getDays() : 365;
        if(daySinceLastRequest < Util.getInAppUpdateRequestDaysInterval()) {
            return;
        }
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTaskCreate = appUpdateManager.getAppUpdateInfo();
        // The listener is registered before the info task completes, so a flexible download
        // started below reports its progress to it.
        appUpdateManager.registerListener(installStateUpdatedListener);

        appUpdateInfoTaskCreate
                .addOnSuccessListener(
                        new OnSuccessListener<AppUpdateInfo>() {
                            @Override
                            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                        // A null staleness counts as 0 days. For example, with a
                                        // 7-day maximum, 5 stale days start a flexible update and
                                        // 10 start an immediate one.
                                        int staleDays = appUpdateInfo.clientVersionStalenessDays() != null ? appUpdateInfo.clientVersionStalenessDays() : 0;

                                        if (staleDays <= Util.getMaxDaysForFlexibleUpdate()) {
                                            startAppUpdateFlexible(appUpdateInfo);
                                        } else {
                                            startAppUpdateImmediate(appUpdateInfo);

                                        }
                                    } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                        startAppUpdateImmediate(appUpdateInfo);
                                    }
                                    // The timestamp is saved whenever an update is available, even
                                    // when neither update type is allowed.
                                    AppMetrics.getInstance().setPreviousInappUpdateRequestTs(Util.toFormat(DateTime.now(), "yyyyMMddHHmmss"));

                                }
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                            }
                        });

    }

    private void popupSnackbarForCompleteUpdate() {
        // A duration of -2 is Snackbar.LENGTH_INDEFINITE, so the prompt stays until the user acts
        // on it or it is dismissed. Install calls completeUpdate to apply the downloaded update.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.topCordinator), "An update has just been downloaded", -2).setAction("Install", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateManager.completeUpdate();

            }
        }).setActionTextColor(getResources().getColor(R.color.green_color));

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbar.getView().getLayoutParams();
        snackbar.getView().setLayoutParams(params);
        snackbar.show();
        TypefaceUtils.setFontRegular((TextView) snackbar.getView().findViewById(R.id.snackbar_text), this);
        TypefaceUtils.setFontRegular((TextView) snackbar.getView().findViewById(R.id.snackbar_action), this);
    }


    /**
     * to display the review popup on top of the user and it might happen that it wont be displayed.
     */
    private void displayInAppReview() {
        // Uses the same throttle as displayInAppUpdate, with its own stored timestamp and
        // interval.
        String previousReviewRequestTs = AppMetrics.getInstance().getPreviousInappReviewRequestTs();
        DateTime prevDate = Util.toDate(previousReviewRequestTs, "yyyyMMddHHmmss");
        int daySinceLastRequest =  prevDate != null ? Days.daysBetween(prevDate, DateTime.now()).getDays() : 365;
        if(daySinceLastRequest < Util.getInAppReviewRequestDaysInterval()) {
            return;
        }
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    launchReview(manager, reviewInfo);
                }
                // The timestamp is saved whether or not the review request succeeded, so a failed
                // request also waits out the full interval.
                AppMetrics.getInstance().setPreviousInappReviewRequestTs(Util.toFormat(DateTime.now(), "yyyyMMddHHmmss"));

            }
        });
    }

    private void launchReview(ReviewManager manager, ReviewInfo reviewInfo) {
        // Launches the Play review flow with the ReviewInfo from a successful request. The
        // completion callback deliberately does nothing.
        Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                /**
                 * The flow has finished. The API does not indicate whether the user
                 * reviewed or not, or even whether the review dialog was shown. Thus, no
                 * matter the result, we continue our app flow.
                 */
            }
        });
    }


    private void displayRatingPopup() {
        // Builds the rating popup request from the device id, the app version and the default
        // query parameters. The reply comes to onResponse with type RATINGTYPE and is parsed as
        // RateUsModel.
        String url = ("https://api.newsportal.example/pvrest-2/restapi/companyinfo/android/" + "popup?"
                + "deviceid=" + AppContext.getUserId_2() + "&version=" + AppContext.getInstance().getCurrentVertion()
                + "&" + Util.getDefaultParamsOld());
        ResponseHandler responseHandler = new ResponseHandler(this);
        responseHandler.setClazz(RateUsModel.class);
        responseHandler.setListener(this);
        responseHandler.setType(ResponseTypes.RATINGTYPE);
        responseHandler.makeRequest(url);

    }

    @Override
    public void onResponse(Object response, int type) {
        // Null responses are ignored. Only RATINGTYPE is handled; a RateUsModel opens the rating
        // popup, and a cast failure is only printed.
        if (response == null)
            return;
        if (type == ResponseTypes.RATINGTYPE) {
            try {
                RateUsModel rateUsModel = (RateUsModel) response;

                if (rateUsModel != null) {
                    Util.getRateUsPopUp(this, rateUsModel);

                }


            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @OnClick(R.id.search_imageview)
    public void onSearchButtonClick() {
        // Logs the search event with no parameters, then opens the search screen, using the custom
        // transition except on notch devices.
        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("search"),null);
        startActivity(new Intent(this, SearchActivity.class));
        if(!Util.isNotchDevice(HomeActivity.this)) {
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }

    }

}
