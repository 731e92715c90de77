/*
 * Lets the user pick a question category and returns it to the calling activity. onCreate applies
 * the day or night theme, shows a progress bar and requests the category tree through
 * PreferenceHanlder with this activity as listener; the reply arrives in onResponse or
 * onErrorResponse. onResponse turns each ParentLabel into a group row with its child labels and
 * installs the adapter and click listeners. Clicking a child, or a group that has no children,
 * passes that label's id and name back through sendCategoryResults, which sets RESULT_OK and
 * finishes.
 */
package com.alvabex.news.community.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.GroupLabelInfo;
import com.alvabex.news.community.model.ParentLabel;
import com.alvabex.news.community.model.ParentLabelResponse;
import com.alvabex.news.community.question.adapter.CategoryListAdapter;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.myfeeds.PreferenceHanlder;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class CategoryListActivity extends AppCompatActivity implements PreferenceHanlder.PreferenceListner {
    private static final String TAG = CategoryListActivity.class.getSimpleName();
    @BindView(R.id.back_btn)
    ImageButton backButtonView;
    @BindView(R.id.list_view)
    ExpandableListView listView;
    @BindView(R.id.child_progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tv_no_postData)
    TextView noPostsData;
    /**
     * Backs the adapter and both click listeners; the positions passed to them index into this
     * list. Each successful response appends to it.
     */
    private List<GroupLabelInfo> categoryLabelsList = new ArrayList<>();
    private LabelsDatabase labelsDatabase = LabelsDatabase.getInstance();


    /**
     * A null label returns without setting a result or finishing, so the screen stays open;
     * otherwise the caller reads the two extras under these keys.
     */
    private void sendCategoryResults(CommunityLabelInfo communityLabelInfo) {

        if (communityLabelInfo == null) {
            return;
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("post.question.category.id", communityLabelInfo.getId());
        resultIntent.putExtra("post.question.category.name", communityLabelInfo.getName());

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Sets the default locale and the app resources' configuration to the stored localization
        // code, then applies that configuration as an override before the base context is
        // attached, so this activity's resources resolve strings in that language.
        String localeCode = Util.getLocalizationString();
        Locale locale = new Locale(localeCode);
        Locale.setDefault(locale);
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }

    @OnClick(R.id.back_btn)
    public void onBackButtonClick() {
        onBackPressed();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it;
        // a night mode value of 0 selects the day theme.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_list);
        ButterKnife.bind(this);
        noPostsData.setVisibility(View.GONE);
        try {
            if (progressbar != null) {
                progressbar.setVisibility(View.VISIBLE);
            }

            String url = "https://api.news.example/pvrest-2/restapi/customerapp/genres?" + Util.getDefaultParamsOld();

            // Registers this activity as the listener and ParentLabelResponse as the expected
            // reply type before sending the request.
            PreferenceHanlder preferenceHanlder = new PreferenceHanlder();
            preferenceHanlder.setPreferenceListner(this);

            preferenceHanlder.setClassType(ParentLabelResponse.class);
            preferenceHanlder.makePreferenceRequest(url);

        } catch (Exception e) {
            // A failure here is only logged; the progress bar stays visible and the no-data text
            // stays hidden.
            Timber.e(e, "Exception fetching filtered labels");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Notched devices keep the default exit animation; others use the scale/translate pair.
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
        noPostsData.setVisibility(View.VISIBLE);
        noPostsData.setText(R.string.no_data_found);
    }

    @Override
    public void onResponse(Object response, int statusCode) {
        // A null response shows the no-data text here but does not return; execution continues and
        // the null check below returns.
        if (response == null) {
            if (progressbar != null) {
                progressbar.setVisibility(View.GONE);
            }
            noPostsData.setVisibility(View.VISIBLE);
            noPostsData.setText(R.string.no_data_found);
        }
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
        ParentLabelResponse labelResponse = (ParentLabelResponse) response;
        // A non-null response with an empty list returns with the progress bar hidden and the "no
        // data" text shown.
        if (labelResponse == null || CollectionUtils.isEmpty(labelResponse.getList())) {
            noPostsData.setVisibility(View.VISIBLE);
            noPostsData.setText(R.string.no_data_found);
            return;
        }
        // Each parent becomes a group whose header copies the parent's id, community type, image,
        // language and name, with the parent's own list as its children.
        for (ParentLabel parentLabel : labelResponse.getList()) {
            CommunityLabelInfo groupLabelInfo = new CommunityLabelInfo();
            groupLabelInfo.setId(parentLabel.getId());
            groupLabelInfo.setCommunityTypeId(parentLabel.getCommunityTypeId());
            groupLabelInfo.setImageUrl(parentLabel.getImageUrl());
            groupLabelInfo.setLanguageId(parentLabel.getLanguageId());
            groupLabelInfo.setName(parentLabel.getName());
            GroupLabelInfo group_info = new GroupLabelInfo(groupLabelInfo, parentLabel.getList());
            categoryLabelsList.add(group_info);
        }
        CategoryListAdapter categoryListAdapter = new CategoryListAdapter(this, categoryLabelsList);
        listView.setAdapter(categoryListAdapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets ExpandableListView expand or collapse a group that has
                // children; a childless group is treated as a selectable category and the click is
                // consumed by returning true.
                List<CommunityLabelInfo> childCommunityLabelInfoList = categoryLabelsList.get(groupPosition).getChildCommunityLabelInfoList();
                if (childCommunityLabelInfoList != null && childCommunityLabelInfoList.size() != 0) {
                    //group is expandable
                    return false;
                }
                //group is not expandable
                CommunityLabelInfo headerGroupLabelInfo = categoryLabelsList.get(groupPosition).getGroupCommunityLabelInfo();
                if (headerGroupLabelInfo != null) {
                    sendCategoryResults(headerGroupLabelInfo);
                }
                return true;

            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A null child finishes the activity without a result, so the caller gets
                // RESULT_CANCELED; a non-null child is returned as the chosen category.
                CommunityLabelInfo childCommunityLabelInfo = (CommunityLabelInfo) categoryLabelsList.get(groupPosition).getChildCommunityLabelInfoList().get(childPosition);
                if (childCommunityLabelInfo == null) {
                    finish();//finish activity
                    return false;
                }
                //child item selected
                sendCategoryResults(childCommunityLabelInfo);
                return true;
            }
        });

    }

}
