/*
 * Lists community groups. onCreate applies the theme from the night-mode setting and binds views
 * through ButterKnife. It then either requests the recent list from the server, when the intent's
 * isRecentList extra is true, or shows the groups cached in LabelsDatabase.
 * makeRequestForRecentList shows progress and parses the JSON reply with Gson into
 * RecentCommunityModel, then sets a GroupListAdapter or shows the empty-state text.
 * attachBaseContext applies the app's locale before any resources load, and the back button can
 * relaunch HomeActivity in a fresh task.
 */
package com.alvabex.news.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.Community;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.RecentCommunityModel;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.views.main.viewholders.other.GroupListAdapter;
import com.alvabex.news.other.SimpleDividerItemDecoration;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The bound views are assigned by GroupListActivity_ViewBinding when ButterKnife.bind runs in
 * onCreate, so they are null before that call.
 */
public class GroupListActivity extends Activity {
    @BindView(R.id.group_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_postData)
    TextView noPostsData;
    @BindView(R.id.child_progressbar)
    ProgressBar progressbar;
    private LinearLayoutManager layoutManager;
    private GroupListAdapter groupListAdapter;
    public Activity context;
    public List<Community> communityGroupsFromDB;
    public LabelsDatabase labelsDatabase;
    public static final String PAGE_NAME = "groups";

    /**
     * Holds the last parsed recent-list reply, which the error listener reads to decide whether to
     * show the empty state.
     */
    private RecentCommunityModel recentCommunityModel;

    /**
     * Taken from the "source.page" intent extra; the value "unknown" makes the back button open
     * HomeActivity.
     */
    private String sourcePage;

    private void makeRequestForRecentList() {
        CommunityLocation communityLocation = UserSharedPref.getInstance().getCommunityLocation();

        // Missing or empty coordinates stay null, and string concatenation writes them as the text
        // "null". With no saved location, for example, the query carries
        // longitude=null&latitude=null.
        String longitude = null;
        String latitude = null;
        if (communityLocation != null) {

            longitude = TextUtils.isEmpty(communityLocation.getLongitude()) ? null : communityLocation.getLongitude();
            latitude = TextUtils.isEmpty(communityLocation.getLatitude()) ? null : communityLocation.getLatitude();
        }

        String url = "https://api.community.example/pvrest-2/restapi/community/"+ AppContext.getMemberId()+"/recentlist?longitude="+longitude+"&latitude="+latitude+"&userid="+AppContext.getUserId_2()+"&"+Util.getDefaultParamsOld();
        url = Util.appendApiKey(url);

        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) return;
                try {

                    if (progressbar != null) {
                        progressbar.setVisibility(View.GONE);
                    }

                    Gson gson = new Gson();
                    recentCommunityModel = gson.fromJson(response.toString(), RecentCommunityModel.class);
                    if (recentCommunityModel == null) {
                        return;
                    }
                    // A list with at least one entry gets a new adapter, while an empty or missing
                    // list shows the empty-state text.
                    if (recentCommunityModel != null && recentCommunityModel.getList() != null && recentCommunityModel.getList().size() > 0) {
                        groupListAdapter = new GroupListAdapter(recentCommunityModel.getList(), GroupListActivity.this);
                        mRecyclerView.setAdapter(groupListAdapter);
                    } else {
                        noPostsData.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Any parse or view error is printed, and the list is left as it was.
                    if (e != null) e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressbar != null) {
                    progressbar.setVisibility(View.GONE);
                }
                // The empty-state text shows unless an earlier response produced a non-empty list.
                if (recentCommunityModel == null || recentCommunityModel.getList() == null || recentCommunityModel.getList().size() <= 0) {
                    noPostsData.setVisibility(View.VISIBLE);
                }
            }
        });
        AppContext.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale from Util.getLocalizationString becomes the JVM default and is written into
        // the override configuration. This happens before super.attachBaseContext, because an
        // override configuration can only be applied before the activity's resources are first
        // loaded.
        String language =  Util.getLocalizationString();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }

    @OnClick(R.id.btnBackEditProfile)
    public void onBackBtnClicked() {
        onBackPressed();
        if (!TextUtils.isEmpty(sourcePage) && sourcePage.equalsIgnoreCase("unknown")) {
            //back to home activity on upbutton click
            Intent i = new Intent(this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("tab.selection", "vibe.tab");
            startActivity(i);
        }
        finish();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set Theme as per user Selection
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.activity_group_list);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            sourcePage = getIntent().getStringExtra("source.page");
        }
        labelsDatabase = LabelsDatabase.getInstance();
        // Cached groups are read even when the recent list will be fetched instead.
        communityGroupsFromDB = labelsDatabase.getCommunityGroupList();

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);

        // Only a true isRecentList extra takes the network path. Otherwise an empty cache leaves
        // the list without an adapter and without the empty-state text.
        if (getIntent() != null && getIntent().hasExtra("isRecentList") && getIntent().getBooleanExtra("isRecentList", false)) {
            // The request is queued asynchronously, so its callbacks run after the empty-state
            // text is hidden below.
            makeRequestForRecentList();
        } else {
            if (communityGroupsFromDB != null && communityGroupsFromDB.size() > 0) {
                groupListAdapter = new GroupListAdapter(GroupListActivity.this, communityGroupsFromDB);
                mRecyclerView.setAdapter(groupListAdapter);
            }
        }

        // Hidden at creation, and only the recent-list callbacks can show it again.
        noPostsData.setVisibility(View.GONE);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a "groups" screen view on every resume, including returns from other screens.
        AnalyticsHelper.getInstance().logScreenView("groups", null);
    }
}
