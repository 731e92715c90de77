/*
 * Keeps one process-wide set of per-placement ad queues, filled from the app's own ads API,
 * Facebook Audience Network native ads and Google AdMob or Ad Manager native ads, and also holds a
 * single interstitial ad. After init stores an Activity, resetAds clears counters and queues, then
 * an AsyncTask calls loadPublicVibeAds, which files each API ad into every placement queue it has
 * assets for and then asks Facebook for ads for placements 0 and 1, with Google as the fallback.
 * Callers read ads through getAd, getSponsoredAd and pullAd. pullAd and getSponsoredAd spend one
 * of an ad's remaining impressions, and removeAdFromQueue does the same when an ad is bound. An
 * empty queue or a pulled ad triggers refillAds, which is throttled per placement and only runs
 * while the queue holds fewer than PREFETCH_ADS_LIMIT_SIZE ads. The failure counters are static
 * and shared by all loaders, and every loader returns early until init has set mContext.
 */
package com.alvabex.news.ads;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.location.LocationResults;
import com.alvabex.news.test.AdMetrics;
import com.alvabex.news.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * Lazy singleton with no locking beyond getInstance. The queues and maps are plain HashMap and
 * PriorityQueue, so they are meant to be touched from the thread that runs the AsyncTask
 * onPostExecute methods and the Volley listeners, which is the main thread.
 */
public class AdBuffer {
    /**
     * Once failedPVAPICount exceeds this value, the batch id is set to null. With 5, that happens
     * on the sixth failed API call.
     */
    public static final int PV_MAX_FAILED_ATTEMPTS = 5;
    /**
     * shouldRefillBuffer refills only when a queue holds fewer ads than this. With 1, that means
     * only when the queue is missing or empty.
     */
    public static final int PREFETCH_ADS_LIMIT_SIZE = 1;
    private static final int PV_TEST_AD_ID = 1;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AdBuffer instance;
    /**
     * Counts failed ads API responses since the last resetAds.
     */
    public static int failedPVAPICount;
    public static int failedAdgebraAPICount;
    /**
     * Consecutive Google native load failures. A fill resets it to 0, and once it reaches
     * Util.getMaxAdmobAdsFailedRequests() refillAdmobAds stops requesting.
     */
    public static int admobFailedRequests;
    /**
     * Consecutive Facebook native failures. Once it reaches Util.getMaxFBAdsFailedRequests(),
     * refillFacebookAds sends every request straight to Google.
     */
    public static int fbFailedRequests;
    /**
     * Set by init to the Activity. Every SDK loader returns without requesting while it is null.
     */
    public Context mContext;
    private final String TAG = AdBuffer.class.getCanonicalName();
    /**
     * Batch id sent in the API path. It starts at "0", advances to the nextBatchId of each
     * non-empty response, and resetAds puts it back to "0".
     */
    private String pvAdNextBatchId = "0";

    /**
     * Per-placement counters for requests, fills, errors, clicks and impressions, created lazily
     * by whichever callback first needs them.
     */
    private Map<Integer, AdMetrics> adMetricsMap = new HashMap<>();
    /**
     * Time in epoch milliseconds of the last refill attempt per placement. refillAds writes it and
     * isFrequentAdRequest reads it.
     */
    private Map<Integer, Long> placementRequestTsMap = new HashMap<>();

    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    private InterstitialAd admodInterstitialAd;
    private PublisherInterstitialAd adxInterstitialAd;
    /**
     * Whichever interstitial, from any of the three SDKs, reported a load last. getInterstitialAd
     * returns it, and setInterstitialAd can replace it.
     */
    private Object interstitialAd;

    /**
     * Placement id to queue of ads, ordered by Ad's natural ordering. One API Ad object can sit in
     * several queues at once, so its impression count is shared between them.
     */
    private Map<Integer, PriorityQueue<Ad>> buffer = new HashMap<>();
    /**
     * Fallback coordinates taken from the saved community location. They are used for Google
     * requests only when the current coordinates are empty.
     */
    private String latitude;
    private String longitude;
    /**
     * Coordinates from LocationResults, kept as strings and parsed with Double.parseDouble when a
     * Google request is built.
     */
    private String currentLatitude;
    private String currentLongitude;

    /**
     * Starts the interstitial chain at Facebook. loadFBInterstitialAd itself drops to Google when
     * Facebook is disabled or reports an error, so nothing here is tried in parallel.
     */
    private void fetchInterstitialAd() {
        if (!Util.isAdsEnabledwithMinAppOpenCount()) {
            return;
        }
        if (Util.isInterstialAdsEnabled()) {
            // Facebook is tried first and falls back to Google on error
            loadFBInterstitialAd();
        }
    }

