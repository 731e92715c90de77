/*
 * Shows a grid of explore items, read from LabelsDatabase or fetched once from the explore tabs
 * endpoint. onCreate builds the header and an empty grid. It then either fills the grid from the
 * stored list or starts a ResponseHandler request. The onResponse and onErrorResponse callbacks
 * finish the screen. items is shared with the adapter, so every change goes through showItems,
 * which also toggles the no-data text.
 */
package com.alvabex.news.home.navigation.popular.tabs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.other.CustomTopicsRecyclerViewAdapter;
import com.alvabex.news.other.ExploreItem;
import com.alvabex.news.other.ExploreList;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.preferences.LabelSharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * All explore items of the popular page (position id "3") in a grid under a header with the
 * "key.title" text and the "image.url" picture. A tap on an item goes where the item points. The
 * items come from the stored explore list; when none is stored it is fetched and stored first.
 */
public class ExploreDetailedActivity extends AppCompatActivity implements ResponseHandler.ResponseHandlerListener {

    public static final String PAGE_NAME = "all_explore_detail";
    /**
     * Only items with this position id are shown; all others in the explore list are skipped.
     */
    private static final String POPULAR_POSITION_ID = "3";
    /**
     * Tags the request, so the callbacks can ignore answers of any other type.
     */
    private static final int EXPLORE_TABS = 604;

    /**
     * The adapter is given this same list, so showItems refills it in place rather than replacing
     * it.
     */
    private final List<Object> items = new ArrayList<>();
    private CustomTopicsRecyclerViewAdapter adapter;
    private TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen here, after super.onCreate and before setContentView, so the
        // inflated layout takes it; a night mode of 0 picks the day theme.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.explore_detailed_activity);
        ImageButton backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = findViewById(R.id.title);
        titleView.setText(getIntent().getStringExtra("key.title"));
        ImageView banner = findViewById(R.id.banner);
        String imageUrl = getIntent().getStringExtra("image.url");
        // The image loads only when there is a URL and the activity can still take a Glide
        // request; otherwise the banner stays as the layout left it.
        if (!TextUtils.isEmpty(imageUrl) && Utils.isValidContextForGlide(this)) {
            Glide.with(this).load(imageUrl).placeholder(R.drawable.placeholder_community_cards)
                    .error(R.drawable.placeholder_community_cards).into(banner);
        }
        noDataView = findViewById(R.id.tv_no_postData);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Three items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CustomTopicsRecyclerViewAdapter(this, items, PAGE_NAME);
        recyclerView.setAdapter(adapter);

        ExploreList exploreList = LabelsDatabase.getInstance().getExploreList();
        // A missing list and an empty list are both fetched again, so an empty stored list never
        // hides items the server would return.
        if (exploreList == null || CollectionUtils.isEmpty(exploreList.getList())) {
            ResponseHandler responseHandler = new ResponseHandler(this);
            responseHandler.setClazz(ExploreList.class);
            responseHandler.setListener(this);
            responseHandler.setType(EXPLORE_TABS);
            // etag=0 is sent, so this request carries no earlier etag.
            responseHandler.makeRequest("https://api.newsfeed.example/pvrest-2/restapi/customerapp/explore/tabs?"
                    + Util.getDefaultParamsOld() + "&etag=0");
        } else {
            showItems(exploreList);
        }
    }

    private void showItems(ExploreList exploreList) {
        // The list is cleared first, so a second call replaces the items instead of adding to
        // them.
        items.clear();
        if (exploreList != null && exploreList.getList() != null) {
            for (ExploreItem item : exploreList.getList()) {
                // The equality is written this way round, so an item with a null position id is
                // simply skipped.
                if (POPULAR_POSITION_ID.equals(item.getPositionId())) {
                    items.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The no-data text appears whenever no item matched, including after an error or an empty
        // answer.
        noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-empty answer replaces the stored explore list and its etag, as the feed screens do.
     */
    @Override
    public void onResponse(Object response, int type) {
        // Answers of other types, or those arriving while the activity is finishing, are dropped
        // without touching the views.
        if (type != EXPLORE_TABS || isFinishing()) {
            return;
        }
        ExploreList exploreList = (ExploreList) response;
        if (exploreList != null && !CollectionUtils.isEmpty(exploreList.getList())) {
            // The old list is removed before the new one is saved, and the etag is stored with it,
            // so later requests can use the etag of the list now held.
            LabelsDatabase.getInstance().removeExplore();
            LabelsDatabase.getInstance().saveExplore(exploreList);
            LabelSharedPreference.getInstance().setExploreEtag(exploreList.getEtag());
        }
        // This runs even for an empty or null answer, so the no-data text replaces the empty grid.
        showItems(exploreList);
    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        if (type == EXPLORE_TABS && !isFinishing()) {
            // Passing null empties the grid and shows the no-data text.
            showItems(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
