/*
 * Drives the first-run location step: the language picker is started directly, a language is
 * tapped and Next is pressed, and the location screen that follows is exercised. A place is added
 * in one of two ways: picking a group and then a place in the list screen it opens, or using the
 * search icon with a faked place-picker result. Both paths pass results back with receiveResult,
 * because Robolectric does not return activity results by itself. Chosen places are read from the
 * selected-locations view and, after Done, from stored preferences. Inside this class, its own tap
 * takes precedence over AppDriver's.
 */
package com.alvabex.news.feeds;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.activities.SelectedLocationsActivity;
import com.alvabex.news.home.initial.InitialLanguageSelectionActivity;
import com.alvabex.news.home.initial.InitialLocationSelectionActivity;
import com.alvabex.news.start.AppDriver;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import newsapi.NewsApiServer;

/** The first-run location screen, reached from the language picker's Next as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstRunJobsTest {
    @BeforeClass
    public static void startBackend() {
        NewsApiServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
    }

    @After
    public void switchesOff() {
        AppDriver.switchesOff();
    }

    /** The language picker (started as AppUpdate starts it), one language tapped, then Next. */
    private static InitialLocationSelectionActivity locations(String language) throws Exception {
        Activity languages = start(new Intent(RuntimeEnvironment.getApplication(), InitialLanguageSelectionActivity.class));
        // This tap is the class's own, defined below.
        tap(languages.findViewById(R.id.recyclerview), language);
        languages.findViewById(R.id.next_screen).performClick();
        Activity next = next(languages);
        run(2000);
        // The cast throws if any screen other than the location screen follows Next.
        return (InitialLocationSelectionActivity) next;
    }

    /** A tap on the row (or view) showing the text. */
    static void tap(View root, String text) throws InterruptedException {
        // Depth-first search for the first TextView whose whole text equals the given text.
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        // Each tap is followed by a short wait so the click's effects are processed before the
        // next read.
        run(300);
    }

    private static View find(View v, String text) {
        // Whole-text equality, checked on the view itself before its children, so the first match
        // in tree order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A group tapped on the location screen, then one of its places in the list it opens; the pick comes back as the app's result. */
    private static void pick(Activity screen, String group, String place) throws Exception {
        tap(screen.findViewById(R.id.recyclerview), group);
        // The screen only asks for the list; the request is taken from its shadow and started by
        // hand.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Activity list = start(asked.intent);
        assertTrue(list instanceof SelectedLocationsActivity);
        tap(list.findViewById(R.id.recyclerView), place);
        // The list must finish as soon as a place is picked; its result code and intent are then
        // handed back to the location screen.
        assertTrue(list.isFinishing());
        shadowOf(screen).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        run(300);
    }

    private static List<String> picked(Activity screen) {
        List<String> names = texts(screen.findViewById(R.id.selected_location_view));
        // Blank texts in the selected-locations view are dropped, so only place names are
        // compared.
        names.removeIf(String::isEmpty);
        return names;
    }

    @Test
    public void teluguUserPicksTwoServedDistrictsAndDoneTakesThemHome() throws Exception {
        InitialLocationSelectionActivity screen = locations("తెలుగు");
        TextView done = screen.findViewById(R.id.done_text);
        // Done stays disabled until at least one place is picked.
        assertFalse(done.isEnabled());
        List<String> groups = texts(screen.findViewById(R.id.recyclerview));
        assertTrue(groups.toString(), groups.containsAll(List.of("తెలంగాణ", "ఆంధ్రప్రదేశ్")));

        pick(screen, "తెలంగాణ", "వరంగల్");
        assertEquals(List.of("వరంగల్"), picked(screen));
        assertTrue(done.isEnabled());
        pick(screen, "ఆంధ్రప్రదేశ్", "గుంటూరు");
        assertEquals(List.of("వరంగల్", "గుంటూరు"), picked(screen));
        // Picking the same place again leaves the list unchanged, so a place is held only once.
        pick(screen, "తెలంగాణ", "వరంగల్");
        assertEquals(List.of("వరంగల్", "గుంటూరు"), picked(screen));

        done.performClick();
        assertTrue(next(screen) instanceof HomeActivity);
        List<String> ids = new ArrayList<>();
        for (CommunityLocation l : UserSharedPref.getInstance().getSelectedCommunities()) ids.add(l.getId());
        // The stored ids follow pick order: the first district, then the second.
        assertEquals(List.of("202", "302"), ids);
    }

    @Test
    public void aSearchedPlaceResolvesToItsDistrictAndAPlaceFarFromAnyIsRefused() throws Exception {
        InitialLocationSelectionActivity screen = locations("English");
        // Coordinates resolve to district names, which appear in English because English was the
        // language chosen.
        place(screen, "Charminar", 17.361, 78.474);
        place(screen, "Tambaram", 12.925, 80.127);
        assertEquals(List.of("Hyderabad", "Chennai"), picked(screen));

        // A point far from any district is refused with a toast, and the count stays at 2.
        place(screen, "Mid-ocean", 0.5, 60.0);
        assertEquals("No location found near you", ShadowToast.getTextOfLatestToast());
        assertEquals(2, picked(screen).size());
    }

    /** The search icon opens the place picker; the place picked comes back as its result. */
    private static void place(Activity screen, String name, double lat, double lng) throws Exception {
        screen.findViewById(R.id.search_location).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The fake result carries the place's name and its coordinates as a LatLng, under the
        // extras the screen reads.
        Intent result = new Intent().putExtra("place_name", name).putExtra("place_lat_lng", new LatLng(lat, lng));
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
        // The longer wait leaves time for the coordinates to be resolved to a district.
        run(1500);
    }
}
