/*
 * Checks that values written through the preference singletons survive losing the singleton. A
 * test writes, sets the static instance field to null by reflection and reads through a fresh
 * getInstance(), so the value must come from the stored preferences and not from the object in
 * memory.
 */
package com.alvabex.news.preferences;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alvabex.news.filters.FilterSharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the launch screen and the refresh services store, read back as the next launch reads it. */
@RunWith(RobolectricTestRunner.class)
public class LabelSharedPreferenceTest {

    /**
     * Without this reset, a singleton built in one test would carry over into the next, holding
     * state the next test's fresh preferences do not have.
     */
    @After
    public void dropInstances() {
        ReflectionHelpers.setStaticField(LabelSharedPreference.class, "labelPreferences", null);
        ReflectionHelpers.setStaticField(InitialSharedPreference.class, "initialPreferences", null);
    }

    @Test
    public void etagsAndCountersAreKept() {
        LabelSharedPreference prefs = LabelSharedPreference.getInstance();
        // An unset explore etag reads as "0"; the location counter starts at 0, so one increment
        // reads back as 1.
        assertEquals("0", prefs.getExploreEtag());
        prefs.setExploreEtag("e42");
        prefs.setAppOpenFlag(6);
        prefs.setLocationCardCounter(prefs.getLocationCardCounter() + 1);
        String firstTime = prefs.getFirstRegistrationTime();

        ReflectionHelpers.setStaticField(LabelSharedPreference.class, "labelPreferences", null);
        LabelSharedPreference again = LabelSharedPreference.getInstance();
        assertEquals("e42", again.getExploreEtag());
        assertEquals(6, again.getAppOpenFlag());
        assertEquals(1, again.getLocationCardCounter());
        assertEquals(firstTime, again.getFirstRegistrationTime());
        // The first registration time is read before the reload, must match after it, and is
        // expected to be 14 characters long.
        assertEquals(14, firstTime.length());
    }

    @Test
    public void firstRunFlagIsKept() {
        assertEquals(0, InitialSharedPreference.getInstance().isfirstTime());
        InitialSharedPreference.getInstance().put(1);
        ReflectionHelpers.setStaticField(InitialSharedPreference.class, "initialPreferences", null);
        assertEquals(1, InitialSharedPreference.getInstance().isfirstTime());
    }

    @Test
    public void clearEmptiesOnlyItsOwnFile() {
        Application app = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE. The values go straight into the two files, and both
        // cached instances are dropped so each reads its own file; the test expects getInstance()
        // to read the one holding 3 and getInstance1() the one holding 5.
        app.getSharedPreferences("filters", 0).edit().putInt("genre", 3).commit();
        app.getSharedPreferences("filters1", 0).edit().putInt("genre", 5).commit();
        ReflectionHelpers.setStaticField(FilterSharedPreferences.class, "filterPreferences", null);
        ReflectionHelpers.setStaticField(FilterSharedPreferences.class, "filterPreferences1", null);

        assertEquals(3, FilterSharedPreferences.getInstance().getGenre());
        // After clear() on the second instance its genre reads 0, while the first still reads 3.
        FilterSharedPreferences.getInstance1().clear();
        assertEquals(0, FilterSharedPreferences.getInstance1().getGenre());
        assertEquals(3, FilterSharedPreferences.getInstance().getGenre());
    }
}
