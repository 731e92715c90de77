/*
 * Sets up the application at process start: crash reporting, analytics, two image loaders, the UI
 * locale, and a shared Volley queue. It also holds app-wide session state such as language ids,
 * feed batch ids, viewed post ids and first-run flags. onCreate records this object in
 * appInstance, and other code reaches that state through getInstance. A preference listener
 * registered in onCreate keeps langId and the locale in step with stored settings. Foreground
 * callbacks keep appState current.
 */
package com.alvabex.news.appbase;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.alvabex.news.MetaDataImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.cache.ViewPagerDataSet;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.filters.FilterSharedPreferences;
import com.alvabex.news.member.Member;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.alvabex.news.videoupload.Logger;
import com.alvabex.news.videoupload.UploadService;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AppContext extends Application implements Foreground.Listener{
    /**
     * Fallback member id that getMemberId and getUserId_2 return when no member id is stored.
     */
    public static final String DEFAULT_USER = "2";

    /**
     * Used for logging and also as the tag of every request added through addToRequestQueue and
     * addToRequestQueueWithNoRetry, so those requests share one tag.
     */
    private static String TAG = AppContext.class.getSimpleName();
    /**
     * Assigned in onCreate, so getInstance returns the running application only after onCreate has
     * run.
     */
    private static AppContext appInstance = null;

    private ImageLoader mGlobalImageLoader;
    private MetaDataImageLoader mMetaDataImageLoader;

    private String deepLink = null;
    private boolean isFirstRun = false;
    /**
     * Reset to true both in onCreate and in clear().
     */
    private boolean isFirstDialogRun = true;
    private boolean isLabelsFetched;
    private RequestQueue requestQueue;
    private String homeNextBatchId, homeLateastBatchId;
    /**
     * langId and appLangId are loaded in onCreate and refreshed by the preference listener. The
     * compare ids hold only what their setters are given.
     */
    private int langId, appLangId, type, currentVertion, languagecompareid, nightModeCompareId, LocationLocalizeCompareid;

    private Tracker mTracker;

    public MySession session = new MySession();
    public AppState appState;
    public boolean probableNotchDevice;
    public CommunityLocation communityLocation;
    /**
     * Created lazily by addViewed and kept only in memory, so it starts empty on every process
     * start and is emptied by clear().
     */
    private Set<String> viewedPostIds;
    /**
     * Written only by updateCurrentDeviceWhitelistStatus through its setter.
     */
    private boolean isCurrentDeviceWhitelisted;

    /**
     * The same listener is registered on both the CountrySharedPreference and UserSharedPref
     * preference files, so a matching key changed in either file triggers it. Keys are compared
     * case-insensitively.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener sharedPrefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (key.equalsIgnoreCase(CountrySharedPreference.LANG_ID)) {
                langId = CountrySharedPreference.getInstance().getLanguageId();
                // Broadcasts "refresh.language" with the new id under "ticker.lang.id", so
                // receivers can reload content for the new language.
                Intent intent = new Intent();
                intent.setAction("refresh.language");
                intent.putExtra("ticker.lang.id", langId);
                sendBroadcast(intent);
            } else if (key.equalsIgnoreCase("app_language")) {
                appLangId = CountrySharedPreference.getInstance().getAppLanguageId();
                // The locale is reapplied straight away, so resources loaded after this point use
                // the new UI language.
                setAppLocale();
            }
        }
    };
    private static boolean activityVisible;

    public static void activityPaused() {
        activityVisible = false;
    }
    public static void activityResumed() {
        activityVisible = true;
    }

    /**
     * Empties the whole "gcm" preference file. It uses commit, so the data is gone before clear()
     * moves on to its next step.
     */
    private void delRegId(){
        getSharedPreferences("gcm", MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Thread violations are both logged and shown as a dialog. VM violations are only logged.
     */
    private void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDialog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }

    public static boolean getAnonymousStatus() {
        return UserSharedPref.getInstance().getAnonymous();
    }

    public static String getDeviceId_2() {
        Member member = UserSharedPref.getInstance().getMemberProfile();
        // Returns null when no member profile is stored.
        return member == null ? null : member.getDeviceId();
    }

    public static AppContext getInstance() {
        if (appInstance == null) {
            // If called before onCreate, this creates and caches a new instance that Android never
            // attached, so callers depend on onCreate having run first.
            appInstance = new AppContext();
        }
        return appInstance;
    }

    public static String getMemberId() {
        // The stored member id is read twice: once for the null check and once to return it.
        return UserSharedPref.getInstance().getMemberId() == null ? DEFAULT_USER : UserSharedPref.getInstance().getMemberId();
    }

    /**
     * Builds the same options as getConfig, but points at a separate disk cache directory so the
     * two loaders never share cache files. The placeholder depends on night mode when this runs: 0
     * selects the day drawable and any other value selects the night drawable. Because this runs
     * once in onCreate, a later night-mode change does not switch the placeholders.
     */
    private ImageLoaderConfiguration getMetaDataConfig() {

        DisplayImageOptions defaultOptions;

            if (CountrySharedPreference.getInstance().getNightMode() == 0) {
                defaultOptions = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.placeholder)
                        .showImageOnFail(R.drawable.placeholder)
                        .showImageOnFail(R.drawable.placeholder)
                        .resetViewBeforeLoading(false)
                        .delayBeforeLoading(0)
                        .cacheOnDisk(true)
                        .displayer(new SimpleBitmapDisplayer())
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
            }else{
                defaultOptions = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.placeholder_night)
                        .showImageOnFail(R.drawable.placeholder_night)
                        .showImageOnFail(R.drawable.placeholder_night)
                        .resetViewBeforeLoading(false)
                        .delayBeforeLoading(0)
                        .cacheOnDisk(true)
                        .displayer(new SimpleBitmapDisplayer())
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
            }


        File cacheDir = StorageUtils.getOwnCacheDirectory(this, "SampleAppMetaDataCache");

        // Keeps the memory cache weak and runs loads at priority 3 (NORM_PRIORITY 5 minus 2). With
        // LIFO order, the most recently requested images load first. The disk cache has no size
        // limit and names its files by the MD5 of the image URI.
        ImageLoaderConfiguration defaultLoaderConfig = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .writeDebugLogs()
                .build();

        return defaultLoaderConfig;
    }

    /**
     * Converts the system navigation bar height from pixels to dp, for example 144 px at density
     * 3.0 gives 48. It returns 0 when the system dimension is not found.
     */
    private int getNavigationHeight(DisplayMetrics displayMetrics) {

        int navigationBarHeight = 0;
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight > 0 ? (int) (navigationBarHeight / displayMetrics.density) : navigationBarHeight;
    }

    public static String getUserId_2() {
        return UserSharedPref.getInstance().getMemberId() == null ? DEFAULT_USER : UserSharedPref.getInstance().getMemberId();
    }

    /**
     * Initialises the MetaDataImageLoader singleton and keeps a reference to it, so
     * getmMetaDataImageLoader returns null until onCreate has called this.
     */
    private void initMetaDataLoader() {
        this.mMetaDataImageLoader = MetaDataImageLoader.getInstance();
        ImageLoaderConfiguration loaderConfig = getMetaDataConfig();
        MetaDataImageLoader.getInstance().init(loaderConfig);
    }

    /**
     * Maps appLangId to a language code: for example 3 gives "hi". Ids 1 and 0, and any unlisted
     * id, fall back to "en".
     */
    private void setAppLocale() {
        String appLangCode;
        switch (appLangId) {
            case 2:
                appLangCode = "te";
                break;
            case 3:
                appLangCode = "hi";
                break;
            case 4:
                appLangCode = "ta";
                break;
            case 5:
                appLangCode = "kn";
                break;
            case 6:
                appLangCode = "ml";
                break;
            case 7:
                appLangCode = "bn";
                break;
            case 8:
                appLangCode = "mr";
                break;
            default:
                appLangCode = "en";
                break;
        }
        if (TextUtils.isEmpty(appLangCode))
            return;

        Locale locale = new Locale(appLangCode);
        // Locale.setDefault changes the default for the whole process. updateConfiguration then
        // makes this context's resources resolve strings in the chosen language.
        Locale.setDefault(locale);
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Configuration.setLocale exists only from API 17, so older devices assign the locale
        // field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        res.updateConfiguration(conf, dm);
    }

    /**
     * Runs on every launch but writes only once: on the first launch it stores has_sent_install
     * and existing as true in the "demoapp" preference file, and later launches find the flag set
     * and do nothing.
     */
    private void trackInstallOrUpdate() {
        String prefsName = "demoapp";
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);

        // Whether the app has sent the event before
        boolean hasSentInstall = prefs.getBoolean("has_sent_install", false);

        if (!hasSentInstall) {
            prefs.edit().putBoolean("has_sent_install", true).apply();
            prefs.edit().putBoolean("existing", true).apply();
        }
    }

    /**
     * Marks the device as whitelisted if its manufacturer starts with any listed entry, ignoring
     * case. For example, the entry "abc" matches the manufacturer "ABC Mobile". An empty list or
     * an empty manufacturer gives false. An empty entry would match any manufacturer. If an
     * exception occurs, it is only logged and the flag keeps its previous value.
     */
    private void updateCurrentDeviceWhitelistStatus() {
        try {
            String deviceManufacturer = Build.MANUFACTURER;
            String[] whiteListedDeviceManufacturers = getResources().getStringArray(R.array.whitelisted_device_manufacturers);
            if (whiteListedDeviceManufacturers == null || whiteListedDeviceManufacturers.length == 0 || TextUtils.isEmpty(deviceManufacturer)) {
                setCurrentDeviceWhitelisted(false);
                return;
            }

            for (String manufacturer : whiteListedDeviceManufacturers) {
                if (deviceManufacturer.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                    setCurrentDeviceWhitelisted(true);
                    return;
                }
            }
            setCurrentDeviceWhitelisted(false);
        } catch (Exception e) {
            Log.e(TAG, "Exception in getting the whitelist status " + e);
        }
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        // Requests start with a 5000 ms timeout and use Volley's default retry count, which is 1.
        // With multiplier 2, Volley adds twice the current timeout before the retry, so the retry
        // waits 5000 + 10000 = 15000 ms.
        req.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 2f));
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueueWithNoRetry(Request<T> req) {
        req.setTag(TAG);
        // Requests get one attempt with a 10000 ms timeout. With zero retries, the multiplier is
        // never applied.
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 2f));
        getRequestQueue().add(req);
    }

    /**
     * Adding the same id again has no effect because the set ignores duplicates.
     */
    public void addViewed(String postId) {
        if(viewedPostIds == null)
            viewedPostIds = new HashSet<>();

        viewedPostIds.add(postId);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install must run here, before onCreate, so that classes in the secondary dex
        // files can be loaded during onCreate.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Resets the session to its first-run state and wipes cached pager data, filters, stored "gcm"
     * data and viewed ids. Any exception is logged instead of thrown, which means the steps after
     * the failing one are skipped.
     */
    public void clear() {
        try {
            isFirstRun = true;
            isFirstDialogRun = true;
            ViewPagerDataSet.getInstance().clear();
            FilterSharedPreferences.getInstance1().clear();
            delRegId();
            if(viewedPostIds != null)
                viewedPostIds.clear();
        } catch (Exception e) {
            Log.e(TAG, "Unable to clear app memory " + e);
        }
    }

    public int getAppLangId() {
        return appLangId;
    }

    public String getAppLanguageId() {
        return String.valueOf(appLangId);
    }

    public AppState getAppState() {
        return appState;
    }

    public CommunityLocation getCommunityLocation() {
        return communityLocation;
    }

    /**
     * Builds the configuration for the global ImageLoader. It caches to "SampleAppCache" and picks
     * day or night placeholders the same way getMetaDataConfig does.
     */
    public ImageLoaderConfiguration getConfig() {

        DisplayImageOptions defaultOptions;

        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            defaultOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.placeholder)
                    .showImageOnFail(R.drawable.placeholder)
                    .showImageOnFail(R.drawable.placeholder)
                    .resetViewBeforeLoading(false)
                    .delayBeforeLoading(0)
                    .cacheOnDisk(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }else{
            defaultOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.placeholder_night)
                    .showImageOnFail(R.drawable.placeholder_night)
                    .showImageOnFail(R.drawable.placeholder_night)
                    .resetViewBeforeLoading(false)
                    .delayBeforeLoading(0)
                    .cacheOnDisk(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }


        File cacheDir = StorageUtils.getOwnCacheDirectory(this, "SampleAppCache");

        ImageLoaderConfiguration defaultLoaderConfig = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .writeDebugLogs()
                .build();

        return defaultLoaderConfig;
    }

    public int getCurrentVertion() {
        return currentVertion;
    }

    public String getDeepLink() {
        return deepLink;
    }

    /**
     * The method is synchronized, so concurrent first calls create only one Tracker, and later
     * calls reuse it.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-00000000-0");
        }
        return mTracker;
    }

    public int getGenreType() {
        return type;
    }

    public String getHomeLatestBatchId() {
        return homeLateastBatchId;
    }

    public String getHomeNextBatchId() {
        return homeNextBatchId;
    }

    public int getLangId() {
        return langId;
    }

    public String getLanguageId() {
        return String.valueOf(langId);
    }

    public int getLanguagecompareid() {
        return languagecompareid;
    }

    public int getLocationLocalizeCompareid() {
        return LocationLocalizeCompareid;
    }

    public int getNightModeCompareId() {
        return nightModeCompareId;
    }

    /**
     * The queue is created lazily from the application context, so it is not tied to any
     * activity's lifetime.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    public ImageLoader getmGlobalImageLoader() {
        return mGlobalImageLoader;
    }

    public MetaDataImageLoader getmMetaDataImageLoader() {
        return mMetaDataImageLoader;
    }

    /**
     * Called from onCreate. onLowMemory relies on mGlobalImageLoader being set here.
     */
    public void initImageLoader() {
        this.mGlobalImageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration loaderConfig = getConfig();
        mGlobalImageLoader.init(loaderConfig);
    }

    public boolean isFirstDialogRun() {
        return isFirstDialogRun;
    }

    public boolean isFirstRun() {
        return isFirstRun;
    }

    public boolean isLabelsFetched() {
        return isLabelsFetched;
    }

    public boolean isProbableNotchDevice() {
        return probableNotchDevice;
    }

    public boolean isViewed(String postId) {
        // Returns false for a null or empty id, and for any id when addViewed has never been
        // called.
        return !TextUtils.isEmpty(postId) && viewedPostIds != null && viewedPostIds.contains(postId);
    }

    /**
     * Called through the Foreground listener registered in onCreate. This and onBecameForeground
     * are the shown code's only writers of appState.
     */
    @Override
    public void onBecameBackground() {
        setAppState(AppState.BACKGROUND);
    }

    @Override
    public void onBecameForeground() {
        setAppState(AppState.FOREGROUND);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, so any code reached during the rest of initialisation gets this object from
        // getInstance.
        appInstance = this;

        // Set up Crashlytics
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build();

        // Crash reporting starts before the remaining setup, so crashes during that setup can be
        // reported.
        Fabric.with(this, crashlyticsKit);
        trackInstallOrUpdate();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        L.writeLogs(false);
        updateCurrentDeviceWhitelistStatus();
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        // Both image loaders are configured here, so their placeholders follow the night mode
        // stored at launch.
        initImageLoader();
        initMetaDataLoader();

        try {
            // A failure to configure this tracker is printed but does not stop the rest of
            // start-up.
            com.kochava.base.Tracker.configure(
                    new com.kochava.base.Tracker.Configuration(this)
                            .setAppGuid(getString(R.string.app_guid))
            );
        }catch (Exception e){
            e.printStackTrace();
        }

        langId = CountrySharedPreference.getInstance().getLanguageId();
        appLangId = CountrySharedPreference.getInstance().getAppLanguageId();
        // langId and appLangId are loaded first because setAppLocale reads appLangId.
        setAppLocale();
        // The listener is registered after the initial values are read, so it only tracks changes
        // from this point on.
        CountrySharedPreference.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(sharedPrefChangeListener);
        UserSharedPref.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(sharedPrefChangeListener);
        setNightModeCompareId(CountrySharedPreference.getInstance().getNightMode());
        // This compare id is seeded with the app language id.
        setLocationLocalizeCompareid(CountrySharedPreference.getInstance().getAppLanguageId());
        // Both first-run flags are true again on every process start.
        isFirstRun = true;
        isFirstDialogRun = true;

        // Registering this object makes onBecameForeground and onBecameBackground keep appState up
        // to date.
        Foreground.init(this).addListener(this);
        setProbableNotchDevice(isProbableNotchDevice(Build.MANUFACTURER, Build.MODEL));

        UploadService.NAMESPACE = "com.alvabex.news";
        Logger.setLogLevel(Logger.LogLevel.DEBUG);
        // Uploads retry following an exponential curve with this multiplier.
        UploadService.BACKOFF_MULTIPLIER = 2;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears only the global loader's disk and memory caches. The metadata loader's caches are
        // left as they are.
        mGlobalImageLoader.clearDiskCache();
        mGlobalImageLoader.clearMemoryCache();
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, never on real devices, so this
        // cleanup and the listener removal normally do not run.
        Log.v(TAG, "onTerminate");
        clear();
        CountrySharedPreference.getInstance().getPreferences().unregisterOnSharedPreferenceChangeListener(sharedPrefChangeListener);
        UserSharedPref.getInstance().getPreferences().unregisterOnSharedPreferenceChangeListener(sharedPrefChangeListener);
        super.onTerminate();
    }

    public void setAppState(AppState appState) {
        this.appState = appState;
    }

    public void setBoldTitleFont(View v, String textId) {
        TypefaceUtils.setBoldTitle(v, this,textId);
    }

    public void setCommunityLocation(CommunityLocation communityLocation) {
        this.communityLocation = communityLocation;
    }

    public void setCurrentDeviceWhitelisted(boolean currentDeviceWhitelisted) {
        isCurrentDeviceWhitelisted = currentDeviceWhitelisted;
    }

    public void setCurrentVertion(int currentVertion) {
        this.currentVertion = currentVertion;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDescriptionFont(View v, String textId) {
        TypefaceUtils.setDescription(v, this,textId);
    }

    public void setExtraBoldFont(View v) {
        TypefaceUtils.setFontExtraBold(v, this);
    }

    public void setExtraBoldFont(View v, String textId) {
        TypefaceUtils.setFontExtraBold(v, this,textId);
    }

    public void setFirstDialogRun(boolean firstDialogRun) {
        isFirstDialogRun = firstDialogRun;
    }

    public void setFirstRun(boolean firstRun) {
        isFirstRun = firstRun;
    }

    public void setGenreType(int type) {
        this.type = type;
    }

    public void setHomeLateastBatchId(String bid) {
        homeLateastBatchId = bid;
    }

    public void setHomeNextBatchId(String bid) {
        homeNextBatchId = bid;
    }

    public void setLabelsFetched(boolean labelsFetched) {
        isLabelsFetched = labelsFetched;
    }

    public void setLanguagecompareid(int languagecompareid) {
        this.languagecompareid = languagecompareid;
    }

    public void setLocationLocalizeCompareid(int locationLocalizeCompareid) {
        LocationLocalizeCompareid = locationLocalizeCompareid;
    }

    public void setNightModeCompareId(int nightModeCompareId) {
        this.nightModeCompareId = nightModeCompareId;
    }

    public void setProbableNotchDevice(boolean probableNotchDevice) {
        this.probableNotchDevice = probableNotchDevice;
    }

    public void setRegularFont(View v) {
        TypefaceUtils.setFontRegular(v, this);
    }

    public void setRegularFont(View v, String textId) {
        TypefaceUtils.setFontRegular(v, this,textId);
    }

    public void setRegularTitleFont(View v, String textId) {
        TypefaceUtils.setRegularTitle(v, this,textId);
    }

    public void setSemiBoldFont(View v) {
        TypefaceUtils.setFontSemiBold(v, this);
    }

    public void setSemiBoldFont(View v, String textId) {
        TypefaceUtils.setFontSemiBold(v, this,textId);
    }

    public void setSemiBoldTitleFont(View v, String textId) {
        TypefaceUtils.setSemiBoldTitle(v, this,textId);
    }

    /**
     * Returns false on API 28 and above. Below that, it returns true only when the manufacturer
     * exactly matches, ignoring case, an entry in the comma-separated list from Util. For example,
     * "abc,xyz" matches "XYZ". Entries are not trimmed, so "abc, xyz" would not match "xyz". The
     * deviceModel argument is not used.
     */
    private boolean isProbableNotchDevice(String deviceManufacturer, String deviceModel) {
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }

        String manufacturers = Util.getNotchDeviceManufacturers();
        List<String> manufacturersList = new ArrayList<>();
        if (!TextUtils.isEmpty(manufacturers)) {
            manufacturersList = Arrays.asList(manufacturers.toLowerCase().split(","));
        }

        if (!TextUtils.isEmpty(deviceManufacturer) && manufacturersList.contains(deviceManufacturer.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Non-static inner class, so each MySession belongs to one AppContext. Its login flags are
     * read and written directly.
     */
    public class MySession {
        public boolean isFBLoggedIn, isGoogleLoggedIn;
    }
}
