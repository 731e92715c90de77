/*
 * Shows the signed-in member's profile header with a menu of entries for posts, saved, recent,
 * settings, feedback, sharing, updating and app language, and runs mobile sign-in, Google sign-in
 * and sign-out. Member data is read from UserSharedPref, and updateViews and appendProfileData
 * redraw the header from it after a short posted delay. Results from child screens reach
 * onActivityResult either directly or through the Otto bus via ContentResult, and each handled one
 * sets homeRefresh so that going back returns RESULT_OK. When the language picker returns with a
 * changed choice, the new ids are written, cached filters and tables are cleared, and HomeActivity
 * is restarted. The preference listener and bus subscription added in onCreate are removed in
 * onDestroy.
 */
package com.alvabex.news.home.navigation.profile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.community.interfaces.FbGoogleCallBack;
import com.alvabex.news.customviews.CustomCircularImageView;
import com.alvabex.news.customviews.chromecustomtabs.CustomTabActivityHelper;
import com.alvabex.news.customviews.chromecustomtabs.WebviewFallback;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.feedback.ContactUsActivity;
import com.alvabex.news.filterbean.InitialLanguageModel;
import com.alvabex.news.filters.FilterSharedPreferences;
import com.alvabex.news.filters.HomeSharedPref;
import com.alvabex.news.filterschannels.ChannelSharedPreferences;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.labels.LabelsRefreshService;
import com.alvabex.news.languages.LanguageSelectionActivity;
import com.alvabex.news.login.MobileLoginActivity;
import com.alvabex.news.member.Member;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.other.SocialActivityResult;
import com.alvabex.news.other.UserLogin;
import com.alvabex.news.other.UserLoginLayout;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.profile.ProfileEditActivity;
import com.alvabex.news.profile.pocket.SavedPostsActivity;
import com.alvabex.news.profile.questions.MemberPostsActivity;
import com.alvabex.news.profile.recent.RecentActivity;
import com.alvabex.news.profile.user.UserProfileActivity;
import com.alvabex.news.pushnotifications.DeviceRegistrationService;
import com.alvabex.news.settings.SettingsActivity;
import com.alvabex.news.spotdalog.LoaderDialog;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ProfileDetailsActivity extends AppCompatActivity implements ResponseHandler.ResponseHandlerListener, View.OnClickListener, UserLoginLayout, FbGoogleCallBack,
        LanguageSelectionActivity.fetchSingleLanguage {

    /**
     * Sent as the "origin" analytics parameter for every menu click, and used as the event name
     * itself in registerReporter.
     */
    public static final String PAGE_NAME = "menu";
    /**
     * Request code for ProfileEditActivity; a RESULT_OK return sets homeRefresh and redraws the
     * header through appendProfileData.
     */
    private static int UPDATE_PROFILE = 100;
    /**
     * Request code for MobileLoginActivity; results under this code are handled here and are the
     * only ones kept from userLogin.setActivityResult.
     */
    private static final int MOBILE_LOGIN_REQUEST = 555;
    /**
     * Request code used to launch LanguageSelectionActivity; on return, onActivityResult runs both
     * the reporter-role check and the language-apply block that are keyed to this code.
     */
    private static final int REPORTER_LOGIN_CALLBACK = 777;
    /**
     * A RESULT_OK returned under this code makes onActivityResult refetch the member from the
     * server through reloadProfile.
     */
    private static final int REPORTER_WEBVIEW_CALLBACK = 778;
    private static final String TAG = ProfileDetailsActivity.class.getSimpleName();
    /**
     * Read once in onCreate from the launching intent's "question.post.offline" extra, defaulting
     * to false when the extra is absent.
     */
    boolean isOfflinePost = false;
    /**
     * Snapshot of the language ids taken by storeValuesinHashMap at creation; selectSingleLanguage
     * overwrites "app.language" with the picked id, compareValuesInSharedPreferences checks it
     * against the stored value, and the map is cleared after a change is applied.
     */
    private HashMap<String, Integer> settingValues = new HashMap<>();
    /**
     * Cached member loaded from UserSharedPref; appendProfileData reloads it, and the
     * profile-image click and reloadProfile read its id.
     */
    private Member memberProfile;
    private UserSharedPref userSharedPref;
    /**
     * Created with this activity as its layout callback; onCreate, onStart and onDestroy forward
     * lifecycle calls to it, it performs logout, and it reports back through userLoginLayout and
     * userLogoutLayout.
     */
    private UserLogin userLogin;
    /**
     * Set by every handled sign-in, profile-edit or picker return; onBackPressed then sets
     * RESULT_OK so the calling screen can refresh.
     */
    private boolean homeRefresh;
    /**
     * Comma-separated language id list, starting as the stored multi-language value; a pick in the
     * language screen replaces it with a single id such as "3".
     */
    private String selectedLanguages;
    /**
     * Language models keyed by integer; onCreate looks up the stored app language id in it and
     * selectSingleLanguage looks up the picker's position.
     */
    private Map<Integer, InitialLanguageModel> languageModelMap;
    /**
     * Stored app language id read in onCreate to fill the initial language label.
     */
    private int applangid = 0;

    /**
     * The views below are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.profile_image)
    CustomCircularImageView selectableRoundedImageView;

    @BindView(R.id.role_image)
    NewCircularImageView roleImageView;

    @BindView(R.id.profile_name)
    TextView profileName;

    @BindView(R.id.profile_tag)
    TextView profileTag;

    @BindView(R.id.profile_location)
    TextView location;

    @BindView(R.id.verified_image)
    ImageView verifiyImage;

    @BindView(R.id.profile_edit_change)
    TextView profile_edit_change;

    @BindView(R.id.profile_header)
    RelativeLayout profile_header;

    @BindView(R.id.setngs_applanguage)
    RelativeLayout appLanguageLayout;

    @BindView(R.id.tv_applanguage)
    TextView tvAppLangUpdate;

    @BindView(R.id.your_posts)
    RelativeLayout yourPost;

    @BindView(R.id.your_recent)
    RelativeLayout yourRecent;

    @BindView(R.id.your_saved)
    RelativeLayout yourSaved;

    @BindView(R.id.settings)
    RelativeLayout settingsLayout;

    @BindView(R.id.update_layout)
    RelativeLayout updateLayout;

    @BindView(R.id.feedback)
    RelativeLayout feedbackLayout;

    @BindView(R.id.share_app)
    RelativeLayout shareApp;

    @BindView(R.id.logout)
    TextView sign_out;

    @BindView(R.id.loginMobile)
    ImageView login_mobile;

    @BindView(R.id.loginGoogle)
    ImageView login_google;

    @BindView(R.id.social_layout)
    RelativeLayout socialLayout;

    /**
     * Container shown when a user is signed in; the clickable sign-out control is the separate
     * sign_out view.
     */
    @BindView(R.id.social_logged_layout)
    RelativeLayout logout;

    @BindView(R.id.social_logged)
    TextView loggedWithView;

    @BindView(R.id.dummyview)
    View dummyView;

    @BindView(R.id.dummyview_one)
    View dummyViewOne;

    @BindView(R.id.dummyview_two)
    View dummyViewTwo;


    /**
     * Request code for the Google sign-in intent; onActivityResult handles it whatever the
     * resultCode, leaving googleLogin to report a cancelled or failed sign-in.
     */
    private static final int RC_SIGN_IN = 7;
    /**
     * Built at the end of onCreate; signIn does nothing while it is null.
     */
    GoogleSignInClient mGoogleSignInClient;

    /**
     * Recreates the activity when "night_mode" changes so onCreate applies the day or night theme
     * again; it is held in a field because SharedPreferences keeps listeners only weakly, and the
     * same instance is needed to unregister in onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener sharedPrefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equalsIgnoreCase("night_mode")) {
                ProfileDetailsActivity.this.recreate();
            }
        }
    };
    /**
     * Shared loading dialog shown during Google login, profile reload and logout, and dismissed by
     * each of their response and error paths.
     */
    private LoaderDialog loginLoader;

    /**
     * Theme choice reads the stored night-mode value (0 selects the day theme) and must come
     * before setContentView so the layout inflates with that style.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }

        setContentView(R.layout.profile_details_activity_layout);
        // Binding must precede every use of the annotated view fields below.
        ButterKnife.bind(this);
        // register for night/day mode changes
        CountrySharedPreference.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(sharedPrefChangeListener);
        // Loads the cached member before the first redraw so the header can show it.
        userSharedPref = UserSharedPref.getInstance();
        memberProfile = userSharedPref.getMemberProfile();
        userLogin = new UserLogin(this, true);
        userLogin.onCreate();
        userLogin.setLoginLayout(this);
        // These three reads plus storeValuesinHashMap capture the language state before any pick,
        // for the later comparison in onActivityResult.
        selectedLanguages = CountrySharedPreference.getInstance().getMultiAppLanguageId();
        languageModelMap = Util.getLanguagesPrime9NewsMap();
        applangid = CountrySharedPreference.getInstance().getAppLanguageId();
        storeValuesinHashMap();
        // Reads the offline-post flag from the launching intent.
        if (getIntent() != null) {
            isOfflinePost = getIntent().getBooleanExtra("question.post.offline", false);
        }
        loginLoader = LoaderDialog.getInstance();

        // The redraw is posted with a delay, so the views show layout defaults for about 100 ms.
        updateViews();


        location.setOnClickListener(this);
        profileTag.setOnClickListener(this);
        profileName.setOnClickListener(this);
        login_mobile.setOnClickListener(this);
        login_google.setOnClickListener(this);
        profile_edit_change.setOnClickListener(this);
        selectableRoundedImageView.setOnClickListener(this);
        appLanguageLayout.setOnClickListener(this);
        yourPost.setOnClickListener(this);
        yourRecent.setOnClickListener(this);
        yourSaved.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        shareApp.setOnClickListener(this);
        updateLayout.setOnClickListener(this);

        sign_out.setOnClickListener(this);
        // Sets the language label and font from the stored app language id and writes that id
        // back; when the id has no entry in the map, the label keeps its layout text and nothing
        // is written.
        try {
            // initial view update
            InitialLanguageModel lang = languageModelMap.get(applangid);
            if (lang != null) {
                updateLanguageLabelFont(lang, tvAppLangUpdate);
                tvAppLangUpdate.setText(lang.getName());
                CountrySharedPreference.getInstance().putAppLanguageId(lang.getId());
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception setting the initial values " + e);
        }
        // Registers for SocialActivityResult events delivered to ContentResult; onDestroy
        // unregisters.
        BusHandler.getInstance().getBus().register(this);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

    }

    // this is the method which triggerd by OTTO bus
    @Subscribe
    public void ContentResult(SocialActivityResult result) {

        // Only results tagged "profile.tab" are handled; they go through the same onActivityResult
        // path, so request codes keep the meaning they have for direct results.
        if ("profile.tab".equals(result.getProfile())) {
            onActivityResult(result.getRequestCode(), result.getResultCode(), result.getData());
        }
    }

    /**
     * Writes the picked language list, the content language id that Util.fetchAppLanguageId
     * derives from it, and the app language id from settingValues (0 when missing). The app
     * language id must be stored before the last call, which reads it back to flag the change for
     * adapters.
     */
    private void storeValuesInPref() {

        int appLanguageId = settingValues.get("app.language") != null ? settingValues
                .get("app.language") : 0;
        CountrySharedPreference.getInstance().putMultiAppLanguageId(this.selectedLanguages);

        CountrySharedPreference.getInstance().putLanguageId(Util.fetchAppLanguageId(this.selectedLanguages));

        CountrySharedPreference.getInstance().putAppLanguageId(appLanguageId);

        CountrySharedPreference.getInstance().storeValueToNotifyLangauageChangeToAdapter(CountrySharedPreference.getInstance().getAppLanguageId());
    }

    /**
     * True when the language list differs from the stored one or the picked app language id
     * differs from the stored id. For example, stored "2,5" with picked "5" gives set sizes 2 and
     * 1, so checkLanguageChange is false and this returns true; stored "3", picked "3" and app id
     * 3 on both sides returns false and nothing is applied.
     */
    private boolean compareValuesInSharedPreferences() {

        int appLanguageId =
                settingValues.get("app.language") != null ? settingValues
                        .get("app.language") : 0;

        return !(this.checkLanguageChange()) ||
                (appLanguageId != CountrySharedPreference.getInstance().getAppLanguageId());

    }

    /**
     * Treats both comma lists as integer sets, so order and repeats do not count: "1,4" and "4,1"
     * match. Each piece must parse as an integer, or Integer.valueOf throws NumberFormatException.
     */
    private boolean checkLanguageChange() {

        String localizingLanguage = null;

        localizingLanguage = CountrySharedPreference.getInstance().getMultiAppLanguageId();

        // Reference comparison: true only when both variables hold the same String object,
        // including both null; equal text held in separate objects goes on to the set comparison.
        if (localizingLanguage == selectedLanguages) {
            return true;
        }
        if (!TextUtils.isEmpty(localizingLanguage) && !TextUtils.isEmpty(selectedLanguages)) {
            Set<Integer> existingSet = new TreeSet<>();
            Set<Integer> selectedSet = new TreeSet<>();
            String oldLaguages[] = localizingLanguage.split(",");
            String newLanguages[] = selectedLanguages.split(",");
            List<String> oldLanList = Arrays.asList(oldLaguages);
            List<String> newLangList = Arrays.asList(newLanguages);

            if (oldLanList != null && newLangList != null) {
                for (String s : oldLanList)
                    existingSet.add(Integer.valueOf(s));
                for (String s : newLangList)
                    selectedSet.add(Integer.valueOf(s));


                // Sets of different size cannot match, so the languages changed.
                if (existingSet.size() != selectedSet.size()) {
                    return false;
                } else {
                    // With equal sizes, every old id also being in the new set means the sets are
                    // identical.
                    for (int number : existingSet) {
                        if (!selectedSet.contains(number)) {
                            return false;
                        }
                    }
                    // On a match, the picked list is replaced by the stored string, so any later
                    // write keeps the stored form.
                    selectedLanguages = CountrySharedPreference.getInstance().getMultiAppLanguageId();
                    return true;
                }

            }
        }

        // Reached when either list is empty, unless both were the same object above.
        return false;


    }

    /**
     * Copies the stored content and app language ids into settingValues so later comparisons have
     * a baseline; called from onCreate before any pick.
     */
    public void storeValuesinHashMap() {

        int localizingLanguageId = CountrySharedPreference.getInstance().getLanguageId();

        int appLanguageId = CountrySharedPreference.getInstance().getAppLanguageId();

        settingValues.put("languageId", localizingLanguageId);
        settingValues.put("app.language", appLanguageId);

    }
    /**
     * Sets the default Locale from Util.getLocalizationString and applies it as an override
     * configuration before the base context is attached, so this screen's strings resolve in the
     * app language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String lang = Util.getLocalizationString();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);


    }

    /**
     * Undoes the onCreate registrations; Otto's unregister throws IllegalArgumentException for an
     * object that is not registered, so that call is wrapped and only logged.
     */
    @Override
    protected void onDestroy() {

        if (userLogin != null) {
            userLogin.onStop();
        }

        CountrySharedPreference.getInstance().getPreferences().unregisterOnSharedPreferenceChangeListener(sharedPrefChangeListener);

        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "Exception in unregistering from BUS " + e);
        }

        super.onDestroy();
    }


    /**
     * Type 1 is the one reloadProfile sets on its ResponseHandler. The member is stored only when
     * it has a non-empty id, but the header is redrawn in either case.
     */
    @Override
    public void onResponse(Object response, int method) {

        if (method == 1) {
            if (loginLoader != null)
                loginLoader.dismissLoader();
            Member member = (Member) response;
            if (member != null && !TextUtils.isEmpty(member.getId())) {
                userSharedPref.putMemberProfile(member);
            }
            updateViews();
        }


    }

    /**
     * A failed profile reload only hides the loader; the views keep their current data.
     */
    @Override
    public void onErrorResponse(VolleyError error, int method) {
        if (loginLoader != null) {
            loginLoader.dismissLoader();
        }
    }

    /**
     * Most entries log an event with origin "menu" and type "member" and then open a screen; the
     * slide transition is skipped on devices that Util.isNotchDevice reports as notched.
     */
    @Override
    public void onClick(View view) {
        Bundle params = new Bundle();
        Intent intent;
        params.putString("origin", PAGE_NAME);
        params.putString("type", "member");
        switch (view.getId()) {

            case R.id.profile_edit_change:

                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("edit_profile"), params);
                intent = new Intent(this, ProfileEditActivity.class);
                startActivityForResult(intent, UPDATE_PROFILE);
                if (!Util.isNotchDevice(this)) {
                    overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
                break;
            case R.id.profile_image:
                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("member_profile"), params);
                // Without a member id there is no profile to open, so the click only logs the
                // event.
                if (memberProfile != null && memberProfile.getId() != null) {
                    startActivity(UserProfileActivity.IntentBuilder.getBuilder().setMemberId(memberProfile.getId()).build(ProfileDetailsActivity.this));
                    if (!Util.isNotchDevice(this)) {
                        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                }
                break;
            case R.id.setngs_applanguage:
                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("app_language_selection"), params);
                Intent languages = new Intent(this, LanguageSelectionActivity.class);
                languages.putExtra("page.name", "app_language_selection");
                languages.putExtra("flag", "1");

                // Registers this activity as the picker's single-language callback before
                // launching it, so selectSingleLanguage receives the choice while the picker is
                // open.
                LanguageSelectionActivity.setSingleLanguage(this);
                startActivityForResult(languages, REPORTER_LOGIN_CALLBACK);
                if (!Util.isNotchDevice(this)) {
                    overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
                break;
            case R.id.your_posts:
                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("posts"), params);

                Intent memberPostsIntent = new Intent(this, MemberPostsActivity.class);
                // Uses the id from AppContext.getUserId_2 rather than the cached memberProfile.
                memberPostsIntent.putExtra("member.id", AppContext.getUserId_2());
                startActivity(memberPostsIntent);
                if (!Util.isNotchDevice(this)) {
                    overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
                break;
            case R.id.your_saved:
                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("saved"), params);
                startActivity(new Intent(this, SavedPostsActivity.class));
                if (!Util.isNotchDevice(this)) {
                    overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
                break;
            case R.id.your_recent:
                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("recent"), params);
                startActivity(new Intent(this, RecentActivity.class));
                if (!Util.isNotchDevice(this)) {
                    overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
                break;
            case R.id.settings:
                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("settings"), params);
                intent = new Intent(this, SettingsActivity.class);
                // Request code 19 matches none of the branches in onActivityResult, so its result
                // only passes through the userLogin forwarding step.
                startActivityForResult(intent, 19);
                if (!Util.isNotchDevice(this)) {
                    overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
                break;
            case R.id.feedback:
                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("feedback"), params);
                callContactUs();
                break;
            case R.id.share_app:
                // These two entries log fixed event names instead of names built by
                // AnalyticsUtil.getEventName.
                AnalyticsHelper.getInstance().logEvent("trk_share_app", params);
                shareApp();
                break;
            case R.id.update_layout:
                AnalyticsHelper.getInstance().logEvent("trk_update", params);
                goToPlayStore();
                break;
            case R.id.logout:
                showLogoutPopup();
                break;

            case R.id.loginMobile:
                // Login tracking uses its own bundle so the type is "mobile" rather than "member".
                Bundle mobile_params = new Bundle();
                mobile_params.putString("origin", PAGE_NAME);
                mobile_params.putString("type", "mobile");

                AnalyticsHelper.getInstance().logEvent("trk_login", mobile_params);

                intent = new Intent(this,
                        MobileLoginActivity.class);
                startActivityForResult(intent, MOBILE_LOGIN_REQUEST);
                if (!Util.isNotchDevice(this)) {
                    overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }

                break;
            case R.id.loginGoogle:
                // Without a network the Google flow is not started and only a toast is shown.
                if (Util.isConnectedToNetwork(this)) {
                    signIn();
                } else {
                    Util.displayNoNetworkToast(this);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Starts Google's sign-in screen; its result returns under RC_SIGN_IN.
     */
    private void signIn() {
        if (mGoogleSignInClient != null) {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Works in three stages: a branch chosen by request code, forwarding to userLogin, then the
     * language-apply block. An exception in the first stage shows a toast, and the later stages
     * still run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Google sign-in is handled whatever the resultCode; a cancelled or failed sign-in
            // surfaces as an ApiException inside googleLogin.
            if (requestCode ==  RC_SIGN_IN){
                homeRefresh = true;
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                googleLogin(task);
            } else if (requestCode == MOBILE_LOGIN_REQUEST && resultCode == RESULT_OK) {
                homeRefresh = true;
                // mobile login success
                updateViews();
            } else if (requestCode == UPDATE_PROFILE && resultCode == RESULT_OK) {
                homeRefresh = true;
                // profile update
                appendProfileData();
            } else if (requestCode == REPORTER_LOGIN_CALLBACK && resultCode == RESULT_OK) {
                // Runs on every RESULT_OK return from the picker: non-reporters, judged by
                // Util.isReporter on the role id, get the registration page in a custom tab, and
                // reporters get a toast.
                homeRefresh = true;
                updateViews();
                // check the role id of the member to see if the member is a reporter.
                // If not then register as reporter and if he is then show toast that he already has reporter role
                Member profile = UserSharedPref.getInstance().getMemberProfile();
                if (profile != null) {
                    String defaultRole = profile.getRoleId();
                    if (!Util.isReporter(defaultRole)) {
                        registerReporter();
                    } else {
                        Toast.makeText(this, "You are logged in as a reporter now", Toast.LENGTH_LONG).show();
                    }
                }

            } else if (requestCode == REPORTER_WEBVIEW_CALLBACK && resultCode == RESULT_OK) {
                // refetch member in case the user has registered as reporter successfully
                reloadProfile();

            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
        // Results are forwarded unless userLogin reports a Facebook login or the code is the
        // mobile-login one.
        if (userLogin != null) {
            if (!userLogin.isLoginFb()) {
                if (MOBILE_LOGIN_REQUEST != requestCode) {
                    userLogin.setActivityResult(requestCode, resultCode, data);
                }
            }
        }
        // Runs for every picker return, whatever its resultCode, but acts only when
        // compareValuesInSharedPreferences finds a change.
        if ((requestCode == REPORTER_LOGIN_CALLBACK)) {
            if (compareValuesInSharedPreferences()) {
                // Saves the new ids first, then clears filters, channels, home prefs, the trending
                // table and the label lists so content is rebuilt for the new language.
                storeValuesInPref();
                // After clearing, the "app.language" read in storeValuesInPref and
                // compareValuesInSharedPreferences would fall back to 0.
                settingValues.clear();
                FilterSharedPreferences.getInstance().clear();
                FilterSharedPreferences.getInstance1().clear();
                ChannelSharedPreferences.getInstance().clear();
                HomeSharedPref.getInstance().clear();
                HomeSharedPref.getInstance().clearnewsplayerfilters();
                DetailedDBProvider dbProvider = new DetailedDBProvider();
                dbProvider.delTrendingTable();
                LabelsDatabase labelsDatabase = LabelsDatabase.getInstance();
                if (labelsDatabase != null) {
                    labelsDatabase.removeEpapersChannel();
                    labelsDatabase.removeLiveChannel();
                    labelsDatabase.deleteCommunityGroups();
                    labelsDatabase.removeCustomTopicList();
                }


                // Restarts HomeActivity on the "vibe.tab" tab; CLEAR_TOP finishes activities above
                // an existing HomeActivity instance.
                Intent homeIntent = new Intent(this, HomeActivity.class);
                homeIntent.putExtra("tab.selection", "vibe.tab");
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);

                // popBackStack is asynchronous, so the count stays the same during the loop and
                // one pop is queued for each entry.
                for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); ++i) {
                    getFragmentManager().popBackStack();
                }


                // Device registration and a labels refresh run again so the server side and the
                // labels follow the new language.
                Intent registerDevice = new Intent(this, DeviceRegistrationService.class);
                Util.startService(this, registerDevice);

                Intent serviceIntent = new Intent(this, LabelsRefreshService.class);
                Util.startService(this, serviceIntent);

                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            }
        }

    }

    /**
     * Exchanges the Google account for a server member. On an ApiException the status code goes
     * into the error event, and account stays null, so the check below also runs and logs
     * trk_login_error_uid.
     */
    private void googleLogin(Task<GoogleSignInAccount> task) {


        GoogleSignInAccount account = null;
        try {
            account = task.getResult(ApiException.class);
        } catch (ApiException e) {
            Toast.makeText(this, "Failed to login", Toast.LENGTH_SHORT).show();
            Log.w(TAG, "Failed to login" + " - " + e.getStatusCode());

            // add analytics

            Bundle params = new Bundle();
            params.putString("type", "google");
            AnalyticsHelper.getInstance().logEvent("trk_login_error_" + e.getStatusCode(), params);
        }
        if (account == null || TextUtils.isEmpty(account.getId())) {
            // login failed
            Toast.makeText(this, "Failed to login", Toast.LENGTH_SHORT).show();
            Bundle params = new Bundle();
            params.putString("type", "google");
            AnalyticsHelper.getInstance().logEvent("trk_login_error_uid", params);
            Log.w(TAG, "Failed to login");
            return;
        }

        // The deviceId comes from the stored member profile, so that profile has to be present
        // before a Google login.
        JSONObject params = new JSONObject();
        try {
            params.put("uid", account.getId());
            params.put("displayName", account.getDisplayName());
            params.put("email", account.getEmail());
            params.put("authCode", account.getServerAuthCode());
            params.put("appId", "100");
            params.put("deviceId", UserSharedPref.getInstance().getMemberProfile().getDeviceId());
            String url = null;
            // With no photo the url stays null, and JSONObject.put with a null value removes the
            // key, so imageUrl is left out of the body.
            Uri photoUrl = account.getPhotoUrl();
            try {
                if (photoUrl != null) {
                    url = photoUrl.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            params.put("imageUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The default query parameters are appended first and the API key after them, by
        // Util.appendApiKey.
        String signInServiceUrl = "https://api.newsportal.example/pvrest-2/restapi/auth/google2/mobile?" + Util.getDefaultParamsOld();
        JsonObjectRequest jsonObjReq = null;
        signInServiceUrl = Util.appendApiKey(signInServiceUrl);

        // Shows the loader only if it is not already visible, so the shared dialog is not opened
        // twice.
        if (!loginLoader.isShowing()) {
            loginLoader.showLoading(this);
        }
        jsonObjReq = new JsonObjectRequest(Request.Method.POST, signInServiceUrl, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        if (loginLoader != null)
                            loginLoader.dismissLoader();
                        Bundle params = new Bundle();
                        params.putString("type", "google");

                        // A null body counts as a failed login.
                        if (response == null) {
                            Toast.makeText(ProfileDetailsActivity.this, "Failed to login", Toast.LENGTH_SHORT).show();
                            AnalyticsHelper.getInstance().logEvent("trk_login_failed", params);
                        } else {
                            // Gson maps the response onto Member; on success the member is stored,
                            // login type 3 is recorded, Firebase properties are set and the views
                            // are redrawn.
                            Member member = new Gson().fromJson(response.toString(), Member.class);
                            if (member != null) {

                                // store member object in the pref
                                UserSharedPref.getInstance().putMemberProfile(member);
                                // store the type of login in the pref as Google
                                UserSharedPref.getInstance().putUserLogInType(3);
                                Toast.makeText(ProfileDetailsActivity.this, "Logged in successfully", Toast.LENGTH_SHORT).show();
                                setFirebaseUserAttributes(member);
                                // update the views on logging in
                                updateViews();

                            }
                            AnalyticsHelper.getInstance().logEvent("trk_login_successful", params);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (loginLoader != null)
                    loginLoader.dismissLoader();
                Bundle params = new Bundle();
                params.putString("type", "google");
                Toast.makeText(ProfileDetailsActivity.this, "Failed to login", Toast.LENGTH_SHORT).show();
                AnalyticsHelper.getInstance().logEvent("trk_login_failed", params);
            }
        }
        );
        // Volley delivers both listeners on the main thread, so they can touch views and toasts
        // directly.
        AppContext.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Tries the store app's market scheme first and falls back to the web store page when no
     * activity handles it.
     */
    private void goToPlayStore() {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Puts the member's mobile number, which may be null, into the registration URL through
     * Utils.deriveWebviewUrl and opens it in a Custom Tab, with WebviewFallback used when no
     * Custom Tabs browser is present.
     */
    private void registerReporter() {

        AnalyticsHelper.getInstance().logEvent(PAGE_NAME, null);

        Member member = UserSharedPref.getInstance().getMemberProfile();
        String mobileNo = null;
        mobileNo = member != null ? member.getMobileNumber() : null;
        String url = Util.getReporterRegistrationUrl();
        // derive user specific variables from the base url
        url = Utils.deriveWebviewUrl(url, mobileNo);
        // launch with chrome tabs
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        CustomTabActivityHelper.openCustomTab(this, intentBuilder.build(), Uri.parse(url), new WebviewFallback());

    }

    /**
     * Requests the member by id with the current user id and default parameters; ResponseHandler
     * parses the body into Member and reports it as type 1 to onResponse. memberProfile must be
     * non-null here.
     */
    private void reloadProfile() {

        String userProfileURL = "https://api.newsportal.example/pvrest-2/restapi/" + "member/" + memberProfile.getId() + String.format("?userid=%s&",
                AppContext.getUserId_2()) +
                Util.getDefaultParamsOld();
        Timber.d(" userProfileRequest " + userProfileURL);
        ResponseHandler responseHandler = new ResponseHandler(this);
        responseHandler.setClazz(Member.class);
        responseHandler.setListener(ProfileDetailsActivity.this);
        responseHandler.setType(1);
        responseHandler.makeRequest(userProfileURL);

        if (!loginLoader.isShowing())
            loginLoader.showLoading(this);

    }

    /**
     * Opens a chooser with the download text and link on separate lines.
     */
    private void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String shareContent = Util.getAppDownloadLink();

        share.putExtra(Intent.EXTRA_TEXT, Util.getAppDownloadText() + "\n" + shareContent);

        startActivity(Intent.createChooser(share, "Share App !!!"));
    }

    private void showToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Contact Us is opened only with a network; otherwise a toast asks the user to connect.
     */
    private void callContactUs() {
        if (Util.isConnectedToNetwork(this)) {
            Intent intent1 = new Intent(this, ContactUsActivity.class);
            startActivity(intent1);
            if (!Util.isNotchDevice(this)) {
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
        } else {
            showToastMsg(getResources().getString(R.string.please_connect_to_network));
        }
    }

    /**
     * Reloads the member from prefs and fills the header, returning early with the previous
     * contents when no member is stored. Status, location and the verified badge are hidden when
     * empty or false, and an exception part way leaves the fields set before it.
     */
    private void appendProfileData() {
        try {
            memberProfile = userSharedPref.getMemberProfile();

            if (memberProfile != null) {
                profileName.setText(memberProfile.getName());

            } else {
                return;
            }
            // Loads the photo with Universal Image Loader using the community profile options, or
            // shows the default image when there is no URL.
            if (memberProfile != null && !TextUtils.isEmpty(memberProfile.getImageUrl())) {
                ImageLoader.getInstance().displayImage(memberProfile.getImageUrl(), selectableRoundedImageView,
                        Utils.getDisplayImageOptionsCommunityProfile());
            } else {
                selectableRoundedImageView.setImageResource(R.drawable.default_profile_image);
            }

            String imageUrl = Util.getRoleImageUrl();
            if (memberProfile != null && "49".equalsIgnoreCase(memberProfile.getRoleId())) {
                // show the role icon only for members with role id 49
                roleImageView.setVisibility(View.VISIBLE);

                // Glide is used only when Utils.isValidContextForGlide accepts this activity.
                if (Utils.isValidContextForGlide(this)) {
                    Glide.with(this).
                            load(imageUrl).
                            placeholder(R.drawable.default_profile_image).
                            error(R.drawable.default_profile_image).into(roleImageView);
                }
            } else {
                roleImageView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(memberProfile.getStatus())) {
                profileTag.setText(memberProfile.getStatus());
                profileTag.setVisibility(View.VISIBLE);

            } else {
                profileTag.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(memberProfile.getLocation())) {
                location.setText(memberProfile.getLocation());
                location.setVisibility(View.VISIBLE);
            } else {
                location.setVisibility(View.GONE);
            }

            if (memberProfile != null && memberProfile.isVerified()) {
                verifiyImage.setVisibility(View.VISIBLE);
            } else {
                verifiyImage.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The confirm dialog cannot be dismissed by back or an outside tap. Yes needs a network and
     * starts userLogin.logout with the loader, and the outcome arrives in userLogoutLayout; No
     * only cancels.
     */
    private void showLogoutPopup() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
                R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setTitle(R.string.logout);
        alertDialogBuilder.setMessage(R.string.logout_confirm).setCancelable(false).setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int c) {

                        if (Util.isConnectedToNetwork(ProfileDetailsActivity.this)) {
                            if (userLogin != null) {
                                userLogin.logout();
                                if (!loginLoader.isShowing())
                                    loginLoader.showLoading(ProfileDetailsActivity.this);
                            }
                        } else {
                            Util.displayNoNetworkToast(ProfileDetailsActivity.this);
                        }
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // Button text size and fonts are changed in onShow because AlertDialog.getButton returns
        // null until the dialog has been shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            public void onShow(DialogInterface arg0) {
                final Button bPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                bPositive.setTextSize(15);
                final Button bNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                bNegative.setTextSize(15);

                TextView tv = (TextView) alertDialog.findViewById(android.R.id.title);

                if (tv != null) {
                    TypefaceUtils.setFontRegular(tv, ProfileDetailsActivity.this);
                }
                if (bPositive != null) {
                    TypefaceUtils.setFontRegular(bPositive, ProfileDetailsActivity.this);
                }
                if (bNegative != null) {
                    TypefaceUtils.setFontRegular(bNegative, ProfileDetailsActivity.this);
                }

            }
        });
        // A dialog is not shown for an activity that is already finishing.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }
    /**
     * Records the member's role id and id as Firebase Analytics user properties; a null member is
     * ignored and exceptions are only printed.
     */
    private void setFirebaseUserAttributes(Member member) {
        if(member==null) return;
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.getInstance());
            mFirebaseAnalytics.setUserProperty("member_role_id", member.getRoleId());
            mFirebaseAnalytics.setUserProperty("member_id", member.getId());
        }catch ( Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Called by UserLogin after a login attempt; the success flag is ignored. Together with the
     * delay inside updateViews the header is redrawn about 200 ms later.
     */
    @Override
    public void userLoginLayout(final boolean success) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (loginLoader != null) loginLoader.dismissLoader();
                updateViews();
            }
        }, 100);

    }

    /**
     * Reads the login type on each run: types 0 and 1 show the sign-in buttons, and any other type
     * shows the logged-in block, labelled Google for 3 and mobile for 4, with other types leaving
     * the label as it was. appendProfileData then refills the header.
     */
    private void updateViews() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (UserSharedPref.getInstance().getLogInType() == 0 ||
                        UserSharedPref.getInstance().getLogInType() == 1) {

                    socialLayout.setVisibility(View.VISIBLE);
                    dummyViewOne.setVisibility(View.GONE);
                    dummyViewTwo.setVisibility(View.GONE);
                    logout.setVisibility(View.GONE);
                    loggedWithView.setVisibility(View.GONE);

                } else {
                    socialLayout.setVisibility(View.GONE);
                    logout.setVisibility(View.VISIBLE);
                    dummyViewOne.setVisibility(View.GONE);
                    dummyViewTwo.setVisibility(View.GONE);
                    if (UserSharedPref.getInstance().getLogInType() == 3) {
                        loggedWithView.setVisibility(View.VISIBLE);
                        loggedWithView.setText(getResources().getString(R.string.logged_with) + " (" + getResources().getString(R.string.google) + " )");
                    } else if (UserSharedPref.getInstance().getLogInType() == 4) {
                        loggedWithView.setVisibility(View.VISIBLE);
                        loggedWithView.setText(getResources().getString(R.string.logged_with) + " (" + getResources().getString(R.string.login_mobile) + " )");
                    }


                }
                appendProfileData();

            }
        }, 100);

    }

    /**
     * Only hides the loader; this method does not redraw the views.
     */
    @Override
    public void userLogoutLayout(boolean success) {


        if (loginLoader != null) loginLoader.dismissLoader();
    }


    /**
     * "1" labels the login as Facebook and "0" as Google; other values are ignored, and layout
     * visibility is not changed.
     */
    @Override
    public void callback(String from) {
        if (from.equals("1")) {
            loggedWithView.setVisibility(View.VISIBLE);
            loggedWithView.setText(getString(R.string.logged_with) + " ( " + getString(R.string.facebook) + " )");

        } else if (from.equals("0")) {
            loggedWithView.setVisibility(View.VISIBLE);
            loggedWithView.setText(getString(R.string.logged_with) + " ( " + getString(R.string.google) + " )");

        }

    }

    /**
     * Toolbar back button, bound by ButterKnife, uses the same path as the system back key.
     */
    @OnClick(R.id.back)
    public void backButtonClick() {
        onBackPressed();
    }

    /**
     * RESULT_OK is set only after a handled login, profile-edit or picker return; otherwise the
     * result stays at the default.
     */
    @Override
    public void onBackPressed() {

        if (homeRefresh) {
            setResult(RESULT_OK);
        }
        finish();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * userLogin is created in onCreate, which always runs before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();

        userLogin.onStart();

    }

    /**
     * The picker position is the lookup key. Picking an entry with id 3 sets "app.language" to 3
     * and selectedLanguages to "3", which onActivityResult then compares with the stored values.
     */
    @Override
    public void selectSingleLanguage(int position) {
        InitialLanguageModel init = languageModelMap.get(position);
        if (init != null) {
            updateLanguageLabelFont(init, tvAppLangUpdate);
            tvAppLangUpdate.setText(init.getName());
            // Only recorded here, as the app language and the content language. Both are saved by
            // onActivityResult once the picker returns.
            settingValues.put("app.language", init.getId());
            selectedLanguages = String.valueOf(init.getId());
        }

    }

    /**
     * Delegates to the id overload using the model's id.
     */
    private void updateLanguageLabelFont(InitialLanguageModel id, TextView tvLanguageName) {
        updateLanguageLabelFont(id.getId(), tvLanguageName);
    }

    /**
     * Passes the id as a string to TypefaceUtils so the label is drawn in the font for that
     * language.
     */
    private void updateLanguageLabelFont(int languageId, TextView tvLanguageName) {

        String stringLanguageId = Integer.toString(languageId);
        TypefaceUtils.adjustFontViews(new TextView[]{tvLanguageName}, stringLanguageId);
    }



}
