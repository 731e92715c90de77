/*
 * Shows the editions of one e-paper channel, chosen by the channel.id and channel.name intent
 * extras, as an expandable list. onCreate sets the theme, binds the views, reads the extras,
 * creates the edition lists and calls latestEpapersLoad. That method either shows the offline
 * layout or has fetchEpapersEditions send a request through ResponseHandler. onResponse sorts the
 * returned main, district, city and magazine editions into four lists and wraps each non-empty one
 * in an EpaperSubEdition group with a localized title. It then hands the groups to
 * EpaperDetailedAdapter. onErrorResponse hides the progress bar and shows the not-found text when
 * all four lists are empty.
 */
package com.alvabex.news.epaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.epaper.adapter.EpaperDetailedAdapter;
import com.alvabex.news.epaper.model.EpaperSubEdition;
import com.alvabex.news.epaper.model.EpapersDetailedModel;
import com.alvabex.news.epaper.model.EpapersDetailedResponse;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EpaperDetailedActivity extends Activity implements ResponseHandler.ResponseHandlerListener {
    private static final String TAG = EpaperDetailedActivity.class.getSimpleName();
    @BindView(R.id.btnBackEditProfile)
    ImageButton btnbackSearch;
    @BindView(R.id.tvFilterText)
    TextView toolbarTextview;
    @BindView(R.id.tv_no_postData)
    TextView noPostsData;
    @BindView(R.id.child_progressbar)
    ProgressBar customprogress;
    @BindView(R.id.mExpandabelListView)
    ExpandableListView expandableListView;
    private String channelId,languageId,channelName;
    /**
     * Edition lists filled by onResponse: listDataHeader holds main editions, childList district
     * editions, cityList city editions and magazinesList magazines. Each list becomes one group
     * when it is non-empty.
     */
    List<EpapersDetailedModel> listDataHeader,childList,magazinesList,cityList;
    private EpaperDetailedAdapter allEpapersExpandableAdapter;
    private LinearLayout offlinelayout;
    /**
     * Groups given to the expandable list, in the fixed order main, district, city, magazines,
     * with empty ones skipped.
     */
    private List<EpaperSubEdition> epaperSubEditionList;
    private int count;

    public static final String PAGE_NAME = "epaper_editions_list";

    /**
     * Forces the locale from Util.getLocalizationString onto this activity. It runs before
     * super.attachBaseContext because an override configuration is refused once resources are in
     * use.
     */
    @Override
    protected void attachBaseContext(Context base) {
        String localization = Util.getLocalizationString();
        Locale locale = new Locale(localization);
        Locale.setDefault(locale);
        Configuration configuration = AppContext.getInstance().getResources().getConfiguration();
        configuration.setLocale(locale);
        applyOverrideConfiguration(configuration);
        super.attachBaseContext(base);
    }

    @OnClick(R.id.btnBackEditProfile)
    public void onBackBtnClicked() {
        onBackPressed();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    /**
     * Unlike the channel list screen, going back here always just finishes the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView inflates the layout. A night mode value of
        // 0 means the day theme.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.activity_epaper_detailed);
        ButterKnife.bind(this);


        offlinelayout = findViewById(R.id.home_pocket_offline);
        noPostsData.setText(R.string.epapers_not_found);
        noPostsData.setVisibility(View.GONE);

        // Any extra may be absent. A missing channel name hides the toolbar title, and channelId
        // goes into the request URL as it is.
        if(getIntent() != null) {
            channelId = getIntent().getStringExtra("channel.id");
            languageId = getIntent().getStringExtra("language.id");
            channelName = getIntent().getStringExtra("channel.name");
        }
        // The lists are created before latestEpapersLoad, so its offline branch and
        // onErrorResponse can call clear and size on them.
        epaperSubEditionList = new ArrayList<>();
        listDataHeader = new ArrayList<>();
        childList = new ArrayList<>();
        magazinesList= new ArrayList<>();
        cityList = new ArrayList<>();

        if(!TextUtils.isEmpty(channelName)) {
            toolbarTextview.setVisibility(View.VISIBLE);
            toolbarTextview.setText(channelName);
        }else{
            toolbarTextview.setVisibility(View.GONE);
        }
        latestEpapersLoad();
    }

    private void latestEpapersLoad(){
        // Offline, the lists are cleared and only the offline layout is shown. latestEpapersLoad
        // is called only from onCreate, so no request follows until the activity is created again.
        if (!Util.isConnectedToNetwork(EpaperDetailedActivity.this)) {
            listDataHeader.clear();
            magazinesList.clear();
            childList.clear();
            cityList.clear();
            offlinelayout.setVisibility(View.VISIBLE);
        } else {
            fetchEpapersEditions();
        }
    }

    /**
     * Requests the editions of the selected e-paper channel.
     */
    private void fetchEpapersEditions() {
        // channelId selects the channel, and type 20 tags the request for onResponse.
        String url = "https://api.newsreader.example/pvrest-2/restapi/labels/epapers?channel=" + channelId + "&" + getParams_2();
        url = Util.appendApiKey(url);
        ResponseHandler handler = new ResponseHandler(this);
        handler.setClazz(EpapersDetailedResponse.class);
        handler.setListener(this);
        handler.setType(20);
        // Connectivity is checked again; if it fails, only a toast appears.
        if (Util.isConnectedToNetwork(EpaperDetailedActivity.this)) {
            customprogress.setVisibility(View.VISIBLE);
            handler.makeRequest(url);
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_connect_to_network), Toast.LENGTH_SHORT).show();
        }
    }

    public String getParams_2() {
        return Util.getDefaultParamsOld();
    }

    @Override
    public void onResponse(Object response, int type) {
        if (response == null) {
            return;
        }
        // A response with any other type only leads to the progress bar being hidden.
        if (type == 20) {
            EpapersDetailedResponse epapersDetailedResponse = (EpapersDetailedResponse) response;
            offlinelayout.setVisibility(View.GONE);
            // Because && binds tighter than ||, this reads as four alternatives. The branch runs
            // when at least one of the four edition lists is non-null and non-empty.
            if ((epapersDetailedResponse != null && epapersDetailedResponse.getMainEditions() != null)
                    && (epapersDetailedResponse.getMainEditions().size() > 0) ||
                    (epapersDetailedResponse != null && epapersDetailedResponse.getDistrictEditions() != null)
                            && (epapersDetailedResponse.getDistrictEditions().size() > 0) ||
                    (epapersDetailedResponse != null && epapersDetailedResponse.getMagazines() != null)
                            && (epapersDetailedResponse.getMagazines().size() > 0) ||
                    (epapersDetailedResponse != null && epapersDetailedResponse.getCityEditions() != null)
                            && (epapersDetailedResponse.getCityEditions().size() > 0) )
                {
                // The lists are appended to, not cleared. onCreate makes at most one request.
                if (epapersDetailedResponse.getMainEditions() != null) {
                    for (EpapersDetailedModel item : epapersDetailedResponse.getMainEditions()) {
                        listDataHeader.add(item);
                    }
                }
                if (epapersDetailedResponse.getDistrictEditions() != null) {
                    for (EpapersDetailedModel item : epapersDetailedResponse.getDistrictEditions()) {
                        childList.add(item);
                    }
                }
                if (epapersDetailedResponse.getCityEditions() != null) {
                    for (EpapersDetailedModel item: epapersDetailedResponse.getCityEditions()) {
                        cityList.add(item);
                    }
                }
                if (epapersDetailedResponse.getMagazines() != null) {
                    for (EpapersDetailedModel item: epapersDetailedResponse.getMagazines()) {
                        magazinesList.add(item);
                    }
                }


                // Groups are added in the order main, district, city, magazines, and an empty list
                // gets no group. This shifts positions: with no main editions, the district
                // editions become group 0.
                if (listDataHeader != null && listDataHeader.size() > 0) {
                    EpaperSubEdition defaultEpaperSubEdition = new EpaperSubEdition();
                    defaultEpaperSubEdition.setEditionName(getResources().getString(R.string.main_editions));
                    defaultEpaperSubEdition.setEpapersDetailedModels(listDataHeader);
                    epaperSubEditionList.add(defaultEpaperSubEdition);
                }
                if (childList != null && childList.size() > 0) {
                    EpaperSubEdition defaultEpaperSubEdition = new EpaperSubEdition();
                    defaultEpaperSubEdition.setEditionName(getResources().getString(R.string.district_editions));
                    defaultEpaperSubEdition.setEpapersDetailedModels(childList);
                    epaperSubEditionList.add(defaultEpaperSubEdition);
                }

                if (cityList != null && cityList.size() > 0) {
                    EpaperSubEdition defaultEpaperSubEdition = new EpaperSubEdition();
                    defaultEpaperSubEdition.setEditionName(getResources().getString(R.string.city_editions));
                    defaultEpaperSubEdition.setEpapersDetailedModels(cityList);
                    epaperSubEditionList.add(defaultEpaperSubEdition);
                }

                if (magazinesList != null && magazinesList.size() > 0) {
                    EpaperSubEdition defaultEpaperSubEdition = new EpaperSubEdition();
                    defaultEpaperSubEdition.setEditionName(getResources().getString(R.string.magazines));
                    defaultEpaperSubEdition.setEpapersDetailedModels(magazinesList);
                    epaperSubEditionList.add(defaultEpaperSubEdition);
                }
                // At least one list is non-empty here, so group 0 exists, and expandGroup opens
                // whichever group came first.
                allEpapersExpandableAdapter = new EpaperDetailedAdapter(this, epaperSubEditionList);
                expandableListView.setAdapter(allEpapersExpandableAdapter);
                expandableListView.expandGroup(0);
            }else{
                // None of the four edition lists in the response held anything.
                noPostsData.setVisibility(View.VISIBLE);
                noPostsData.setText(R.string.epapers_not_found);
            }

        }

        if (customprogress != null) {
            customprogress.setVisibility(View.GONE);
        }
    }




    @Override
    public void onErrorResponse(VolleyError error, int type) {
        customprogress.setVisibility(View.GONE);
        // The not-found text appears only if all four lists are empty, so an error never hides
        // editions already shown.
        if (listDataHeader.size() <= 0 && childList.size() <= 0 &&  magazinesList.size() <= 0 && cityList.size() <= 0) {
            noPostsData.setText(R.string.epapers_not_found);
            noPostsData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen view under PAGE_NAME on every resume.
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
