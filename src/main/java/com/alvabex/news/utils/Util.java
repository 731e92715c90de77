package com.alvabex.news.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BlurMaskFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.analytics.EventNames;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommentResponse;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityLabelResponse;
import com.alvabex.news.community.model.CommunityList;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.CurrentAffairsTestSeriesResponse;
import com.alvabex.news.community.model.DistrictIssuesList;
import com.alvabex.news.community.model.PeopleResponse;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.community.model.Reaction;
import com.alvabex.news.community.model.TopicResponse;
import com.alvabex.news.community.model.Who;
import com.alvabex.news.community.util.LabelCache;
import com.alvabex.news.constants.AdConstants;
import com.alvabex.news.constants.AppConstants;
import com.alvabex.news.cricket.cricketbean.RateUsModel;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.detailed.BucketResponse;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.filterbean.InitialLanguageModel;
import com.alvabex.news.live.LiveChannels;
import com.alvabex.news.member.Member;
import com.alvabex.news.model.MetricsResponse;
import com.alvabex.news.other.Connectivity;
import com.alvabex.news.other.TabEnum;
import com.alvabex.news.photos.PhotosFullscreenActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.pushnotifications.NotificationResponse;
import com.alvabex.news.pushnotifications.PushNotification;
import com.alvabex.news.remoteconfig.RemoteConfigHelper;
import com.alvabex.news.remoteconfig.RemoteConfigParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.gms.common.util.CollectionUtils;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide helpers: request URLs and their default query parameters, network state, remote config
 * values (ad units, intervals, feature switches), post and location rules, member roles, counts
 * and dates.
 *
 * Dates exchanged with the server are "yyyyMMddHHmmss" strings in UTC.
 */
public class Util {

    /**
     * Sent as "version" with every request (the API version the parsing code expects).
     */
    private static final int API_VERSION = 4;
    /**
     * Sent as "devicetype": 2 is Android.
     */
    private static final int DEVICE_TYPE_ANDROID = 2;
    /**
     * Remote config values are read from the all-languages set.
     */
    private static final String CONFIG_LANGUAGE_ALL = "0";
    static final String SERVER_DATE_PATTERN = "yyyyMMddHHmmss";

    /**
     * Member role ids (Member.getRoleId, Who.getRoleId, PeopleModel.getRoleId). Role 49, the
     * reporter of the app itself, gets the role badge on its posts.
     */
    private static final String ROLE_MODERATOR = "46";
    private static final String ROLE_REPORTER = "47";
    private static final String ROLE_INFLUENCER = "48";
    private static final String ROLE_PV_REPORTER = "49";
    private static final String ROLE_PREMIUM_PV_REPORTER = "50";
    /**
     * Community type of a member profile (other profiles are channels, "4").
     */
    private static final String COMMUNITY_TYPE_MEMBER = "9";

    /**
     * Post types (CommunityPost.getNewsTypeId).
     */
    private static final String NEWS_TYPE_VIDEO = "98";
    private static final List<String> NEWS_TYPES_POLL = Arrays.asList("91", "92", "93", "94");

    /**
     * Genre of civic issues; its reaction is a "support" rather than a "like".
     */
    private static final int GENRE_ISSUES = 29;

    private static final Pattern YOUTUBE_CODE = Pattern.compile(
            "(?:youtu\\.be/|youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/))([A-Za-z0-9_-]{11})");

    private Util() {
    }

    // ---------------------------------------------------------------- request URLs

    public static NameValuePair getNameValuePair(String name, String value) {
        return new BasicNameValuePair(name, value);
    }

