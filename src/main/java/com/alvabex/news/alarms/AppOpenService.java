/*
 * Refreshes app data in the background when the app opens. onHandleIntent, on the IntentService
 * worker thread, deletes records through deleteWeekRecords, copies the current language, app
 * language and night-mode ids into AppContext, and, when online, sends three requests through
 * PreferenceHanlder tagged with type codes 35, 10 and 40 and this service as listener. Results
 * come back to onResponse, which dispatches on the type code and replaces stored copies in
 * NavDBProvider, LabelsDatabase, LabelCache or shared preferences; the three-argument onResponse
 * replaces follows for type 18. Each phase has its own try block, so one failure does not stop the
 * next.
 */
package com.alvabex.news.alarms;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.FollowsDatabaseConnection;
import com.alvabex.news.appdb.NavDBProvider;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.channel.BlockedMembersResponse;
import com.alvabex.news.community.model.CommunityIssuesList;
import com.alvabex.news.community.model.CommunityLabelResponse;
import com.alvabex.news.community.model.CommunityTypeInfo;
import com.alvabex.news.community.model.CommunityTypeInfoEtag;
import com.alvabex.news.community.model.InterestLabel;
import com.alvabex.news.community.model.InterestLabelEtag;
import com.alvabex.news.community.model.PopularLocationResponse;
import com.alvabex.news.community.model.StickersResponseModel;
import com.alvabex.news.community.util.LabelCache;
import com.alvabex.news.core.FollowInfo;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.epaper.model.EpapersResponse;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.live.LiveChannels;
import com.alvabex.news.myfeeds.LableData;
import com.alvabex.news.myfeeds.PreferenceHanlder;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.preferences.LabelSharedPreference;
import com.alvabex.news.profile.user.OrganizationResponse;
import com.alvabex.news.profile.user.Role;
import com.alvabex.news.remoteconfig.RemoteConfigHelper;
import com.alvabex.news.remoteconfig.model.RemoteConfig;
import com.alvabex.news.remoteconfig.model.RemoteConfigResponse;
import com.alvabex.news.utils.NotificationUtils;
import com.alvabex.news.utils.Util;
import com.alvabex.news.volleyrequest.DetailResponse1;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class AppOpenService extends IntentService implements PreferenceHanlder.PreferenceListner, DetailResponse1.TrendingListener {
    private static final String TAG = AppOpenService.class.getSimpleName();
    /**
     * Store handles taken once per service instance; several onResponse branches call
     * LabelsDatabase.getInstance() directly instead of using labelsDatabase.
     */
    private FollowsDatabaseConnection followsDatabaseConnection = FollowsDatabaseConnection.getInstance();
    private LabelsDatabase labelsDatabase = LabelsDatabase.getInstance();
    private NavDBProvider navDBProvider = new NavDBProvider();
    private PreferencesDB preferencesDB = PreferencesDB.getInstance();

    public AppOpenService() {
        // The string names the IntentService worker thread.
        super("AppOpenService");
    }

    /**
     * Sums the bytes under the image loader's disk cache directory and compares them to the limit
     * from Util.getCacheSize, read as megabytes: "50" gives 50 * 1024 * 1024 = 52,428,800 bytes.
     * Over the limit, both memory and disk caches are emptied completely rather than trimmed. A
     * non-numeric limit throws NumberFormatException, caught in onHandleIntent.
     */
    private void checkCacheSize() {
        DiscCacheAware diskCache = ImageLoader.getInstance().getDiskCache();
        if (cacheSize(diskCache.getDirectory()) > Long.parseLong(Util.getCacheSize()) * 1024 * 1024) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
    }

    /**
     * An empty or missing local community-type list sends "0" instead of the stored etag, so the
     * saved etag is only reused while the list it describes is stored.
     */
    private String checkCommunityTypesEtag() {
        String communityTypeInfoEtag;
        List<CommunityTypeInfo> communityTypeInfoList = LabelsDatabase.getInstance().getCommunityTypeInfoList();
        if (communityTypeInfoList == null || communityTypeInfoList.size() <= 0) {
            communityTypeInfoEtag = "0";
        } else {
            communityTypeInfoEtag = LabelSharedPreference.getInstance().getCommunityTypeInfoEtag();
        }
        return communityTypeInfoEtag;
    }

    /**
     * Recursively adds file lengths, e.g. files of 10 and 20 bytes plus a subdirectory holding 5
     * give 35. listFiles returns null for a non-directory or unreadable path, and the resulting
     * exception makes that call return -1; a nested failure adds -1 to its parent's sum, and at
     * the top level -1 never exceeds the limit, so nothing is cleared.
     */
    public long cacheSize(File file) {
        try {
            long length;
            long length2 = 0;
            for (File file2 : file.listFiles()) {
                if (file2.isFile()) {
                    length = file2.length();
                } else {
                    length = cacheSize(file2);
                }
                length2 += length;
            }
            return length2;
        } catch (Exception e) {
            return -1;
        }
    }

    protected void onHandleIntent(Intent intent) {
        try {
            // On API 26 and later the service runs in the foreground with notification id 1 until
            // stopForeground below.
            if (Build.VERSION.SDK_INT >= 26) {
                startForeground(1, NotificationUtils.getNotification(this));
            }
            // Local housekeeping sits in its own try, so an exception here is logged and the
            // network requests still go out.
            this.preferencesDB.deleteWeekRecords();
            // Snapshots the stored language, app language and night-mode ids into AppContext's
            // compare fields.
            AppContext.getInstance().setLanguagecompareid(CountrySharedPreference.getInstance().getLanguageId());
            AppContext.getInstance().setLocationLocalizeCompareid(CountrySharedPreference.getInstance().getAppLanguageId());
            AppContext.getInstance().setNightModeCompareId(CountrySharedPreference.getInstance().getNightMode());
        } catch (Exception e) {
            Log.e(TAG, "Exception invoking events " + e);
        }

        try {
            // Offline, no requests are sent and only the cache check runs.
            if (Util.isConnectedToNetwork(getApplicationContext())) {
                try {
                    PreferenceHanlder preferenceHanlder = new PreferenceHanlder();
                    // 35 must match the RemoteConfigResponse branch in onResponse.
                    preferenceHanlder.setType(35);
                    preferenceHanlder.setPreferenceListner(this);
                    preferenceHanlder.setClassType(RemoteConfigResponse.class);
                    // Locale.US keeps the %d values in ASCII digits whatever the device locale;
                    // the query carries user id, language id, a fixed version of 4, device type 2
                    // and the SDK level.
                    preferenceHanlder.makePreferenceRequest("https://api.newsportal.example/pvrest-2/restapi/configs" + String.format(Locale.US, "?userid=%s&language=%d&version=%d&devicetype=2&osversion=%d", new Object[]{AppContext.getUserId_2(), Integer.valueOf(CountrySharedPreference.getInstance().getLanguageId()), Integer.valueOf(4), Integer.valueOf(Build.VERSION.SDK_INT)}));
                } catch (Exception e) {
                    // The exception is caught and logged here, so a failed config request still
                    // lets the community types request go out.
                    String message = "Exception" + e;
                    Timber.e(e, "Exception fetching remote config", new Object[0]);
                }

                try {
                    PreferenceHanlder preferenceHanlder = new PreferenceHanlder();
                    // 10 must match the LableData branch in onResponse.
                    preferenceHanlder.setType(10);
                    preferenceHanlder.setPreferenceListner(this);
                    preferenceHanlder.setClassType(LableData.class);
                    // Shares its endpoint with DatabaseFunction's type 16 request, but the
                    // response here goes to this service's type 10 branch.
                    preferenceHanlder.makePreferenceRequest("https://api.newsportal.example/pvrest-2/restapi/labels/mainsearch?" + Util.getDefaultParamsOld());
                } catch (Exception e) {
                    Timber.e(e, "Exception fetching search labels", new Object[0]);
                }

                try {
                    PreferenceHanlder preferenceHanlder = new PreferenceHanlder();
                    // 40 pairs with the CommunityTypeInfoEtag branch, which saves the returned
                    // etag for the next run of checkCommunityTypesEtag.
                    preferenceHanlder.setType(40);
                    preferenceHanlder.setPreferenceListner(this);
                    preferenceHanlder.setClassType(CommunityTypeInfoEtag.class);
                    preferenceHanlder.makePreferenceRequest("https://api.newsportal.example/pvrest-2/restapi/dimlabels/communitytypes" + String.format(Locale.US, "?userid=%s&language=%d&version=%d&devicetype=2&osversion=%d&etag=%s", new Object[]{AppContext.getUserId_2(), Integer.valueOf(CountrySharedPreference.getInstance().getLanguageId()), Integer.valueOf(4), Integer.valueOf(Build.VERSION.SDK_INT), checkCommunityTypesEtag()}));
                } catch (Exception e) {
                    Timber.e(e, "Exception fetching community types", new Object[0]);
                }
            }
            // Runs whether or not the device is online.
            checkCacheSize();
            stopForeground(true);
        } catch (Exception e) {
            Log.e(TAG, "Exception invoking api requests " + e);
        }
    }

    /**
     * Errors are ignored, so stored data stays as it was when a request fails.
     */
    public void onErrorResponse(VolleyError volleyError) {
    }

    /**
     * Dispatches on the type code set on the request, and a null response does nothing. Exceptions
     * in the main chain, including failed casts, end the method silently; types 19 and 39 are
     * handled after that try block, so their exceptions reach the caller.
     */
    public void onResponse(Object response, int type) {
        if (response != null) {
            try {
                if (type == 35) {
                    RemoteConfigResponse remoteConfigResponse = (RemoteConfigResponse) response;
                    // Builds a key-to-value map: a null value object maps to null, a non-empty
                    // value wins, otherwise the default is used, so value "" with default "5" maps
                    // to "5". The helper's map is replaced, then stored configs are deleted and
                    // rewritten.
                    if (!(remoteConfigResponse == null || remoteConfigResponse.getConfigs() == null || remoteConfigResponse.getConfigs().length <= 0)) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        for (RemoteConfig remoteConfig : remoteConfigResponse.getConfigs()) {
                            hashMap.put(remoteConfig.getKey(), remoteConfig.getValue() == null ? null : !TextUtils.isEmpty(remoteConfig.getValue().getValue()) ? remoteConfig.getValue().getValue() : remoteConfig.getValue().getDefaultValue());
                        }
                        RemoteConfigHelper.getInstance().setConfigMap(hashMap);
                        this.navDBProvider.deleteRemoteConfigs();
                        this.navDBProvider.storeRemoteConfigsInDB(remoteConfigResponse);
                    }
                } else if (type == 10) {
                    LableData lableData = (LableData) response;
                    // An empty label array keeps the old labels and etag; otherwise labels are
                    // deleted, the new etag saved, and the list stored.
                    if (!(lableData == null || lableData.getLabels() == null || lableData.getLabels().length <= 0)) {
                        this.navDBProvider.deleteLabels();
                        LabelSharedPreference.getInstance().setSearchItemEtag(lableData.getEtag());
                        this.navDBProvider.storeLablesinDB(Arrays.asList(lableData.getLabels()));
                    }
                } else if (type == 11) {
                    CommunityLabelResponse communityLabelResponse = (CommunityLabelResponse) response;
                    if (!(communityLabelResponse == null || CollectionUtils.isEmpty(communityLabelResponse.getList()))) {
                        // Reporter locations and their etag go into user shared preferences only
                        // for a non-empty list.
                        UserSharedPref instance = UserSharedPref.getInstance();
                        instance.putReporterLocationsEtag(communityLabelResponse.getEtag());
                        instance.putReporterLocations(communityLabelResponse);
                    }
                } else {
                    if (type == 40) {
                        CommunityTypeInfoEtag communityTypeInfoEtag = (CommunityTypeInfoEtag) response;
                        // A null etag keeps the stored one, while the items still replace the
                        // cache and the database table, which is cleared before saving.
                        if (!(communityTypeInfoEtag == null || communityTypeInfoEtag.getItems() == null || communityTypeInfoEtag.getItems().size() <= 0)) {
                            if (communityTypeInfoEtag.getEtag() != null) {
                                LabelSharedPreference.getInstance().setCommunityTypeInfoEtag(communityTypeInfoEtag.getEtag());
                            }
                            List<CommunityTypeInfo> items = communityTypeInfoEtag.getItems();
                            LabelCache.getInstance().setCommunityTypeInfoList(items);
                            this.labelsDatabase.removeCommunityTypes();
                            this.labelsDatabase.saveCommunityTypeInfoList(items);
                        }
                    } else if (type == 47) {
                        StickersResponseModel stickersResponseModel = (StickersResponseModel) response;
                        // Stickers follow the same pattern: etag saved if present, table cleared,
                        // then refilled.
                        if (!(stickersResponseModel == null || stickersResponseModel.getItems() == null || stickersResponseModel.getItems().size() <= 0)) {
                            if (stickersResponseModel.getEtag() != null) {
                                LabelSharedPreference.getInstance().setStickersetag(stickersResponseModel.getEtag());
                            }
                            LabelsDatabase.getInstance().removeStickers();
                            List<String> items2 = stickersResponseModel.getItems();
                            LabelsDatabase.getInstance().saveStickersLabels(items2);
                        }
                    } else if (type == 49) {
                        BlockedMembersResponse blockedMembersResponse = (BlockedMembersResponse) response;
                        // An empty array keeps the previously cached blocked ids.
                        if (!(blockedMembersResponse == null || blockedMembersResponse.getItems() == null || blockedMembersResponse.getItems().length <= 0)) {
                            String[] blockedIds = blockedMembersResponse.getItems();
                            LabelCache.getInstance().setBlockedMemberIds(blockedIds == null ? new ArrayList<>(0) : Arrays.asList(blockedIds));
                        }
                    } else if (type == 51) {
                        OrganizationResponse organizationResponse = (OrganizationResponse) response;
                        // From here through type 101 there is no empty check, so whatever list the
                        // response holds, empty or null, is passed to LabelCache.
                        LabelCache.getInstance().setAllOrganizationLabelInfoList(organizationResponse.getOrganization());
                    } else if (type == 52) {
                        // This response is cast to a Role array directly; any other type throws
                        // ClassCastException, caught below.
                        LabelCache.getInstance().setAllROleLabelInfoList(Arrays.asList((Role[]) response));
                    } else if (type == 53) {
                        CommunityIssuesList communityIssuesList = (CommunityIssuesList) response;
                        LabelCache.getInstance().setAllBloodeLabelInfoList(communityIssuesList.getLabels());
                    } else if (type == 109) {
                        CommunityLabelResponse communityLabelResponse2 = (CommunityLabelResponse) response;
                        LabelCache.getInstance().setAllLocationsLabelInfoList(communityLabelResponse2.getList());
                    } else if (type == 101) {
                        PopularLocationResponse popularLocationResponse = (PopularLocationResponse) response;
                        LabelCache.getInstance().setAllPopularLocationsList(popularLocationResponse.getList());
                    } else if (type == 202) {
                        InterestLabelEtag interestLabelEtag = (InterestLabelEtag) response;
                        // Interest labels are written to both the database and LabelCache; the
                        // etag is saved only when non-null.
                        if (!(interestLabelEtag == null || interestLabelEtag.getItems() == null || interestLabelEtag.getItems().size() <= 0)) {
                            if (interestLabelEtag.getEtag() != null) {
                                LabelSharedPreference.getInstance().setInterestLabelEtag(interestLabelEtag.getEtag());
                            }
                            List<InterestLabel> items3 = interestLabelEtag.getItems();
                            LabelsDatabase.getInstance().removeInterestLabels();
                            LabelsDatabase.getInstance().saveInterestLabels(items3);
                            LabelCache.getInstance().setAllinInterestedIssueLists(items3);
                        }
                    }
                }
            } catch (Exception e) {
                return;
            }
            // Unlike the branches above, only null is checked, so an empty epaper list still
            // clears the stored channels.
            if (type == 19) {
                EpapersResponse epapersResponse = (EpapersResponse) response;
                if (epapersResponse != null && epapersResponse.getEpapers() != null) {
                    LabelsDatabase.getInstance().removeEpapersChannel();
                    LabelsDatabase.getInstance().saveEpapersChannels(epapersResponse.getEpapers());
                }
            } else if (type == 39) {
                LiveChannels liveChannels = (LiveChannels) response;
                // Live channels likewise replace the stored ones even when the list is empty.
                if (liveChannels != null && liveChannels.getItems() != null) {
                    LabelsDatabase.getInstance().removeLiveChannel();
                    LabelsDatabase.getInstance().saveLiveChannels(liveChannels.getItems());
                }
            }
        }
    }

    /**
     * Only type 18 is handled: a non-empty follow array replaces all stored follows. A null
     * response or null array throws inside the try and is just logged.
     */
    public void onResponse(Object response, int type, String extra) {
        if (type == 18) {
            try {
                FollowInfo followInfo = (FollowInfo) response;
                if (followInfo.getFollows().length > 0) {
                    this.followsDatabaseConnection.delAllFollows();
                    this.followsDatabaseConnection.insert("follows", Arrays.asList(followInfo.getFollows()));
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception in onResponse()() " + e);
            }
        }
    }
}
