/*
 * Refreshes the follow list, explore tabs, community groups, custom topics and community labels
 * from a REST API and stores each result in LabelsDatabase. Label data also goes into LabelCache,
 * and etags go into LabelSharedPreference. onHandleIntent builds one PreferenceHanlder per
 * request, each tagged with a type code and a response class and pointed back at this service as
 * its listener. onResponse casts the response by that code, and for most codes it replaces stored
 * rows by removing them before saving the new ones. onErrorResponse does nothing, so earlier
 * stored data stays after a failure.
 */
package com.alvabex.news.labels;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.community.model.CommunityIssuesList;
import com.alvabex.news.community.model.CommunityLabel;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityLabelInfoResponse;
import com.alvabex.news.community.model.CommunityLabelResponse;
import com.alvabex.news.community.model.CommunityResponse;
import com.alvabex.news.community.model.FollowListResponse;
import com.alvabex.news.community.model.TagsList;
import com.alvabex.news.community.util.LabelCache;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.myfeeds.PreferenceHanlder;
import com.alvabex.news.other.CustomTopicResponse;
import com.alvabex.news.other.ExploreList;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.preferences.LabelSharedPreference;
import com.alvabex.news.utils.NotificationUtils;
import com.alvabex.news.utils.Util;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Issues the follow-list, explore-tabs, community-groups, custom-topics and community-labels requests. Each result comes back through onResponse and
 * is dispatched on the type code set on its handler.
 */
public class LabelsRefreshService extends IntentService implements PreferenceHanlder.PreferenceListner {

    /**
     * Also serves as the worker name passed to IntentService by the no-argument constructor.
     */
    private static final String TAG = LabelsRefreshService.class.getSimpleName();
    /**
     * Both singletons are fetched once, when the service object is created, and are reused by
     * onResponse.
     */
    private PreferencesDB preferencesDB = PreferencesDB.getInstance();

    private LabelsDatabase labelsDatabase = LabelsDatabase.getInstance();

    public LabelsRefreshService() {
        super(TAG);
    }

    public LabelsRefreshService(String name) {
        super(name);
    }

    /**
     * Returns the stored all-labels etag only when the database holds community label info rows.
     * With nothing stored it returns "0", so the request does not carry an etag that matches no
     * stored rows.
     */
    private String checkLabelsEtagValidation() {
        List<CommunityLabelInfo> cots = LabelsDatabase.getInstance().getCommunityLabelsInfoList();
        if (cots != null && cots.size() > 0) {
            return LabelSharedPreference.getInstance().getCommunityAllLabels();
        } else {
            return "0";
        }
    }