    /**
     * Synchronized so that two threads racing on the first call cannot create two buffers.
     */
    public static synchronized AdBuffer getInstance() {
        if (instance == null) {
            instance = new AdBuffer();
        }
        return instance;
    }

    /**
     * Decides whether a sponsored API ad has artwork for the requested placement. Placement 1
     * needs the small image list, placements 5 and 10 need the images list, and every other
     * placement yields false. The cast expects the wrapped ad to be a PVAd, and all ads in queue
     * 11 are built from PVAd.
     */
    private boolean hasImage(Ad ad, int placementId) {
        PVAd pvAd = (PVAd) ad.getNativeAd();
        if (pvAd == null) {
            return false;
        }
        if (placementId == 1 && !CollectionUtils.isEmpty(pvAd.getImageUrlSmallList())) {
            return true;
        }
        return (placementId == 5 || placementId == 10) && !CollectionUtils.isEmpty(pvAd.getImages());
    }

    /**
     * Primes placements 0 and 1 with one ad each. refillFacebookAds falls back to Google on its
     * own, so no separate Google call is needed here.
     */
    private void initialLoadExternalAds() {
        if (!Util.isAdsEnabledwithMinAppOpenCount()) {
            return;
        }
        refillFacebookAds(0, 1);
        refillFacebookAds(1, 1);
    }

    private boolean isArticleAdPlacement(int placementId) {
        return placementId == 5;
    }

    private boolean isCAAdPlacement(int placementId) {
        return placementId == 3;
    }

    private boolean isDescriptionAdPlacement(int placementId) {
        return placementId == 10;
    }

    /**
     * Only placements passing this test are refilled from the ad SDKs, so queues 2, 3 and 11 are
     * filled only by the API. Some placements depend on flags: 1 counts only while the lite banner
     * is disabled, 4 only while slider ads are enabled, and 6 only while interstitials are
     * disabled.
     */
    private boolean isExternalAdPlacement(int placementId) {
        return isListPlacement(placementId)
                || isSliderPlacement(placementId)
                || isArticleAdPlacement(placementId)
                || isVideoAdPlacement(placementId)
                || isLiteAdPlacement(placementId)
                || isWoWPlacement(placementId)
                || isFullPageAdPlacement(placementId)
                || isDescriptionAdPlacement(placementId);
    }

    /**
     * True when the last refill for this placement was less than the configured minimum gap ago.
     * Example: with a 30-second minimum (30000 ms), a previous request at 10000 and now 25000 give
     * a gap of 15000, which is too frequent. With no previous entry, the stored time counts as 0,
     * so the gap is the whole epoch time and the request passes.
     */
    private boolean isFrequentAdRequest(int placementId) {
        long previousRequestTs = 0;
        if (placementRequestTsMap.get(placementId) != null) {
            previousRequestTs = placementRequestTsMap.get(placementId);
        }
        long currentTs = DateTime.now().getMillis();
        if (currentTs - previousRequestTs < Util.getMinSecondsBetweenAdRequests() * 1000L) {
            String debugInfo = "Can't request ad. Too frequent ad request currentTs-" + currentTs + ";previous-" + previousRequestTs + ";gap-" + (currentTs - previousRequestTs);
            return true;
        }
        return false;
    }

    /**
     * Placement 6 counts as external only while interstitials are disabled.
     */
    private boolean isFullPageAdPlacement(int placementId) {
        if(Util.isInterstialAdsEnabled()){
            return false;
        }
        return placementId == 6;
    }

    private boolean isListPlacement(int placementId) {
        return placementId == 0;
    }

    private boolean isLiteAdPlacement(int placementId) {
        if(Util.isLiteBannerAdEnabled()){
            return false;
        }
        return placementId == 1;
    }

    private boolean isPremiumAdPlacement(int placementId) {
        return placementId == 2;
    }

    /**
     * Compares the SDK class of two native ad objects: API PVAd, Google UnifiedNativeAd or
     * Facebook NativeAd. A null on either side counts as a match, and any mix of types does not.
     */
    private boolean isSameAdType(Object object1, Object object2) {
        if (object1 == null || object2 == null) {
            return true;
        }
        if (object1 instanceof PVAd && object2 instanceof PVAd) {
            return true;
        } else if (object1 instanceof UnifiedNativeAd && object2 instanceof UnifiedNativeAd) {
            return true;
        } else if (object1 instanceof NativeAd && object2 instanceof NativeAd) {
            return true;
        }
        return false;
    }

