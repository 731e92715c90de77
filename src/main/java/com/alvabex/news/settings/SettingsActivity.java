/*
 * Settings screen that loads the stored night-mode, light-weight and push values, lets the user
 * flip the theme, clear the image cache, or open the policy, contact and about pages, and reports
 * back to its caller through a result Intent. onCreate snapshots the push value and the language
 * list before any click. The back and done handlers compare those snapshots with the current
 * preferences to decide whether to wipe filter, channel and trending state and restart the
 * registration and label services. The theme switch rewrites the night-mode preference and
 * recreates the activity, so onCreate runs again under the new theme.
 */
package com.alvabex.news.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import bolts.AppLinks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.detailed.PrivacyPolicyActivity;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.feedback.AboutUsActivity;
import com.alvabex.news.filters.FilterSharedPreferences;
import com.alvabex.news.filters.HomeSharedPref;
import com.alvabex.news.filterschannels.ChannelSharedPreferences;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.labels.LabelsRefreshService;
import com.alvabex.news.member.Member;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.pushnotifications.DeviceRegistrationService;
import com.alvabex.news.search.ProgressDialogCustom;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements Volley's listener pair so the activity itself can be passed as a request callback;
 * only the error side does any work, cancelling the progress dialog.
 */
public class SettingsActivity extends AppCompatActivity implements Response.Listener, Response.ErrorListener {
    private static final String TAG = SettingsActivity.class.getSimpleName();
    public static final String PAGE_NAME = "settings";
    private TextView tvGeneral, btnFilter, memberIdText, tvFilterText;
    private SwitchCompat tbNightMode;
    private String pagename;
    private CountrySharedPreference countrySharedPreference;

    /**
     * Snapshot of preference values taken in storeValuesinHashMap; "push" is present only when the
     * stored value was not -1, and "lightWeight" only when it was positive.
     */
    private HashMap<String, Integer> settingValues = new HashMap<>();
    private Member member;
    private RelativeLayout rlprivacypol, rlabtus, rlacontactUs, rlclearCache;
    /**
     * Comma-separated language ids as stored when the screen opened; checkLanguageChange compares
     * the current preference against it and refreshes it on a match.
     */
    private String selectedLanguages;
    private ProgressDialogCustom progressDialogCustom;

    private ImageButton backButton;
    private DetailedDBProvider detailedDBProvider;


