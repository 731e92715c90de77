package com.alvabex.news.home.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.home.adapters.PopularLocationsAdapter;
import com.alvabex.news.preferences.CountrySharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of popular locations given as the "posts" extra. A tap returns the location to the
 * caller as the "locations" result (see PopularLocationsAdapter).
 */
public class PopularLocationsActivity extends AppCompatActivity {

    public static final String PAGE_NAME = "choose_location";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.locations_list_activity);
        ImageButton backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = findViewById(R.id.title);
        titleView.setText(R.string.popular);

        List<CommunityLocation> locations = getIntent().getParcelableArrayListExtra("posts");
        if (locations == null) {
            locations = new ArrayList<>();
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PopularLocationsAdapter(this, locations, PAGE_NAME));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
