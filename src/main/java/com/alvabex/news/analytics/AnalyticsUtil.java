/*
 * Builds the Bundles of analytics parameters used with AnalyticsHelper: member and default context
 * fields merged into every event, plus per-feature bundles for ads, shares, notifications, photos,
 * videos, locations and posts. Most builders return a new Bundle of string values under fixed
 * keys; the two builders given a null ad or notification return null instead. The class also works
 * out the app's process state for notification bundles. It fires a direct HTTP ad-click tracking
 * request through the app's Volley queue.
 */
package com.alvabex.news.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.pagination.AdTracking;
import com.alvabex.news.photos.PhotoPost;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.pushnotifications.PushNotification;
import com.alvabex.news.utils.Util;

import java.util.List;

public class AnalyticsUtil {

    public static final String TAG = AnalyticsUtil.class.getSimpleName();

    /**
     * member_id is always set to whatever AppContext returns; the location name and coordinates
     * are added only when a community location is saved.
     */
    public static Bundle getMemberBundle() {
        final Bundle b = new Bundle();
        b.putString("member_id", AppContext.getUserId_2());
        CommunityLocation communityLocation = UserSharedPref.getInstance().getCommunityLocation();
        if (communityLocation != null) {
            b.putString("member_location", communityLocation.getName());
            b.putString("member_lat", communityLocation.getLatitude());
            b.putString("member_lon", communityLocation.getLongitude());
        }
        return b;
    }

    /**
     * The try block means a failed lookup still returns a bundle with the keys already put, and
     * the error is only logged. "language" is stored as an int, which AdEventsLogger reads with
     * getInt.
     */
    public static Bundle getDefaultBundle() {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("platform", "android");
            bundle.putInt("language", CountrySharedPreference.getInstance().getLanguageId());
            // The current UTC time as epoch milliseconds, rendered as a string.
            bundle.putString("timestamp", Util.getCurrentUTCTime().getMillis() + "");
            bundle.putString("seq_number", "");
            bundle.putString("network_type", Util.getNetworkValue());

            // These four location keys feed custom dimensions 7 to 10 in AdEventsLogger.
            CommunityLocation communityLocation = UserSharedPref.getInstance().getCommunityLocation();
            if (communityLocation != null) {
                bundle.putString("location_id", communityLocation.getId());
                bundle.putString("location_type_id", communityLocation.getCommunityTypeId());
                bundle.putString("district_id", communityLocation.getDistrictId());
                bundle.putString("state_id", communityLocation.getStateId());
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get default bundle" + e);
        }
        return bundle;
    }

    /**
     * Returns null for a null ad. No tracking_id is set, so AnalyticsHelper.logEvent skips the
     * external ad send for these bundles.
     */
    public static Bundle getAdLogEventBundle(final AdTracking ad, final String eventName) {
        if (ad == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("ad_id", ad.getAdId());
        bundle.putString("action", eventName);
        bundle.putString("ad_placement", ad.getAdPlacementId());
        bundle.putString("ad_mediation", ad.getNetworkType());
        return bundle;
    }

    /**
     * The numeric network and position become strings; for example, adNetwork 3 becomes "3". A
     * non-empty trackingId makes AnalyticsHelper.logEvent also send a trk_ad event to that
     * tracker.
     */
    public static Bundle getAdLogEventBundle(
            String adId,
            String adFormat,
            int adNetwork,
            String adPlacementId,
            String action,
            String screen,
            int adPosition,
            String trackingId) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_id", adId);
        bundle.putString("action", action);
        bundle.putString("ad_placement", adPlacementId);
        bundle.putString("ad_mediation", Integer.toString(adNetwork));
        bundle.putString("ad_position", Integer.toString(adPosition));
        bundle.putString("origin", screen);
        bundle.putString("tracking_id", trackingId);
        return bundle;
    }


    /**
     * type is compared ignoring case and must be non-null; any value other than the two community
     * types is labelled "news_answer".
     */
    public static Bundle getShareBundle(String id, String type, int shareType) {
        Bundle b = new Bundle();
        b.putString("post_id", id);

        if (type.equalsIgnoreCase("community")) {
            b.putString("share", "community_question");
        } else if (type.equalsIgnoreCase("communityanswer")) {
            b.putString("share", "community_answer");
        } else {
            b.putString("share", "news_answer");
        }


        // Only 0 to 3 are mapped; any other shareType leaves "sharing_type" out of the bundle.
        switch (shareType) {
            case 0:
                b.putString("sharing_type", "whatsapp");
                break;
            case 1:
                b.putString("sharing_type", "facebook");
                break;
            case 2:
                b.putString("sharing_type", "community");
                break;
            case 3:
                b.putString("sharing_type", "other");
                break;
        }
        return b;
    }

