/*
 * Fans analytics calls out to several loggers. logEvent and logScreenView first build one merged
 * Bundle: the caller's parameters, overlaid with member fields and then default fields. They
 * rename the event through Util.eventReplaceAll and pass the result on. logEvent then routes by
 * event name: to the ad or Google event logger, always to the Firebase and Facebook loggers, and
 * to the PV logger for a fixed set of names. Publisher screen views and external ad events instead
 * create a tracker per tracking id on each call.
 */
package com.alvabex.news.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.utils.Util;

import java.util.List;

public class AnalyticsHelper {

    private static final String TAG = AnalyticsHelper.class.getSimpleName();
    /**
     * Lazily created singleton; its constructor fetches each logger's own singleton, so
     * AdEventsLogger's tracker is built on first access here.
     */
    private static AnalyticsHelper mInstance;
    private AdEventsLogger adEventsLogger;
    private GoogleEventsLogger googleEventsLogger;
    private GoogleScreenViewLogger googleScreenViewLogger;
    private FaceBookEventsLogger faceBookEventsLogger;
    private FireBaseEventsLogger fireBaseEventsLogger;
    private PVEventsLogger pvEventsLogger;

    private AnalyticsHelper() {
        adEventsLogger = AdEventsLogger.getInstance();
        googleEventsLogger = GoogleEventsLogger.getInstance();
        googleScreenViewLogger = GoogleScreenViewLogger.getInstance();
        faceBookEventsLogger = FaceBookEventsLogger.getInstance();
        fireBaseEventsLogger = FireBaseEventsLogger.getInstance();
        pvEventsLogger = PVEventsLogger.getInstance();
    }

    public static AnalyticsHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AnalyticsHelper();
        }
        return mInstance;
    }

    public void logScreenView(final String screenName, final Bundle params) {
        Bundle bundle = Util.removeEmptyParams(params);
        if (bundle == null) {
            bundle = new Bundle();
        }

        // Merge order matters: member fields are added after the caller's fields, and default
        // fields come last, so the later bundle wins on a shared key. For example, a caller's
        // "language" is replaced by the int from preferences.
        Bundle memberBundle = AnalyticsUtil.getMemberBundle();
        if (memberBundle != null) {
            bundle.putAll(memberBundle);
        }

        Bundle defaultBundle = AnalyticsUtil.getDefaultBundle();
        if (defaultBundle != null) {
            bundle.putAll(defaultBundle);
        }

        String eventString = Util.eventReplaceAll(screenName);
        googleScreenViewLogger.logScreenView(eventString, bundle);
    }

    /**
     * Sends one screen view per tracking id in publisherList, each through a new tracker; params
     * must be non-null. The screen name and the campaign parameters both come from "post_link" and
     * stay null when that key is missing. An empty or null list sends nothing.
     */
    public void logPublisherScreenView(final String screenName, final Bundle params, Activity context, List<String> publisherList) {
        if (CollectionUtils.isEmpty(publisherList)) {
            return;
        }

        String url = null;
        if (params.containsKey("post_link")) {
            url = params.getString("post_link");
        }
        for (String trackingId : publisherList) {
            final GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
            final Tracker t = ga.newTracker(trackingId);
            t.setScreenName(url);
            t.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(url).build());
        }
    }

    public void logEvent(String event, Bundle params) {
        Bundle bundle = Util.removeEmptyParams(params);

        if (bundle == null) {
            bundle = new Bundle();
        }

        Bundle memberBundle = AnalyticsUtil.getMemberBundle();
        if (memberBundle != null) {
            bundle.putAll(memberBundle);
        }

        Bundle defaultBundle = AnalyticsUtil.getDefaultBundle();
        if (defaultBundle != null) {
            bundle.putAll(defaultBundle);
        }
        String eventString = Util.eventReplaceAll(event);
        // Ad events take a separate path. The ad logger always gets them, and a second send goes
        // to the caller's tracker when "tracking_id" is non-empty, as in bundles from the
        // getAdLogEventBundle overload that takes a tracking id. All other names go to the Google
        // event logger.
        if ("trk_ad".equals(eventString)) {
            adEventsLogger.logEvent(eventString, bundle);
            if (!TextUtils.isEmpty(bundle.getString("tracking_id"))) {
                logExternalAdEvent(eventString, bundle);
            }
        } else {
            googleEventsLogger.logEvent(eventString, bundle);
        }

        // These two loggers receive every event, whichever branch ran above.
        fireBaseEventsLogger.logEvent(eventString, bundle);
        faceBookEventsLogger.logEvent(eventString, bundle);

        if (shouldPushToPv(eventString)) {
            pvEventsLogger.logEvent(eventString, bundle);
        }
    }

    /**
     * Builds a new tracker for the bundle's "tracking_id" and sends a reduced ad event with only
     * dimensions 1 to 4. Any exception is caught and dropped, so logEvent still goes on to the
     * remaining loggers.
     */
    private void logExternalAdEvent(String event, Bundle params) {
        if (params == null) {
            return;
        }

        Bundle bundle = null;
        try {
            bundle = Util.removeEmptyParams(params);
            if (bundle == null) {
                return;
            }
            final GoogleAnalytics ga = GoogleAnalytics.getInstance(AppContext.getInstance());
            String trackingId = bundle.getString("tracking_id");
            final Tracker t = ga.newTracker(trackingId);

            String adAction = "unknown";
            if (bundle.containsKey("action")) {
                adAction = bundle.getString("action");
            }

            t.send(new HitBuilders.EventBuilder()
                    .setLabel(event)
                    .setCategory("ad")
                    .setAction(adAction)
                    .setCustomDimension(1, bundle.getString("ad_id"))
                    .setCustomDimension(2, bundle.getString("ad_mediation"))
                    .setCustomDimension(3, bundle.getString("ad_placement"))
                    .setCustomDimension(4, bundle.getString("action"))
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * Names are compared ignoring case, except the last three, which need an exact match. Derived
     * names come from getEventName, so "post" matches "trk_post".
     */
    private boolean shouldPushToPv(final String event) {
        if (TextUtils.isEmpty(event)) {
            return false;
        }
        return
                event.equalsIgnoreCase("trk_notification_received")
                        || event.equalsIgnoreCase("trk_notification_click")
                        || event.equalsIgnoreCase("trk_app_launch")
                        || event.equalsIgnoreCase("trk_donor_search_call")
                        || event.equalsIgnoreCase("trk_donor_search_message")
                        || event.equalsIgnoreCase("trk_share_post")
                        || event.equalsIgnoreCase("trk_ad_postId")
                        || event.equalsIgnoreCase(AnalyticsUtil.getEventName("post"))
                        || event.equalsIgnoreCase("trk_notification_received")
                        || event.equalsIgnoreCase("trk_ad")
                        || event.equalsIgnoreCase(AnalyticsUtil.getEventName("photo"))
                        || event.equalsIgnoreCase(AnalyticsUtil.getEventName("video"))
                        || event.equalsIgnoreCase(AnalyticsUtil.getEventName("nearby_location"))
                        || event.equals("trk_deep_link")
                        || event.equals("trk_location")
                        || event.equals("trk_new_token_updated");
    }
}
