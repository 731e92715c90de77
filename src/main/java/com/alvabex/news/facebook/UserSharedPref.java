/*
 * Persists the member profile, device profile, community choices, referrer, reporter locations and
 * a few small settings in a private preferences file named "user", through one lazily created
 * instance. Objects are turned into JSON with Gson on write and parsed back on read, and each
 * write commits before returning. Most object getters return null when their key is absent or
 * empty. The clear methods for community lists store an empty CommunityList instead of removing
 * the key. Saving a member profile also sends the member id to Firebase Analytics as a user
 * property.
 */
package com.alvabex.news.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLabelResponse;
import com.alvabex.news.community.model.CommunityList;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.member.DeviceProfile;
import com.alvabex.news.member.Member;
import com.alvabex.news.utils.Referrer;

import java.util.List;

public class UserSharedPref {
    private static final String ANONYMOUS = "anonymous";
    private static final String MEMBER_PROFILE = "member_profile";
    private static final String DEVICE_PROFILE = "userprofile";
    private static final String DEVICE_ID = "device_id";
    /**
     * Public, and also used as the name of the Firebase user property set in
     * updateFirebaseUserProperties.
     */
    public static final String MEMBER_ID = "member_id";
    private static final String NEARBY_COMMUNITIES = "nearby_communities";
    private static final String SELECTED_COMMUNITIES = "selected_communities";
    private static final String FILE_NAME = "user";
    private static final String REFERRER = "referrer";
    //Last community location before the current one
    private static final String COMMUNITY_LOCATION = "community_location";
    private static final String SELECTED_TOPICS = "selected_topics";
    /**
     * Holds the login type as a string rather than an int; getLogInType decides how it is parsed.
     */
    private static final String USER_LOGIN_TYPE = "loginType";
    private static final String REPORTER_LOCATIONS = "reporter_locations";
    private static final String REPORTER_LOCATIONS_ETAG = "reporter_locations_etag";
    private static final String INITIAL_LANGUAGE = "initial_language";

    private SharedPreferences sharedPreferences;
    private static UserSharedPref instance = null;

    private  UserSharedPref(Context context){
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance on the first call using the application context, then returns that same
     * object, so every caller shares one preferences handle.
     */
    public static UserSharedPref getInstance() {
        if(instance == null){
            instance = new UserSharedPref(AppContext.getInstance());
        }
        return instance;
    }

    // region: private methods
    private void updateFirebaseUserProperties(final Member member) {
        if (member == null) {
            return;
        }
        // Any exception from Firebase is caught and printed. An analytics failure therefore does
        // not reach putMemberProfile, whose commit has already happened.
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.getInstance());
            firebaseAnalytics.setUserProperty(MEMBER_ID, member.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after a member profile is committed; it only forwards to the Firebase update.
     */
    private void updateUserProperties(final Member member) {
        updateFirebaseUserProperties(member);
    }
    // endregion

    public void clearInitialLanguage() {
        // Removing the key makes getInitialLanguage return null again.
        sharedPreferences.edit().remove(INITIAL_LANGUAGE).commit();
    }

    public void clearNearbyCommunities() {
        // Writes the JSON of a fresh CommunityList rather than removing the key, so
        // getNearbyCommunities afterwards returns a parsed object, not null.
        final CommunityList communityList = new CommunityList();
        final Gson gson = new Gson();
        final String jsonMember = gson.toJson(communityList);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NEARBY_COMMUNITIES, jsonMember);
        editor.commit();
    }

    public void clearReferrer() {
        sharedPreferences.edit().remove(REFERRER).commit();
    }

    public void clearSelectedCommunities() {
        // Uses the same pattern as clearNearbyCommunities. getSelectedCommunities still returns
        // null afterwards if the fresh list has no entries, because it treats an empty list as
        // absent.
        final CommunityList communityList = new CommunityList();
        final Gson gson = new Gson();
        final String jsonMember = gson.toJson(communityList);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SELECTED_COMMUNITIES, jsonMember);
        editor.commit();
    }

    public boolean getAnonymous() {
        // Defaults to true, so a device with no saved member counts as anonymous until
        // putMemberProfile stores the member's flag.
        return sharedPreferences.getBoolean(ANONYMOUS, true);
    }

    public CommunityLocation getCommunityLocation() {
        // Takes the first entry of the selected list. The result is null when nothing is selected,
        // because getSelectedCommunities returns null rather than an empty list.
        List<CommunityLocation> communities = getSelectedCommunities();
        if (!CollectionUtils.isEmpty(communities)) {
            return communities.get(0);
        } else {
            return null;
        }
    }

    public String getDeviceId() {
        return sharedPreferences.getString(DEVICE_ID, null);
    }

    public DeviceProfile getDeviceProfile() {
        // This getter has no isEmpty check. Gson's fromJson returns null for null or empty input,
        // so an absent profile still yields null.
        final String json = sharedPreferences.getString(DEVICE_PROFILE, null);
        Gson gson = new Gson();
        DeviceProfile device = gson.fromJson(json, DeviceProfile.class);
        return device;
    }

    public String getInitialLanguage() {
        return sharedPreferences.getString(INITIAL_LANGUAGE, null);
    }

    public int getLogInType() {
        // Only "1" through "4" are parsed, and anything else, including a missing key, gives 1.
        // For example, stored "3" returns 3, while stored "7" or non-numeric text returns 1. The
        // check also keeps parseInt from throwing.
        String loginType = sharedPreferences.getString(USER_LOGIN_TYPE, "1");
        if (loginType.equals("1") || loginType.equals("2") || loginType.equals("3") || loginType.equals("4")) {
            return Integer.parseInt(loginType);
        }
        return 1;
    }

