package com.alvabex.news.home.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.home.adapters.SelectedLocationsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The locations of one group picked on the location screen ("posts" extra). A tap returns the
 * location to the caller as the "locations" result (see SelectedLocationsAdapter).
 */
public class SelectedLocationsActivity extends AppCompatActivity {

    public static final String PAGE_NAME = "choose_location";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = PopularLocationsActivity.setUpLocationsList(this, R.string.choose_location);

        List<CommunityLabelInfo> locations = getIntent().getParcelableArrayListExtra("posts");
        if (locations == null) {
            locations = new ArrayList<>();
        }
        recyclerView.setAdapter(new SelectedLocationsAdapter(this, locations, PAGE_NAME));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