    /**
     * Returns null for a null notification. "language" is put as a string here; when the bundle
     * goes through AnalyticsHelper, the int from the default bundle replaces it.
     */
    public static Bundle getNotificationListenerBundle(final PushNotification notification, Context context) {
        if (notification == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("language", notification.getLanguage());
        bundle.putString("notif_uid", notification.getUid());
        bundle.putString("notif_type", notification.getType());
        bundle.putString("notif_text", notification.getContentText());
        bundle.putString("notif_group_id", notification.getGroupId());
        bundle.putString("page_name", "status_bar");

        // The app state is one of "foreground", "background" or "notRunning", as worked out by
        // getAppState.
        bundle.putString("app_state", String.valueOf(getAppState(context)));

        return bundle;
    }

    /**
     * post must be non-null; unlike getVideoBundle, this stores action even when it is empty or
     * null.
     */
    public static Bundle getPhotoBundle(final PhotoPost post, final String screenmName, final String action) {
        Bundle b = new Bundle();
        b.putString("post_id", post.getPostId());
        b.putString("post_title", post.getTitle());
        b.putString("origin", screenmName);
        b.putString("action", action);

        return b;
    }


    public static Bundle getVideoBundle(final String postId, final String postTitle, final String screenmName, final String action) {
        Bundle b = new Bundle();
        b.putString("origin", screenmName);
        b.putString("post_id", postId);
        b.putString("post_title", postTitle);
        // Action is stored only when it is non-empty, so bundles for plain views carry no "action"
        // key.
        if (!TextUtils.isEmpty(action)) {
            b.putString("action", action);
        }

        return b;
    }

    public static Bundle getLocationBundle(final String lat, final String lon) {
        Bundle b = new Bundle();

        b.putString("latitude", lat);
        b.putString("longitude", lon);

        return b;
    }

    /**
     * Post information
     */
    public static Bundle getPostBundle(CommunityPost post, final String screenmName, String action) {
        Bundle b = new Bundle();
        b.putString("origin", screenmName);
        // A null post gives a bundle with only origin and, when given, action.
        if (post != null) {
            b.putString("post_id", post.getPostId());
            b.putString("post_title", post.getTitle());
            b.putString("post_genre", post.getGenreName());
            // The genre id is stored as a string here, and the direct-link flag as "1" or "0"; the
            // channel fields need a non-null getWho().
            b.putString("post_genre_id", Integer.toString(post.getGenreId()));
            b.putString("post_is_direct", post.isDirectLink() ? "1" : "0");
            if (post.getWho() != null) {
                b.putString("post_channel_id", post.getWho().getId());
                b.putString("post_channel", post.getWho().getName());
            }
        }

        if (!TextUtils.isEmpty(action)) {
            b.putString("action", action);
        }

        return b;
    }


    /**
     * Publisher information
     */
    public static Bundle getPublisherBundle(CommunityPost post) {
        // post must be non-null. post_genre_id is stored as an int here, unlike the string in
        // getPostBundle, so readers must use getInt.
        Bundle b = new Bundle();
        b.putString("post_id", post.getPostId());
        b.putString("post_title", post.getTitle());
        b.putString("post_genre", post.getGenreName());
        b.putInt("post_genre_id", post.getGenreId());
        if (post.getWho() != null) {
            b.putString("post_channel", post.getWho().getName());
        }

        return b;
    }

    /**
     * Helper for app running states
     *
     * @param context
     * @return state of the app
     */
    private static String getAppState(Context context) {
        // This is the default result, and it is returned unchanged on API level 20 and below,
        // where the process list is not read.
        String appState = "notRunning";

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            // nothing to do here
            return appState;
        }

        // Scans every process hosting this app's package, and a later match overwrites an earlier
        // one. Any importance other than foreground or background keeps the current value. So a
        // process that is visible but not foreground reports "notRunning" when no other match is
        // found.
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null && procInfos.size() > 0) {
            for (final ActivityManager.RunningAppProcessInfo runningAppProcess : procInfos) {
                if (runningAppProcess != null && runningAppProcess.pkgList != null) {
                    for (String packageName : runningAppProcess.pkgList) {
                        if (packageName.equals(context.getPackageName())) {
                            if(runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                appState = "foreground";
                            } else if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                                appState = "background";
                            }
                        }
                    }
                }
            }
        }

        return appState;
    }

    /**
     * Adds the "trk_" prefix; for example, "photo" becomes "trk_photo". shouldPushToPv relies on
     * this for its derived names.
     */
    public static String getEventName(final String event) {
        return "trk_" + event;
    }

    /**
     * Does nothing for an empty adTracking value. adTracking is appended directly after the
     * endpoint path. Then come the user id, event name "ad_click", the page name, equal start and
     * end timestamps from one clock reading, and the default old-style parameters.
     * Util.appendApiKey finishes the URL.
     */
    public static void adTrackingClick(final String adTracking, final String pageName) {
        if (TextUtils.isEmpty(adTracking)) {
            return;
        }

        try {
            long milliSeconds = System.currentTimeMillis();
            String invokeRequestUrl;

            invokeRequestUrl = Util.appendApiKey("https://api.newsapp.example/ndadrest/restapi/tracking/ad" + adTracking
                    + "&userid=" + AppContext.getUserId_2()
                    + "&eventname=" + "ad_click"
                    + "&pagename=" + pageName
                    + "&startts=" + Util.longToDateString(milliSeconds)
                    + "&endts=" + Util.longToDateString(milliSeconds)
                    + "&" + Util.getDefaultParamsOld());

            // A fire-and-forget GET request: both listeners ignore the outcome, and any failure
            // while building or queuing it is caught and logged.
            StringRequest stringRequest = new StringRequest(invokeRequestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            return;
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            AppContext.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.e(TAG, "invokeTrackingClick Exception +e");
        }
    }
}
