/*
 * Lists the members and channels the user follows, reading the follow list from LabelsDatabase
 * once in onCreate. Entries are kept only when their follow type id is "1" and their community
 * type id is "4" or "9", and the kept entries go to RecommededMembersListAdapter. The locale from
 * Util is applied in attachBaseContext, and the day or night theme is applied in onCreate before
 * the layout is inflated.
 */
package com.alvabex.news.community;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.other.SimpleDividerItemDecoration;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecommendedMembersListActivity extends Activity {
    public Activity context;
    @BindView(R.id.group_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.child_progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tv_no_postData)
    TextView noPostsData;
    private LinearLayoutManager layoutManager;
    private RecommededMembersListAdapter membersListAdapter;
    private List<FollowResponse> followMembers;
    private List<FollowResponse> filteredList;

    @OnClick(R.id.btnBackEditProfile)
    public void onBackBtnClicked() {
        onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The override configuration has to be applied before super.attachBaseContext and before
        // any resources are read, or the chosen locale does not reach this activity's resources.
        String lang = Util.getLocalizationString();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        // The configuration is taken from the application context's resources and then has its
        // locale replaced.
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The push-down transition plays after the activity finishes via back.
        overridePendingTransition(R.anim.new_pushdown_in, R.anim.new_pushdown_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A night mode value of 0 selects the day theme and any other value selects night.
        // setTheme must run before setContentView for the theme to style the inflated views.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.activity_recommendedmembers_list);
        // Binding runs after setContentView so that the annotated views exist when they are looked
        // up.
        ButterKnife.bind(this);

        followMembers = LabelsDatabase.getInstance().getFollowingList();
        filteredList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        // With a null or empty following list, no adapter is set and the no-data text shows.
        if (followMembers != null && followMembers.size() > 0) {
            for (FollowResponse followResponse : followMembers) {
                // For example, an entry with follow type "1" and community type "9" is kept, while
                // one with follow type "2" and community type "9", or with follow type "1" and
                // community type "5", is dropped.
                if ("1".equalsIgnoreCase(followResponse.getFollowTypeId()) && ("4".equalsIgnoreCase(followResponse.getCommunityTypeId()) || "9".equalsIgnoreCase(followResponse.getCommunityTypeId()))) {
                    filteredList.add(followResponse);
                }
                membersListAdapter = new RecommededMembersListAdapter(this, filteredList, "vibe_popular_page");
                mRecyclerView.setAdapter(membersListAdapter);
            }
        }
        // The no-data text shows whenever nothing passed the filter, which also covers a null or
        // empty source list.
        noPostsData.setVisibility(filteredList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