    /**
     * One listener shared by every clickable row and both header buttons, dispatching on the
     * clicked view's id.
     */
    private class ItemsClickListner implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Analytics bundle built on every click; only the policy, feedback, about and
            // clear-cache branches log it.
            Bundle bundle = new Bundle();
            bundle.putString("origin", "settings");
            switch (view.getId()) {
                case R.id.btnBackSearch:
                    // Runs first so that a screen opened from the sticky notification starts
                    // HomeActivity; the branch below still executes afterwards.
                    navigateToHomePage();
                    // When the push value differs from the snapshot, cached filters, channels and
                    // trending rows are dropped and the caller gets -100 in "finished"; otherwise
                    // nothing is reset and it gets -102.
                    if (comparePushNotifications()) {
                        storeValuesInPref();
                        settingValues.clear();
                        FilterSharedPreferences.getInstance().clear();
                        FilterSharedPreferences.getInstance1().clear();

                        ChannelSharedPreferences.getInstance().clear();

                        detailedDBProvider.delTrendingTable();
                        // checkLanguageChange returns false when the language set differs, so
                        // custom community topics are removed only after a language change.
                        if (!checkLanguageChange()) {
                            LabelsDatabase.getInstance().removeCustomCommunityTopicsList();
                        }

                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("finished", -100);
                        setResult(RESULT_OK, resultIntent);
                        // finish() only schedules teardown, so the activity is still a usable
                        // Context for starting the two services below.
                        finish();

                        Intent deviceRegistrationIntent = new Intent(SettingsActivity.this, DeviceRegistrationService.class);
                        Util.startService(SettingsActivity.this, deviceRegistrationIntent);

                        Intent labelrefreshintent = new Intent(SettingsActivity.this, LabelsRefreshService.class);
                        Util.startService(SettingsActivity.this, labelrefreshintent);
                    } else {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("finished", -102);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                    if (!Util.isNotchDevice(SettingsActivity.this)) {
                        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                    }
                    break;
                // Same flow as the back button, but this path also clears the home and news-player
                // filters, skips the language check, and always plays the closing animation.
                case R.id.tvPrefNext:
                    navigateToHomePage();
                    if (comparePushNotifications()) {
                        storeValuesInPref();
                        settingValues.clear();
                        FilterSharedPreferences.getInstance().clear();
                        FilterSharedPreferences.getInstance1().clear();

                        ChannelSharedPreferences.getInstance().clear();
                        HomeSharedPref.getInstance().clear();
                        HomeSharedPref.getInstance().clearnewsplayerfilters();

                        detailedDBProvider.delTrendingTable();

                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("finished", -100);
                        setResult(RESULT_OK, resultIntent);
                        finish();

                        Intent deviceRegistrationIntent = new Intent(SettingsActivity.this, DeviceRegistrationService.class);
                        Util.startService(SettingsActivity.this, deviceRegistrationIntent);

                        Intent labelrefreshintent = new Intent(SettingsActivity.this, LabelsRefreshService.class);
                        Util.startService(SettingsActivity.this, labelrefreshintent);
                    } else {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("finished", -102);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                    overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                    break;
                case R.id.setngs_Privacy:
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("privacy_policy"), bundle);
                    callPrivacyPolicy(null);
                    break;
                case R.id.setngs_contact_us:
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("feedback"), bundle);
                    callPrivacyPolicy("contactUs");
                    break;
                case R.id.setngs_about:
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("about_us"), bundle);
                    callPrivacyPolicy("aboutUs");
                    break;
                case R.id.setngs_clearcache:
                    AnalyticsHelper.getInstance().logEvent("trk_clear_cache", bundle);
                    clearCache();
                    break;

            }

        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale comes from the app's localization string and is applied before
        // super.attachBaseContext, because an override configuration has to be in place before the
        // activity's resources are first created; views inflated later then resolve strings in
        // that language.
        Locale locale = new Locale(Util.getLocalizationString());
        Locale.setDefault(locale);
        Configuration configuration = AppContext.getInstance().getResources().getConfiguration();
        configuration.setLocale(locale);
        applyOverrideConfiguration(configuration);
        super.attachBaseContext(newBase);
    }

    /**
     * Shows a yes/no confirmation; only "yes" starts ClearCacheAsyncTask, and any exception while
     * building or showing the dialog is logged instead of thrown.
     */
    private void clearCache() {
        try {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);

            alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    new ClearCacheAsyncTask().execute();
                }
            }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.setMessage(R.string.clear_cache_alerttext);
            alertDialogBuilder.setTitle(R.string.clear_cache);

            final AlertDialog alertDialog = alertDialogBuilder.create();

            // The dialog's buttons and title views exist only once it is shown, so sizing and
            // fonts are applied in the show callback rather than right after create().
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    btnPositive.setTextSize(15);

                    Button btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    btnNegative.setTextSize(15);

                    TextView title = alertDialog.findViewById(android.R.id.title);
                    TextView message = alertDialog.findViewById(android.R.id.message);


                    if (title != null) {
                        TypefaceUtils.setFontRegular(title, SettingsActivity.this);
                    }
                    if (message != null) {
                        TypefaceUtils.setFontRegular(message, SettingsActivity.this);
                    }
                    if (btnPositive != null) {
                        TypefaceUtils.setFontRegular(btnPositive, SettingsActivity.this);
                    }
                    if (btnNegative != null) {
                        TypefaceUtils.setFontRegular(btnNegative, SettingsActivity.this);
                    }

                }
            });

            // Showing a dialog on a finishing activity fails because its window is going away, so
            // the dialog is skipped in that case.
            if (!isFinishing()) {
                alertDialog.show();
            }
        } catch (Exception e) {
            Timber.e(e, "Unable to perform clear cache operation");
        }
    }

    /**
     * Clears Universal Image Loader's memory and disk caches off the main thread, since clearing
     * the disk cache deletes files and would otherwise block the UI.
     */
    private class ClearCacheAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // onPostExecute runs on the main thread, where the toast can be shown; the try
                // keeps a failure here, such as the activity already being gone, from crashing.
                Toast.makeText(SettingsActivity.this, R.string.cache_cleared, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Timber.e(e, "Exception showing the toast");
            }
        }
    }

    /**
     * Deletes a file or directory tree depth-first, because File.delete removes a directory only
     * when it is empty. It stops at the first failed deletion and returns false, leaving later
     * entries in place; a null or nonexistent path also returns false. Example: for dir holding
     * a.txt and sub/b.txt, b.txt goes before sub, and both children before dir.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Removes the app's internal cache directory, including the directory itself; the boolean from
     * deleteDir is ignored and exceptions only print a stack trace.
     */
    public void deleteCache() {
        try {
            File dir = getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views from activity_settings; it must run after setContentView and before
     * storeValuesinHashMap, which sets the night-mode switch.
     */
    private void initializeViews() {
        tbNightMode = findViewById(R.id.tbNightMode);
        tvGeneral = findViewById(R.id.tvGenreal);

        rlprivacypol = findViewById(R.id.setngs_Privacy);
        rlabtus = findViewById(R.id.setngs_about);
        rlacontactUs = findViewById(R.id.setngs_contact_us);
        rlclearCache = findViewById(R.id.setngs_clearcache);

        memberIdText = findViewById(R.id.member_text);
        backButton = findViewById(R.id.btnBackSearch);
        tvFilterText = findViewById(R.id.tvFilterText);
        btnFilter = findViewById(R.id.tvPrefNext);
        // The done button is hidden here, though it still receives the shared click listener in
        // onCreate.
        btnFilter.setVisibility(View.GONE);
        btnFilter.setText(R.string.done);
        btnFilter.setBackgroundResource(R.drawable.done_addpre);
        tvFilterText.setText(R.string.settings);
        AppContext.getInstance().setSemiBoldFont(tvFilterText);
        LinearLayout root = findViewById(R.id.rootSettings);
        AppContext.getInstance().setRegularFont(root);
        AppContext.getInstance().setRegularFont(tvGeneral);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Screen-view logging failures are swallowed so analytics cannot break resuming the
            // screen.
            AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView inflates the layout; 0 selects the day theme
        // and any other value the night theme.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        // The target of an inbound app link is only logged; it is not used anywhere else on this
        // screen.
        Uri targetUri = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUri != null) {
            Log.i("Activity", "App Link Target URL: " + targetUri.toString());
        }
        setContentView(R.layout.activity_settings);
        initializeViews();
        member = UserSharedPref.getInstance().getMemberProfile();
        progressDialogCustom = new ProgressDialogCustom(this);

        detailedDBProvider = new DetailedDBProvider();

        countrySharedPreference = CountrySharedPreference.getInstance();
        selectedLanguages = countrySharedPreference.getMultiAppLanguageId();
        // The "page.name" extra decides whether navigateToHomePage relaunches HomeActivity.
        if (getIntent() != null && getIntent().getExtras() != null) {
            pagename = getIntent().getStringExtra("page.name");
        }
        if (!(member == null || TextUtils.isEmpty(member.getId()))) {
            memberIdText.setText(member.getId());
        }

        // Runs before the switch listener is attached, so restoring the switch to its stored state
        // does not fire the listener and trigger recreate().
        storeValuesinHashMap();

        ItemsClickListner itemsClickListner = new ItemsClickListner();

        rlprivacypol.setOnClickListener(itemsClickListner);
        rlclearCache.setOnClickListener(itemsClickListner);
        backButton.setOnClickListener(itemsClickListner);
        backButton.setOnClickListener(itemsClickListner);
        rlabtus.setOnClickListener(itemsClickListner);
        rlacontactUs.setOnClickListener(itemsClickListner);
        btnFilter.setOnClickListener(itemsClickListner);

        // Each toggle stores 1 for dark or 0 for day and recreates the activity, so onCreate
        // reapplies the theme from the preference.
        tbNightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Bundle bundle = new Bundle();
                bundle.putString("origin", "settings");
                if (isChecked) {
                    AnalyticsHelper.getInstance().logEvent("trk_dark_theme", bundle);
                    countrySharedPreference.putNightMode(1);
                    recreate();
                } else {
                    AnalyticsHelper.getInstance().logEvent("trk_day_theme", bundle);
                    countrySharedPreference.putNightMode(0);
                    recreate();
                }
            }
        });
    }

    /**
     * Reads the stored values once at creation; the push snapshot taken here is what
     * comparePushNotifications checks later.
     */
    private void storeValuesinHashMap() {
        int selectFilterValue = countrySharedPreference.getLeightWeightValue();
        int pushNoti = countrySharedPreference.getPushNoti();
        int isNightMode = countrySharedPreference.getNightMode();
        if (isNightMode == 0) {
            tbNightMode.setChecked(false);
        } else {
            tbNightMode.setChecked(true);
        }
        if (selectFilterValue > 0) {
            settingValues.put("lightWeight", selectFilterValue);
        }

        if (pushNoti != -1) {
            settingValues.put("push", pushNoti);
        }
    }

    // compare Pushnotification values in shared Pref and hashmap
    private boolean comparePushNotifications() {
        // A missing "push" entry counts as 0. Example: stored -1 at creation leaves no entry, so 0
        // is compared with a current -1 and the result is true; stored 1 and still 1 gives false.
        int pushValue = 0;
        if (settingValues.get("push") != null) {
            pushValue = settingValues.get("push");
        }
        return pushValue != countrySharedPreference.getPushNoti();
    }

    /**
     * Writes the current push value back, normalised as noted below; it runs in both reset
     * branches before the filter stores are cleared.
     */
    private void storeValuesInPref() {

        // An unset stored value (-1) is written as 0, which matches how comparePushNotifications reads a missing entry.
        int pushValue = 0;
        if (countrySharedPreference.getPushNoti() != -1) {
            pushValue = countrySharedPreference.getPushNoti();
        }
        countrySharedPreference.putPushNoti(pushValue);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Opens PrivacyPolicyActivity for all three info rows, with "source.page" set to null for the
     * privacy policy and to "contactUs" or "aboutUs" otherwise. With no network it only shows a
     * toast and opens nothing.
     */
    private void callPrivacyPolicy(String feedback) {
        if (!Util.isConnectedToNetwork(this)) {
            showToastMsg(getResources().getString(R.string.please_connect_to_network));
            return;
        }
        Intent intent = new Intent(SettingsActivity.this, PrivacyPolicyActivity.class);
        intent.putExtra("source.page", feedback);
        startActivity(intent);
        if (!Util.isNotchDevice(SettingsActivity.this)) {
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    }

    /**
     * Opens AboutUsActivity directly, without the network check that callPrivacyPolicy makes.
     */
    private void callAboutUs() {
        Intent intent = new Intent(SettingsActivity.this, AboutUsActivity.class);
        startActivity(intent);
        if (!Util.isNotchDevice(SettingsActivity.this)) {
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    }

    /**
     * Only when the screen was opened with page name "sticky.notify" (case-insensitive) does this
     * start HomeActivity, clearing the activities above an existing instance, and finish this one;
     * in every other case it does nothing.
     */
    private void navigateToHomePage() {
        if ("sticky.notify".equalsIgnoreCase(pagename)) {
            Intent intent = new Intent(SettingsActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            SettingsActivity.this.finish();
            return;
        }

    }


    /**
     * The system back key never resets anything: it reports -102 in "finished" and skips the push
     * comparison that the on-screen back button makes.
     */
    @Override
    public void onBackPressed() {
        navigateToHomePage();
        Intent resultInt = new Intent();
        resultInt.putExtra("finished", -102);
        setResult(RESULT_OK, resultInt);
        finish();
        if (!Util.isNotchDevice(SettingsActivity.this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        super.onBackPressed();
    }

    @Override
    public void onResponse(Object response) {

    }

    /**
     * Cancels the progress dialog created in onCreate when a Volley request that uses this
     * activity as its listener fails.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialogCustom.cancel();
    }


    /**
     * Builds a fixed notification-settings payload with every category enabled and sends it; a
     * JSONException only prints a stack trace, and the possibly partial object is still sent.
     */
    private void registerRequest() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("deviceId", AppContext.getUserId_2());
            jsonObject.put("notificationCount", 1);

            jsonObject.put("deviceType", 2);
            jsonObject.put("allUpdates", true);
            jsonObject.put("breakingNews", true);
            jsonObject.put("magazineNews", true);
            jsonObject.put("localNews", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonRegisterRequest(jsonObject);


    }


    /**
     * Volley sends a request with a non-null JSON body as a POST. The query string carries the
     * network type, image quality and default parameters, and appendApiKey adds the key. The
     * response is only logged and errors are ignored.
     */
    public void jsonRegisterRequest(JSONObject jsonObject) {
        String url = Util.appendApiKey("https://api.dailynews.example/pvrest-2/restapi/device/notificationsettings?networktype="
                + Util.getNetworkValue() + "&imagequality=" + Util.imageQuality() + "&"
                + Util.getDefaultParamsOld());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("seeres", "seeres" + response.toString());
                        Log.v("response", "response" + response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        AppContext.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void showToastMsg(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Overload that takes a string resource id instead of text.
     */
    private void showToastMsg(int msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns true when the stored language set equals the snapshot taken at creation, ignoring
     * order and repeats. The same reference, including both null, gives true; if either value is
     * empty otherwise, the result is false. Example: "3,1" against "1,3" gives {1,3} both times,
     * so true; "1,2" against "1,4" finds 2 missing, so false. A non-numeric id makes
     * Integer.valueOf throw NumberFormatException.
     */
    private boolean checkLanguageChange() {
        String langauges = CountrySharedPreference.getInstance().getMultiAppLanguageId();
        if (langauges == selectedLanguages) {
            return true;
        } else if (TextUtils.isEmpty(langauges) || TextUtils.isEmpty(selectedLanguages)) {
            return false;
        } else {
            Set<Integer> existingId = new TreeSet();
            Set<Integer> selectedId = new TreeSet();

            List<String> languagesList = Arrays.asList(langauges.split(","));
            List<String> selectedLanguagesList = Arrays.asList(selectedLanguages.split(","));

            if (languagesList != null && selectedLanguagesList != null) {
                for (String eachId : languagesList) {
                    existingId.add(Integer.valueOf(eachId));
                }

                for (String eachId : selectedLanguagesList) {
                    selectedId.add(Integer.valueOf(eachId));
                }

                // Sizes are compared after deduplication, so "1,1,2" and "2,1" both have size 2
                // and go on to the membership check.
                if (existingId.size() != selectedId.size()) {
                    return false;
                } else {
                    Iterator idIterator = existingId.iterator();
                    while (idIterator.hasNext()) {
                        if (!selectedId.contains(idIterator.next())) {
                            return false;
                        }
                    }
                }
            }
            // On a match the snapshot is refreshed, so a later call compares against the current
            // value.
            selectedLanguages = countrySharedPreference.getMultiAppLanguageId();
            return true;
        }
    }
}