    public String getMemberId() {
        return sharedPreferences.getString(MEMBER_ID, null);
    }

    public Member getMemberProfile() {
        final String json = sharedPreferences.getString(MEMBER_PROFILE, null);
        // A missing or empty value returns null before Gson is called.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        Member member = gson.fromJson(json, Member.class);
        return member;
    }

    public CommunityList getNearbyCommunities() {
        final String json = sharedPreferences.getString(NEARBY_COMMUNITIES, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final Gson gson = new Gson();
        CommunityList response = gson.fromJson(json, CommunityList.class);
        return response;
    }

    public SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    public CommunityLocation getPreviousCommunityLocation() {
        final String json = sharedPreferences.getString(COMMUNITY_LOCATION, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final Gson gson = new Gson();
        CommunityLocation response = gson.fromJson(json, CommunityLocation.class);
        return response;
    }

    public Referrer getReferrer() {
        final String json = sharedPreferences.getString(REFERRER, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final Gson gson = new Gson();
        Referrer referrer = gson.fromJson(json, Referrer.class);
        return referrer;
    }

    public CommunityLabelResponse getReporterLocations() {
        final String json = sharedPreferences.getString(REPORTER_LOCATIONS, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final Gson gson = new Gson();
        CommunityLabelResponse response = gson.fromJson(json, CommunityLabelResponse.class);
        return response;
    }

    public String getReporterLocationsEtag() {
        // Defaults to "0" when no etag was saved. Storing null through putReporterLocationsEtag
        // removes the key, which also reads back as "0".
        return sharedPreferences.getString(REPORTER_LOCATIONS_ETAG, "0");
    }

    public List<CommunityLocation> getSelectedCommunities() {
        final String json = sharedPreferences.getString(SELECTED_COMMUNITIES, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final Gson gson = new Gson();
        // The value is stored as a CommunityList wrapper. Its inner list is returned only when it
        // has entries, so an empty selection comes back as null, never as an empty list.
        CommunityList communityList = gson.fromJson(json, CommunityList.class);
        if (communityList != null) {
            if (!CollectionUtils.isEmpty(communityList.getList())) {
                return communityList.getList();
            }
        }
        return null;
    }

    public void putDeviceProfile(final DeviceProfile deviceProfile) {
        // A null profile leaves the stored profile and device id unchanged.
        if (deviceProfile == null) {
            return;
        }
        final Gson gson = new Gson();
        final String jsonMember = gson.toJson(deviceProfile);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // The profile JSON and its id go into one commit, so getDeviceId and getDeviceProfile stay
        // in step.
        editor.putString(DEVICE_PROFILE, jsonMember);
        editor.putString(DEVICE_ID, deviceProfile.getId());
        editor.commit();
    }

    public void putInitialLanguage(String lang) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Passing null removes the key, as SharedPreferences.Editor.putString defines.
        editor.putString(INITIAL_LANGUAGE, lang);
        editor.commit();
    }

    public void putMemberProfile(final Member member) {
        // A null member leaves the saved profile, id and anonymous flag unchanged.
        if (member == null) {
            return;
        }
        final Gson gson = new Gson();
        final String jsonMember = gson.toJson(member);
        final String id = member.getId();
        final boolean anonymous = member.isAnonymous();
        member.getSourceTypeId();
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // The profile JSON, id and anonymous flag go into one commit. Firebase is updated only
        // after it, so local storage is saved even if analytics fails.
        editor.putString(MEMBER_PROFILE, jsonMember);
        editor.putString(MEMBER_ID, id);
        editor.putBoolean(ANONYMOUS, anonymous);
        editor.commit();
        updateUserProperties(member);
    }

    public void putNearbyCommunities(final CommunityList communityList) {
        final Gson gson = new Gson();
        // Overwrites the previous nearby list as given. The emptiness checks happen only on read.
        final String jsonMember = gson.toJson(communityList);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NEARBY_COMMUNITIES, jsonMember);
        editor.commit();
    }

    public void putReferrer(final Referrer referrer) {
        // A null referrer keeps the stored one; clearReferrer is the way to remove it.
        if (referrer == null) {
            return;
        }
        final Gson gson = new Gson();
        final String jsonMember = gson.toJson(referrer);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(REFERRER, jsonMember);
        editor.commit();
    }

    public void putReporterLocations(final CommunityLabelResponse reporterLocations) {
        // A null response keeps the previously stored reporter locations.
        if (reporterLocations == null) {
            return;
        }
        final Gson gson = new Gson();
        final String json = gson.toJson(reporterLocations);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(REPORTER_LOCATIONS, json);
        editor.commit();
    }

    public void putReporterLocationsEtag(final String etag) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(REPORTER_LOCATIONS_ETAG, etag);
        editor.commit();
    }

    public void putSelectedCommunities(final List<CommunityLocation> selectedCommunities) {
        // Wraps the list in a CommunityList so it has the same JSON shape that
        // getSelectedCommunities and getCommunityLocation parse.
        final CommunityList communityList = new CommunityList();
        communityList.setList(selectedCommunities);
        final Gson gson = new Gson();
        final String jsonMember = gson.toJson(communityList);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SELECTED_COMMUNITIES, jsonMember);
        editor.commit();
    }

    public void putUserLogInType(int type) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // The type is stored as text. Values outside 1 to 4 are saved but read back by
        // getLogInType as 1; for example, 5 is stored as "5" and returned as 1.
        editor.putString(USER_LOGIN_TYPE, Integer.toString(type));
        editor.commit();
    }

}
