/*
 * Builds the feed request URLs for a genre page narrowed to the communities the user selected, and
 * reuses the parent genre fragment's layout, lifecycle and bus handling. getMainFeedUrl(String)
 * and getPullToRequestUrl fill mainFeedQParams with user, etag, page and optional genre values.
 * They then add coordinates and a radius from the first radius-based community, and a joined list
 * of all community locations. The no-argument getMainFeedUrl picks the endpoint from the community
 * type, and Util.buildUrl joins it with the page key and params. The parent's onCreateView must
 * have filled genreId and communities before these builders run.
 */
package com.alvabex.news.detailed;

import android.os.Bundle;
import android.text.TextUtils;

import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;

/**
 * Genre Local Fragment - Holds local genre news based on the selected communities
 *
 */
public class GenreLocalFragment extends GenreNewsFragment {

    public static final String PAGE_NAME = "genre_local";
    private static final String TAG = GenreLocalFragment.class.getSimpleName();

    public static GenreLocalFragment newInstance() {
        GenreLocalFragment genreNewsFragment = new GenreLocalFragment();
        return genreNewsFragment;
    }

    /**
     * Local data will be based on location query parameter
     */
    @Override
    public String getMainFeedUrl(String pageKey) {
        // The list is rebuilt on every call, so no params linger from an earlier page or an
        // earlier community selection.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        // The genre param is sent only when an id came in the arguments; newInstance() without an
        // id leaves genreId null and the param is omitted.
        if (!TextUtils.isEmpty(genreId)) {
            mainFeedQParams.add(Util.getNameValuePair("genre", genreId));
        }

        // Only the first radius-based community supplies coordinates and radius; the other
        // communities reach the server only through the locations param below.
        CommunityLocation firstRadiusBasedCommunity = Util.getFirstRadiusBasedCommunity(communities);
        if (firstRadiusBasedCommunity != null) {
            // Latitude and longitude are added as a pair: if either is empty, neither is sent,
            // e.g. latitude "12.9" with an empty longitude adds nothing.
            if (!TextUtils.isEmpty(firstRadiusBasedCommunity.getLatitude()) &&
                !TextUtils.isEmpty(firstRadiusBasedCommunity.getLongitude())) {
                mainFeedQParams.add(Util.getNameValuePair("latitude", firstRadiusBasedCommunity.getLatitude()));
                mainFeedQParams.add(Util.getNameValuePair("longitude", firstRadiusBasedCommunity.getLongitude()));
            }
            // A radius of "0" counts as no radius, so "5" adds radius=5 while "0" or an empty
            // value adds nothing.
            if (!TextUtils.isEmpty(firstRadiusBasedCommunity.getRadius()) &&
                !firstRadiusBasedCommunity.getRadius().equals("0")) {
                mainFeedQParams.add(Util.getNameValuePair("radius", firstRadiusBasedCommunity.getRadius()));
            }
        }
        // The param is skipped when joining the selected communities yields an empty string.
        String locations = Util.getConcatenatedLocations(communities);
        if (!TextUtils.isEmpty(locations)) {
            mainFeedQParams.add(Util.getNameValuePair("locations", locations));
        }
        // The endpoint is chosen after the params are built, and is also kept in the mainFeedUrl
        // field as well as used for the returned URL.
        mainFeedUrl = getMainFeedUrl();
        return Util.buildUrl(mainFeedUrl, pageKey, mainFeedQParams);
    }

    @Override
    public String getPullToRequestUrl(String etag, String pageKey) {
        // Same params as getMainFeedUrl(String), except that the etag comes from the caller rather
        // than from etagOfMainFeed; both builders must be changed together so that a refresh and a
        // page load send the same query.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        if (!TextUtils.isEmpty(genreId)) {
            mainFeedQParams.add(Util.getNameValuePair("genre", genreId));
        }
        CommunityLocation firstRadiusBasedCommunity = Util.getFirstRadiusBasedCommunity(communities);
        if (firstRadiusBasedCommunity != null) {
            if (!TextUtils.isEmpty(firstRadiusBasedCommunity.getLatitude()) &&
                    !TextUtils.isEmpty(firstRadiusBasedCommunity.getLongitude())) {
                mainFeedQParams.add(Util.getNameValuePair("latitude", firstRadiusBasedCommunity.getLatitude()));
                mainFeedQParams.add(Util.getNameValuePair("longitude", firstRadiusBasedCommunity.getLongitude()));
            }
            if (!TextUtils.isEmpty(firstRadiusBasedCommunity.getRadius()) &&
                    !firstRadiusBasedCommunity.getRadius().equals("0")) {
                mainFeedQParams.add(Util.getNameValuePair("radius", firstRadiusBasedCommunity.getRadius()));
            }
        }
        String locations = Util.getConcatenatedLocations(communities);
        if (!TextUtils.isEmpty(locations)) {
            mainFeedQParams.add(Util.getNameValuePair("locations", locations));
        }
        mainFeedUrl = getMainFeedUrl();
        return Util.buildUrl(mainFeedUrl, pageKey, mainFeedQParams);
    }

    /**
     * Stores the genre id under the "id" key, which GenreNewsFragment.onCreateView reads into
     * genreId.
     */
    public static GenreLocalFragment newInstance(String id) {
        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        GenreLocalFragment photoFragment = new GenreLocalFragment();
        photoFragment.setArguments(arguments);
        return photoFragment;
    }

    /**
     * Gets main feed url based on location type
     */
    public String getMainFeedUrl() {
        // Location-based communities are checked first, so a selection that passes both Util
        // checks uses the unified location endpoint; if neither check holds, url stays null and
        // the empty check below swaps in the latest endpoint.
        String url = null ;
        if (Util.isLocationBasedCommunity(communities)) {
            url = "https://api.newsapp.example/pvrest-2/restapi/customerapp/unifiedlocation/latest/batch/";
        } else if (Util.isRadiusBasedCommunity(communities)) {
            url = "https://api.newsapp.example/pvrest-2/restapi/customerapp/nearby/batch/";
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://api.newsapp.example/pvrest-2/restapi/customerapp/latest/batch/";
        }
        return url;
    }

    @Override
    public Object getQuestionPostHeader() {
        return null;
    }

    /**
     * Returning null in place of the parent's trending-feed URL means this page produces no header
     * request URL, just as getQuestionPostHeader supplies no question-post header.
     */
    @Override
    public String getHeaderFeedUrl(String pageKey) {
        return null;
    }
}
