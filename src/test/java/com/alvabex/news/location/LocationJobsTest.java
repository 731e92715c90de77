/*
 * Tests the device position found at launch and the nearby feed built from it. With fine location
 * granted and a GPS last-known fix, the nearby screen must list the nearest post first and show
 * the area name as its subtitle. After a simulated move, the next nearby screen must follow the
 * new position. Without the permission, the nearby screen must show its enable-location layout and
 * no posts. Each test clears the LocationResults and LocationRefreshHandler singletons, turns the
 * splash ad off and enables the GPS provider.
 */
package com.alvabex.news.location;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.start.AppDriver;
import com.alvabex.news.timeline.NearbyCommunityActivity;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import newsapi.NewsApiServer;

/** The device's position found at launch and refreshed as it moves, and the nearby feed it gives. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocationJobsTest {
    /**
     * The system LocationManager, fetched again before each test. Fixes are fed to the app through
     * its Robolectric shadow.
     */
    private LocationManager locationManager;

    @BeforeClass
    public static void startBackend() {
        NewsApiServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
        // Nulls the static instance fields so that neither singleton carries a position from an
        // earlier test into this test's fresh process.
        ReflectionHelpers.setStaticField(LocationResults.class, "instance", null);
        ReflectionHelpers.setStaticField(LocationRefreshHandler.class, "instance", null);
        System.setProperty("newsapi.splash.ad", "off");
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void switchesOff() {
        AppDriver.switchesOff();
    }

    /**
     * Builds a GPS-provider Location at the given coordinates, timed with the current wall-clock
     * time.
     */
    private static Location fix(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** The nearby screen as a Navigator name opens it, with its first page in. */
    private static NearbyCommunityActivity nearby(Activity from) throws Exception {
        new Navigator(from, "nearby", "home").navigate();
        NearbyCommunityActivity nearby = (NearbyCommunityActivity) next(from);
        // Waits so the first page of nearby posts has arrived before callers read masterList.
        run(3000);
        return nearby;
    }

    private static List<String> ids(NearbyCommunityActivity nearby) {
        List<String> ids = new ArrayList<>();
        // masterList can hold items that are not posts. Only CommunityPost entries are kept, in
        // list order.
        for (Object o : nearby.masterList) if (o instanceof CommunityPost) ids.add(((CommunityPost) o).getPostId());
        return ids;
    }

    @Test
    public void theLaunchFindsTheDeviceAndTheNearbyFeedFollowsItWhenItMoves() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission and the last fix are set before Home starts, because the launch is where
        // the position is first found.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(17.44, 78.50));
        HomeActivity home = home();
        NearbyCommunityActivity secunderabad = nearby(home);
        List<String> ids = ids(secunderabad);
        // Only the first id's place is checked. The other expected ids need only be present, in
        // any order.
        assertEquals("nearest first", "2101", ids.get(0));
        assertTrue(ids.toString(), ids.containsAll(List.of("2001", "2009", "2013", "2102")));
        assertFalse("a Warangal post", ids.contains("2003"));
        assertEquals("హైదరాబాద్", secunderabad.subTitleView.getText().toString());

        // simulateLocation delivers a new fix to the app's registered listeners. The wait lets the
        // app handle it before a second nearby screen is opened.
        shadowOf(locationManager).simulateLocation(fix(17.97, 79.59));
        run(500);
        NearbyCommunityActivity warangal = nearby(home);
        // The new screen must hold posts around the new fix and must drop the earlier nearest
        // post.
        assertTrue(ids(warangal).toString(), ids(warangal).containsAll(List.of("2003", "2010", "2014")));
        assertFalse("a Hyderabad post", ids(warangal).contains("2101"));
        assertEquals("వరంగల్", warangal.subTitleView.getText().toString());
    }

    @Test
    public void withoutALocationPermissionTheNearbyScreenAsksForTheLocation() throws Exception {
        // Same last fix as the first test but no permission granted, so the missing permission is
        // the only difference.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(17.44, 78.50));
        NearbyCommunityActivity nearby = nearby(home());
        assertEquals(View.VISIBLE, nearby.enableGapsLayout.getVisibility());
        assertTrue(ids(nearby).isEmpty());
    }
}
