/*
 * Checks Util's feed URL building and its location helpers under Robolectric, which provides Uri
 * and the preferences. The tests write the language id into CountrySharedPreference. After each
 * test the static instances of the two preference holders are nulled, so later tests do not see
 * that state.
 */
package com.alvabex.news.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.detailed.BucketResponse;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.preferences.CountrySharedPreference;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the feeds rest on: the URL a feed page is asked with, and which locations it asks for. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @After
    public void dropInstances() {
        ReflectionHelpers.setStaticField(UserSharedPref.class, "instance", null);
        ReflectionHelpers.setStaticField(CountrySharedPreference.class, "filterPreferences", null);
    }

    @Test
    public void feedPageUrlCarriesTheBatchTheCallersParamsAndTheDefaults() {
        // Language id 2 must come back as the language query parameter.
        CountrySharedPreference.getInstance().putLanguageId(2);
        List<NameValuePair> params = new ArrayList<>();
        params.add(Util.getNameValuePair("etag", "e 1"));
        params.add(Util.getNameValuePair("pagename", "home"));
        params.add(Util.getNameValuePair("userid", "77"));

        // The batch id "0" goes after the base URL's trailing slash, so the path ends in /batch/0.
        String url = Util.buildUrl("https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/", "0", params);

        Uri uri = Uri.parse(url);
        assertEquals("/pvrest-2/restapi/customerapp/latest/batch/0", uri.getPath());
        // The value with a space reads back unchanged, so values are encoded when the URL is built
        // and decoded by Uri.
        assertEquals("e 1", uri.getQueryParameter("etag"));
        assertEquals("home", uri.getQueryParameter("pagename"));
        // userid must occur exactly once in the query.
        assertEquals(Arrays.asList("77"), uri.getQueryParameters("userid"));
        assertEquals("2", uri.getQueryParameter("language"));
        // version 4, devicetype 2 and the device SDK level as osversion are added even though the
        // caller did not pass them.
        assertEquals("4", uri.getQueryParameter("version"));
        assertEquals("2", uri.getQueryParameter("devicetype"));
        assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), uri.getQueryParameter("osversion"));
        // The response type is chosen from the URL path. A latest batch URL maps to PostResponse,
        // and a bucket URL maps to BucketResponse.
        assertSame(PostResponse.class, Util.getResponseType(url));
        assertSame(BucketResponse.class, Util.getResponseType("https://api.newsfeed.example/pvrest-2/restapi/customerapp/bucket/7/batch/0"));
    }

    @Test
    public void placesGoAsLocationsAndTheFirstRadiusCommunityGivesThePoint() {
        // Radius null and "0" mark plain places, and "25" marks a radius community.
        CommunityLocation guntur = location("101", "Guntur", null);
        CommunityLocation tenali = location("102", "Tenali", "0");
        CommunityLocation nearMe = location("9001", "Near me", "25");
        List<CommunityLocation> all = Arrays.asList(guntur, nearMe, tenali);

        // Only the plain places, 101 and 102, go into the location ids, with Near me (radius 25)
        // left out. The names list all three in list order, joined by ", ", and the radius
        // community found is Near me.
        assertEquals("101,102", Util.getConcatenatedLocations(all));
        assertEquals("Guntur, Near me, Tenali", Util.getConcatenatedLocationNames(all));
        assertSame(nearMe, Util.getFirstRadiusBasedCommunity(all));
        assertTrue(Util.isLocationBasedCommunity(all));
        assertTrue(Util.isRadiusBasedCommunity(all));
        // A list with only a radius community is not location based, and a list with no radius
        // community is not radius based.
        assertFalse(Util.isLocationBasedCommunity(Arrays.asList(nearMe)));
        assertFalse(Util.isRadiusBasedCommunity(Arrays.asList(guntur, tenali)));
    }

    private static CommunityLocation location(String id, String name, String radius) {
        CommunityLocation location = new CommunityLocation();
        location.setId(id);
        location.setName(name);
        location.setRadius(radius);
        return location;
    }
}
