/*
 * Drives SearchFilterActivity, started with a filter map that already holds a date choice. The
 * test checks that the stored choice shows as a checked toggle and that tapping another row
 * updates the activity's filtersSearch map. It then checks that the apply button finishes with
 * RESULT_OK and hands the map back under the same FILTERS key it was read from. The list is
 * measured and laid out by hand because the RecyclerView creates no child rows until it is laid
 * out, and getChildAt depends on those rows.
 */
package com.alvabex.news.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/** Picking a date filter and handing it back to the search screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterActivityTest {

    @Test
    public void pickedDateGoesBackOnApply() {
        HashMap<String, Integer> filters = new HashMap<>();
        filters.put("date", 2);
        Intent intent = new Intent().putExtra(SearchFilterActivity.FILTERS, filters);
        // setup() takes the activity through create, start and resume with this intent.
        ActivityController<SearchFilterActivity> controller = Robolectric.buildActivity(SearchFilterActivity.class, intent).setup();
        SearchFilterActivity activity = controller.get();
        // Runs the tasks posted to the paused main looper, so the adapter has its rows before the
        // list is laid out.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.lvFiltersFragment);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The date filter offers four rows.
        assertEquals(4, list.getAdapter().getItemCount());
        // The stored choice (2) shows as the second row checked.
        assertEquals(true, ((ToggleButton) list.getChildAt(1).findViewById(R.id.cbFilter)).isChecked());

        // Tapping the fourth row stores 4. Both cases in this test fit a value of row index plus
        // one: row 1 shows 2, and row 3 gives 4.
        list.getChildAt(3).performClick();
        // Lays the list out again after the click so the rows are rebound to the new choice.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(4, (int) activity.filtersSearch.get("date"));

        // The result is read from the shadow's result intent, because no caller activity receives
        // it here.
        activity.findViewById(R.id.apply_filters).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(4, (int) ((HashMap<String, Integer>) result.getSerializableExtra(SearchFilterActivity.FILTERS)).get("date"));
    }
}
