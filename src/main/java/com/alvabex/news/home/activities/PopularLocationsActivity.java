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
        RecyclerView recyclerView = setUpLocationsList(this, R.string.popular);

        List<CommunityLocation> locations = getIntent().getParcelableArrayListExtra("posts");
        if (locations == null) {
            locations = new ArrayList<>();
        }
        recyclerView.setAdapter(new PopularLocationsAdapter(this, locations, PAGE_NAME));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    /**
     * Sets up locations_list_activity for either location list: the day or night theme, a back
     * button that closes the screen, and the title. Returns the list, laid out vertically.
     */
    static RecyclerView setUpLocationsList(final AppCompatActivity activity, int titleId) {
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            activity.setTheme(R.style.AppMainTheme);
        } else {
            activity.setTheme(R.style.AppMainThemeNight);
        }
        activity.setContentView(R.layout.locations_list_activity);
        ImageButton backButton = activity.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        TextView titleView = activity.findViewById(R.id.title);
        titleView.setText(titleId);
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return recyclerView;
    }
}