    private boolean isSliderPlacement(int placementId) {
        if(!Util.isSliderAdsEnabled()){
            return false;
        }
        return placementId == 4;
    }

    /**
     * Matches only API ads. An ad matches when its tag list contains the lower-cased form of any
     * requested tag id. The contains check is case-sensitive, so tagIds ["Sports"] match an ad tag
     * "sports" but not "Sports".
     */
    private boolean isSponsored(Ad ad, List<String> tagIds) {
        if (ad != null && ad.getNativeAd() instanceof PVAd) {
            PVAd pvAd = (PVAd) ad.getNativeAd();
            if (pvAd == null) {
                return false;
            }
            List<String> adChannels = pvAd.getTags();
            if (CollectionUtils.isEmpty(pvAd.getTags()) || CollectionUtils.isEmpty(adChannels)) {
                return false;
            }
            for (String tagId : tagIds) {
                if (adChannels.contains(tagId.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isVideoAdPlacement(int placementId) {
        return placementId == 7;
    }

    private boolean isWoWPlacement(int placementId) {
        return placementId == 9;
    }

    /**
     * Builds a new AdMob interstitial each call. Closing it reloads it with the same request. A
     * load failure nulls the field, which lets getInterstitialAd start a new fetch. A successful
     * load publishes the ad through interstitialAd.
     */
    private void loadAdmobInterstitialAd() {

        if (!Util.isAdmobInterstitialAdsEnabled() || mContext == null) {
            return;
        }
        final AdRequest adRequest = new AdRequest.Builder().build();
        admodInterstitialAd = new InterstitialAd(mContext);
        admodInterstitialAd.setAdUnitId(Util.getAdmobInterstitialAdUnit());
        admodInterstitialAd.loadAd(adRequest);
        admodInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                admodInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int loadAdError) {
                admodInterstitialAd = null;
            }

            @Override
            public void onAdLoaded() {
                interstitialAd = admodInterstitialAd;
            }
        });
    }

    /**
     * Ad Manager counterpart of the AdMob loader, with the same reload-on-close, null-on-failure
     * and publish-on-load behaviour.
     */
    private void loadAdxInterstitialAd() {

        if (!Util.isAdXInterstitialAdsEnabled() || mContext == null) {
            return;
        }
        final PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adxInterstitialAd = new PublisherInterstitialAd(mContext);
        adxInterstitialAd.setAdUnitId(Util.getAdmobInterstitialAdUnit());
        adxInterstitialAd.loadAd(adRequest);
        adxInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                adxInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int loadAdError) {
                adxInterstitialAd = null;
            }

            @Override
            public void onAdLoaded() {
                interstitialAd = adxInterstitialAd;
            }
        });
    }

    /**
     * When Facebook interstitials are enabled and a unit id and context exist, the ad is loaded
     * here. An error hands over to Google, a dismissal reloads the same ad object, and a load
     * publishes it. When they are disabled, the request goes straight to Google. When the unit id
     * is empty or there is no context, nothing is loaded.
     */
    private void loadFBInterstitialAd() {
        if (Util.isFBInterstitialAdsEnabled()) {
            String placementId = Util.getFBInterstitialAdUnit();
            if (TextUtils.isEmpty(placementId) || mContext == null) {
                return;
            }
            fbInterstitialAd = new com.facebook.ads.InterstitialAd(mContext, placementId);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    loadGoogleInterstitialAd();
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    if (fbInterstitialAd != null) {
                        fbInterstitialAd.loadAd();
                    }
                }

                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    interstitialAd = ad;
                }
            };
            fbInterstitialAd.setAdListener(interstitialAdListener);
            fbInterstitialAd.loadAd();
        } else {
            loadGoogleInterstitialAd();
        }
    }

    /**
     * The Google ads type "adx" selects Ad Manager, and any other value selects AdMob.
     */
    private void loadGoogleInterstitialAd() {
        if ("adx".equals(Util.getGoogleAdsType())) {
            loadAdxInterstitialAd();
        } else {
            loadAdmobInterstitialAd();
        }
    }

    /**
     * The timestamp is written before the enablement, placement and queue-size checks, so a
     * refused refill still starts a new throttle window for the placement. The actual load goes
     * through the RefillAds task, whose onPostExecute calls refillFacebookAds.
     */
    private void refillAds(int placementId) {
        if (isFrequentAdRequest(placementId)) {
            return;
        }
        placementRequestTsMap.put(placementId, DateTime.now().getMillis());
        String debugInfo = "Refill request - " + placementId;
        if (!Util.isAdsEnabledwithMinAppOpenCount() || !isExternalAdPlacement(placementId) || !shouldRefillBuffer(placementId)) {
            return;
        }
        new RefillAds(placementId).execute();
    }

    /**
     * Runs from each ad's onAdBind. It removes the ad from the queue keyed by the ad's own
     * placement id, takes one impression off, and re-adds it while at least one remains. Re-adding
     * lets the priority queue reposition the ad. Copies of the same API ad in other queues are not
     * touched. A refill is then attempted even when the queue was already empty, and any exception
     * is printed and swallowed.
     */
    private void removeAdFromQueue(Ad ad) {
        if (ad == null) {
            return;
        }
        try {
            PriorityQueue<Ad> numBuffer = buffer.get(ad.getPlacementId());
            if (!CollectionUtils.isEmpty(numBuffer)) {
                String debugInfo = "removed from queue - " + numBuffer.remove(ad);
                ad.setImpressions(ad.getImpressions() - 1);
                if (ad.getImpressions() >= 1) {
                    numBuffer.add(ad);
                }
                AdMetrics adMetrics = adMetricsMap.get(ad.getPlacementId());
                if (adMetrics == null) {
                    adMetrics = new AdMetrics(ad.getPlacementId());
                    adMetricsMap.put(ad.getPlacementId(), adMetrics);
                }
                PriorityQueue<Ad> Ads = buffer.get(ad.getPlacementId());
                String debugInfo2 = adMetrics.toString() + "; Removed; queue=" + (Ads == null ? 0 : Ads.size());
            }
            refillAds(ad.getPlacementId());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills either the current pair from LocationResults, when its singleton exists, or the
     * fallback pair from the community location. The pair not chosen keeps whatever value it had
     * before.
     */
    private void setLocation() {
        LocationResults locationResults = LocationResults.getInstance();
        if (locationResults != null) {
            setCurrentLatitude(locationResults.getLatitude());
            setCurrentLongitude(locationResults.getLongitude());
        } else {
            CommunityLocation communityLocation = UserSharedPref.getInstance().getCommunityLocation();
            if (communityLocation != null) {
                setLatitude(communityLocation.getLatitude());
                setLongitude(communityLocation.getLongitude());
            }
        }
    }

    /**
     * With PREFETCH_ADS_LIMIT_SIZE at 1, this is true only for a missing or empty queue.
     */
    private boolean shouldRefillBuffer(int placementId) {
        boolean result = false;
        PriorityQueue<Ad> Ads = buffer.get(placementId);
        if (CollectionUtils.isEmpty(Ads) || Ads.size() < PREFETCH_ADS_LIMIT_SIZE) {
            result = true;
        }
        return result;
    }

    /**
     * Creates the queue on first use. The put is what stores a newly created queue. PriorityQueue
     * does not remove duplicates, so adding the same ad twice stores it twice.
     */
    public void addToBuffer(int type, Ad ad) {
        PriorityQueue<Ad> Ads = buffer.get(type);
        if (Ads == null) {
            Ads = new PriorityQueue<>();
        }
        Ads.add(ad);
        buffer.put(type, Ads);
    }

    /**
     * Drops every queue, but keeps the metrics and the refill timestamps.
     */
    public void clearBuffer() {
        if (buffer != null) {
            buffer.clear();
        }
    }

    /**
     * Peeks at the head without removing it or spending an impression. That happens later when the
     * ad is bound. An empty queue triggers a refill and returns null, and any exception also
     * returns null.
     */
    public Ad getAd(int type) {
        try {
            PriorityQueue<Ad> Ads = buffer.get(type);
            if (!CollectionUtils.isEmpty(Ads)) {
                Ad Ad = Ads.element();
                return Ad;
            } else {
                refillAds(type);
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Peeks like getAd(int). It returns null when the head wraps a different SDK type from
     * nativeAd, which lets a caller keep reusing a view built for one SDK. A null nativeAd accepts
     * any type.
     */
    public Ad getAd(int type, Object nativeAd) {
        try {
            Ad Ad = null;
            PriorityQueue<Ad> Ads = buffer.get(type);
            if (!CollectionUtils.isEmpty(Ads)) {
                Ad = Ads.element();
            } else {
                refillAds(type);
                return null;
            }
            // don't return an ad of a different type.
            if (nativeAd != null && Ad != null && Ad.getNativeAd() != null) {
                if (!isSameAdType(Ad.getNativeAd(), nativeAd)) {
                    Ad = null;
                }
            }
            return Ad;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the live map, so changes a caller makes affect the buffer directly.
     */
    public Map<Integer, PriorityQueue<Ad>> getBuffer() {
        return buffer;
    }

    public String getCurrentLatitude() {
        return currentLatitude;
    }

    public String getCurrentLongitude() {
        return currentLongitude;
    }

    /**
     * Starts a fetch only when none of the three SDK interstitial fields is set. It returns
     * whatever has loaded so far, which is null while a first load is still in flight.
     */
    public Object getInterstitialAd() {

        if (fbInterstitialAd == null && admodInterstitialAd == null && adxInterstitialAd == null) {
            fetchInterstitialAd();
        }
        return interstitialAd;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Searches only queue 11. The type argument only chooses which image check hasImage applies.
     * PriorityQueue iteration follows no sort order, so the first match in storage order wins. The
     * match is removed, loses one impression, and is re-added while at least one remains. Example:
     * an ad with 2 impressions is returned with 1 and put back, while an ad with 1 is returned
     * with 0 and left out. An ad already at 0 or below is removed and null is returned.
     */
    public Ad getSponsoredAd(int type, List<String> tagIds) {
        Ad Ad = null;
        try {
            PriorityQueue<Ad> Ads = buffer.get(11);
            if (CollectionUtils.isEmpty(Ads) || CollectionUtils.isEmpty(tagIds)) {
                return Ad;
            }
            for (Ad sponsoredAd : Ads) {
                if (isSponsored(sponsoredAd, tagIds) && hasImage(sponsoredAd, type)) {
                    Ad = sponsoredAd;
                    break;
                }
            }
            if (Ad != null) {
                Ads.remove(Ad);
            } else {
                return Ad;
            }
            if (Ad != null) {
                if (Ad.getImpressions() <= 0) {
                    Ad = null;
                }
                if (Ad != null) {
                    Ad.setImpressions(Ad.getImpressions() - 1);
                    if (Ad.getImpressions() >= 1) {
                        Ads.add(Ad);
                    }
                }
            }
            return Ad;
        } catch (Exception e) {
            return Ad;
        }
    }

    /**
     * Must run before any load, since it supplies the context every SDK loader needs. Google's
     * initializer runs only for the AdMob type with AdMob ads enabled. resetAds then starts a
     * fresh load.
     */
    public void init(Activity activity) {
        mContext = activity;
        if (Util.isAdMobAdsEnabled() && "admob".equals(Util.getGoogleAdsType())) {
            AdmobInitializer.getInstance();
        }
        if (Util.isFacebookAdsEnabled()) {
            AudienceNetworkInitializeHelper.initialize(FacebookSdk.getApplicationContext());
        }
        resetAds();
    }

    /**
     * Does nothing while ads are disabled overall, so the queues stay as resetAds left them.
     */
    public void initialLoadAds() {
        if (Util.isAdsEnabled()) {
            new initialLoadAds().execute();
        }
    }

    /**
     * Starts the ads API load on the main thread, where the buffer is used; Volley sends the
     * request on its own threads and delivers its response on the main thread.
     */
    private class initialLoadAds extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // No work is done off the main thread. The returned value is ignored by onPostExecute.
            return "filled";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            loadPublicVibeAds();
        }
    }

    /**
     * Load ads from the ads API, then request the external ads.
     */
    public void loadPublicVibeAds() {
        // With the API ads disabled, only the SDK ads are requested.
        if (!Util.isPublicVibeAdsEnabled()) {
            initialLoadExternalAds();
            return;
        }
        // The current batch id goes into the path, so each non-empty response moves the next call
        // on to the following batch.
        String url = Util.appendApiKey("https://api.newsfeed.example/pvrest-2/restapi/ads/list/batch/" + pvAdNextBatchId + "?" + Util.getDefaultParamsOld());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // A Gson parse failure is printed and leaves the list null, which is then
                        // handled like an empty response.
                        PVAdsList pvAdsList = null;
                        if (response != null) {
                            try {
                                Gson gson = new Gson();
                                pvAdsList = gson.fromJson(response.toString(), PVAdsList.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // An empty or unparsable batch still requests the SDK ads, and the batch
                        // id stays unchanged.
                        if (pvAdsList == null || CollectionUtils.isEmpty(pvAdsList.getList())) {
                            initialLoadExternalAds();
                            return;
                        }

                        // put each ad into every placement it has assets for
                        for (PVAd pvAd : pvAdsList.getList()) {
                            // One Ad wraps each API ad, carrying the API's impression count. The
                            // same object is then added to every matching queue, so those queues
                            // share one impression count.
                            Ad Ad = new Ad(pvAd, 1, 1, pvAd.getImpressions());
                            Ad.setAdListener(new AdListener() {

                                @Override
                                public void onAdBind(Ad Ad) {
                                    removeAdFromQueue(Ad);
                                }

                                @Override
                                public void onAdImpression() {
                                }
                            });

                            // Placement-3 ads and tagged ads go only to their own queue, 3 or 11,
                            // and only when they have images. Without images they are dropped, and
                            // either way they skip the general placements below.
                            if (isCAAdPlacement(pvAd.getPlacementId())) {
                                if (!CollectionUtils.isEmpty(pvAd.getImages())) {
                                    addToBuffer(3, Ad);
                                }
                                continue;
                            } else if (!CollectionUtils.isEmpty(pvAd.getTags())) {
                                if (!CollectionUtils.isEmpty(pvAd.getImages())) {
                                    addToBuffer(11, Ad);
                                }
                                continue;
                            }

                            // Each asset maps to placements: a small image URL to 1, a premium
                            // placement with images to 2, images to 0, 4, 5 and 10, a large image
                            // URL to 6 and 9, and a video URL to 7. Example: an ad with images and
                            // a large URL, but no small image or video, lands in queues 0, 4, 5,
                            // 10, 6 and 9.
                            if (!TextUtils.isEmpty(pvAd.getImageUrlSmall())) {
                                addToBuffer(1, Ad);
                            }
                            if (isPremiumAdPlacement(pvAd.getPlacementId()) && !CollectionUtils.isEmpty(pvAd.getImages())) {
                                addToBuffer(2, Ad);
                            }

                            if (!CollectionUtils.isEmpty(pvAd.getImages())) {
                                addToBuffer(0, Ad);
                                addToBuffer(4, Ad);
                                addToBuffer(5, Ad);
                                addToBuffer(10, Ad);
                            }
                            if (!TextUtils.isEmpty(pvAd.getImageUrlLarge())) {
                                addToBuffer(6, Ad);
                                addToBuffer(9, Ad);
                            }
                            if (!TextUtils.isEmpty(pvAd.getVideoUrl())) {
                                addToBuffer(7, Ad);
                            }
                        }
                        // Stored only after a non-empty batch, so the next API call asks for the
                        // following batch.
                        pvAdNextBatchId = pvAdsList.getNextBatchId();

                        initialLoadExternalAds();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Counts every failed call since resetAds. The sixth failure sets the
                        // batch id to null, and SDK ads are still requested after each failure.
                        failedPVAPICount++;
                        if (failedPVAPICount > PV_MAX_FAILED_ATTEMPTS) {
                            pvAdNextBatchId = null;
                        }

                        // Facebook and admob ads
                        initialLoadExternalAds();
                    }
                });
        // Volley sends the request on its own threads and runs the listeners above on the main
        // thread.
        AppContext.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Prefers a sponsored ad matching the tags, and falls back to the regular queue for this
     * placement only when none is found.
     */
    public Ad pullAd(int type, List<String> tagIds) {
        Ad sponsoredAd = getSponsoredAd(type, tagIds);
        return sponsoredAd == null ? pullAd(type) : sponsoredAd;
    }

    /**
     * Removes the head. If the head has no impressions left and more ads are queued, the next ad
     * replaces it. The returned ad loses one impression and goes back in while at least one
     * remains. Example: a head with 3 impressions is returned with 2 and requeued. A refill is
     * attempted on every call, empty queue or not.
     */
    public Ad pullAd(int type) {
        Ad Ad = null;
        try {
            PriorityQueue<Ad> Ads = buffer.get(type);
            if (!CollectionUtils.isEmpty(Ads)) {
                // gets ad and remove from queue
                Ad = Ads.remove();
            }
            if (Ad != null) {
                try {
                    if (Ad.getImpressions() <= 0 && !CollectionUtils.isEmpty(Ads)) {
                        Ad = Ads.remove();
                    }
                } catch (Exception e) {
                    return Ad;
                }

                if (Ad != null) {
                    Ad.setImpressions(Ad.getImpressions() - 1);
                    if (Ad.getImpressions() >= 1) {
                        Ads.add(Ad);
                    }
                }
            }
            refillAds(type);
            return Ad;
        } catch (Exception e) {
            return Ad;
        }
    }

    /**
     * Requests Google native ads for one placement. It gives up when the queue already holds
     * enough, when Google ads are disabled, when the placement is blacklisted, when the failure
     * cap is reached, or when there is no unit id or context. Each loaded ad is buffered and
     * clears the failure count, and each failure adds to it. A request is counted in the metrics
     * when it is issued, before any callback arrives.
     */
    public void refillAdmobAds(final int placementId, int numberOfAds) {
        if (!shouldRefillBuffer(placementId)) {
            return;
        }
        if (!Util.isAdMobAdsEnabled() || Util.isBlackListedAdmobPlacement(placementId) || admobFailedRequests >= Util.getMaxAdmobAdsFailedRequests()) {
            return;
        }

        String adUnitId = Util.getAdUnitId(placementId);
        String debugLog = "adUnitId:" + adUnitId;
        if (TextUtils.isEmpty(adUnitId) || mContext == null) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(mContext, adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (unifiedNativeAd != null) {
                    Ad Ad = new Ad(unifiedNativeAd, 3, 3, 1, placementId);
                    Ad.setAdListener(new AdListener() {

                        @Override
                        public void onAdBind(Ad Ad) {
                            removeAdFromQueue(Ad);
                        }

                        @Override
                        public void onAdImpression() {
                        }
                    });
                    addToBuffer(placementId, Ad);
                    // Only consecutive failures count toward the cap, so one fill starts the count
                    // again from 0.
                    admobFailedRequests = 0;
                    String debugLog;

                    AdMetrics adMetrics = adMetricsMap.get(placementId);
                    if (adMetrics == null) {
                        adMetrics = new AdMetrics(placementId);
                        adMetricsMap.put(placementId, adMetrics);
                    }
                    adMetrics.incrFills();
                    PriorityQueue<Ad> Ads = buffer.get(placementId);
                    debugLog = adMetrics.toString() + "; A.Fill ; queue=" + (Ads != null ? Ads.size() : 0);
                }
            }
        });

        // Native video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdMetrics adMetrics = adMetricsMap.get(placementId);
                String debugLog2;
                if (adMetrics == null) {
                    adMetrics = new AdMetrics(placementId);
                    adMetricsMap.put(placementId, adMetrics);
                }
                adMetrics.incrClicks();
                debugLog2 = adMetrics.toString() + "; Click";
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                admobFailedRequests++;
                AdMetrics adMetrics = adMetricsMap.get(placementId);
                String debugLog2;
                if (adMetrics == null) {
                    adMetrics = new AdMetrics(placementId);
                    adMetricsMap.put(placementId, adMetrics);
                }
                adMetrics.incrErrors();
                debugLog2 = adMetrics.toString() + "; Error";
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                AdMetrics adMetrics = adMetricsMap.get(placementId);
                String debugLog2;
                if (adMetrics == null) {
                    adMetrics = new AdMetrics(placementId);
                    adMetricsMap.put(placementId, adMetrics);
                }
                adMetrics.incrImpressions();
                debugLog2 = adMetrics.toString() + "; Impression";
            }
        }).build();
        // Current coordinates win over the fallback pair. When both are empty, the Location keeps
        // its default latitude and longitude.
        Location location = new Location("");
        if (!TextUtils.isEmpty(getCurrentLatitude())) {
            location.setLatitude(Double.parseDouble(getCurrentLatitude()));
            location.setLongitude(Double.parseDouble(getCurrentLongitude()));
        } else if (!TextUtils.isEmpty(getLatitude())) {
            location.setLatitude(Double.parseDouble(getLatitude()));
            location.setLongitude(Double.parseDouble(getLongitude()));
        }

        // Ad Manager asks for one ad per request, while AdMob asks for numberOfAds in one call.
        if ("adx".equals(Util.getGoogleAdsType())) {
            adLoader.loadAd(new PublisherAdRequest.Builder().setLocation(location).build());
        } else {
            adLoader.loadAds(new AdRequest.Builder().setLocation(location).build(), numberOfAds);
        }
        AdMetrics adMetrics = adMetricsMap.get(placementId);
        if (adMetrics == null) {
            adMetrics = new AdMetrics(placementId);
            adMetricsMap.put(placementId, adMetrics);
        }
        adMetrics.incrRequests();
        String log = adMetrics.toString() + "; Request";
    }

    /**
     * Requests Facebook native ads for one placement. When Facebook is disabled, the placement is
     * blacklisted or the failure cap is reached, the request is handed to Google instead. An empty
     * unit id or a missing context ends the call with no fallback.
     */
    public void refillFacebookAds(final int placementId, int numOfAds) {
        if (!shouldRefillBuffer(placementId)) {
            return;
        }
        if (!Util.isFacebookAdsEnabled() || Util.isBlackListedFBPlacement(placementId) || fbFailedRequests >= Util.getMaxFBAdsFailedRequests()) {
            refillAdmobAds(placementId, numOfAds);
            return;
        }

        String adUnitId = Util.getFBAdUnitId(placementId);
        if (TextUtils.isEmpty(adUnitId) || mContext == null) {
            return;
        }

        final NativeAd nativeAd = new NativeAd(mContext, adUnitId);
        // Set a listener to get notified on status changes for ads.
        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                String debugLog;
                AdMetrics adMetrics = adMetricsMap.get(placementId);
                if (adMetrics == null) {
                    adMetrics = new AdMetrics(placementId);
                    adMetricsMap.put(placementId, adMetrics);
                }
                adMetrics.incrClicks();
                debugLog = adMetrics.toString() + "; Click";
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError error) {
                Log.e(TAG, "Native ad failed to load: " + error.getErrorMessage());
                String debugLog;
                AdMetrics adMetrics = adMetricsMap.get(placementId);
                if (adMetrics == null) {
                    adMetrics = new AdMetrics(placementId);
                    adMetricsMap.put(placementId, adMetrics);
                }
                adMetrics.incrErrors();
                debugLog = adMetrics.toString() + "; Error";

                // Each Facebook error counts toward the cap and immediately retries the same
                // placement through Google with the same ad count.
                fbFailedRequests++;
                refillAdmobAds(placementId, numOfAds);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Ignores load callbacks for any object other than the ad this call created.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                String debugInfo = TAG + " Native ad is loaded and ready to be displayed!";

                Ad Ad = new Ad(nativeAd, 4, 2, 1, placementId);
                Ad.setAdListener(new AdListener() {

                    @Override
                    public void onAdBind(Ad Ad) {
                        removeAdFromQueue(Ad);
                    }

                    @Override
                    public void onAdImpression() {
                    }
                });
                addToBuffer(placementId, Ad);

                // Consecutive-failure counter, cleared by any successful Facebook fill.
                fbFailedRequests = 0;
                String debugLog;
                AdMetrics adMetrics = adMetricsMap.get(placementId);
                if (adMetrics == null) {
                    adMetrics = new AdMetrics(placementId);
                    adMetricsMap.put(placementId, adMetrics);
                }
                adMetrics.incrFills();
                PriorityQueue<Ad> Ads = buffer.get(placementId);
                debugLog = adMetrics.toString() + "; F.Fill ; queue=" + (Ads != null ? Ads.size() : 0);
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                String debugInfo;
                AdMetrics adMetrics = adMetricsMap.get(placementId);
                if (adMetrics == null) {
                    adMetrics = new AdMetrics(placementId);
                    adMetricsMap.put(placementId, adMetrics);
                }
                adMetrics.incrImpressions();
                debugInfo = adMetrics.toString() + "; Impression";
            }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }
        };

        // Initiate a request to load an ad.
        nativeAd.setAdListener(adListener);
        nativeAd.loadAd();
        String debugLog;

        AdMetrics adMetrics = adMetricsMap.get(placementId);
        if (adMetrics == null) {
            adMetrics = new AdMetrics(placementId);
            adMetricsMap.put(placementId, adMetrics);
        }
        adMetrics.incrRequests();
        PriorityQueue<Ad> Ads = buffer.get(placementId);
        debugLog = adMetrics.toString() + "; Request ; queue=" + (Ads == null ? 0 : Ads.size());
    }

    /**
     * Defers a refill to onPostExecute, on the main thread, so it reaches refillFacebookAds with
     * the per-request count from Util.
     */
    private class RefillAds extends AsyncTask<String, Void, String> {
        int placementId;

        public RefillAds(int placementId) {
            this.placementId = placementId;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            return "filled";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            refillFacebookAds(placementId, Util.getFacebookAdsPerRequest());
        }
    }

    /**
     * Order matters here. Counters and the batch id reset first, and location is read before any
     * Google request is built. The queues are emptied before the new load fills them. Metrics and
     * refill timestamps survive, and the initial loads do not pass through the refillAds throttle.
     */
    public void resetAds() {
        pvAdNextBatchId = "0";
        admobFailedRequests = 0;
        fbFailedRequests = 0;
        failedPVAPICount = 0;
        failedAdgebraAPICount = 0;
        setLocation();
        clearBuffer();
        initialLoadAds();
    }

    /**
     * Replaces the whole map. Later reads and refills use the new map.
     */
    public void setBuffer(Map<Integer, PriorityQueue<Ad>> buffer) {
        this.buffer = buffer;
    }

    public void setCurrentLatitude(String currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public void setCurrentLongitude(String currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    /**
     * Lets a caller replace or clear the ad that getInterstitialAd returns. It does not touch the
     * per-SDK fields.
     */
    public void setInterstitialAd(Object object) {
        this.interstitialAd = object;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