    /**
     * Applies the same rule to the filter labels list: it returns the stored filter-labels etag
     * when rows exist and "0" otherwise.
     */
    private String checkfilterLabelsEtagValidation() {
        List<CommunityLabel> cots2 = LabelsDatabase.getInstance().getCommunityLabelsList();
        if (cots2 != null && cots2.size() > 0) {
            return LabelSharedPreference.getInstance().getCommunityFilterLabels();
        } else {
            return "0";
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // On API level O and above, the service runs in the foreground under notification id 7
        // while the requests are issued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(7, NotificationUtils.getNotification(this));

        }
        // Each request sits in its own try block, so an exception while building or issuing one is
        // logged and the remaining requests still go out.
        try {
            // The follow list URL is built from the member id, so the request is made only when a
            // member id is present.
            if (!TextUtils.isEmpty(AppContext.getMemberId())) {
                // Locale.US keeps the %d values in ASCII digits whatever the device locale is. The
                // language comes from CountrySharedPreference, and osversion is the running SDK
                // level.
                String url = "https://api.feedhub.example/pvrest-2/restapi/member/" + AppContext.getMemberId() + "/follow/list" + String.format(Locale.US, "?language=%d&userid=%s&version=%d&devicetype=2&osversion=%d",
                        CountrySharedPreference.getInstance().getLanguageId(), AppContext.getUserId_2(), 4, android.os.Build.VERSION.SDK_INT);
                PreferenceHanlder preferenceHanlder = new PreferenceHanlder();
                // follow list request
                preferenceHanlder.setType(45);
                preferenceHanlder.setPreferenceListner(this);
                preferenceHanlder.setClassType(FollowListResponse.class);
                preferenceHanlder.makePreferenceRequest(url);
            }
        } catch (Exception e) {
            Timber.e(e, "Exception fetching filtered labels");
        }

        try {
            // Sends the explore etag saved by the type 604 branch. That etag advances only after a
            // non-empty list has been stored.
            String url = "https://api.feedhub.example/pvrest-2/restapi/customerapp/explore/tabs?" + Util.getDefaultParamsOld() +
                    "&etag=" + LabelSharedPreference.getInstance().getExploreEtag();
            PreferenceHanlder preferenceHanlder = new PreferenceHanlder();
            // explore tabs request
            preferenceHanlder.setType(604);
            preferenceHanlder.setPreferenceListner(this);
            preferenceHanlder.setClassType(ExploreList.class);
            preferenceHanlder.makePreferenceRequest(url);
        } catch (Exception e) {
            Timber.e(e, "Exception fetching explore");
        }

        try {
            // community groups request (saved by the type 190 branch below)
            PreferenceHanlder preferenceHanlder = new PreferenceHanlder();
            preferenceHanlder.setType(190);
            preferenceHanlder.setPreferenceListner(this);
            preferenceHanlder.setClassType(CommunityResponse.class);
            preferenceHanlder.makePreferenceRequest("https://api.feedhub.example/pvrest-2/restapi/community/groups?" + Util.getDefaultParamsOld());
        } catch (Exception e) {
            Timber.e(e, "Exception fetching groups");
        }

        try {
            // custom topics request (saved by the type 19 branch below)
            PreferenceHanlder preferenceHanlder = new PreferenceHanlder();
            preferenceHanlder.setType(19);
            preferenceHanlder.setPreferenceListner(this);
            preferenceHanlder.setClassType(CustomTopicResponse.class);
            preferenceHanlder.makePreferenceRequest("https://api.feedhub.example/pvrest-2/restapi/customerapp/customtopics?" + Util.getDefaultParamsOld());
        } catch (Exception e) {
            Timber.e(e, "Exception fetching custom topics");
        }

        try {
            // community labels request (saved by the type 42 branch below)
            PreferenceHanlder preferenceHanlder = new PreferenceHanlder();
            preferenceHanlder.setType(42);
            preferenceHanlder.setPreferenceListner(this);
            preferenceHanlder.setClassType(CommunityLabelInfoResponse.class);
            // The etag comes from checkLabelsEtagValidation, so an empty label info table sends
            // "0".
            preferenceHanlder.makePreferenceRequest("https://api.feedhub.example/pvrest-2/restapi/community/labels?" + Util.getDefaultParamsOld() + "&etag=" + checkLabelsEtagValidation());
        } catch (Exception e) {
            Timber.e(e, "Exception fetching community labels");
        }

        // Removes the notification once the requests have been issued.
        stopForeground(true);

    }