    /**
     * The query parameters every request carries: who asks (userid), in which content language,
     * for which API version, from which kind of device and OS version.
     */
    private static List<NameValuePair> getDefaultParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(getNameValuePair("userid", AppContext.getUserId_2()));
        params.add(getNameValuePair("language", String.valueOf(CountrySharedPreference.getInstance().getLanguageId())));
        params.add(getNameValuePair("version", String.valueOf(API_VERSION)));
        params.add(getNameValuePair("devicetype", String.valueOf(DEVICE_TYPE_ANDROID)));
        params.add(getNameValuePair("osversion", String.valueOf(Build.VERSION.SDK_INT)));
        return params;
    }

    /**
     * The default parameters as a query string, for URLs written out by hand, e.g.
     * "userid=2&language=1&version=4&devicetype=2&osversion=35".
     */
    public static String getDefaultParamsOld() {
        return URLEncodedUtils.format(getDefaultParams(), "UTF-8");
    }

    public static String buildUrl(String baseUrl) {
        return buildUrl(baseUrl, (List<NameValuePair>) null);
    }

    /**
     * baseUrl with the given parameters, then every default parameter the list does not set
     * itself (a caller's "userid" wins over the default one). Values are URL-encoded; a null
     * value leaves the bare name.
     */
    public static String buildUrl(String baseUrl, List<NameValuePair> params) {
        List<NameValuePair> all = new ArrayList<>();
        if (params != null) {
            all.addAll(params);
        }
        for (NameValuePair defaultParam : getDefaultParams()) {
            if (!hasParam(all, defaultParam.getName())) {
                all.add(defaultParam);
            }
        }
        String query = URLEncodedUtils.format(all, "UTF-8");
        if (baseUrl.endsWith("?") || baseUrl.endsWith("&")) {
            return baseUrl + query;
        }
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + query;
    }

    /**
     * A paged feed URL: the batch id goes after the base, which ends in ".../batch/", so page "0"
     * of ".../latest/batch/" is ".../latest/batch/0?...".
     */
    public static String buildUrl(String baseUrl, String batchId, List<NameValuePair> params) {
        return buildUrl(baseUrl + batchId, params);
    }

    private static boolean hasParam(List<NameValuePair> params, String name) {
        for (NameValuePair param : params) {
            if (param != null && name.equals(param.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The URL as it is. The request key is made by api.ApiKey from a native library that is not
     * part of this build, so no key is added.
     */
    public static String appendApiKey(String url) {
        return url;
    }

    /**
     * A copy of params in which every name that appears in overrides takes the overriding value;
     * names only in overrides are added at the end.
     */
    public static List<NameValuePair> overwriteParams(List<NameValuePair> params, List<NameValuePair> overrides) {
        List<NameValuePair> result = new ArrayList<>();
        if (params != null) {
            for (NameValuePair param : params) {
                if (overrides == null || !hasParam(overrides, param.getName())) {
                    result.add(param);
                }
            }
        }
        if (overrides != null) {
            result.addAll(overrides);
        }
        return result;
    }

    /**
     * The class a feed response is parsed into. A screen may name its own class; otherwise the
     * bucket endpoints (a "/bucket/" path: posts grouped by story, each with its other sources)
     * give a BucketResponse, the notification inbox's pages a NotificationResponse and every other
     * feed a PostResponse.
     */
    public static Class<?> getResponseType(String url, Class<?> responseType) {
        if (responseType != null) {
            return responseType;
        }
        return getResponseType(url);
    }

    public static Class<?> getResponseType(String url) {
        if (url != null && url.contains("/bucket/")) {
            return BucketResponse.class;
        }
        if (url != null && url.contains("/notifications/")) {
            return NotificationResponse.class;
        }
        return PostResponse.class;
    }

    /**
     * The last path segment of a web link without its extension, used to name the web screen in
     * analytics: "https://m.example/offers/diwali.html" gives "diwali". Null for an empty link or
     * one without a path.
     */
    public static String getLinkPart(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String segment = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(segment)) {
            return null;
        }
        int dot = segment.lastIndexOf('.');
        return dot > 0 ? segment.substring(0, dot) : segment;
    }

    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * The 11-character video id of a YouTube link (watch?v=, youtu.be/, embed/, shorts/ forms),
     * or null when the link carries none.
     */
    public static String extractVideoCodeFromYoutubeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Matcher matcher = YOUTUBE_CODE.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    // ---------------------------------------------------------------- device and network

    public static boolean isConnectedToNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The "networktype" value sent to the server: the estimated speed of the active network in
     * kbps (Connectivity.getNetworkSpeed), "0" when offline.
     */
    public static String getNetworkValue() {
        return String.valueOf(Connectivity.getNetworkSpeed(AppContext.getInstance()));
    }

    /**
     * The "imagequality" value: the image quality chosen in the settings.
     */
    public static int imageQuality() {
        return CountrySharedPreference.getInstance().getIMAGEQUALITY();
    }

    public static void displayNoNetworkToast(Activity activity) {
        if (activity != null) {
            ToastMaster.showToast(activity, activity.getString(R.string.no_network), Toast.LENGTH_SHORT);
        }
    }

    public static void displayApiFailureToast(Activity activity) {
        if (activity != null) {
            ToastMaster.showToast(activity, activity.getString(R.string.something_wrong), Toast.LENGTH_SHORT);
        }
    }

    public static boolean checkIsGpsEnabled(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean appInstalledOrNot(String packageName, Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store page of an app. appUrl is a package name or a full store link. Opened from
     * a notification, the store starts in a task of its own.
     */
    public static void goToPlayStore(String appUrl, Activity activity, boolean isNotification) {
        boolean isLink = appUrl.startsWith("http") || appUrl.startsWith("market:");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(isLink ? appUrl : "market://details?id=" + appUrl));
        if (isNotification) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (!isLink) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appUrl));
                if (isNotification) {
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activity.startActivity(webIntent);
            }
        }
    }

    /**
     * Starts a background service. From Android O on, a service started from the background must
     * be a foreground service; each of the app's services calls startForeground for that.
     */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Whether the screen has a cut-out: asked of the window from Android P on, and guessed from
     * the manufacturer (remote config list) before that.
     */
    public static boolean isNotchDevice(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (activity == null || activity.getWindow() == null) {
                return false;
            }
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return AppContext.getInstance().isProbableNotchDevice();
    }

    public static String getNotchDeviceManufacturers() {
        return getConfig(RemoteConfigParams.NOTCH_DEVICE_MANUFACTURERS, "");
    }

    /**
     * Blurs the text of a view (poll results before the user has voted).
     */
    public static void applyBlurMaskFilter(TextView textView, BlurMaskFilter.Blur style) {
        if (textView == null) {
            return;
        }
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        float radius = textView.getTextSize() / 3;
        textView.getPaint().setMaskFilter(new BlurMaskFilter(radius, style));
    }

    // ---------------------------------------------------------------- remote config

    private static String getConfig(String key, String defaultValue) {
        return RemoteConfigHelper.getInstance().getConfigValue(CONFIG_LANGUAGE_ALL, key, defaultValue);
    }

    private static int getConfigInt(String key, int defaultValue) {
        String value = getConfig(key, String.valueOf(defaultValue));
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private static boolean getConfigBoolean(String key, boolean defaultValue) {
        String value = getConfig(key, String.valueOf(defaultValue));
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        value = value.trim();
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * Whether a placement id is in a comma-separated config list, e.g. "1,5".
     */
    private static boolean isInConfigList(String key, int placementId) {
        String list = getConfig(key, "");
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        return Arrays.asList(list.replaceAll("\\s+", "").split(",")).contains(String.valueOf(placementId));
    }

    public static boolean isAdsEnabled() {
        return getConfigBoolean(RemoteConfigParams.ANDROID_ADS_ENABLED, true);
    }

    /**
     * Ads are shown only from the configured number of app opens on.
     */
    public static boolean isAdsEnabledwithMinAppOpenCount() {
        return isAdsEnabled() && AppMetrics.getInstance().getAppOpenCount()
                >= getConfigInt(RemoteConfigParams.MIN_APP_OPEN_COUNT_TO_SHOW_ADS, 0);
    }

    public static boolean isPublicVibeAdsEnabled() {
        return getConfigBoolean(RemoteConfigParams.ANDROID_PV_ADS_ENABLED, true);
    }

    public static boolean isAdMobAdsEnabled() {
        return getConfigBoolean(RemoteConfigParams.ANDROID_GOOGLE_ADS_ENABLED, true);
    }

    public static boolean isFacebookAdsEnabled() {
        return getConfigBoolean(RemoteConfigParams.ANDROID_FACEBOOK_ADS_ENABLED, true);
    }

    public static boolean isInterstialAdsEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_INTERSTIAL_ADS_ENABLED, false);
    }

    public static boolean isAdmobInterstitialAdsEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_ADMOB_INTERSTITIAL_ADS_ENABLED, false);
    }

    public static boolean isAdXInterstitialAdsEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_ADX_INTERSTITIAL_ADS_ENABLED, false);
    }

    public static boolean isFBInterstitialAdsEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_FB_INTERSTITIAL_ADS_ENABLED, false);
    }

    public static boolean isLiteBannerAdEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_ADMOB_BANNER_AD_ENABLED, false);
    }

    public static boolean isSliderAdsEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_SLIDER_ADS_ENABLED, true);
    }

    public static boolean isPostRoadBlockerAdEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_POST_ROAD_BLOCKER_AD_ENABLED, false);
    }

    public static boolean isTaboolaAdsEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_TABOOLA_ADS_ENABLED, false);
    }

    /**
     * "admob" or "adx": which Google network serves the Google ad units.
     */
    public static String getGoogleAdsType() {
        return getConfig(RemoteConfigParams.GOOGLE_ADS_TYPE, "admob");
    }

    private static boolean isAdx() {
        return "adx".equals(getGoogleAdsType());
    }

    /**
     * The Google native ad unit of a placement (AdConstants), from the AdMob or the AdX set as
     * getGoogleAdsType says; the test units while test ads are on. Empty when none is
     * configured, which leaves the placement without a Google ad.
     */
    public static String getAdUnitId(int placementId) {
        if (AppConstants.IS_TEST_ADS_ENABLED) {
            return isAdx() ? AppConstants.ADX_TEST_AD_UNIT_ID : AppConstants.ADMOB_TEST_NATIVE_AD_UNIT_ID;
        }
        boolean adx = isAdx();
        String key;
        switch (placementId) {
            case AdConstants.LIST_AD_PLACEMENT:
                key = adx ? RemoteConfigParams.ADX_LIST_AD_UNIT_ID : RemoteConfigParams.ADMOB_LIST_AD_UNIT_ID;
                break;
            case AdConstants.LITE_AD_PLACEMENT:
                key = adx ? RemoteConfigParams.ADX_LITE_AD_UNIT_ID : RemoteConfigParams.ADMOB_LITE_AD_UNIT_ID;
                break;
            case AdConstants.SLIDER_AD_PLACEMENT:
                key = adx ? RemoteConfigParams.ADX_SLIDER_AD_UNIT_ID : RemoteConfigParams.ADMOB_SLIDER_AD_UNIT_ID;
                break;
            case AdConstants.ARTICLE_AD_PLACEMENT:
                key = adx ? RemoteConfigParams.ADX_ARTICLE_AD_UNIT_ID : RemoteConfigParams.ADMOB_ARTICLE_AD_UNIT_ID;
                break;
            case AdConstants.FULL_PAGE_AD_PLACEMENT:
                key = adx ? RemoteConfigParams.ADX_FULL_PAGE_AD_UNIT_ID : RemoteConfigParams.ADMOB_FULL_PAGE_AD_UNIT_ID;
                break;
            case AdConstants.VIDEO_AD_PLACEMENT:
                key = adx ? RemoteConfigParams.ADX_VIDEO_AD_UNIT_ID : RemoteConfigParams.ADMOB_VIDEO_AD_UNIT_ID;
                break;
            case AdConstants.DESCRIPTION_AD_PLACEMENT:
                key = adx ? RemoteConfigParams.ADX_DESCRIPTION_AD_UNIT_ID : RemoteConfigParams.ADMOB_DESCRIPTION_AD_UNIT_ID;
                break;
            case AdConstants.WOW_AD_PLACEMENT:
                key = adx ? RemoteConfigParams.ADX_WOW_AD_UNIT_ID : RemoteConfigParams.ADMOB_WOW_AD_UNIT_ID;
                break;
            default:
                key = adx ? RemoteConfigParams.ADX_UNIFIED_AD_UNIT_ID : RemoteConfigParams.ADMOB_UNIFIED_AD_UNIT_ID;
                break;
        }
        return getConfig(key, "");
    }

    /**
     * The Audience Network placement of an ad placement (AdConstants), empty when none.
     */
    public static String getFBAdUnitId(int placementId) {
        if (AppConstants.IS_TEST_ADS_ENABLED) {
            return AppConstants.FB_TEST_NATIVE_AD_UNIT_ID;
        }
        String key;
        switch (placementId) {
            case AdConstants.LIST_AD_PLACEMENT:
                key = RemoteConfigParams.FB_LIST_AD_UNIT_ID;
                break;
            case AdConstants.LITE_AD_PLACEMENT:
                key = RemoteConfigParams.FB_LITE_AD_UNIT_ID;
                break;
            case AdConstants.SLIDER_AD_PLACEMENT:
                key = RemoteConfigParams.FB_SLIDER_AD_UNIT_ID;
                break;
            case AdConstants.ARTICLE_AD_PLACEMENT:
                key = RemoteConfigParams.FB_ARTICLE_AD_UNIT_ID;
                break;
            case AdConstants.FULL_PAGE_AD_PLACEMENT:
                key = RemoteConfigParams.FB_FULL_PAGE_AD_UNIT_ID;
                break;
            case AdConstants.VIDEO_AD_PLACEMENT:
                key = RemoteConfigParams.FB_VIDEO_AD_UNIT_ID;
                break;
            case AdConstants.DESCRIPTION_AD_PLACEMENT:
                key = RemoteConfigParams.FB_DESCRIPTION_AD_UNIT_ID;
                break;
            case AdConstants.WOW_AD_PLACEMENT:
                key = RemoteConfigParams.FB_WOW_AD_UNIT_ID;
                break;
            default:
                key = RemoteConfigParams.FB_UNIFIED_AD_UNIT_ID;
                break;
        }
        return getConfig(key, "");
    }

    public static String getAdmobInterstitialAdUnit() {
        if (AppConstants.IS_TEST_ADS_ENABLED) {
            return isAdx() ? AppConstants.ADX_TEST_NATIVE_INTERSTITIAL_AD_UNIT_ID : AppConstants.ADMOB_TEST_NATIVE_INTERSTITIAL_AD_UNIT_ID;
        }
        return getConfig(isAdx() ? RemoteConfigParams.ADX_INTERSTITIAL_ARTICLE_PAGE_FULL_PAGE_AD_UNIT_ID
                : RemoteConfigParams.ADMOB_INTERSTITIAL_ARTICLE_PAGE_FULL_PAGE_AD_UNIT_ID, "");
    }

    public static String getAdmobLiteBannerAd() {
        if (AppConstants.IS_TEST_ADS_ENABLED) {
            return isAdx() ? AppConstants.ADX_TEST_BANNER_AD_UNIT_ID : AppConstants.ADMOB_TEST_BANNER_AD_UNIT_ID;
        }
        return getConfig(isAdx() ? RemoteConfigParams.ADX_LITE_BANNER_AD_UNIT_ID
                : RemoteConfigParams.ADMOB_LITE_BANNER_AD_UNIT_ID, "");
    }

    public static String getFBInterstitialAdUnit() {
        return getConfig(RemoteConfigParams.FB_INTERSTITIAL_AD_UNIT_ID, "");
    }

    public static boolean isBlackListedAdmobPlacement(int placementId) {
        return isInConfigList(RemoteConfigParams.BLACK_LISTED_ADMOB_PLACEMENTS, placementId);
    }

    public static boolean isBlackListedFBPlacement(int placementId) {
        return isInConfigList(RemoteConfigParams.BLACK_LISTED_FB_PLACEMENTS, placementId);
    }

    public static int getMaxAdmobAdsFailedRequests() {
        return getConfigInt(RemoteConfigParams.MAX_ADMOB_ADS_FAILED_REQUESTS, 3);
    }

    public static int getMaxFBAdsFailedRequests() {
        return getConfigInt(RemoteConfigParams.MAX_FB_ADS_FAILED_REQUESTS, 3);
    }

    public static int getFacebookAdsPerRequest() {
        return getConfigInt(RemoteConfigParams.FACEBOOK_ADS_PER_REQUEST, 1);
    }

    public static int getMinSecondsBetweenAdRequests() {
        return getConfigInt(RemoteConfigParams.MIN_SECONDS_BETWEEN_AD_REQUESTS, 10);
    }

    /**
     * The longest the splash ad stays, in milliseconds (the config holds seconds).
     */
    public static String getAdSplashScreenTimeDuration() {
        return String.valueOf(getConfigInt(RemoteConfigParams.AD_SPLASH_SCREEN_MAX_TIME_DURATION_SEC, 5) * 1000L);
    }

    public static String getAdsTrackingId() {
        return getConfig(RemoteConfigParams.AD_TRACKING_ID, "");
    }

    public static String getSponsoredAdsGenre() {
        return getConfig(RemoteConfigParams.SPONSORED_ADS_GENRE, "");
    }

    /**
     * Ad intervals: every how many feed items (or pages) an ad is placed.
     */
    public static int getDefaultListViewAdInterval() {
        return getConfigInt(RemoteConfigParams.DEFAULT_LIST_VIEW_AD_INTERVAL, 5);
    }

    public static int getNewsListViewAdInterval() {
        return getConfigInt(RemoteConfigParams.NEWS_LIST_VIEW_AD_INTERVAL, 5);
    }

    public static int getVibeListViewAdInterval() {
        return getConfigInt(RemoteConfigParams.VIBE_LIST_VIEW_AD_INTERVAL, 5);
    }

    /**
     * Card positions in the home (vibe) feed; -1 leaves the card out.
     */
    public static int getVibeWeatherPosition() {
        return getConfigInt(RemoteConfigParams.VIBE_WEATHER_POSITION, -1);
    }

    /**
     * The custom-topic strip's position in the news feed; -1 leaves it out.
     */
    public static int getNewsCustomTopicsPosition() {
        return getConfigInt(RemoteConfigParams.NEWS_CUSTOM_TOPICS_POSITION, -1);
    }

    public static int getVideoTabAdInterval() {
        return getConfigInt(RemoteConfigParams.VIDEO_TAB_AD_INTERVAL, 5);
    }

    public static int getStoryViewAdInterval() {
        return getConfigInt(RemoteConfigParams.STORY_VIEW_AD_INTERVAL, 5);
    }

    public static int getFullPageAdInterval() {
        return getConfigInt(RemoteConfigParams.FULL_PAGE_AD_INTERVAL, 5);
    }

    public static int getInterstitialAdInterval() {
        return getConfigInt(RemoteConfigParams.INTERSTIAL_AD_INTERVAL, 5);
    }

    public static int getInterstitialAdOnPostClickInterval() {
        return Math.max(1, getConfigInt(RemoteConfigParams.INTERSTITIAL_AD_POST_CLICK_INTERVAL, 5));
    }

    public static String taboolaPublisher() {
        return getConfig(RemoteConfigParams.TABOOLA_PUBLISHER, "");
    }

    public static String taboolaPageUrl() {
        return getConfig(RemoteConfigParams.TABOOLA_PAGE_URL, "");
    }

    public static String taboolaPageType() {
        return getConfig(RemoteConfigParams.TABOOLA_PAGE_TYPE, "");
    }

    public static String taboolaPlacement() {
        return getConfig(RemoteConfigParams.TABOOLA_PLACEMENT, "");
    }

    public static String taboolaPlacementDark() {
        return getConfig(RemoteConfigParams.TABOOLA_PLACEMENT_DARK, "");
    }

    public static String taboolaMode() {
        return getConfig(RemoteConfigParams.TABOOLA_MODE, "");
    }

    public static String taboolaTargetType() {
        return getConfig(RemoteConfigParams.TABOOLA_TARGET_TYPE, "");
    }

    /**
     * Interleaving: how many items of an interleave list a batch supplies, where the first one
     * goes and every how many feed items one is placed.
     */
    public static int getAlternateVibeFeedListItemsPerBatch() {
        return getConfigInt(RemoteConfigParams.ALTERNATE_VIBE_FEED_LIST_ITEMS_PER_BATCH, 3);
    }

    public static int getAlternateVideoFeedListItemsPerBatch() {
        return getConfigInt(RemoteConfigParams.ALTERNATE_VIDEO_FEED_LIST_ITEMS_PER_BATCH, 3);
    }

    public static int getBufferItemsFromBatch() {
        return getConfigInt(RemoteConfigParams.BUFFER_ITEMS_FROM_BATCH, 3);
    }

    public static int getInterleaveFeedList1StartPosition() {
        return getConfigInt(RemoteConfigParams.INTERLEAVE_FEED_LIST1_START_POSITION, 2);
    }

    public static int getInterleaveWoWFeedList1StartPosition() {
        return getConfigInt(RemoteConfigParams.INTERLEAVE_WOW_FEED_LIST1_START_POSITION, 2);
    }

    public static int getNewsInterleaveFeedInterval() {
        return getConfigInt(RemoteConfigParams.NEWS_INTERLEAVE_FEED_INTERVAL, 4);
    }

    public static int getVibeInterleaveFeedInterval() {
        return getConfigInt(RemoteConfigParams.VIBE_INTERLEAVE_FEED_INTERVAL, 4);
    }

    public static int getWoWInterleaveFeedInterval() {
        return getConfigInt(RemoteConfigParams.WOW_INTERLEAVE_FEED_INTERVAL, 4);
    }

    /**
     * Pull to refresh: the least number of seconds between two refreshes, and every how many
     * refreshes the interleave lists start again.
     */
    public static int getPullToRefreshWaitTimeSeconds() {
        return getConfigInt(RemoteConfigParams.PULL_TO_REFRESH_WAIT_TIME_SECONDS, 30);
    }

    public static int getPullToRefreshResetLimit() {
        return Math.max(1, getConfigInt(RemoteConfigParams.PULL_TO_REFRESH_RESET_LIMIT, 5));
    }

    /**
     * Seconds in the background after which a return counts as a new session.
     */
    public static int getAppSessionTimeOut() {
        return getConfigInt(RemoteConfigParams.APP_SESSION_TIMEOUT, 1800);
    }

    /**
     * The image disk cache limit in megabytes.
     */
    public static String getCacheSize() {
        return String.valueOf(getConfigInt(RemoteConfigParams.MAX_CACHE_SIZE, 100));
    }

    /**
     * Milliseconds between two refreshes of a live poll's counts.
     */
    public static String getStatsAutoRefreshTime() {
        return String.valueOf(getConfigInt(RemoteConfigParams.STATS_AUTO_REFRESH_TIME_MILLIS, 30000));
    }

    /**
     * Default location radius in km.
     */
    public static String getDefaultRadius() {
        return String.valueOf(getConfigInt(RemoteConfigParams.DEFAULT_RADIUS, 10));
    }

    public static int getDefaultNewsTickerValue() {
        return getConfigInt(RemoteConfigParams.NEWS_TICKER_ENABLED, 0);
    }

    public static int getDefaultCricketTickerValue() {
        return getConfigInt(RemoteConfigParams.CRICKET_TICKER_ENABLED, 0);
    }

    public static int getMinPostCountForRatingPopup() {
        return getConfigInt(RemoteConfigParams.MIN_POST_COUNT_FOR_RATING_POPUP, 10);
    }

    public static boolean isInAppReviewEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_INAPP_REVIEW_ENABLED, false);
    }

    public static int getInAppReviewRequestDaysInterval() {
        return getConfigInt(RemoteConfigParams.INAPP_REVIEW_REQUEST_DAYS_INTERVAL, 30);
    }

    public static boolean isInAppUpdateEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_INAPP_UPDATE_ENABLED, false);
    }

    public static int getInAppUpdateRequestDaysInterval() {
        return getConfigInt(RemoteConfigParams.INAPP_UPDATE_REQUEST_DAYS_INTERVAL, 7);
    }

    public static int getMaxDaysForFlexibleUpdate() {
        return getConfigInt(RemoteConfigParams.MAX_DAYS_FOR_FLEXIBLE_UPDATE, 7);
    }

    public static boolean isExploreEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_EXPLORE_ENABLED, true);
    }

    public static boolean isWoWTrendingTabEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_WOW_TRENDING_TAB_ENABLED, true);
    }

    public static boolean isGoogleMapSearchEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_GOOGLE_MAP_SEARCH_ENABLED, true);
    }

    public static boolean getLocationSearchView() {
        return getConfigBoolean(RemoteConfigParams.LOCATION_SEARCH_VIEW, false);
    }

    /**
     * Whether a live poll can still be answered after its end time.
     */
    public static boolean isLiveOptionSelectEnabled() {
        return getConfigBoolean(RemoteConfigParams.LIVE_POLL_CLICKABLE_AFTER_EXPIRE, false);
    }

    public static boolean isLocalReporterAppEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_LOCAL_REPORTER_APP_ENABLED, false);
    }

    public static String getLocalReporterPackageName() {
        return getConfig(RemoteConfigParams.LR_PACKAGE_NAME, "");
    }

    public static boolean isMultiLanguage() {
        return getConfigBoolean(RemoteConfigParams.IS_MULTI_LANGUAGE, false);
    }

    public static boolean isPlayWithYoutube() {
        return getConfigBoolean(RemoteConfigParams.IS_PLAY_WITH_YOUTUBE, true);
    }

    public static boolean isPopupNotificationEnabled() {
        return getConfigBoolean(RemoteConfigParams.IS_POPUP_NOTIFICATION_ENABLED, false);
    }

    public static boolean isSmallCardNews() {
        return getConfigBoolean(RemoteConfigParams.IS_SMALL_CARD_NEWS, false);
    }

    public static String getGenresWithLocalTab() {
        return getConfig(RemoteConfigParams.GENRES_WITH_LOCAL_TAB, "");
    }

    public static String getGenresWithLocalTabAsFirst() {
        return getConfig(RemoteConfigParams.GENRES_WITH_LOCAL_TAB_AS_FIRST, "");
    }

    public static String getGenresWithoutAds() {
        return getConfig(RemoteConfigParams.GENRES_WITHOUT_ADS, "");
    }

    public static String getPhoneNumber() {
        return getConfig(RemoteConfigParams.WHATSAPP_PHONE_NUMBER, "");
    }

    public static String getFollowExpertsUrl() {
        return getConfig(RemoteConfigParams.FOLLOW_EXPERTS_URL, "");
    }

    public static String getReporterDashboardUrl() {
        return getConfig(RemoteConfigParams.REPORTER_DASHBOARD_URL, "");
    }

    public static String getReporterRegistrationUrl() {
        return getConfig(RemoteConfigParams.REPORTER_REGISTRATION_URL, "");
    }

    public static String getCurrentAffairsLink() {
        return getConfig(RemoteConfigParams.CURRENT_AFFAIRS_LINK, "");
    }

    public static String getWowImageUrl() {
        return getConfig(RemoteConfigParams.WOW_IMAGE_URL, "");
    }

    public static String getLogoUrlOnTopOfImage() {
        return getConfig(RemoteConfigParams.LOGO_URL_ON_TOP_OF_IMAGE, "");
    }

    /**
     * The badge image shown next to role 49 members.
     */
    public static String getRoleImageUrl() {
        return getConfig(RemoteConfigParams.ROLE_IMAGE_LOGO, "");
    }

    /**
     * "&lt;background colour&gt;~&lt;logo url&gt;" of shared post images, empty when unset.
     */
    public static String getShareImagePart() {
        return getConfig(RemoteConfigParams.SHARE_PUBLICVIBE_LOGO, "");
    }

    /**
     * The base of promotion deep links (Utils.getDeepLinkUrl adds the parameters).
     */
    public static String getAppShareDeepLinkUrl() {
        return getConfig(RemoteConfigParams.APP_SHARE_DEEP_LINK_URL, "https://share-portal.example/pr/");
    }

    public static String getAppDownloadLink() {
        return getConfig(RemoteConfigParams.APP_DOWNLOAD_LINK,
                "https://play.google.com/store/apps/details?id=" + AppContext.getInstance().getPackageName());
    }

    public static String getAppDownloadText() {
        return getConfig(RemoteConfigParams.APP_DOWNLOAD_TEXT, AppContext.getInstance().getString(R.string.app_download_text));
    }

    /**
     * The download invitation that ends shared text, as HTML: the text, then the link in bold.
     */
    public static String getAppDownloadTextLink() {
        return TextUtils.htmlEncode(getAppDownloadText()) + "<br/><b>" + TextUtils.htmlEncode(getAppDownloadLink()) + "</b>";
    }

    // ---------------------------------------------------------------- languages

    /**
     * The content and interface languages, by id.
     */
    public static Map<Integer, InitialLanguageModel> getLanguagesPrime9NewsMap() {
        Map<Integer, InitialLanguageModel> languages = new LinkedHashMap<>();
        languages.put(1, new InitialLanguageModel(1, "English"));
        languages.put(2, new InitialLanguageModel(2, "తెలుగు"));
        languages.put(3, new InitialLanguageModel(3, "हिंदी"));
        languages.put(4, new InitialLanguageModel(4, "தமிழ்"));
        languages.put(5, new InitialLanguageModel(5, "ಕನ್ನಡ"));
        languages.put(6, new InitialLanguageModel(6, "മലയാളം"));
        languages.put(7, new InitialLanguageModel(7, "বাংলা"));
        return languages;
    }

    /**
     * The locale code of the interface language (CountrySharedPreference.getAppLanguageId):
     * 1 en, 2 te, 3 hi, 4 ta, 5 kn, 6 ml, 7 bn; English for any other id.
     */
    public static String getLocalizationString() {
        switch (CountrySharedPreference.getInstance().getAppLanguageId()) {
            case 2:
                return "te";
            case 3:
                return "hi";
            case 4:
                return "ta";
            case 5:
                return "kn";
            case 6:
                return "ml";
            case 7:
                return "bn";
            default:
                return "en";
        }
    }

    /**
     * The language id of a language selection ("3", or "3,1" when several are chosen): the first
     * one, or 1 (English) when there is none.
     */
    public static int fetchAppLanguageId(String languageIds) {
        if (!TextUtils.isEmpty(languageIds)) {
            String first = languageIds.split(",")[0].trim();
            try {
                return Integer.parseInt(first);
            } catch (NumberFormatException e) {
                return 1;
            }
        }
        return 1;
    }

    /**
     * The language a post is written in, for choosing its font: the actual language when the
     * post has one, otherwise the language it is filed under.
     */
    public static String resolveLanguageId(String languageId, String actualLanguageId) {
        if (!TextUtils.isEmpty(actualLanguageId) && !"0".equals(actualLanguageId) && !"null".equals(actualLanguageId)) {
            return actualLanguageId;
        }
        return languageId;
    }

    /**
     * The header of a labelled video card, in the interface language.
     */
    public static String getLanguageTranslation(Activity activity) {
        return activity.getString(R.string.recommended_for_you);
    }

    public static boolean isUSA() {
        return "us".equalsIgnoreCase(CountrySharedPreference.getInstance().getCountryCode());
    }

    // ---------------------------------------------------------------- posts

    public static boolean isVideo(CommunityPost post) {
        return post != null && NEWS_TYPE_VIDEO.equals(post.getNewsTypeId());
    }

    public static boolean isPhoto(CommunityPost post) {
        return post != null && Utils.isPhoto(post.getNewsTypeId());
    }

    public static boolean isPoll(String newsTypeId) {
        return NEWS_TYPES_POLL.contains(newsTypeId);
    }

    /**
     * An e-paper page (a scanned newspaper or magazine page): shown as a photo.
     */
    public static boolean isNewspaper(CommunityPost post) {
        return post != null && post.isMagazine();
    }

    /**
     * Posts marked "hot" carry the important tag.
     */
    public static boolean isImportant(CommunityPost post) {
        return post != null && post.isHot();
    }

    /**
     * A link to a file on this device: the video of a post that is still uploading.
     */
    public static boolean isLocalVideo(String link) {
        return !TextUtils.isEmpty(link)
                && (link.startsWith("/") || link.startsWith("file:") || link.startsWith("content:"));
    }

    /**
     * A text that holds something: not empty and not the word "null" (image URLs and notification
     * texts arrive like that).
     */
    public static boolean isImageExists(String value) {
        return !TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value.trim());
    }

    /**
     * The images of a large card: the large images, else the medium, else the small ones, else
     * the post's single image. A new list the caller may change; null when the post has none.
     */
    public static List<String> getImagesForLargeCard(CommunityPost post) {
        if (post == null) {
            return null;
        }
        List<String> images = firstNonEmpty(post.getImageUrlLarge(), post.getImageUrlMedium(), post.getImageUrlSmall());
        if (images == null && isImageExists(post.getImageUrl())) {
            images = new ArrayList<>();
            images.add(post.getImageUrl());
        }
        return images;
    }

    /**
     * The images of a small card: the small images first, then medium, then large, else the
     * post's single image; null when there are none.
     */
    public static List<String> getImagesForSmallCard(CommunityPost post) {
        if (post == null) {
            return null;
        }
        List<String> images = firstNonEmpty(post.getImageUrlSmall(), post.getImageUrlMedium(), post.getImageUrlLarge());
        if (images == null && isImageExists(post.getImageUrl())) {
            images = new ArrayList<>();
            images.add(post.getImageUrl());
        }
        return images;
    }

    /**
     * Only the large images (a copy), null when the post has none.
     */
    public static List<String> getLargeImages(CommunityPost post) {
        return post == null ? null : firstNonEmpty(post.getImageUrlLarge());
    }

    @SafeVarargs
    private static List<String> firstNonEmpty(List<String>... lists) {
        for (List<String> list : lists) {
            if (!CollectionUtils.isEmpty(list)) {
                return new ArrayList<>(list);
            }
        }
        return null;
    }

    /**
     * The first post of each bucket (a bucket holds one story and its other sources).
     */
    public static List<CommunityPost> getPostListFromBucketList(List<BucketModel> buckets) {
        List<CommunityPost> posts = new ArrayList<>();
        if (buckets == null) {
            return posts;
        }
        for (BucketModel bucket : buckets) {
            if (bucket != null && !CollectionUtils.isEmpty(bucket.getPostBuckets())) {
                posts.add(bucket.getPostBuckets().get(0));
            }
        }
        return posts;
    }

    /**
     * A bucket response flattened to a post response of the buckets' first posts.
     */
    public static PostResponse getPostResponseFromDetailedData(BucketResponse bucketResponse) {
        if (bucketResponse == null) {
            return null;
        }
        PostResponse postResponse = new PostResponse();
        postResponse.setPosts(getPostListFromBucketList(bucketResponse.getBuckets()));
        return postResponse;
    }

    public static boolean isEmpty(PostResponse response) {
        return response == null || CollectionUtils.isEmpty(response.getPosts());
    }

    public static boolean isEmpty(BucketResponse response) {
        return response == null || CollectionUtils.isEmpty(response.getBuckets());
    }

    public static boolean isEmpty(CommentResponse response) {
        return response == null || CollectionUtils.isEmpty(response.getPosts());
    }

    public static boolean isEmpty(NotificationResponse response) {
        return response == null || CollectionUtils.isEmpty(response.getNotifications());
    }

    public static boolean isEmpty(CurrentAffairsTestSeriesResponse response) {
        return response == null || CollectionUtils.isEmpty(response.getList());
    }

    public static boolean isEmpty(DistrictIssuesList response) {
        return response == null || CollectionUtils.isEmpty(response.getList());
    }

    public static boolean isEmpty(LiveChannels response) {
        return response == null || CollectionUtils.isEmpty(response.getItems());
    }

    public static boolean isEmpty(TopicResponse response) {
        return response == null || CollectionUtils.isEmpty(response.getTopics());
    }

    public static boolean isEmpty(MetricsResponse response) {
        return response == null || CollectionUtils.isEmpty(response.getMetrics());
    }

    public static boolean isEmpty(PeopleResponse response) {
        return response == null || CollectionUtils.isEmpty(response.getMembers());
    }

    public static boolean isEmpty(CommunityList response) {
        return response == null || CollectionUtils.isEmpty(response.getList());
    }

    public static boolean isEmpty(CommunityLabelResponse response) {
        return response == null || CollectionUtils.isEmpty(response.getList());
    }

    /**
     * The post a "direct" push carries in full, with the push image as its image.
     */
    public static CommunityPost getPostFromDirectNotification(PushNotification notification) {
        CommunityPost post = notification.getDirectMessage();
        if (post != null && !isImageExists(post.getImageUrl()) && isImageExists(notification.getImageUri())) {
            post.setImageUrl(notification.getImageUri());
        }
        return post;
    }

    /**
     * Logs the share of a post.
     */
    public static void sendShareEvent(CommunityPost post, String pageName) {
        AnalyticsHelper.getInstance().logEvent(EventNames.TRK_SHARE_POST, AnalyticsUtil.getPostBundle(post, pageName, "share"));
    }

    // ---------------------------------------------------------------- post images

    /**
     * Fills container with a grid of the post's images: one image across the width, two side by
     * side, three as one wide image over two, four or more as two rows of two with "+N" on the
     * last one for the rest. A tap opens the images full screen at the tapped one.
     */
    public static void getGridStyleImages(LinearLayout container, CommunityPost post, Activity activity, int position, String pageName) {
        addImageGrid(container, post, activity, position, pageName, 0);
    }

    /**
     * The same grid with rounded image corners (job, event and classified cards).
     */
    public static void getRoundedCornerGridStyleImages(LinearLayout container, CommunityPost post, Activity activity, int position, String pageName) {
        addImageGrid(container, post, activity, position, pageName,
                activity.getResources().getDimensionPixelSize(R.dimen.grid_image_corner_radius));
    }

    private static void addImageGrid(LinearLayout container, final CommunityPost post, final Activity activity,
                                     final int position, final String pageName, int cornerRadius) {
        List<String> images = getImagesForLargeCard(post);
        if (container == null || activity == null || CollectionUtils.isEmpty(images)) {
            return;
        }
        int gap = activity.getResources().getDimensionPixelSize(R.dimen.grid_image_gap);
        int rowHeight = activity.getResources().getDimensionPixelSize(R.dimen.grid_image_row_height);
        int shown = Math.min(images.size(), 4);
        LinearLayout grid = new LinearLayout(activity);
        grid.setOrientation(LinearLayout.VERTICAL);

        int index = 0;
        while (index < shown) {
            // three images: the first one alone on the first row
            int inRow = (shown == 3 && index == 0) || shown == 1 ? 1 : 2;
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    inRow == 1 && shown != 3 ? rowHeight * 3 / 2 : rowHeight);
            if (index > 0) {
                rowParams.topMargin = gap;
            }
            for (int i = 0; i < inRow && index < shown; i++, index++) {
                FrameLayout cell = new FrameLayout(activity);
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                if (i > 0) {
                    cellParams.leftMargin = gap;
                }
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (Utils.isValidContextForGlide(activity)) {
                    if (cornerRadius > 0) {
                        Glide.with(activity).load(images.get(index)).transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                                .placeholder(R.drawable.placeholder_community_cards).error(R.drawable.placeholder_community_cards).into(imageView);
                    } else {
                        Glide.with(activity).load(images.get(index))
                                .placeholder(R.drawable.placeholder_community_cards).error(R.drawable.placeholder_community_cards).into(imageView);
                    }
                }
                if (index == shown - 1 && images.size() > shown) {
                    TextView more = new TextView(activity);
                    more.setText("+" + (images.size() - shown));
                    more.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                    more.setTextSize(24);
                    more.setGravity(Gravity.CENTER);
                    more.setBackgroundColor(0x80000000);
                    cell.addView(more, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                final int imagePosition = index;
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PhotosFullscreenActivity.class);
                        intent.putExtra("page.name", pageName);
                        intent.putExtra("type", "list");
                        intent.putExtra("post.object", post);
                        intent.putExtra("position.in.list", position);
                        intent.putExtra("image.position", imagePosition);
                        activity.startActivity(intent);
                    }
                });
                row.addView(cell, cellParams);
            }
            grid.addView(row, rowParams);
        }
        container.addView(grid);
    }

    // ---------------------------------------------------------------- reactions and counts

    /**
     * The "like" (type 1) reaction of a post, null when it has none yet.
     */
    public static Reaction getFirstReaction(List<Reaction> reactions) {
        if (reactions == null) {
            return null;
        }
        for (Reaction reaction : reactions) {
            if (reaction != null && reaction.getType() == 1) {
                return reaction;
            }
        }
        return null;
    }

    /**
     * The four reaction types of an article (1 like ... 4), each at 0.
     */
    public static List<Reaction> setArticleReactions() {
        List<Reaction> reactions = new ArrayList<>();
        for (int type = 1; type <= 4; type++) {
            reactions.add(new Reaction(type, 0));
        }
        return reactions;
    }

    /**
     * The text of the reaction button: "Support" on civic issues, "Like" on everything else. The
     * source view (button or stats line) does not change it.
     */
    public static String getVoteButtonText(Context context, int sourceView, int genreId, String newsTypeId) {
        return context.getString(genreId == GENRE_ISSUES ? R.string.reaction_support : R.string.reaction_like);
    }

    /**
     * "12 likes" ("12 supports" on issues) from the like reaction, "" when there are none.
     */
    public static String getReactions(Context context, List<Reaction> reactions, int genreId, String newsTypeId) {
        Reaction like = getFirstReaction(reactions);
        if (like == null || like.getCount() <= 0) {
            return "";
        }
        int noun = genreId == GENRE_ISSUES ? R.string.count_supports : R.string.count_likes;
        return context.getString(noun, shortCount(like.getCount()));
    }

    public static String getTotalViewsCount(String views, Context context) {
        return getCountText(views, R.string.count_views, context);
    }

    public static String getTotalPostsCount(String posts, Context context) {
        return getCountText(posts, R.string.count_posts, context);
    }

    public static String getAnswerText(String answers, Context context) {
        return getCountText(answers, R.string.count_comments, context);
    }

    /**
     * "1.2K views" for the count "1234" and a "%1$s views" format; "" for an empty, zero or
     * non-numeric count.
     */
    private static String getCountText(String count, int format, Context context) {
        if (TextUtils.isEmpty(count)) {
            return "";
        }
        try {
            int value = Integer.parseInt(count.trim());
            return value <= 0 ? "" : context.getString(format, shortCount(value));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 999 as "999", 1234 as "1.2K", 25300 as "25.3K", 1500000 as "1.5M", 2000000000 as "2B".
     */
    public static String shortCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        String[] units = {"K", "M", "B"};
        double value = count;
        int unit = -1;
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        String number = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        if (number.endsWith(".0")) {
            number = number.substring(0, number.length() - 2);
        }
        return number + units[unit];
    }

    /**
     * The non-empty parts joined with the delimiter: {"2h", "", "Delhi"} and " • " give
     * "2h • Delhi". "" when no part has text.
     */
    public static String getDelimitedString(String[] parts, String delimiter) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    if (builder.length() > 0) {
                        builder.append(delimiter);
                    }
                    builder.append(part);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Each word with a capital first letter: "new delhi" gives "New Delhi".
     */
    public static String initCap(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            builder.append(start ? Character.toUpperCase(c) : c);
            start = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * A number from a string id, 0 when it is not one (notification group ids).
     */
    public static int getInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- members

    private static String getMyRoleId() {
        Member member = UserSharedPref.getInstance().getMemberProfile();
        return member == null ? null : member.getRoleId();
    }

    public static boolean amIModerator() {
        return ROLE_MODERATOR.equals(getMyRoleId());
    }

    public static boolean amIReporter() {
        return isReporter(getMyRoleId());
    }

    public static boolean amIPVReporter() {
        return ROLE_PV_REPORTER.equals(getMyRoleId());
    }

    public static boolean amIPremiumPVReporterOnly() {
        return ROLE_PREMIUM_PV_REPORTER.equals(getMyRoleId());
    }

    /**
     * Reporters, the app's reporters and its premium reporters.
     */
    public static boolean isReporter(String roleId) {
        return ROLE_REPORTER.equals(roleId) || ROLE_PV_REPORTER.equals(roleId) || ROLE_PREMIUM_PV_REPORTER.equals(roleId);
    }

    public static boolean isInfluencer(String roleId) {
        return ROLE_INFLUENCER.equals(roleId);
    }

    /**
     * The name of a role, "" for a member without one.
     */
    public static String getRoleName(String roleId) {
        Context context = AppContext.getInstance();
        if (ROLE_MODERATOR.equals(roleId)) {
            return context.getString(R.string.role_moderator);
        } else if (ROLE_INFLUENCER.equals(roleId)) {
            return context.getString(R.string.role_influencer);
        } else if (isReporter(roleId)) {
            return context.getString(R.string.role_reporter);
        }
        return "";
    }

    /**
     * Whether a profile is a member's (community type 9) rather than a channel's.
     */
    public static boolean isMember(String typeId) {
        return COMMUNITY_TYPE_MEMBER.equals(typeId);
    }

    /**
     * Whether a post's author can be messaged: a named person (not anonymous) other than the
     * signed-in member.
     */
    public static boolean isMember(Who who) {
        return who != null && !TextUtils.isEmpty(who.getId()) && !who.isAnonymous() && !isOwner(who.getId());
    }

    /**
     * Whether the id is the signed-in member's.
     */
    public static boolean isOwner(String memberId) {
        String myId = UserSharedPref.getInstance().getMemberId();
        return !TextUtils.isEmpty(myId) && myId.equals(memberId);
    }

    /**
     * Whether the signed-in member is on the blocked list (the list the server sends at app
     * open). A blocked member is told so and may not vote or comment.
     */
    public static boolean checkBlockedStatus(Context context) {
        String myId = UserSharedPref.getInstance().getMemberId();
        boolean blocked = !TextUtils.isEmpty(myId) && LabelCache.getInstance().getBlockedMemberIds().contains(myId);
        if (blocked && context != null) {
            ToastMaster.showToast(context, context.getString(R.string.you_are_blocked), Toast.LENGTH_SHORT);
        }
        return blocked;
    }

    /**
     * Asks for a store rating: "Rate now" opens the app's store page, "Later" closes.
     */
    public static void getRateUsPopUp(final Activity activity, RateUsModel rateUsModel) {
        if (activity == null || activity.isFinishing() || rateUsModel == null || TextUtils.isEmpty(rateUsModel.getMessage())) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(rateUsModel.getTitle())
                .setMessage(rateUsModel.getMessage())
                .setPositiveButton(R.string.rate_us_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToPlayStore(activity.getPackageName(), activity, false);
                    }
                })
                .setNegativeButton(R.string.rate_us_later, null)
                .show();
    }

    // ---------------------------------------------------------------- locations

    /**
     * A community picked by radius around a point (it has a radius other than 0).
     */
    private static boolean isRadiusBased(CommunityLocation community) {
        return community != null && !TextUtils.isEmpty(community.getRadius()) && !"0".equals(community.getRadius());
    }

    public static boolean isRadiusBasedCommunity(List<CommunityLocation> communities) {
        return getFirstRadiusBasedCommunity(communities) != null;
    }

    /**
     * Whether any of the communities is a place (state, district, city...) rather than a radius.
     */
    public static boolean isLocationBasedCommunity(List<CommunityLocation> communities) {
        return !TextUtils.isEmpty(getConcatenatedLocations(communities));
    }

    public static CommunityLocation getFirstRadiusBasedCommunity(List<CommunityLocation> communities) {
        if (communities != null) {
            for (CommunityLocation community : communities) {
                if (isRadiusBased(community)) {
                    return community;
                }
            }
        }
        return null;
    }

    /**
     * The ids of the place communities, comma-separated (the "locations" parameter).
     */
    public static String getConcatenatedLocations(List<CommunityLocation> communities) {
        List<String> ids = new ArrayList<>();
        if (communities != null) {
            for (CommunityLocation community : communities) {
                if (community != null && !isRadiusBased(community) && !TextUtils.isEmpty(community.getId())) {
                    ids.add(community.getId());
                }
            }
        }
        return TextUtils.join(",", ids);
    }

    /**
     * The names of all the communities, comma-separated ("Guntur, Tenali").
     */
    public static String getConcatenatedLocationNames(List<CommunityLocation> communities) {
        List<String> names = new ArrayList<>();
        if (communities != null) {
            for (CommunityLocation community : communities) {
                if (community != null && !TextUtils.isEmpty(community.getName())) {
                    names.add(community.getName());
                }
            }
        }
        return TextUtils.join(", ", names);
    }

    /**
     * A location as the server's location requests take it, null for none.
     */
    public static JSONObject getLocationJsonObject(CommunityLocation location) {
        if (location == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", location.getId());
            json.put("name", location.getName());
            json.put("communityTypeId", location.getCommunityTypeId());
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            json.put("radius", location.getRadius());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /**
     * The distance between two points in km (haversine, on a sphere of the earth's mean radius).
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- tabs and analytics

    /**
     * The identity of a tab for the saved tab order: a fixed tab's name, a label tab's id and
     * community type. A saved order read back with Gson holds names as strings and labels as maps,
     * which give the same ids.
     */
    public static String getTabId(Object tab) {
        if (tab instanceof TabEnum) {
            return ((TabEnum) tab).name();
        } else if (tab instanceof String) {
            return (String) tab;
        } else if (tab instanceof CommunityLabelInfo) {
            CommunityLabelInfo label = (CommunityLabelInfo) tab;
            return label.getId() + "_" + label.getCommunityTypeId();
        } else if (tab instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) tab;
            return map.get("id") + "_" + map.get("communityTypeId");
        }
        return null;
    }

    /**
     * An analytics event or screen name in the allowed form: letters, digits and "_" only
     * ("web_detail_my-page" gives "web_detail_my_page"), at most 40 characters.
     */
    public static String eventReplaceAll(String event) {
        if (event == null) {
            return null;
        }
        String name = event.trim().replaceAll("[^A-Za-z0-9_]", "_");
        return name.length() > 40 ? name.substring(0, 40) : name;
    }

    /**
     * A copy without the entries that have no value (null or an empty string); null for null.
     */
    public static Bundle removeEmptyParams(Bundle params) {
        if (params == null) {
            return null;
        }
        Bundle bundle = new Bundle(params);
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value == null || (value instanceof String && TextUtils.isEmpty((String) value))) {
                bundle.remove(key);
            }
        }
        return bundle;
    }

    // ---------------------------------------------------------------- dates

    private static DateTimeFormatter utcFormat(String pattern) {
        return DateTimeFormat.forPattern(pattern).withZone(DateTimeZone.UTC).withLocale(Locale.ENGLISH);
    }

    /**
     * Reads a date in the given Joda pattern as UTC; null when there is no date.
     */
    public static DateTime toDate(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        return utcFormat(pattern).parseDateTime(date).withZone(DateTimeZone.UTC);
    }

    public static String toFormat(DateTime dateTime, String pattern) {
        return utcFormat(pattern).print(dateTime);
    }

    public static DateTime getCurrentUTCTime() {
        return DateTime.now(DateTimeZone.UTC);
    }

    public static long getCurrentTimeInMillis() {
        return System.currentTimeMillis();
    }

    /**
     * A moment as a server date, "yyyyMMddHHmmss" in UTC.
     */
    public static String longToDateString(long millis) {
        return utcFormat(SERVER_DATE_PATTERN).print(millis);
    }

    /**
     * The day of a date as "yyyyMMdd" (the caller adds the time), null for no date.
     */
    public static String getDt(Date date) {
        if (date == null) {
            return null;
        }
        return DateTimeFormat.forPattern("yyyyMMdd").print(new DateTime(date));
    }

    /**
     * "05:30 PM" for a moment in local time.
     */
    public static String gettimein12hf(long millis) {
        return DateTimeFormat.forPattern("hh:mm a").withLocale(Locale.ENGLISH).print(millis);
    }

    /**
     * "12 Jan" from a "yyyyMMddHHmmss" date (already in the zone to show), null if unreadable.
     */
    public static String DayToMonthFormat(String date) {
        String day = reformatServerDate(date, "dd MMM");
        return TextUtils.isEmpty(day) ? null : day;
    }

    /**
     * A "yyyyMMddHHmmss" date (taken as it is, no zone change) in another pattern, "" if
     * unreadable.
     */
    static String reformatServerDate(String date, String pattern) {
        try {
            return DateTimeFormat.forPattern(pattern).withLocale(Locale.ENGLISH)
                    .print(DateTimeFormat.forPattern(SERVER_DATE_PATTERN).parseLocalDateTime(date));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * How long ago a server date was: "just now", "5m", "3h", "2d", then the day itself
     * ("12 Jan") after a week. "" when there is no readable date.
     */
    public static String twoDatesBetweenTime(String publishedDate, Context context) {
        if (TextUtils.isEmpty(publishedDate) || context == null) {
            return "";
        }
        DateTime published;
        try {
            published = toDate(publishedDate, SERVER_DATE_PATTERN);
        } catch (RuntimeException e) {
            return "";
        }
        long seconds = (getCurrentUTCTime().getMillis() - published.getMillis()) / 1000;
        if (seconds < 60) {
            return context.getString(R.string.time_just_now);
        } else if (seconds < 3600) {
            return context.getString(R.string.time_minutes_ago, seconds / 60);
        } else if (seconds < 86400) {
            return context.getString(R.string.time_hours_ago, seconds / 3600);
        } else if (seconds < 7 * 86400) {
            return context.getString(R.string.time_days_ago, seconds / 86400);
        }
        return DateTimeFormat.forPattern("dd MMM").withLocale(Locale.ENGLISH).print(published.withZone(DateTimeZone.getDefault()));
    }
}