    @Override
    public void onResponse(Object response, int type) {
        // A null response is ignored for every type, before any cast happens.
        if (response == null) {
            return;
        }
        // Only a non-empty list replaces anything: the etag is saved first, then the cache, and
        // then the table is cleared and refilled. An empty or missing list keeps the previous etag
        // and rows.
        if (type == 42) {
            CommunityLabelInfoResponse cresult = (CommunityLabelInfoResponse) response;
            if (cresult != null && cresult.getList() != null && cresult.getList().size() > 0) {
                LabelSharedPreference.getInstance().setCommunityAllLabels(cresult.getEtag());
                LabelCache.getInstance().setCommunityLabelInfoList(cresult.getList());
                labelsDatabase.removeCommunityLabelInfoList();
                labelsDatabase.saveCommunityLabelsInfoList(cresult.getList());
            }
        } else if (type == 43) {
            // Same pattern as type 42, applied to the filter labels and their etag. The earlier
            // null check already guarantees that cresult is non-null.
            CommunityLabelResponse cresult = (CommunityLabelResponse) response;
            List<CommunityLabel> cc = cresult.getList();
            if (cc != null && cc.size() > 0) {
                LabelSharedPreference.getInstance().setCommunityFilterLabels(cresult.getEtag());
                LabelCache.getInstance().setCommunityLabelList(cc);
                labelsDatabase.removeCommunityLabelList();
                labelsDatabase.saveCommunityLabelsList(cc);
            }
        } else if (type == 45) {
            // Unlike the label branches, there is no emptiness check here. Whatever list the
            // response holds replaces both the cached and the stored following data, keyed on the
            // language id from AppContext.
            FollowListResponse list = (FollowListResponse) response;
            LabelCache.getInstance().setFollowingList(list.getList(), AppContext.getInstance().getLanguageId());
            LabelsDatabase.getInstance().removeFollowingData();
            LabelsDatabase.getInstance().saveFollowingList(list.getList());

            // Fetched only after the following list has been stored in the cache and the table.
            // When non-empty, it becomes the new personal preference set.
            List<CommunityLabelInfo> nfres = LabelHelper.getFollowedPreferences();

            if (nfres != null && nfres.size() > 0) {
                preferencesDB.delAllPersonalPreferences();
                preferencesDB.storePesronalPreferencesFromList(nfres);

                // Counted after the delete and store above. Example with 5 followed items: a count
                // of 0 stores a fresh order from nfres, a count of 3 calls
                // storeCreatedNewPreference_order, and a count of 5 or 7 leaves the order
                // untouched.
                int personalPreferencesSize = preferencesDB.personalPreferencesSize();
                if (personalPreferencesSize == 0) {
                    preferencesDB.storePersonal_PreferenceOrderFromList(nfres);
                }

                // The two nested checks reduce to 0 < count < nfres.size().
                if (personalPreferencesSize > 0 && personalPreferencesSize != nfres.size()) {
                    if (nfres.size() > personalPreferencesSize) {
                        preferencesDB.storeCreatedNewPreference_order(nfres);
                    }
                }
            }
        } else if (type == 110) {
            // Category labels are replaced only when a non-empty list arrives. No etag is kept for
            // them.
            CommunityLabelResponse cresult = (CommunityLabelResponse) response;
            if (cresult != null && cresult.getList() != null && cresult.getList().size() > 0) {
                LabelsDatabase.getInstance().removeCommunityCategoryLabelList();
                LabelsDatabase.getInstance().saveCommunityCategoryLabelsList(cresult.getList());
            }
        } else if (type == 200) {
            // Saves the issue-list etag and replaces the second issue label set, with no emptiness
            // check on the labels.
            CommunityIssuesList cresult = (CommunityIssuesList) response;
            LabelSharedPreference.getInstance().setCommunityIssueListetag(cresult.getEtag());
            LabelsDatabase.getInstance().removeIssueLabels2();
            LabelsDatabase.getInstance().saveIssuesLabels2(cresult.getLabels());

        } else if (type == 201) {
            // Same as type 200, but it uses the level 3 etag and the third issue label set.
            CommunityIssuesList cresult = (CommunityIssuesList) response;
            LabelSharedPreference.getInstance().setCommunityLevel3Etag(cresult.getEtag());
            LabelsDatabase.getInstance().removeIssueLabels3();
            LabelsDatabase.getInstance().saveIssuesLabels3(cresult.getLabels());

        } else if (type == 190) {
            // Community groups are cleared and resaved from whatever list arrives, and no etag is
            // stored.
            CommunityResponse communityAuthorInfo = (CommunityResponse) response;
            labelsDatabase.deleteCommunityGroups();
            labelsDatabase.saveCommunityGroupList(communityAuthorInfo.getList());

        } else if (type == 604) {

            // The cast and the database writes are guarded, so a failure here is only logged. The
            // etag is stored last, so if saving throws, the old etag is kept and the next explore
            // request sends it again.
            try {
                ExploreList exploreList = (ExploreList) response;
                if (exploreList != null && !CollectionUtils.isEmpty(exploreList.getList())) {
                    labelsDatabase.removeExplore();
                    labelsDatabase.saveExplore(exploreList);
                    LabelSharedPreference.getInstance().setExploreEtag(exploreList.getEtag());
                }
            } catch (Exception e) {
                Timber.e(e, "Exception saving explore");
            }
        } else if (type == 19) {

            try {
                CustomTopicResponse customTopicResponse = (CustomTopicResponse) response;
                // The table is cleared for any non-null response but refilled only when items
                // exist, so an empty item list leaves no custom topics stored.
                if (customTopicResponse != null) {
                    labelsDatabase.removeCustomTopicList();
                    if (!CollectionUtils.isEmpty(customTopicResponse.getItems())) {
                        labelsDatabase.saveCustomTopicList(customTopicResponse.getItems());
                    }
                }
            } catch (Exception e) {
                Timber.e(e, "Exception saving custom topics");
            }
        } else if (type == 606) {
            try {
                // Tags follow the explore pattern: they are replaced only on a non-empty list, and
                // the etag is stored after the save.
                TagsList tagsList = (TagsList) response;
                if (tagsList != null && !CollectionUtils.isEmpty(tagsList.getList())) {
                    labelsDatabase.removeTags();
                    labelsDatabase.saveTags(tagsList);
                    LabelSharedPreference.getInstance().setTagsEtag(tagsList.getEtag());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing happens here, so after a failed request the stored data, the cache and the etags
     * keep their previous values.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
